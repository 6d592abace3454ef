/*
 * Shows a list of hair images bundled in the app's assets under "hair/", each item being a file
 * name in that folder. When a row is bound, Glide loads the asset as a full-size bitmap with
 * neither disk nor memory caching. When a row is tapped, the same asset is decoded again through
 * AssetManager and wrapped in a DrawableSticker stored in Share.hair_sticker, and the hosting
 * Activity finishes with RESULT_OK. The context is cast to Activity on every click, so the adapter
 * must be created with an Activity.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.stickerView.DrawableSticker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HairStyleAdapter extends RecyclerView.Adapter<HairStyleAdapter.Viewholder> {
    /**
     * File names relative to the assets "hair" folder. The adapter keeps the caller's list rather
     * than a copy, so that list's size is the item count.
     */
    public ArrayList<String> hairStyles;
    /**
     * Used for Glide, for assets, for resources and for inflating rows, and cast to Activity when
     * a row is clicked.
     */
    public Context context;

    public HairStyleAdapter(ArrayList<String> hairStyles, Context context) {
        this.hairStyles = hairStyles;
        this.context = context;
    }

    public int getItemCount() {
        return this.hairStyles.size();
    }


    public void onBindViewHolder(final Viewholder holder, final int position) {


        Glide.with(this.context).asBitmap().load(Uri.parse("file:///android_asset/hair/" + this.hairStyles.get(position))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(holder.image) {
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.image.setImageBitmap(resource);

            }
        });


        // The listener captures the position given at bind time and opens that entry's file.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                InputStream stream = null;
                AssetManager assetManager = HairStyleAdapter.this.context.getAssets();
                try {
                    // If the asset cannot be opened, the exception is printed and stream stays
                    // null.
                    stream = assetManager.open("hair/" + HairStyleAdapter.this.hairStyles.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bmp = BitmapFactory.decodeStream(stream);
                // The stream is closed only when opening succeeded, and only after decoding has
                // read it.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                // Passing the app Resources gives the drawable the device's display density for
                // scaling.
                BitmapDrawable drawable = new BitmapDrawable(HairStyleAdapter.this.context.getResources(), bmp);

                // The chosen sticker goes back through the static Share.hair_sticker, not the
                // result Intent. The caller reads it after the RESULT_OK result, and the
                // Activity then closes.
                Share.hair_sticker = new DrawableSticker(drawable);

                ((Activity) HairStyleAdapter.this.context).setResult(Activity.RESULT_OK);
                ((Activity) HairStyleAdapter.this.context).finish();
            }
        });
    }

    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout_ attributes are not resolved against
        // the RecyclerView.
        return new Viewholder(LayoutInflater.from(this.context).inflate(R.layout.row_life_style_item, null));
    }

    /**
     * Holds only the row's image view, which Glide fills on bind.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        public ImageView image;

        public Viewholder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_tattoo_style);
        }
    }
}
