package com.quanotia.spinluckyspingame.ads;

/**
 * Told when an interstitial has been closed, or could not be shown, so the screen can go on.
 */
public interface AdCallback {

    void onAdComplete();
}
