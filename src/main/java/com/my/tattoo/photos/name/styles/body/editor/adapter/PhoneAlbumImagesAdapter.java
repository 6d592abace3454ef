/*
 * Lists phone image paths as tiles and loads each file with Glide without caching. Tiles whose
 * image fails to load are tagged, so tapping them shows an alert instead of opening the image. A
 * tap on a good tile may first wait for an interstitial ad from the application singleton to
 * close. redirectActivity then routes by the static flags in Share: either to ImageEditorActivity
 * with a decoded bitmap stored in Share, or to CropActivity with the path passed in intent extras
 * and saved in SharedPrefs.
 */
package com.my.tattoo.photos.name.styles.body.editor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.TattooMyPhotoApplication;
import com.my.tattoo.photos.name.styles.body.editor.activity.CropActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.ImageEditorActivity;
import com.my.tattoo.photos.name.styles.body.editor.activity.PhotoPickupActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhoneAlbumImagesAdapter extends RecyclerView.Adapter<PhoneAlbumImagesAdapter.ViewHolder> {

    /**
     * File paths as strings, replaced by the caller's list in the constructor; each path is turned
     * into a File for loading and a file URI for navigation.
     */
    public List<String> al_album = new ArrayList<>();
    public Activity activity1 = PhotoPickupActivity.faceActivity;
    public Activity activity;

    public PhoneAlbumImagesAdapter(Activity activity, ArrayList<String> al_album) {
        this.activity = activity;
        this.al_album = al_album;

    }


    /**
     * Opens the next screen for the image at position. isStickerfromHome is checked first, so it
     * wins over isStickerfrom. Both sticker flags lead to ImageEditorActivity with
     * Share.image_bitmap filled in. Only when both flags are false does the path go to
     * CropActivity.
     */
    private void redirectActivity(int position) {

        Log.e("isStickerfrom", "redirectActivity: " + Share.isStickerfrom);
        Log.e("isStickerfrom", "redirectActivity: " + Share.isStickerfromHome);


        if (Share.isStickerfromHome) {
            Log.e("isStickerfrom", "redirectActivity====>2: isStickerfrom");
            Share.image_uri = Uri.parse("file:///" + al_album.get(position));
            Log.e("image_uri", "redirectActivity:===>1 " + Share.image_uri);
            Bitmap bitmap = null;
            // On IOException the failed-image alert shows and the editor stays closed.
            try {
                // Decodes the whole image through the content resolver before the editor starts,
                // so the bitmap is ready in Share when ImageEditorActivity opens.
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Share.image_uri);
            } catch (IOException e) {
                e.printStackTrace();
                Share.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.image_failed_error));
                return;
            }
            Share.image_bitmap = bitmap;
            Log.e("image_bitmap", "redirectActivity: " + Share.image_bitmap);
            Intent intent_result = new Intent(activity, ImageEditorActivity.class);
            activity.startActivity(intent_result);

        } else if (!Share.isStickerfrom) {
            Log.e("isStickerfrom", "redirectActivity====>1: isStickerfrom");
            // The same file URI is stored in SharedPrefs under selected_image_uri and in
            // Share.image_uri. The extras carry the raw path and the source tag PhotoAlbum.
            SharedPrefs.save(activity, "selected_image_uri", Uri.parse("file:///" + al_album.get(position)).toString());
            Share.image_uri = Uri.parse("file:///" + al_album.get(position));
            Intent intent = new Intent(activity, CropActivity.class);
            intent.putExtra("activity", "PhotoAlbum");
            intent.putExtra("selected_phone_image", al_album.get(position));
            activity.startActivity(intent);
            // Applies the right_in/left_out slide transition; the sticker branches start the
            // editor with the default transition.
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (Share.isStickerfrom) {
            Log.e("isStickerfrom", "redirectActivity====>2: isStickerfrom");
            Share.image_uri = Uri.parse("file:///" + al_album.get(position));
            Log.e("image_uri", "redirectActivity:===>1 " + Share.image_uri);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Share.image_uri);
            } catch (IOException e) {
                e.printStackTrace();
                Share.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.image_failed_error));
                return;
            }
            Share.image_bitmap = bitmap;
            Log.e("image_bitmap", "redirectActivity: " + Share.image_bitmap);
            Intent intent_result = new Intent(activity, ImageEditorActivity.class);
            activity.startActivity(intent_result);
        }
    }

    // total number of views
    @Override
    public int getItemCount() {
        return al_album.size();
    }


    // binds the image to the ImageView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder is not recycled, so the failed tag and visibility changes set by the Glide
        // listener stay with this position instead of leaking to another row.
        holder.setIsRecyclable(false);


        holder.albumName.setVisibility(View.GONE);

        // tile height is a third of the screen height
        int newHeight = SharedPrefs.getInt(activity, "screen_height") / 3;
        holder.albumImage.getLayoutParams().height = newHeight;

        // No disk or memory cache is used, so every bind decodes the file again.
        Glide.with(activity)
                .asBitmap()
                .load(new File(al_album.get(position)))
                .error(R.drawable.appicon)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Swaps the tile to the corrupt-image view and tags the row failed, which
                        // the click handler below checks.
                        holder.albumImage.setVisibility(View.GONE);
                        holder.corruptImage.setVisibility(View.VISIBLE);
                        holder.itemView.setTag("failed");
                        // Returning true tells Glide the listener has handled the result, so Glide
                        // does not update the target itself.
                        return true;
                    }

                    @Override

                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Because true is returned below, the bitmap has to be set on the
                        // ImageView here.
                        holder.corruptImage.setVisibility(View.GONE);
                        holder.albumImage.setVisibility(View.VISIBLE);
                        holder.albumImage.setImageBitmap(resource);
                        return true;
                    }
                })
                .into(holder.albumImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imageTag = "";
                // The cast requires the root of item_phone_photo to be a RelativeLayout. A tile
                // whose load has not finished yet has no tag and is treated as openable.
                if (((RelativeLayout) view).getTag() != null) {
                    imageTag = ((RelativeLayout) view).getTag().toString();
                }
                // imageTag cannot be null at this point; an empty string means no failure has been
                // recorded for the row.
                if (imageTag == null || imageTag.equals("")) {
                    performClick();
                } else {
                    Log.e("onClick: ", "getTag ==> " + ((RelativeLayout) view).getTag());
                    if (imageTag.equals("failed")) {
                        Share.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.image_failed_error));
                    } else {
                        performClick();
                    }
                }
            }


            private void performClick() {
                // When requestNewInterstitial returns true, navigation is deferred to onAdClosed;
                // otherwise it happens at once in the else branch.
                if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Drops the ad, its request and this listener, then calls LoadAds
                            // before navigating, so the next tap starts from fresh ad state.
                            TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                            TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                            TattooMyPhotoApplication.singleton.ins_adRequest = null;
                            TattooMyPhotoApplication.singleton.LoadAds();

                            PhoneAlbumImagesAdapter.this.redirectActivity(position);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                            Log.e("TAG", "fail add==");

                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("TAG", "without add== 0");
                        }


                    });

                } else {
                    PhoneAlbumImagesAdapter.this.redirectActivity(position);
                }
            }


        });


    }


    // inflates the row layout from xml when needed
    @Override
    public PhoneAlbumImagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_phone_photo, parent, false);
        return new PhoneAlbumImagesAdapter.ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hidden on every bind; only the image views are shown.
         */
        public TextView albumName;
        public ImageView albumImage;
        public ImageView corruptImage;

        public ViewHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.tv_album_name);
            albumImage = itemView.findViewById(R.id.iv_album_image);
            corruptImage = itemView.findViewById(R.id.iv_corrupt_image);
        }

    }
}
