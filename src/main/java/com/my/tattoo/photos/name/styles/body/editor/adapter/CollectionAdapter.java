/*
 * Shows drawable resources as tappable images and routes the tapped one by the static flag
 * Share.isMakerHome. In maker mode, a tap stores the drawable and its bitmap in Share, sets the
 * erase and edit flags and starts ImageEditorActivity. Otherwise it stores just the bitmap in
 * Share.SELCTED_COLLECTION and finishes the current Activity. The flags and bitmaps in Share are
 * the only state passed on; no Intent extras are attached.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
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
import com.my.tattoo.photos.name.styles.body.editor.activity.ImageEditorActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyviewHolder> {
    public Context context;
    /**
     * Drawable resource ids; Glide accepts an Integer as a resource id, and each must point to a
     * bitmap drawable because the click handler casts to BitmapDrawable.
     */
    public List<Integer> resourceIds;

    public CollectionAdapter(Context context, List<Integer> resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public int getItemCount() {
        return resourceIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, final int position) {
        // Caching is off and the original size is kept, so each bind decodes the resource at full
        // size.
        Glide.with(context).asBitmap()
                .load(resourceIds.get(position))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(holder.image){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        holder.image.setImageBitmap(resource);


                    }
                });

        // The listener sits on the image view, not the whole row, so taps on the row outside the
        // image do nothing.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch is picked by a static flag set elsewhere, not by anything in this
                // adapter.
                if(Share.isMakerHome){
                    Log.e("LOGO", "onClick: If" );
                    // These three flags are set before the editor starts so it can read them when
                    // it launches.
                    Share.eraseSticker = true;
                    Share.isEditHome = true;
                    Share.isFromStickerTouch = false;
                    Intent intent = new Intent(context, ImageEditorActivity.class);
                    Share.drawableforErase = context.getResources().getDrawable(resourceIds.get(position));
                    // Throws ClassCastException if the resource is not a bitmap drawable, such as
                    // a vector or shape.
                    Share.bitmapforErase = ((BitmapDrawable) Share.drawableforErase).getBitmap();
                    Log.e("bitmapforErase", "onClick: " + Share.drawableforErase);
                    context.startActivity(intent);
                }else {
                    Log.e("LOGO", "onClick: Else" );
                    // getCurrent returns the active drawable, which for a plain bitmap drawable is
                    // the drawable itself, then its bitmap is stored.
                    Share.SELCTED_COLLECTION = ((BitmapDrawable)context.getResources().getDrawable(resourceIds.get(position)).getCurrent()).getBitmap();
                    Log.e("MARCO", "onClick: SELECT " + Share.SELCTED_COLLECTION);
                    ((Activity)context).finish();
                }

            }
        });
    }

    @Override
    @NonNull
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unlike the asset adapters, the parent is passed with attach false, so the row keeps its
        // XML layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shap, parent, false);

        return new MyviewHolder(view);
    }


    public class MyviewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public MyviewHolder(View itemView) {
            super(itemView);
            // The holder keeps only the image view, which also receives the click listener.
            image = itemView.findViewById(R.id.iv_logo);
        }
    }
}
