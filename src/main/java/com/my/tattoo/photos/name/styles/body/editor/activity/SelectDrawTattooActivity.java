/*
 * Shows a list of drawing-tattoo categories read from a local database and, when ads apply, a gift
 * icon that opens an interstitial. onCreate binds the views, sets listeners, starts the gift icon,
 * shows a progress dialog and calls LoadCartoonData. That method parses the stored JSON with Gson
 * into ImageObject, fills the shared lists Share.datalist and Share.all_list, and hands all_list
 * to a HomeAdapter. Tapping a row of type "1" opens DrawTattooActivity with its position, and
 * other types except "3" open a browser chooser. The interstitial lives in the application
 * singleton, which loadInterstialAd and the gift click both read and reset.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.TattooMyPhotoApplication;
import com.my.tattoo.photos.name.styles.body.editor.adapter.HomeAdapter;
import com.my.tattoo.photos.name.styles.body.editor.databse.DBAdapter;
import com.my.tattoo.photos.name.styles.body.editor.model.ImageObject;
import com.my.tattoo.photos.name.styles.body.editor.model.common;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

public class SelectDrawTattooActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public LinearLayout noInternetLayout;
    public TextView retryText;
    public ImageView backButton, iv_more_app, iv_blast;
    public ProgressDialog mProgressDialog;
    public HomeAdapter homeAdapter;
    /**
     * Set false when the gift is tapped and when an ad loads from it, and back to true when that
     * ad closes.
     */
    private Boolean isAvailable = true;
    public DBAdapter dbAdapter;

    // used for shared preferences
    public SharedPreferences mPrefs;

    /**
     * Order matters here. initViews must bind the views before initListener and initAction use
     * them, and initAction must create dbAdapter before LoadCartoonData reads from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_draw_tattoo);
        initViews();
        initListener();
        initAction();
        loadGiftAd();
        showProgressDialog();
        LoadCartoonData();
    }

    private void initAction() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        mPrefs = getPreferences(MODE_PRIVATE);
        dbAdapter = new DBAdapter(this);
    }

    private void initListener() {
        retryText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerViewHome);
        noInternetLayout = findViewById(R.id.ll_no_internet_home);
        retryText = findViewById(R.id.tv_retry_home);
        backButton = findViewById(R.id.iv_back);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
    }

    /**
     * Hides the gift icon, gives it the frame animation and starts it, then lets loadInterstialAd
     * decide whether to reveal it. A tap swaps it for the blast animation, so iv_blast's
     * background must already be an AnimationDrawable or the cast throws. It runs from onCreate
     * and from every onResume with ads, and each run re-sets the background and click listener.
     */
    private void loadGiftAd() {
        iv_more_app.setVisibility(View.GONE);
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);

        (((AnimationDrawable) iv_more_app.getBackground())).start();
        loadInterstialAd();
        iv_more_app.setOnClickListener(view -> {
            isAvailable = false;
            SelectDrawTattooActivity.this.iv_more_app.setVisibility(View.GONE);
            SelectDrawTattooActivity.this.iv_blast.setVisibility(View.VISIBLE);
            (((AnimationDrawable) SelectDrawTattooActivity.this.iv_blast.getBackground())).start();
            {
                // The listener is installed only when the singleton reports a new interstitial. On
                // close, both icons are hidden and a fresh ad is requested through
                // loadInterstialAd.
                if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e("ad cloced", "ad closed");
                            SelectDrawTattooActivity.this.iv_blast.setVisibility(View.GONE);
                            SelectDrawTattooActivity.this.iv_more_app.setVisibility(View.GONE);
                            isAvailable = true;
                            SelectDrawTattooActivity.this.loadInterstialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("fail", "fail");
                            SelectDrawTattooActivity.this.iv_blast.setVisibility(View.GONE);
                            SelectDrawTattooActivity.this.iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("loaded", "loaded");
                            isAvailable = false;
                            SelectDrawTattooActivity.this.iv_blast.setVisibility(View.GONE);
                            SelectDrawTattooActivity.this.iv_more_app.setVisibility(View.GONE);
                        }

                    });
                } else {
                    Log.e("else", "else");
                    SelectDrawTattooActivity.this.iv_blast.setVisibility(View.GONE);
                    SelectDrawTattooActivity.this.iv_more_app.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Only the back arrow and the retry text are registered with this listener. Retry shows the
     * dialog again and repeats the database load; any other id is ignored.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id != R.id.iv_back) {
            if (id == R.id.tv_retry_home) {
                showProgressDialog();
                LoadCartoonData();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Reads only from the local database through dbAdapter. When Gson produces no object, the list
     * is hidden and the no-internet layout with its retry is shown. The progress dialog is hidden
     * at the end on either branch.
     */
    private void LoadCartoonData() {
        recyclerView.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        String json = dbAdapter.getOfflineData();
        ImageObject imageObject = new Gson().fromJson(json, ImageObject.class);
        Log.e("Savaliya", "LoadCartoonData: " + imageObject);
        if (imageObject != null) {
            Share.datalist.clear();
            // Share.datalist now refers to the parsed list itself, so the clear above touched only
            // the previous list.
            Share.datalist = imageObject.data;

            // all_list is emptied before each rebuild, so repeated retries do not append duplicate
            // rows.
            if (Share.all_list.size() > 0) {
                Share.all_list.clear();
            }
            // Each data item becomes one row with row_type "1" that copies its category,
            // thumb_image, type and steps. For example, three stored items give three rows at
            // positions 0 to 2.
            for (int i = 0; i < Share.datalist.size(); i++) {
                common category = new common();
                if (i < Share.datalist.size()) {
                    category.category = Share.datalist.get(i).category;
                    category.thumb_image = Share.datalist.get(i).thumb_image;
                    category.type = Share.datalist.get(i).type;
                    category.steps = Share.datalist.get(i).steps;
                    category.row_type = "1";
                } else {
                    category.category = "More Apps";
                    category.thumb_image = Share.datalist.get(0).thumb_image;
                    category.type = Share.datalist.get(0).type;
                    category.steps = Share.datalist.get(0).steps;
                    category.row_type = "3";
                }
                Share.all_list.add(category);
                Log.e("Savaliya", "LoadCartoonData:1 " + Share.all_list);
                Log.e("Savaliya", "LoadCartoonData:1 " + Share.all_list.size());
            }
            // Since rows are built one per item, an adapter position indexes both Share.all_list
            // and Share.datalist, and that same number goes to DrawTattooActivity as "position".
            // The adapter is rebuilt on every load.
            homeAdapter = new HomeAdapter(SelectDrawTattooActivity.this, Share.all_list, new HomeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (Share.all_list.get(position).row_type.equalsIgnoreCase("1")) {
                        // the interstitial before drawing is switched off; the item always opens directly
                        if (SharedPrefs.getBoolean(SelectDrawTattooActivity.this, "is_ads_removed") && false
                        ) {
                            if (!TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                                Intent i = new Intent(SelectDrawTattooActivity.this, DrawTattooActivity.class);
                                i.putExtra("position", position);
                                i.putExtra("app_name", getResources().getString(R.string.app_name));
                                i.putExtra("from", "Home");
                                startActivity(i);
                            } else {
                                TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                                        TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                                        TattooMyPhotoApplication.singleton.ins_adRequest = null;
                                        TattooMyPhotoApplication.singleton.LoadAds();
                                        Intent intent = new Intent(SelectDrawTattooActivity.this, DrawTattooActivity.class);
                                        intent.putExtra("position", position);
                                        intent.putExtra("app_name", getResources().getString(R.string.app_name));
                                        intent.putExtra("from", "Home");
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            Intent intent2 = new Intent(SelectDrawTattooActivity.this, DrawTattooActivity.class);
                            intent2.putExtra("position", position);
                            intent2.putExtra("app_name", getResources().getString(R.string.app_name));
                            intent2.putExtra("from", "Home");
                            startActivity(intent2);
                        }
                    } else if (!Share.all_list.get(position).row_type.equalsIgnoreCase("3")) {
                        Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse(Share.all_list.get(position).type));
                        SelectDrawTattooActivity selectDrawTattooActivity = SelectDrawTattooActivity.this;
                        selectDrawTattooActivity.startActivity(Intent.createChooser(intent3, selectDrawTattooActivity.getResources().getString(R.string.choose_browser)));
                    }
                }
            });
            recyclerView.setAdapter(homeAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        hideDialog();
    }

    /**
     * Shows the gift icon at once when the singleton already holds a loaded interstitial.
     * Otherwise it drops the old ad and request, calls LoadAds and reveals the icon from
     * onAdLoaded. Nothing happens when the singleton has no interstitial. Any exception, such as
     * LoadAds leaving mInterstitialAd null, is printed and swallowed.
     */
    private void loadInterstialAd() {
        try {
            if (TattooMyPhotoApplication.singleton.mInterstitialAd != null) {
                if (TattooMyPhotoApplication.singleton.mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    iv_more_app.setVisibility(View.VISIBLE);
                } else {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                    TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                    TattooMyPhotoApplication.singleton.ins_adRequest = null;
                    TattooMyPhotoApplication.singleton.LoadAds();
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("fail", "fail");
                            // A failed load asks for no new ad at once: the next onResume does.
                            SelectDrawTattooActivity.this.iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("load", "load");
                            SelectDrawTattooActivity.this.iv_more_app.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-checks the ad state on every return. With ads, loadGiftAd restarts the gift flow; without
     * them the gift icon stays hidden. onCreate also calls loadGiftAd without checking, so the
     * first launch runs it twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Share.isNeedToAdShow(this)) {
            loadGiftAd();
        } else {
            iv_more_app.setVisibility(View.GONE);
        }
    }

    /**
     * ProgressDialog.show both creates and displays the dialog. The isShowing check covers a
     * retry, when the dialog already exists but was dismissed.
     */
    public void showProgressDialog() {

        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), false, false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Dismissing a dialog whose window is already gone can throw IllegalArgumentException. It is
     * caught so that the load path still completes.
     */
    public void hideDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Delegates to the back dispatcher, which falls back to the default back handling when no
     * callback is registered.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
