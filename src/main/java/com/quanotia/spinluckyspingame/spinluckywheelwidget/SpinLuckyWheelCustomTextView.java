/*
 * Adds no behaviour to AppCompatTextView. The two-argument constructor is the one layout inflation
 * calls, passing the XML attributes.
 */
package com.quanotia.spinluckyspingame.spinluckywheelwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView as inflated from its layouts.
 */
public class SpinLuckyWheelCustomTextView extends AppCompatTextView {

    public SpinLuckyWheelCustomTextView(Context context) {
        super(context);
    }

    public SpinLuckyWheelCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
