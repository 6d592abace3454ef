/*
 * Supplies ViewPager pages, one for each image path, each an inflated row_sliding_images view
 * whose image Glide loads at original size with both of its caches skipped. instantiateItem adds
 * the page view to the container and returns that same view as the page key. isViewFromObject
 * matches pages by that key, and destroyItem removes the view. No pager state is kept, so pages
 * are always rebuilt from imagePaths.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.my.tattoo.photos.name.styles.body.editor.R;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<String> imagePaths;
    public LayoutInflater inflater;
    public static ProgressBar progress;

    public SlidingImageAdapter(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be removed directly from
        // the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.row_sliding_images, container, false);
        final ImageView imageView = view.findViewById(R.id.iv_zoom);
        // With both the disk and the memory cache skipped, each page creation decodes the image
        // from its path again at full size.
        Glide.with(context).asBitmap()
                .load(imagePaths.get(position))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.e("onResource", "onResourceReady:==>imageset ");
                        imageView.setImageBitmap(resource);
                    }
                });


        container.addView(view, 0);
        // The view doubles as the page key that isViewFromObject and destroyItem receive.
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so all
        // pages are destroyed and rebuilt from the current list.
        return POSITION_NONE;
    }

    /**
     * Nothing is restored, because saveState returns null and no pager state is kept.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
