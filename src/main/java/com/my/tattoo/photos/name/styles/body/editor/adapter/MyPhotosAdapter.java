/*
 * Shows saved photo files as a grid of tiles and reports taps back through OnItemClickListener
 * with the tapped position. Glide loads each file as a center-cropped bitmap, and each tile is
 * sized from the screen width. The constructor reads the display width once and keeps the caller's
 * list object, so getItemCount and onBindViewHolder follow later changes made to that same list.
 * The context passed in must be an Activity, because the constructor casts it to read the window
 * size.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.my.tattoo.photos.name.styles.body.editor.R;

import java.io.File;
import java.util.ArrayList;

public class MyPhotosAdapter extends RecyclerView.Adapter<MyPhotosAdapter.ViewHolder> {
    public final Context context;
    /**
     * Holds the caller's list, assigned in the constructor; onBindViewHolder indexes it directly
     * by adapter position.
     */
    public ArrayList<File> al_my_photos = new ArrayList<File>();
    /**
     * Display width in pixels, set only in the constructor, so tile sizes do not change if the
     * window width changes later.
     */
    public int screenWidth;
    public OnItemClickListener mOnItemClickListener;

    public MyPhotosAdapter(Context context, ArrayList<File> al_my_photos, MyPhotosAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.al_my_photos = al_my_photos;
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return al_my_photos.size();
    }

    // binds the photo to the ImageView in each row
    @Override
    public void onBindViewHolder(final MyPhotosAdapter.ViewHolder holder, final int position) {


        // Caches on disk and in memory. When the bitmap is ready, the progress bar is hidden and
        // Glide's memory cache is cleared. Returning false lets Glide put the bitmap into the
        // ImageView itself. On failure the progress bar is left as it is.
        Glide.with(context)
                .asBitmap()
                .load(al_my_photos.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .centerCrop()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        Glide.get(context).clearMemory();

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.imageView);

        // Set the width
        int newWidth_new = screenWidth / 3;
        // With a 1080-pixel-wide screen each tile is 360 wide and, at 1.2 times that, 432 high;
        // integer division drops remainders, so a width of 1000 gives 333.
        holder.imageView.getLayoutParams().width = newWidth_new;
        // Set the height
        double newHeight_new = newWidth_new * 1.2;
        holder.imageView.getLayoutParams().height = (int) newHeight_new;

        // The position is captured at bind time, and the listener passed to the constructor must
        // be non-null or a tap throws.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

    }

    // inflates the row layout from xml when needed
    @Override
    public MyPhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_name, parent, false);
        return new MyPhotosAdapter.ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_cake_image);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

    }

    /**
     * Receives the tapped row view and the position it was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
}
