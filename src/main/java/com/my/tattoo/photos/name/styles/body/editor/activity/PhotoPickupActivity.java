/*
 * Hosts the photo-picking screen. onCreate builds the layout only when
 * Share.RestartAppForOnlyStorage passes. It then sets the toolbar, wires the share and remove-ads
 * buttons, loads PhotoFragment into simpleFrameLayout and starts a BillingProcessor. The ad state
 * comes from Share.isNeedToAdShow at creation, on each resume and after a purchase, and it
 * switches the remove-ads icon, the share icon and the ad placeholder. A purchase goes from the
 * remove-ads icon through a confirmation dialog to billingProcessor.purchase, and the library's
 * onProductPurchased callback stores "is_ads_removed" and refreshes those views.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tattoo.photos.name.styles.body.editor.Fragment.PhotoFragment;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.custom.NativeAdvanceHelper;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

public class PhotoPickupActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Set in onCreate before the storage check, so it holds this instance even when the layout is
     * never built.
     */
    public static Activity activity;
    public static final String TAG = "PhotoPickupActivity";
    /**
     * Assigned in both onCreate and initView and returned by getFaceActivity. It is static and not
     * cleared in onDestroy, so it keeps the last created instance.
     */
    public static PhotoPickupActivity faceActivity;
    public FirebaseAnalytics mFirebaseAnalytics;
    public ImageView shareButton, iv_close;
    public FrameLayout simpleFrameLayout;
    public static Boolean is_closed = true;
    public TextView tv_title;
    public BillingProcessor billingProcessor;
    public ProgressDialog progressDialog;
    /**
     * Both start empty and are filled from string resources in onCreate just before the
     * BillingProcessor is built, so purchaseItem depends on onCreate having reached that point.
     */
    public String adsProductKey = "", licenseKey = "";
    /**
     * Static view reference, null until initView binds it. initView, onCreate, onResume and
     * removeAds all toggle its visibility.
     */
    public static ImageView iv_remove_Ads;
    public Animation shakeAnimation;

    public static PhotoPickupActivity getFaceActivity() {
        return faceActivity;
    }

    /**
     * Must run after setContentView, because every findViewById here returns null otherwise. The
     * remove-ads icon gets a single shake (repeat count 0) only while ads are shown.
     */
    private void initView() {
        shareButton = findViewById(R.id.ic_share);
        iv_close = findViewById(R.id.iv_close);
        iv_remove_Ads = findViewById(R.id.iv_remove_Ads);
        simpleFrameLayout = findViewById(R.id.simpleFrameLayout);
        faceActivity = this;

        iv_remove_Ads.setOnClickListener(view -> {
            PhotoPickupActivity.this.purchaseItem();
        });

        // Sends a plain-text ACTION_SEND with the store listing link through a chooser. Any
        // exception is swallowed, so a failed share just does nothing.
        shareButton.setOnClickListener(view -> {
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Tattoo My Photo");
                String sAux = "\nLet me recommend you this application\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.my.tattoo.photos.name.styles.body.editor" + "\n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch (Exception ignored) {
            }
        });

        if (Share.isNeedToAdShow(this)) {
            iv_remove_Ads.setVisibility(View.VISIBLE);
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            shakeAnimation.setRepeatCount(0);
            iv_remove_Ads.startAnimation(shakeAnimation);
        } else {
            iv_remove_Ads.setVisibility(View.GONE);
        }
    }

    /**
     * Commits PhotoFragment twice. Each commit calls replace on the same container, so after both
     * only the second instance stays in simpleFrameLayout.
     */
    private void initViewAction() {
        updateFragment(PhotoFragment.newInstance());
        updateFragment(PhotoFragment.newInstance());
    }

    public void onCloseFace(View view) {
        onBackPressed();
    }

    /**
     * Lets the back dispatcher act first, then clears Share.isStickerfrom, sets the
     * left-in/right-out transition and calls finish.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        Share.isStickerfrom = false;
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // When this check fails, nothing below runs: no layout, views or billing. onResume and
        // removeAds use the views bound only in this branch.
        if (Share.RestartAppForOnlyStorage(this)) {
            setContentView(R.layout.activity_gallery);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            setToolbar();
            faceActivity = this;
            initView();
            initViewAction();

            adsProductKey = getString(R.string.ads_product_key);
            licenseKey = getString(R.string.licenseKey);
            // This activity is passed as the handler, so purchase results come back to the
            // IBillingHandler methods below. initialize opens the connection before any purchase
            // can be made.
            billingProcessor = new BillingProcessor(this, licenseKey, null, this);
            billingProcessor.initialize();

            if (Share.isNeedToAdShow(this)) {
                NativeAdvanceHelper.loadAdBannerSize(this, findViewById(R.id.fl_adplaceholder));
            } else {
                findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
            }
            // Applies the same icon rule initView already applied, this time after billing setup.
            if (Share.isNeedToAdShow(this)) {
                iv_remove_Ads.setVisibility(View.VISIBLE);
            } else {
                iv_remove_Ads.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Asks for confirmation before buying adsProductKey. Yes shows a progress dialog, starts
     * billingProcessor.purchase and then dismisses that dialog; No only cancels. With no
     * BillingProcessor it shows the something_wrong alert instead.
     */
    private void purchaseItem() {
        if (billingProcessor != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes),
                            (dialog12, id) -> {
                                progressDialog = ProgressDialog.show(PhotoPickupActivity.this, "Please wait", "", true);
                                billingProcessor.purchase(PhotoPickupActivity.this, adsProductKey, "");
                                progressDialog.dismiss();
                            })
                    .setNegativeButton(getString(R.string.no),
                            (dialog1, id) -> {
                                dialog1.cancel();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Share.showAlert(this, getString(R.string.app_name),
                    getString(R.string.something_wrong));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Gives the billing library the first claim on the result. The normal activity handling runs
     * only when the processor is absent or reports the result as not its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the billing connection and clears Share.resume_flag, then asks for finalization and
     * garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        Share.resume_flag = false;
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Called by the billing library after a successful buy. It stores "is_ads_removed" as true,
     * which SelectDrawTattooActivity also reads, then refreshes the ad views through removeAds and
     * shows the confirmation alert.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails transactionDetails) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(this, "is_ads_removed", true);
        removeAds();
        Share.showAlert(this, getString(R.string.app_name),
                getString(R.string.remove_ads_msg));
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Billing errors, history restore and initialization trigger no action in this screen.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Re-reads Share.isNeedToAdShow and shows either the remove-ads icon or the share icon, never
     * both. The ad placeholder is hidden only in the no-ads case.
     */
    private void removeAds() {
        if (Share.isNeedToAdShow(this)) {
            iv_remove_Ads.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            iv_remove_Ads.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title through the custom tv_title view inside the toolbar, then installs the
     * toolbar as the support action bar.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        tv_title = toolbar.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.Photo));
        setSupportActionBar(toolbar);
    }

    /**
     * replace drops whatever fragment sits in simpleFrameLayout. commit is asynchronous, so the
     * new fragment attaches after this call returns, not during it.
     */
    private void updateFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * Runs on every return to the screen. When ads apply it reloads the banner and shows
     * remove-ads instead of share; otherwise it does the reverse and hides the placeholder, so a
     * change in the ad state shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Share.isNeedToAdShow(this)) {
            Log.e(TAG, "onResume:isNeedToAdShow ");
            NativeAdvanceHelper.loadAdBannerSize(this, findViewById(R.id.fl_adplaceholder));
            iv_remove_Ads.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "onResume:isNotNeedToAdShow ");
            iv_remove_Ads.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
        }
    }
}
