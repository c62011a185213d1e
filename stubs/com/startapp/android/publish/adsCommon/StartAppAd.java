// Stand-in for the StartApp SDK's StartAppAd: loadAd() makes it ready at once and reports onReceiveAd;
// showAd() reports the video watched to the VideoListener set at the time the report runs (the callers
// set it right after showAd). Reports are posted to the main looper.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode, final AdEventListener listener) {
        ready = true;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoCompleted();
                }
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }
}
