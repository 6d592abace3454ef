/*
 * Hosts a gallery screen that binds the toolbar and views, records the screen size into
 * GlobalData, shows a PhotoFragment in the frame layout, and offers a remove-ads purchase through
 * BillingProcessor plus a share button. Share.isNeedToAdShow decides ad state: onResume and
 * removeAds use it to switch the banner, remove-ads icon and share icon together. A purchase
 * starts in onClick through purchaseItem, its result is routed back by onActivityResult into the
 * billing processor, and success arrives in onProductPurchased, which stores the is_ads_removed
 * preference and refreshes the views.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.my.tattoo.photos.name.styles.body.editor.Fragment.PhotoFragment;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.share.GlobalData;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    public static final String TAG = "GalleryActivity";
    public static GalleryActivity galleryActivity;
    /**
     * Set to the current instance in onCreate, so it holds whichever GalleryActivity was created
     * most recently.
     */
    public static Activity activity;
    public static Boolean is_closed = true;
    public static ImageView iv_remove_Ads;
    public Animation shakeAnimation;
    /**
     * Both keys stay empty until onCreate reads them from string resources, and the license key
     * must be read before the BillingProcessor is built with it.
     */
    public String adsProductKey = "";
    public String licenseKey = "";
    public AdView adView;
    public BillingProcessor billingProcessor;
    public TabLayout tabLayout;
    public TextView tv_title;
    public ImageView shareButton;
    public ProgressDialog progressDialog;



    public static GalleryActivity getGalleryActivity() {
        return galleryActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_gallery);
        setToolbar();
        // initView must run before initViewListner and the ad checks below, since iv_remove_Ads,
        // shareButton and adView stay null until it finds them.
        initView();
        initViewListner();
        // The screen size is stored in GlobalData before any fragment is added.
        getDisplaySize();
        initViewAction();

        licenseKey = getString(R.string.licenseKey);
        // Passing this as the handler routes every billing callback to the IBillingHandler methods
        // below.
        billingProcessor = new BillingProcessor(this, licenseKey, null, this);
        billingProcessor.initialize();
        adsProductKey = getString(R.string.ads_product_key);
        // The banner request is made only when ads are needed, so a user with ads removed triggers
        // no ad load.
        if (Share.isNeedToAdShow(this))
            Share.loadAdsBanner(GalleryActivity.this, adView);

        if (Share.isNeedToAdShow(this)) {
            iv_remove_Ads.setVisibility(View.VISIBLE);
            shakeAnimation = AnimationUtils.loadAnimation(GalleryActivity.this, R.anim.shake_anim);
            // A repeat count of 0 plays the shake once instead of looping.
            shakeAnimation.setRepeatCount(0);
            iv_remove_Ads.startAnimation(shakeAnimation);

        } else {
            // INVISIBLE keeps the icon's layout space; onResume later switches it to GONE, which
            // frees the space.
            iv_remove_Ads.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        adView = findViewById(R.id.adView);
        tabLayout = findViewById(R.id.simpleTabLayout);
        iv_remove_Ads = findViewById(R.id.iv_remove_Ads);
        shareButton = findViewById(R.id.ic_share);
    }


    private void initViewAction() {

        // Each replace removes whatever fragment the frame already holds, so after both commits
        // the frame contains a single PhotoFragment.
        updateFragment(PhotoFragment.newInstance());
        updateFragment(PhotoFragment.newInstance());

    }

    /**
     * Reads the default display's pixel size into GlobalData; on a 1080 by 1920 portrait screen,
     * screenWidth becomes 1080 and screenHeight 1920.
     */
    private void getDisplaySize() {
        WindowManager wm = getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        GlobalData.screenWidth = size.x;
        GlobalData.screenHeight = size.y;
        Log.e("tag", "SizeOf: " + GlobalData.screenHeight + " : " + GlobalData.screenWidth);
    }

    private void updateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.simpleFrameLayout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit schedules the transaction to run later on the main thread rather than applying it
        // at once.
        transaction.commit();
    }

    private void initViewListner() {

        iv_remove_Ads.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        tv_title = toolbar.findViewById(R.id.tv_title);

        setSupportActionBar(toolbar);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the left_in and right_out animations apply to closing this
        // screen.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Any progress dialog still showing is closed before the success alert appears over it.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(GalleryActivity.this, "is_ads_removed", true);
        // removeAds checks Share.isNeedToAdShow again and toggles the banner, remove-ads icon and
        // share icon to match.
        removeAds();
        Share.showAlert(GalleryActivity.this, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Asks for confirmation before buying; Yes starts the store purchase of adsProductKey, No just
     * closes the dialog, and a missing billing processor shows an error alert instead.
     */
    private void purchaseItem() {
        if (billingProcessor != null) {
            AlertDialog.Builder alert_box = new AlertDialog.Builder(this,
                    R.style.AppCompatAlertDialogStyle);
            alert_box.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    progressDialog = ProgressDialog.show(GalleryActivity.this, "Please wait", "", true);
                                    // The call only launches the store flow; its outcome reaches
                                    // onProductPurchased or onBillingError, not this method.
                                    billingProcessor.purchase(GalleryActivity.this, adsProductKey, "");
                                    progressDialog.dismiss();

                                }
                            })
                    .setNegativeButton(getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            })
                    .setCancelable(false);
            AlertDialog alertDialog = alert_box.create();
            alertDialog.show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Share.showAlert(GalleryActivity.this, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in initView.
        if (view == iv_remove_Ads) {
            purchaseItem();
        } else if (view == shareButton) {
            // Builds a plain-text send intent and lets the user pick the receiving app from a
            // chooser; any exception while building or starting it is swallowed, so the tap then
            // does nothing.
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tattoo My Photo");
                String shareMessage = "\nLet me recommend you this application\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.my.tattoo.photos.name.styles.body.editor" + "\n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            } catch (Exception e) {
            }
        }

    }

    /**
     * When ads are needed, shows the remove-ads icon and banner and hides the share icon;
     * otherwise the reverse. GONE frees their layout space.
     */
    private void removeAds() {
        if (Share.isNeedToAdShow(this)) {
            iv_remove_Ads.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
        } else {
            iv_remove_Ads.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Runs the same switch as removeAds each time the screen returns, so a purchase made
        // meanwhile is reflected, and does so before super.onResume.
        if (Share.isNeedToAdShow(this)) {
            iv_remove_Ads.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
        } else {
            iv_remove_Ads.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            findViewById(R.id.adView).setVisibility(View.GONE);
        }

        super.onResume();
    }

    /**
     * Takes a View so it can serve as a click handler; it runs the same back navigation as the
     * system back key.
     */
    public void onCloseFace(View view) {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to a billing flow; only other
        // results, or any result when no processor exists, go to the superclass.
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }


}
