// Stand-in for the Facebook Audience Network NativeBannerAd: a native ad that shows nothing.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd {

    public NativeBannerAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
