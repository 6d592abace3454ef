/*
 * Shows a grid of idea images loaded from string paths or URLs, optionally followed by one "more"
 * button row. The item count is images.size() + 1 unless removeButton is set, and getItemViewType
 * gives the button type to any position past the image list. Tapping an image stores its adapter
 * position in Share.current_position and opens FullScreenIdeaActivity. Tapping the button calls
 * getImages() on the hosting activity, so the context must then be a TattooIdeasActivity. Every
 * bound holder is marked non-recyclable.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.my.tattoo.photos.name.styles.body.editor.activity.FullScreenIdeaActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.TattooIdeasActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.util.ArrayList;

public class IdeasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holder for the trailing button row.
     */
    public static class ViewholderItemBTN extends RecyclerView.ViewHolder {
        public Button mMore;

        public ViewholderItemBTN(View itemView) {
            super(itemView);
            mMore = itemView.findViewById(R.id.btn_more);
        }

        public static Button getMoreButton(ViewholderItemBTN button) {
            return button.mMore;
        }
    }

    /**
     * Holder for an image cell and the progress spinner shown until its bitmap arrives.
     */
    public static class ViewholderItem extends RecyclerView.ViewHolder {
        public ImageView mIdeas;
        public ProgressBar mProgress;

        public ViewholderItem(View itemView) {
            super(itemView);
            mIdeas = itemView.findViewById(R.id.iv_shape_item);
            mProgress = itemView.findViewById(R.id.pg_bar);
        }

        public static ImageView getIdeasImage(ViewholderItem item) {
            return item.mIdeas;
        }

        public static ProgressBar getProgressBar(ViewholderItem item) {
            return item.mProgress;
        }
    }

    /**
     * removeButton stays false here, so a button row is added after the images.
     */
    public IdeasAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * The Boolean is unboxed into the field, so passing null throws NullPointerException.
     */
    public IdeasAdapter(Context context, ArrayList<String> images, Boolean remove_button) {
        this.context = context;
        this.images = images;
        this.removeButton = remove_button;
    }

    public ArrayList<String> images;
    public Context context;
    /**
     * View type codes: 1 for image cells and 2 for the trailing button.
     */
    public int itemViewType = 1;
    public int buttonViewType = 2;

    public boolean removeButton = false;

    @Override
    public int getItemCount() {
        // For example, 10 images give 11 rows with the button at position 10, or 10 rows when
        // removeButton is true.
        if (removeButton)
            return images.size();
        else
            return images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra position at images.size() reaches the button branch, and that position
        // exists only while removeButton is false.
        if (position < images.size()) {
            return itemViewType;
        } else {
            return buttonViewType;
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list shifts.
        return position;
    }

    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder_main, final int position) {

        // The holder is kept out of RecyclerView's reuse pool, so views that scroll off are not
        // handed to other positions.
        holder_main.setIsRecyclable(false);
        if (holder_main instanceof ViewholderItem) {
            final ViewholderItem viewholder = (ViewholderItem) holder_main;

            // The later skipMemoryCache(true) overrides the earlier false, so neither the disk
            // cache nor the memory cache is used.
            Glide.with(context).asBitmap().load(images.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<Bitmap>() {
                        // Hides the spinner and clears Glide's memory cache once the bitmap is
                        // decoded. Returning false still delivers the bitmap to the target.
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            ViewholderItem.getProgressBar(viewholder).setVisibility(View.GONE);
                            Glide.get(context).clearMemory();
                            return false;
                        }

                        // On failure the spinner stays visible and Glide handles the error on the
                        // target.
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(ViewholderItem.getIdeasImage(viewholder)) {
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ViewholderItem.getIdeasImage(viewholder).setImageBitmap(resource);

                        }
                    });


            // getAdapterPosition() is read at click time, so the stored position reflects where
            // the holder currently sits. It is passed to the next screen through Share, not
            // through the Intent.
            ViewholderItem.getIdeasImage(viewholder).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(context, FullScreenIdeaActivity.class);
                    Share.current_position = viewholder.getAdapterPosition();
                    context.startActivity(intent);

                }
            });
        } else {
            // The cast requires the context to be a TattooIdeasActivity, whose getImages() is
            // asked for more images.
            ViewholderItemBTN.getMoreButton((ViewholderItemBTN) holder_main).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TattooIdeasActivity) context).getImages();
                }
            });

        }

    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the row root's layout_ attributes are not applied against
        // the grid.
        if (viewType == itemViewType)
            return new ViewholderItem(LayoutInflater.from(context).inflate(R.layout.row_shape_image, null));
        else {

            // With removeButton true, even a button view type is given an image holder.
            if (removeButton)
                return new ViewholderItem(LayoutInflater.from(context).inflate(R.layout.row_shape_image, null));
            else
                return new ViewholderItemBTN(LayoutInflater.from(context).inflate(R.layout.row_ideas_bottom_button, null));
        }

    }


}
