package com.quanotia.spinluckyspingame.ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Shows a loaded interstitial; its close reaches the callback given to AdHelper.loadInterstitial.
 * Without a loaded ad the callback is told at once.
 */
public class AdLauncher {

    public static void showInterstitial(InterstitialAd interstitialAd, Context context, AdCallback callback) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            callback.onAdComplete();
        }
    }
}
