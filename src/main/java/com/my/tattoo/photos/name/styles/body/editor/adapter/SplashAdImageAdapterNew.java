/*
 * Shows each AdModel of the given list in a row_splash_ad cell, keeping the list by reference, so
 * changes to it show only once the adapter is notified. The activity inflates the cells, gives
 * Glide its lifecycle and starts each link's view intent.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.AdModel;

import java.util.ArrayList;

/** The splash grid of the feed's apps: each shows its thumb and name; a tap opens its link. */
public class SplashAdImageAdapterNew extends RecyclerView.Adapter<SplashAdImageAdapterNew.MyViewHolder> {
    public Activity activity;
    public ArrayList<AdModel> ads;

    public SplashAdImageAdapterNew(Activity activity, ArrayList<AdModel> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the cell count.
        return ads.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_splash_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final AdModel ad = ads.get(position);
        holder.tv_name.setText(ad.getName());
        Glide.with(activity).load(ad.getThumb_image()).into(holder.iv_thumb);
        // Replaced on each bind, so a recycled cell opens its current ad; started from an
        // activity, the intent needs no new-task flag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getApp_link())));
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_thumb;
        public TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
