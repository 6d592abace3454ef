/*
 * Loads AdMob unified native ads into FrameLayout containers and fills an inflated ad view with
 * the ad's assets. The three loaders differ only in the layout they inflate and in whether a
 * hidden container is shown again. Each first checks Share.isNeedToAdShow and hides the container
 * when ads are off. A loaded ad replaces the container's children and its tag, and is also kept in
 * the shared static field that onDestroy releases. populateUnifiedNativeAdView binds views by id,
 * so any layout passed to it must contain those ids.
 */
package com.my.tattoo.photos.name.styles.body.editor.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.util.List;

public class NativeAdvanceHelper {
    /**
     * Log tag shared by every message this class writes, including load failures and the icon
     * branch in populateUnifiedNativeAdView.
     */
    public static String TAG = "Ads_123";
    /**
     * The latest ad of any of the three loaders. Each container keeps its own ad as its tag, and
     * a load destroys only the ad that the same container showed before.
     */
    public static UnifiedNativeAd nativeAd;

    /**
     * Requests one native ad per call and inflates the full-size ad layout when it arrives; the
     * context must be an Activity, because the load callback casts it to get a layout inflater.
     */
    public static void loadAd(final Context context, final FrameLayout layout) {
        if (!Share.isNeedToAdShow(context)) {
            layout.setVisibility(View.GONE);
        } else {
            // Each call builds a fresh AdLoader, so two calls for one container issue two
            // requests, and the ad that arrives later replaces the earlier one.
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                    // Destroy the ad this container held before; one on screen in another
                    // container stays.
                    if (layout.getTag() instanceof UnifiedNativeAd) {
                        ((UnifiedNativeAd) layout.getTag()).destroy();
                    }
                    layout.setTag(loadedAd);

                    // A container that starts out GONE is made visible once an ad arrives; the
                    // other two loaders skip this step, so their containers must already be
                    // visible.
                    if (layout.getVisibility() == View.GONE) {
                        layout.setVisibility(View.VISIBLE);
                    }

                    NativeAdvanceHelper.nativeAd = loadedAd;
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    // Inflated with no parent, so the layout root's own layout params are not
                    // applied and the container gives it default params on addView.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);
                    NativeAdvanceHelper.populateUnifiedNativeAdView(loadedAd, adView);
                    // Clearing first leaves exactly one ad view in the container, replacing any
                    // placeholder or the previous ad.
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            });
            builder.withAdListener((new AdListener() {
                // A failed load only logs the error code; the container keeps whatever content and
                // visibility it had before.
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, "onAdFailedToLoad: " + errorCode);
                }
            })).build().loadAd((new AdRequest.Builder()).build());
        }
    }

    /**
     * Follows the same flow as loadAd with the banner-sized native layout, but a hidden container
     * is not made visible again when the ad arrives.
     */
    public static void loadAdBannerSize(final Context context, final FrameLayout layout) {
        if (!Share.isNeedToAdShow(context)) {
            Log.e(TAG, "loadAdBannerSize: Gone");
            layout.setVisibility(View.GONE);
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                    if (layout.getTag() instanceof UnifiedNativeAd) {
                        ((UnifiedNativeAd) layout.getTag()).destroy();
                    }
                    layout.setTag(loadedAd);

                    NativeAdvanceHelper.nativeAd = loadedAd;
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.view_banner_size_native_ad, null);
                    NativeAdvanceHelper.populateUnifiedNativeAdView(loadedAd, adView);
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            });
            builder.withAdListener((new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, "onAdFailedToLoad: " + errorCode);
                }
            })).build().loadAd((new AdRequest.Builder()).build());
        }

    }

    /**
     * Follows the same flow as loadAd with the grid layout; like the banner loader, it leaves the
     * container's visibility unchanged on load.
     */
    public static void loadAdMediumSize(final Context context, final FrameLayout layout) {
        if (!Share.isNeedToAdShow(context)) {
            layout.setVisibility(View.GONE);
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                    if (layout.getTag() instanceof UnifiedNativeAd) {
                        ((UnifiedNativeAd) layout.getTag()).destroy();
                    }
                    layout.setTag(loadedAd);

                    NativeAdvanceHelper.nativeAd = loadedAd;
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.layout_nativead_grid_three, null);
                    NativeAdvanceHelper.populateUnifiedNativeAdView(loadedAd, adView);
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            });
            builder.withAdListener((new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, "onAdFailedToLoad: " + errorCode);
                }
            })).build().loadAd((new AdRequest.Builder()).build());
        }

    }

    /**
     * This releases the latest ad but keeps the reference.
     */
    public static void onDestroy() {
        // Only the ad stored last by any loader is destroyed here, while ads still held as tags of
        // other containers stay.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }

    /**
     * Binds an ad's assets into adView, which must contain views with ids ad_media, ad_image,
     * ad_headline, ad_body, ad_call_to_action and ad_app_icon; the call-to-action must be a Button
     * and the icon an ImageView, or a cast or null dereference fails.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) adView.findViewById(R.id.ad_image);
        TextView adLabel = (TextView) adView.findViewById(R.id.tv_ad);
        VideoController videoController = ad.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        // Show either the video media view or the first static image
        if (videoController.hasVideoContent()) {
            // Video ads register the MediaView and hide the static image, and other ads do the
            // reverse, so exactly one of the two stays visible.
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List images = ad.getImages();
            // With an empty image list the image view is registered but left without a drawable;
            // only the first image is ever shown.
            if (images.size() != 0) {
                imageView.setImageDrawable(((NativeAd.Image) images.get(0)).getDrawable());
            }
        }

        // Every asset view is registered with the ad view before setNativeAd runs at the end.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        // Without an icon the icon view is hidden; with one, it is filled and explicitly set
        // VISIBLE.
        if (ad.getIcon() == null) {
            Log.e(TAG, "populateUnifiedNativeAdView: if");
            adView.getIconView().setVisibility(View.GONE);
        } else {
            Log.e(TAG, "populateUnifiedNativeAdView: else");
            ImageView iconView = (ImageView) adView.getIconView();
            iconView.setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after all asset views are registered and filled, to attach the ad to this
        // view.
        adView.setNativeAd(ad);
    }
}
