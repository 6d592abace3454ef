/*
 * Lists the file names in the app's "beard" assets folder in a three-column grid and shows an
 * animated gift icon tied to the shared interstitial ad in TattooMyPhotoApplication.singleton.
 * onCreate binds the views, sets up the gift and runs MyAsyncTask, which reads the asset names off
 * the main thread behind a progress dialog and then attaches a BeardAdapter. The gift icon stays
 * hidden until an interstitial is loaded; tapping it plays a blast animation and calls
 * requestNewInterstitial, and closing the ad starts loading the next one.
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
import com.my.tattoo.photos.name.styles.body.editor.adapter.BeardAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class BeardStyleActivity extends AppCompatActivity {

    public ArrayList<String> liststring = new ArrayList<>();
    public RecyclerView rvBeard;
    public ProgressDialog progressDialog;
    public BeardAdapter beardAdapter;
    public ImageView iv_more_app,iv_blast;
    /**
     * Set false when the gift is tapped or when an ad loads after a tap, and true again when that
     * ad closes.
     */
    private Boolean canRequestNewAd = true;
    public ImageView backButton;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beard_style);
        initView();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Gift setup runs before the asset task; on first start, when ads are needed, onResume
        // runs it again right after.
        loadGiftAd();
        new MyAsyncTask().execute();
    }

    private void initView() {

        rvBeard = findViewById(R.id.rv_beard);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        backButton = findViewById(R.id.iv_back);
    }

    private void loadGiftAd() {
        // The gift starts hidden; loadInterstialAd shows it only once an ad is ready.
        iv_more_app.setVisibility(View.GONE);
        // The cast on the next line needs this drawable to be an animation list, or it throws
        // ClassCastException.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();
        loadInterstialAd();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canRequestNewAd = false;
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_blast.getBackground()).start();
                // When requestNewInterstitial returns true, this listener replaces the one from
                // loadInterstialAd. Close, failure and load all hide both icons, and only closing
                // re-arms the flag and loads the next ad; when it returns false, both icons are
                // hidden at once.
                if (TattooMyPhotoApplication.singleton.requestNewInterstitial()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            Log.e("ad cloced", "ad closed");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                            canRequestNewAd = true;
                            loadInterstialAd();
                        }

                        public void onAdFailedToLoad(int i) {
                            Log.e("fail", "fail");
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }

                        public void onAdLoaded() {
                            Log.e("loaded", "loaded");
                            canRequestNewAd = false;
                            iv_blast.setVisibility(View.GONE);
                            iv_more_app.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Log.e("else", "else");
                    iv_blast.setVisibility(View.GONE);
                    iv_more_app.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing when no interstitial object exists and shows the gift at once when an ad is
     * already loaded. Otherwise it drops the current ad and request, calls LoadAds for fresh ones
     * and shows the gift when that ad loads; any exception is printed and the icon keeps its
     * visibility.
     */
    private void loadInterstialAd() {
        try {
            if (TattooMyPhotoApplication.singleton.mInterstitialAd != null) {
                if (TattooMyPhotoApplication.singleton.mInterstitialAd.isLoaded()) {
                    Log.e("if", "if");
                    iv_more_app.setVisibility(View.VISIBLE);
                    return;
                }

                // The old listener is cleared first so callbacks from the discarded ad no longer
                // change these views.
                TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(null);
                TattooMyPhotoApplication.singleton.mInterstitialAd = null;
                TattooMyPhotoApplication.singleton.ins_adRequest = null;
                TattooMyPhotoApplication.singleton.LoadAds();

                TattooMyPhotoApplication.singleton.mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int i) {
                        Log.e("fail", "fail");
                        iv_more_app.setVisibility(View.GONE);
                    }
                    public void onAdLoaded() {
                        iv_more_app.setVisibility(View.VISIBLE);
                        Log.e("load", "load");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The String parameters are not used; the task takes no input and returns the asset names.
     */
    public class MyAsyncTask extends AsyncTask<String, String, ArrayList<String>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BeardStyleActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // Showing a dialog on a finishing activity can fail, so it is shown only while the
            // activity is alive.
            if (!isFinishing()) {
                progressDialog.show();
            }

        }

        @Override
        public ArrayList<String> doInBackground(String... voids) {
            try {
                // Writes the field directly; on IOException the field keeps its earlier value, an
                // empty list at first, and the grid comes up empty.
                liststring = new ArrayList<>(Arrays.asList(getApplicationContext().getAssets().list("beard")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("SIZE", "doInBackground: " + liststring.size());
            return liststring;
        }

        @Override
        public void onPostExecute(ArrayList<String> string) {
            if (progressDialog.isShowing() && progressDialog != null && !isFinishing()) {
                progressDialog.dismiss();
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
            rvBeard.setLayoutManager(gridLayoutManager);
            // Uses the liststring field filled by doInBackground rather than the passed result,
            // which is the same list.
            beardAdapter = new BeardAdapter(liststring, BeardStyleActivity.this);
            rvBeard.setAdapter(beardAdapter);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // While ads are needed, the whole gift setup runs again, including a new click listener;
        // otherwise the gift stays hidden.
        if (Share.isNeedToAdShow(BeardStyleActivity.this)) {
            loadGiftAd();
        }else{
            iv_more_app.setVisibility(View.GONE);
        }
    }
}
