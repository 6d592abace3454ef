package com.my.tattoo.photos.name.styles.body.editor;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

/** The application: it keeps the interstitial ad that the screens show between steps. */
public class TattooMyPhotoApplication extends Application {
    public static TattooMyPhotoApplication singleton;
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        LoadAds();
    }

    /** Starts loading a new interstitial. */
    public void LoadAds() {
        mInterstitialAd = new InterstitialAd(this);
        ins_adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ins_adRequest);
    }

    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * Shows the loaded interstitial and returns true, when ads are on and one is loaded; the
     * caller then goes on when it closes. Otherwise returns false, and the caller goes on at once.
     */
    public boolean requestNewInterstitial() {
        if (Share.isNeedToAdShow(this) && isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }
}
