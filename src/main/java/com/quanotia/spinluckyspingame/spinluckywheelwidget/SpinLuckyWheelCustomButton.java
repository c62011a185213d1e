/*
 * Adds no behaviour to AppCompatButton. The two-argument constructor is the one layout inflation
 * calls, passing the XML attributes.
 */
package com.quanotia.spinluckyspingame.spinluckywheelwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's Button as inflated from its layouts.
 */
public class SpinLuckyWheelCustomButton extends AppCompatButton {

    public SpinLuckyWheelCustomButton(Context context) {
        super(context);
    }

    public SpinLuckyWheelCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
