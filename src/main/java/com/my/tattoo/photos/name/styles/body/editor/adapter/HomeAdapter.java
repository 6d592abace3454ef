/*
 * Binds a list of common items to rows showing a thumbnail, a title, a step count and a difficulty
 * level. Rows whose row_type is "1" get a thumbnail from the item's URL through Glide when a
 * network connection is available, or else from a bundled drawable whose name comes from that URL.
 * The title and difficulty are read from Share.all_list at the same position, not from items, so
 * the two lists must line up index by index. Row taps are passed to the OnItemClickListener with
 * the bound position.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.model.common;
import com.my.tattoo.photos.name.styles.body.editor.share.DisplayMetricsHandler;
import com.my.tattoo.photos.name.styles.body.editor.share.NetworkManager;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    public Context context;
    /**
     * Receives every row tap. It is called without a null check, so it must be set before the
     * first click.
     */
    public OnItemClickListener mOnItemClickListener;
    /**
     * This starting empty list is replaced by the constructor's list.
     */
    public ArrayList<common> items = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_thumb;

        public LinearLayout ll_title;
        public LinearLayout ll_temp;
        public LinearLayout ll_level_main;

        public LinearLayout ll_row;

        public ImageView iv_level;

        public TextView tv_description;
        public TextView tv_type;
        public TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);

            this.iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);

            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            this.tv_type = (TextView) itemView.findViewById(R.id.tv_type);

            this.ll_level_main = (LinearLayout) itemView.findViewById(R.id.ll_level_main);

            this.ll_row = (LinearLayout) itemView.findViewById(R.id.ll_row);

            this.iv_level = (ImageView) itemView.findViewById(R.id.iv_level);
            this.ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            this.ll_temp = (LinearLayout) itemView.findViewById(R.id.ll_temp);

        }
    }

    /**
     * Callback for row taps, given the clicked view and the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HomeAdapter(Context context, ArrayList<common> items, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.items = items;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // ll_temp's size is not known during binding, so the width is read once layout has
        // measured the row.
        holder.ll_temp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                // Removed first so the listener runs once per bind rather than on every later
                // layout pass.
                holder.ll_temp.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int widthTitle = holder.ll_temp.getMeasuredWidth();
                int heightTitle = holder.ll_temp.getMeasuredHeight();

                // The title block takes ll_temp's measured width, e.g. a width of 240 px sets
                // ll_title's width to 240.
                holder.ll_title.getLayoutParams().width = widthTitle;
            }
        });

        // The thumbnail is a square 30% of the screen width, e.g. 1080 px gives (int) 324.0 = 324
        // for both height and width.
        holder.iv_thumb.getLayoutParams().height = (int) (DisplayMetricsHandler.getScreenWidth() * 0.3d);
        holder.iv_thumb.getLayoutParams().width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.3d);

        // Only row_type "1", compared case-insensitively, shows the level block, thumbnail and step
        // count; other rows clear them.
        if (this.items.get(position).row_type.equalsIgnoreCase("1")) {

            holder.ll_level_main.setVisibility(View.VISIBLE);

            // Connectivity decides between the remote image and the bundled drawable.
            if (NetworkManager.isInternetConnected(this.context)) {
                Log.e("setimage", "onBindViewHolder:if ");
                // Both callbacks return false, so Glide still places the image or shows the
                // failure on the view itself.
                Glide.with(this.context).load(this.items.get(position).thumb_image).listener(new RequestListener<Drawable>() {
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        e.printStackTrace();
                        return false;
                    }

                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.iv_thumb);
            } else {
                Log.e("setimage", "onBindViewHolder:else ");
                // The drawable name is "a" plus the last path segment of thumb_image with ".png"
                // removed, e.g. ".../12.png" gives "a12". getIdentifier returns 0 when no drawable
                // has that name.
                int id = context.getResources().getIdentifier("a" + items.get(position).thumb_image.split("/")[items.get(position).thumb_image.split("/").length - 1].replace(".png", ""), "drawable", context.getPackageName());
                Log.e("imageID", "onBindViewHolder: " + id);
                // With an id of 0 the image view is left unchanged.
                if (id != 0)
                    holder.iv_thumb.setImageResource(id);
            }

            // The count is the number of images in the first step, e.g. 5 images gives "5 Steps".
            // The item needs at least one step.
            holder.tv_description.setText(items.get(position).steps.get(0).images.size() + " Steps");
        } else {
            // A recycled row of type "1" would otherwise keep its level block, thumbnail and count.
            holder.ll_level_main.setVisibility(View.GONE);
            holder.iv_thumb.setImageDrawable(null);
            holder.tv_description.setText("");
        }

        // The title comes from the shared list at this adapter position.
        holder.tv_title.setText(Share.all_list.get(position).category);

        // The type is compared case-insensitively. A type other than easy, medium or hard leaves
        // the level icon and text as they were.
        if (Share.all_list.get(position).type.equalsIgnoreCase("easy")) {
            holder.iv_level.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_easy));
            holder.tv_type.setText(this.context.getResources().getString(R.string.easy));
        } else if (Share.all_list.get(position).type.equalsIgnoreCase("medium")) {
            holder.iv_level.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_normal));
            holder.tv_type.setText(this.context.getResources().getString(R.string.medium));
        } else if (Share.all_list.get(position).type.equalsIgnoreCase("hard")) {
            holder.iv_level.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_hard));
            holder.tv_type.setText(this.context.getResources().getString(R.string.hard));
        }


        // The bind-time position is captured and forwarded to the listener.
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeAdapter.this.mOnItemClickListener.onItemClick(view, position);
            }
        });
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row's layout params suit the
        // RecyclerView, which adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_row_tattoo, parent, false));
    }
}
