// Stand-in for the Unity Ads SDK: load() makes a placement ready at once and reports it ready to the
// listeners; show() reports the video started and finished (COMPLETED, or nextFinishState when a test
// sets it, as a user closing the video early; it holds for one show). Reports are posted to the main
// looper. A null listener is skipped; a show is reported only to the showing activity among activity
// listeners, so screens left open elsewhere are not told.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class UnityAds {

    public enum FinishState {
        COMPLETED, SKIPPED
    }

    public enum UnityAdsError {
    }

    private static final Set<IUnityAdsListener> listeners = Collections.newSetFromMap(new WeakHashMap<IUnityAdsListener, Boolean>());
    private static final Set<String> ready = new HashSet<>();
    public static FinishState nextFinishState = FinishState.COMPLETED;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void load(final String placementId) {
        ready.add(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(final Activity activity, final String placementId) {
        final FinishState finishState = nextFinishState;
        nextFinishState = FinishState.COMPLETED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof Activity && listener != activity) {
                        continue;
                    }
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, finishState);
                }
            }
        });
    }
}
