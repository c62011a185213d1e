/*
 * Each method builds a new ad object with its own placement ID and starts loading it at once;
 * nothing is cached between calls. Only the interstitial has a listener, and only its dismissal
 * reaches the AdCallback. A screen waiting on the callback therefore relies on AdLauncher to call
 * it when no ad is loaded.
 */
package com.quanotia.spinluckyspingame.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeBannerAd;

/**
 * Loads the screens' ads: a banner into a container, a native banner for a dialog and an
 * interstitial whose close is reported to an AdCallback.
 */
public class AdHelper {

    private static final String BANNER_PLACEMENT_ID = "spin_banner";
    private static final String NATIVE_BANNER_PLACEMENT_ID = "spin_native_banner";
    private static final String INTERSTITIAL_PLACEMENT_ID = "spin_interstitial";

    public static void loadBanner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity, BANNER_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
        // Added to the container before loading, so it is on screen once the load completes.
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * The caller destroys the returned ad when it closes the dialog.
     */
    public static NativeBannerAd loadNativeBanner(Activity activity, Dialog dialog) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, NATIVE_BANNER_PLACEMENT_ID);
        nativeBannerAd.loadAd();
        return nativeBannerAd;
    }

    /**
     * Returns the ad while it is still loading. Pass it to AdLauncher.showInterstitial later,
     * which shows it only once isAdLoaded is true.
     */
    public static InterstitialAd loadInterstitial(Context context, final AdCallback callback) {
        InterstitialAd interstitialAd = new InterstitialAd(context, INTERSTITIAL_PLACEMENT_ID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                callback.onAdComplete();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
        return interstitialAd;
    }
}
