/*
 * Shows a three-column grid of the image paths passed in the launching intent's "image_list"
 * extra, titled from its "album_name" extra, with a share button and a remove-ads purchase.
 * Share.isNeedToAdShow decides the ad layout: when true, a banner loads into fl_adplaceholder and
 * the remove-ads icon replaces the share icon; otherwise the banner slot is hidden and share is
 * shown. A purchase runs through BillingProcessor: purchaseItem asks for confirmation and starts
 * it, onActivityResult passes the result back to the processor, and onProductPurchased saves
 * "is_ads_removed" and refreshes the icons.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.PhoneAlbumImagesAdapter;
import com.my.tattoo.photos.name.styles.body.editor.custom.NativeAdvanceHelper;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

import java.util.ArrayList;

public class AlbumImagesActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    public String adsProductKey = "";
    public String licenseKey = "";
    public BillingProcessor billingProcessor;
    public ProgressDialog progressDialog;

    public RecyclerView rcv_album_images;
    /**
     * Static, so it holds the view of the most recently built instance; initView assigns it, and
     * removeAds and onResume switch it against iv_remove_Ads.
     */
    public static ImageView ic_share;
    public PhoneAlbumImagesAdapter albumAdapter;
    public static Boolean is_closed = true;
    public GridLayoutManager gridLayoutManager;
    /**
     * Set to the running instance in onCreate, only when RestartAppForOnlyStorage returns true.
     */
    public static AlbumImagesActivity activity;
    public static ImageView iv_remove_Ads;
    public Animation shakeAnimation;

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below, including view lookup, billing and listeners, runs only when
        // Share.RestartAppForOnlyStorage(this) returns true.
        if (Share.RestartAppForOnlyStorage(this)) {
            setContentView(R.layout.activity_albumimages);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            setToolbar();
            activity = this;

            // initView must run before the click listener below is attached, because it is what
            // assigns iv_remove_Ads.
            initView();

            // This activity is the billing handler, so purchase results arrive in
            // onProductPurchased and the other callbacks below.
            billingProcessor = new BillingProcessor(this, licenseKey, null, this);
            billingProcessor.initialize();

            // Read from resources; purchaseItem uses adsProductKey as the product id to buy.
            adsProductKey = getString(R.string.ads_product_key);
            licenseKey = getString(R.string.licenseKey);

            if (Share.isNeedToAdShow(AlbumImagesActivity.this)) {
                NativeAdvanceHelper.loadAdBannerSize(AlbumImagesActivity.this, (FrameLayout) findViewById(R.id.fl_adplaceholder));
            } else {
                findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
            }

            // Tapping the remove-ads icon leads to the confirmation dialog in purchaseItem.
            iv_remove_Ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("AlbumImagesActivity", "onClick: ");
                    AlbumImagesActivity.this.purchaseItem();
                }
            });
        }
    }


    private void initView() {

        ic_share = (ImageView) findViewById(R.id.ic_share);
        ic_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Builds a recommendation message with a Play Store link to this package id,
                    // wrapped in blank lines.
                    String shareBodyText = new StringBuilder().append("\nLet me recommend you this application\n\n").append("https://play.google.com/store/apps/details?id=").append("com.my.tattoo.photos.name.styles.body.editor").append("\n\n").toString();
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tattoo My Photo");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    // The chooser lets the user pick the sharing app; any exception from building
                    // or launching it is ignored.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                }
            }

        });

        rcv_album_images = (RecyclerView) findViewById(R.id.rcv_album_images);
        gridLayoutManager = new GridLayoutManager(AlbumImagesActivity.this, 3);
        rcv_album_images.setLayoutManager(gridLayoutManager);
        Intent intent = getIntent();
        // Null when the intent has no "image_list" extra; it is passed to the adapter as is.
        ArrayList<String> photosList = intent.getStringArrayListExtra("image_list");
        albumAdapter = new PhoneAlbumImagesAdapter(AlbumImagesActivity.this, photosList);
        rcv_album_images.setAdapter(albumAdapter);

        iv_remove_Ads = (ImageView) findViewById(R.id.iv_remove_Ads);
        if(Share.isNeedToAdShow(AlbumImagesActivity.this)){
            iv_remove_Ads.setVisibility(View.VISIBLE);
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);  // 0 for no repeat
            // With no repeats, the shake plays once when the view is built; onResume does not
            // restart it.
            shakeAnimation.setRepeatCount(0);
            iv_remove_Ads.startAnimation(shakeAnimation);
        } else {
            iv_remove_Ads.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a Yes/No dialog that can only be closed with one of its buttons; Yes starts the
     * purchase of adsProductKey. When billingProcessor is null, an error alert is shown instead.
     */
    private void purchaseItem() {

        if(billingProcessor!=null) {

            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(AlbumImagesActivity.this, R.style.AppCompatAlertDialogStyle);

            alertDialog2.setTitle(R.string.app_name).setMessage(getString(R.string.remove_ad_msg)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The progress dialog is dismissed as soon as purchase returns, so it is up
                    // only while that call runs; onProductPurchased also dismisses it if it is
                    // still showing.
                    progressDialog = ProgressDialog.show(AlbumImagesActivity.this, "Please wait", "", true);
                    billingProcessor.purchase(AlbumImagesActivity.this, adsProductKey, "");
                    progressDialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }).setCancelable(false);

            AlertDialog alert = alertDialog2.create();
            alert.show();
        }else{

            Log.e("TAG", "onClick: billPr == null");

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Share.showAlert(this, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Reacts the same way to any product id: it stores the ads-removed flag, updates the icons and
     * banner slot, and confirms with an alert.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Log.e("onProductPurchased", "Purchased");

        SharedPrefs.savePref(AlbumImagesActivity.this, "is_ads_removed", true);
        removeAds();

        Share.showAlert(AlbumImagesActivity.this, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Only changes visibility based on Share.isNeedToAdShow: the same icon and banner switch as
     * onResume, but without loading a banner.
     */
    private void removeAds() {

        if(Share.isNeedToAdShow(AlbumImagesActivity.this)) {
            iv_remove_Ads.setVisibility(View.VISIBLE);
            ic_share.setVisibility(View.GONE);
        }else{
            iv_remove_Ads.setVisibility(View.GONE);
            ic_share.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
        }
    }

    /**
     * Clears Share.resume_flag and asks the runtime for finalization and garbage collection as the
     * screen goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Share.resume_flag = false;
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Sets the album title and the back button. A missing extras bundle throws a
     * NullPointerException, which is caught and printed, leaving the title unset and the back
     * listener unattached.
     */
    private void setToolbar() {
        try {
            Bundle bundle = getIntent().getExtras();
            String album_name = bundle.getString("album_name");
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            TextView tv_title_album_image = (TextView) findViewById(R.id.tv_title_album_image);
            tv_title_album_image.setText(album_name);

            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
            setSupportActionBar(toolbar);
            iv_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Offers the result to billingProcessor.handleActivityResult so a purchase flow can
        // finish; when the processor does not handle it, super receives it a second time.
        if (billingProcessor != null) {
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the left_in and right_out transition after finishing.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Has the click-handler signature and acts like the back button.
     */
    public void onCloseFace(View v) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the banner on every resume while ads are needed, so the ad state also updates
        // after returning from another screen.
        if (Share.isNeedToAdShow(AlbumImagesActivity.this)) {
            NativeAdvanceHelper.loadAdBannerSize(AlbumImagesActivity.this, (FrameLayout) findViewById(R.id.fl_adplaceholder));
            iv_remove_Ads.setVisibility(View.VISIBLE);
            ic_share.setVisibility(View.GONE);
        } else {
            iv_remove_Ads.setVisibility(View.GONE);
            ic_share.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
        }
    }
}
