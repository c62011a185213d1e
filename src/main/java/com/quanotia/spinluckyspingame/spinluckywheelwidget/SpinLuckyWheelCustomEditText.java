/*
 * Adds no behaviour to AppCompatEditText. The two-argument constructor is the one layout inflation
 * calls, passing the XML attributes.
 */
package com.quanotia.spinluckyspingame.spinluckywheelwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's EditText as inflated from its layouts.
 */
public class SpinLuckyWheelCustomEditText extends AppCompatEditText {

    public SpinLuckyWheelCustomEditText(Context context) {
        super(context);
    }

    public SpinLuckyWheelCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
