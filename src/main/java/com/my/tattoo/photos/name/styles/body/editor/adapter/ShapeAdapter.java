/*
 * Shows shape images from file paths in a RecyclerView, optionally followed by one trailing "more"
 * button row. getItemCount and getItemViewType together decide whether that extra last position
 * exists: with removeButton false the count is one past the path list, and that position gets the
 * button type. Each image row loads its path with Glide and hides its progress bar once the bitmap
 * arrives. Tapping an image decodes its file into Share.mShapeBitmap and opens CropActivity.
 * Tapping the button row calls btnMore on the hosting SelectShapeActivity.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.activity.CropActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.SelectShapeActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Read by position on every bind and tap; its size sets the item count and the position where
     * the button row starts.
     */
    public ArrayList<String> shapePaths;
    public int viewTypeItem = 1;
    public int viewTypeButton = 2;
    /**
     * When true, the extra button position is dropped, so every position is an image row.
     */
    public boolean removeButton = false;

    public ShapeAdapter(Context context, ArrayList<String> shapePaths) {
        this.context = context;
        this.shapePaths = shapePaths;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: with 3 paths and removeButton false, the count is 4; positions 0 to 2 are
        // images and position 3 is the button.
        if (removeButton)
            return shapePaths.size();
        else
            return shapePaths.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are images, and position size exists only when removeButton is
        // false, because otherwise the count equals size.
        if (position < shapePaths.size())
            return viewTypeItem;
        else
            return viewTypeButton;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.e("position", "onBindViewholderItem:==>" + position);
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position, and its Glide load and click listener stay tied to this position.
        holder.setIsRecyclable(false);
        if (holder instanceof ViewholderItem) {
            ViewholderItem item = (ViewholderItem) holder;

            // Loads the file at its original pixel size, skipping the disk cache but allowing the
            // memory cache.
            Glide.with(context).asBitmap()
                    .load(shapePaths.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling; the progress bar stays visible when a load fails.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            item.getProgress().setVisibility(View.GONE);
                            // Clears Glide's whole in-memory cache after each successful load, so
                            // binding the same path again decodes it anew.
                            Glide.get(context).clearMemory();
                            // Returning false lets the target below also receive the bitmap.
                            return false;
                        }
                    })

                    .override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(item.getShape()) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Sets the bitmap directly and does not use the transition passed in.
                            item.getShape().setImageBitmap(resource);
                        }
                    });

            item.getShape().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("xzccdsc","onClick:1 "+ shapePaths.get(position));
                    // Decodes the file again at full size on each tap and stores it in the shared
                    // static field before CropActivity starts.
                    Share.mShapeBitmap = BitmapFactory.decodeFile(shapePaths.get(position));
                    Intent mCropIntent = new Intent(context, CropActivity.class);
                    context.startActivity(mCropIntent);
                    Log.e("xzccdsc","onClick:2 "+Share.mShapeBitmap);
                }
            });


        } else {
          ((ViewholderItemBTN) holder).getMore().setOnClickListener(new View.OnClickListener() {
                // The context must be a SelectShapeActivity for this cast to succeed; any other
                // host throws ClassCastException when the button is tapped.
                @Override
                public void onClick(View v) {
                    ((SelectShapeActivity) context).btnMore();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == viewTypeItem) {
            return new ViewholderItem(LayoutInflater.from(context).inflate(R.layout.row_shape_image, null));
        } else {
            // With removeButton true, even a button view type gets the image layout, so
            // onBindViewHolder treats it as an image row.
            if (removeButton) {
                return new ViewholderItem(LayoutInflater.from(context).inflate(R.layout.row_shape_image, null));
            } else
                return new ViewholderItemBTN(LayoutInflater.from(context).inflate(R.layout.row_bottom_button, null));
        }
    }

    /**
     * Holds one image row's image view and progress bar, looked up once from row_shape_image.
     */
    public class ViewholderItem extends RecyclerView.ViewHolder {
        public ImageView mShape;
        public ProgressBar mProgress;

        public ViewholderItem(View itemView) {
            super(itemView);
            mShape = itemView.findViewById(R.id.iv_shape_item);
            mProgress = itemView.findViewById(R.id.pg_bar);
        }

        public ImageView getShape() {
            return mShape;
        }

        public ProgressBar getProgress() {
            return mProgress;
        }
    }

    public class ViewholderItemBTN extends RecyclerView.ViewHolder {
        public Button mMore;

        public ViewholderItemBTN(View itemView) {
            super(itemView);
            mMore = itemView.findViewById(R.id.btn_more);

        }

        public Button getMore() {
            return mMore;
        }
    }

    /**
     * Works like the two-argument constructor but lets the caller drop the trailing button; the
     * Boolean is unboxed, so passing null throws NullPointerException.
     */
    public ShapeAdapter(Context context, ArrayList<String> shapePaths, Boolean removeButton) {
        this.context = context;
        this.shapePaths = shapePaths;
        this.removeButton = removeButton;
    }
}
