/*
 * Feeds a ViewPager with one zoomable image page per file in al_image. Each page inflates
 * pager_item, decodes the file into its TouchImageView and adds the page to the container. The
 * same root view is returned as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that view. The pager_item root must be a LinearLayout for those casts to
 * hold.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.widgets.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public ArrayList<File> al_image;

    public CustomPagerAdapter(Context context, ArrayList<File> al_image) {
        this.mContext = context;
        this.al_image = al_image;
        // Fetched once from the context so every page reuses the same inflater.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return al_image.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity compare works because instantiateItem returns the page view itself as its key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View rootView = inflater.inflate(R.layout.pager_item, container, false);
        TouchImageView iv_myPhotos = rootView.findViewById(R.id.iv_my_photos);
        try {
            // Clears any old drawable first; an undecodable file makes decodeFile return null,
            // leaving the page blank.
            iv_myPhotos.setImageDrawable(null);
            iv_myPhotos.setImageBitmap(BitmapFactory.decodeFile(al_image.get(position).getAbsolutePath()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The page must be added here, since the pager does not attach the returned view itself.
        container.addView(rootView);
        return rootView;

    }
}
