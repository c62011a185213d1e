// Stand-in for the AppLovin SDK's rewarded video: preload() makes it ready at once; show() reports the ad
// displayed and then closed (hidden) to the display listener, posted to the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinIncentivizedInterstitial {

    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    // The callers pass null as the load listener.
    public void preload(Object loadListener) {
        ready = true;
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    // The callers pass null as the reward and video playback listeners.
    public void show(Context context, Object rewardListener, Object playbackListener, final AppLovinAdDisplayListener displayListener) {
        if (displayListener == null) {
            return;
        }
        final AppLovinAd ad = new AppLovinAd() {
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
                displayListener.adHidden(ad);
            }
        });
    }
}
