/*
 * Pages a ViewPager through a list of ready-made views. instantiateItem adds the view at the
 * position to the container and returns the view itself as the page key, so isViewFromObject
 * compares by identity. addView and removeView edit the list, and removeView also resets the
 * pager's adapter.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class MainPagerAdapter extends PagerAdapter {
    public ArrayList<View> views = new ArrayList<>();

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.views.get(position));
    }

    public int getCount() {
        return this.views.size();
    }

    public int getItemPosition(Object object) {
        int index = this.views.indexOf(object);
        // POSITION_NONE makes the pager drop pages whose view is no longer in the list.
        return index == -1 ? POSITION_NONE : index;
    }

    public View getView(int position) {
        return this.views.get(position);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View v = this.views.get(position);
        container.addView(v);
        return v;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void removeAllViews() {
        this.views.clear();
    }

    public int removeView(ViewPager pager, View v) {
        return removeView(pager, this.views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // Detaching and reattaching the adapter makes the pager rebuild its pages from the
        // shortened list. The given position is returned.
        pager.setAdapter(null);
        this.views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public int addView(View v) {
        return addView(v, this.views.size());
    }

    /**
     * Only the list changes here, so the pager sees the new page after notifyDataSetChanged() or
     * setAdapter().
     */
    public int addView(View v, int position) {
        this.views.add(position, v);
        return position;
    }
}
