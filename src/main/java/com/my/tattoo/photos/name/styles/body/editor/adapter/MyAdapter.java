/*
 * Builds the rows once, in the constructor, from the GlobalData list chosen by the tag, so
 * RecyclerView sees each category's row followed directly by its apps. The class of each row
 * object sets its view type, and that type picks both the layout in onCreateViewHolder and the
 * branch in onBindViewHolder. Nothing here rebuilds the rows or notifies the view after
 * construction.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.CategoryModel;
import com.my.tattoo.photos.name.styles.body.editor.model.SubCatModel;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * The app centre list: each category's name, then its apps with icon, name, star rating and
 * installs. A tap on an app opens its link. The "Home" tag shows the feed's home categories, any
 * other the app-centre ones.
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and read back by onCreateViewHolder.
     */
    private static final int TYPE_CATEGORY = 0, TYPE_APP = 1;

    public Context context;
    /** The rows: a CategoryModel for a category's name, a SubCatModel for an app. */
    private final List<Object> rows = new ArrayList<>();

    public MyAdapter(Context context, String tag) {
        this.context = context;
        // Example: with tag "Home" and two categories holding 3 and 2 apps, rows become [A, a1,
        // a2, a3, B, b1, b2], seven rows. Any other tag, null included, takes the app-centre list,
        // since equals is called on the literal. getSub_category() must return a non-null list, or
        // addAll throws.
        for (CategoryModel category : "Home".equals(tag) ? GlobalData.al_app_center_home_data : GlobalData.al_app_center_data) {
            rows.add(category);
            rows.addAll(category.getSub_category());
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof CategoryModel ? TYPE_CATEGORY : TYPE_APP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CATEGORY) {
            // A category row keeps no fields of its own, so an empty anonymous subclass of the
            // abstract ViewHolder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_app_category, parent, false)) {
            };
        }
        return new AppHolder(inflater.inflate(R.layout.row_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AppHolder)) {
            ((TextView) holder.itemView.findViewById(R.id.tv_category_name)).setText(((CategoryModel) rows.get(position)).getName());
            return;
        }
        final SubCatModel app = (SubCatModel) rows.get(position);
        AppHolder appHolder = (AppHolder) holder;
        appHolder.tv_app_name.setText(app.getName());
        appHolder.tv_app_installs.setText(app.getInstalled_range());
        // The star text must parse as a float; a null or non-numeric value throws here and stops
        // the bind.
        appHolder.rb_app_star.setRating(Float.parseFloat(app.getStar()));
        Glide.with(context).load(app.getIcon()).into(appHolder.iv_app_icon);
        // Set again on every bind, so a recycled view opens the link of the app it now shows, not
        // its previous one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the application's, so the link opens in a new task.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApp_link())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView iv_app_icon;
        public TextView tv_app_name, tv_app_installs;
        public RatingBar rb_app_star;

        public AppHolder(View itemView) {
            super(itemView);
            iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
            tv_app_installs = itemView.findViewById(R.id.tv_app_installs);
            rb_app_star = itemView.findViewById(R.id.rb_app_star);
        }
    }
}
