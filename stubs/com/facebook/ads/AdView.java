// Stand-in for the Facebook Audience Network banner AdView: a plain empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 50dp banner, not a view that takes all the height left on the screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) (50 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY));
    }
}
