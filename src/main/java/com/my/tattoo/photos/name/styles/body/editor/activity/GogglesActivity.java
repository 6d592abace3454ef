/*
 * Shows a three-column grid of the names found under the goggles assets folder, listed off the
 * main thread by MyAsyncTask behind a non-cancelable progress dialog and handed to GogglesAdapter.
 * An animated gift icon is tied to the interstitial ad held by TattooMyPhotoApplication.singleton:
 * loadInterstialAd shows the icon when an ad is loaded or requests a fresh one. Tapping the icon
 * plays a blast animation, calls requestNewInterstitial and hides both icons on whichever ad
 * callback follows. onResume reruns loadGiftAd only when Share.isNeedToAdShow allows; otherwise
 * the icon stays hidden.
 */
package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.TattooMyPhotoApplication;
import com.my.tattoo.photos.name.styles.body.editor.adapter.GogglesAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class GogglesActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public GogglesAdapter adapter;
    Boolean aBoolean = true;
    /**
     * Replaced in doInBackground; if listing the assets throws, it stays empty and the grid shows
     * no items.
     */
    public ArrayList<String> liststring = new ArrayList<>();
    public ImageView iv_more_app, backButton, iv_blast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goggles);
        initView();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This call ignores Share.isNeedToAdShow, and onResume, which follows onCreate, runs
        // loadGiftAd again when ads are needed.
        loadGiftAd();
        new MyAsyncTask().execute();

    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * the String parameters are not used.
     */
    public class MyAsyncTask extends AsyncTask<String, String, ArrayList<String>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GogglesActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // Showing a dialog over a finishing activity can throw a window token error, so it is
            // shown only while the activity is alive.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }


        @Override
        public ArrayList<String> doInBackground(String... strings) {
            try {
                // AssetManager.list returns the entry names inside assets/goggles, not full paths,
                // so the adapter receives bare names.
                GogglesActivity.this.liststring = new ArrayList<>(Arrays.asList(getApplicationContext().getAssets().list("goggles")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("SIZE", "doInBackground: " + GogglesActivity.this.liststring.size());
            // onPostExecute reads this same field rather than its parameter, so both refer to one
            // list.
            return GogglesActivity.this.liststring;
        }

        @Override
        public void onPostExecute(ArrayList<String> listString) {
            if (progressDialog.isShowing()) {
                if (progressDialog != null && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            // Three columns means, for example, ten names fill four rows with one item in the
            // last.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GogglesAdapter(GogglesActivity.this.liststring, GogglesActivity.this);
            recyclerView.setAdapter(adapter);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_goggles);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        backButton = findViewById(R.id.iv_back);
    }


    /**
     * Hides the icon and starts its frame animation; loadInterstialAd then makes it visible once
     * an ad is ready. The cast requires the drawable to be an animation list.
     */
    private void loadGiftAd() {
        iv_more_app.setVisibility(View.GONE);
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_more_app.getBackground();
        animationDrawable.start();
        loadInterstialAd();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aBoolean = false;
                GogglesActivity.this.iv_more_app.setVisibility(View.GONE);
                GogglesActivity.this.iv_blast.setVisibility(View.VISIBLE);
                // The blast view's background must already be an animation list for this cast to
                // succeed.
                AnimationDrawable animationDrawable1 = (AnimationDrawable) GogglesActivity.this.iv_blast.getBackground();
                animationDrawable1.start();
                // The returned boolean picks the branch: true attaches a listener that hides both
                // icons on load, failure or close, and false hides them at once.
                if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("loaded", "loaded");
                            aBoolean = false;
                            GogglesActivity.this.iv_blast.setVisibility(View.GONE);
                            GogglesActivity.this.iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("fail", "fail");
                            GogglesActivity.this.iv_blast.setVisibility(View.GONE);
                            GogglesActivity.this.iv_more_app.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("ad cloced", "ad closed");
                            GogglesActivity.this.iv_blast.setVisibility(View.GONE);
                            GogglesActivity.this.iv_more_app.setVisibility(View.GONE);
                            aBoolean = true;
                            // After an ad closes, a new one is prepared so the gift icon can
                            // reappear.
                            GogglesActivity.this.loadInterstialAd();
                        }
                    });

                } else {
                    Log.e("else", "else");
                    GogglesActivity.this.iv_blast.setVisibility(View.GONE);
                    GogglesActivity.this.iv_more_app.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing while no interstitial exists; a loaded ad only reveals the icon, and an
     * unloaded one is discarded and re-requested through LoadAds.
     */
    private void loadInterstialAd() {

        try {
            if (TattooMyPhotoApplication.singleton.mInterstitialAd != null) {
                if (TattooMyPhotoApplication.singleton.mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    iv_more_app.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the old listener first stops the discarded ad's callbacks from
                    // changing this screen's icons.
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                    TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                    TattooMyPhotoApplication.singleton.ins_adRequest = null;
                    TattooMyPhotoApplication.singleton.LoadAds();
                    // Assumes LoadAds has already set a new mInterstitialAd; if not, the resulting
                    // exception is caught below and the icon stays hidden.
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("load", "load");
                            // The icon becomes visible only after an ad actually finishes loading.
                            GogglesActivity.this.iv_more_app.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("fail", "fail");
                            // A failed load asks for no new ad at once: the next onResume does.
                            GogglesActivity.this.iv_more_app.setVisibility(View.GONE);
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Any failure is only logged, and the icon keeps its current visibility, which
            // loadGiftAd has set to hidden.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad state is rechecked on each resume, so once ads are removed the gift icon is hidden
        // and no ad is requested here.
        if (Share.isNeedToAdShow(this)) {
            loadGiftAd();
        } else {
            iv_more_app.setVisibility(View.GONE);
        }
    }


}
