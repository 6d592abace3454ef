/*
 * Shows the images in the app's beard asset folder as a list of thumbnails and turns the tapped
 * one into a sticker. Binding loads each asset through Glide by its file name. A click reopens the
 * same asset with AssetManager, decodes it and wraps it in a DrawableSticker stored in the static
 * Share.beard_sticker. It then sets RESULT_OK and finishes the hosting Activity, so the choice
 * leaves this screen through that shared field and the result code.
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

public class BeardAdapter extends RecyclerView.Adapter<BeardAdapter.Viewholder> {


    /**
     * Names relative to the beard asset folder, for example "b1.png" resolves to beard/b1.png; its
     * size is the item count.
     */
    public ArrayList<String> fileNames;

    /**
     * Must be an Activity, since the click handler casts it in order to set the result and finish.
     */
    public Context context;

    public BeardAdapter(ArrayList<String> fileNames, Context context) {
        this.fileNames = fileNames;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {

        Glide.with(context).asBitmap()
                .load(Uri.parse("file:///android_asset/beard/" + fileNames.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(holder.image) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Puts the bitmap straight into the view, skipping any transition the base target
                // would run.
                holder.image.setImageBitmap(resource);


            }
        });

        // The position is the one captured at bind time, so it indexes fileNames as they were when
        // the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AssetManager assetManager = context.getAssets();

                InputStream istr = null;

                try {
                    // Opens the same file as the thumbnail, but by a path relative to the assets
                    // root rather than as a URI.
                    istr = assetManager.open("beard/" + fileNames.get(position));

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If open failed, istr is still null at this point; the stream is decoded fully
                // before it is closed.
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                if (istr != null) {
                    try {
                        istr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                BitmapDrawable sampleDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // The sticker goes back through this static field, not through a result Intent.
                Share.beard_sticker = new DrawableSticker(sampleDrawable);
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();

            }
        });

    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the row's root layout attributes from XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.row_life_style_item, null);
        return new Viewholder(view);
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        public ImageView image;

        public Viewholder(View itemView) {
            super(itemView);
            // Found once here so each bind can target the image without searching the view tree.
            image = itemView.findViewById(R.id.iv_tattoo_style);
        }
    }
}
