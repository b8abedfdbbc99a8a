/*
 * Radio button that, once the superclass constructor has run, passes itself and its attributes to
 * JHKTypefaceCache.setCustomTypeface to apply a jhkFontFamily typeface that keeps the current bold
 * or italic style.
 */
package com.welrevan.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class JHKRadioButton extends AppCompatRadioButton {

    /**
     * With no attributes, setCustomTypeface returns early and the typeface stays the default.
     */
    public JHKRadioButton(Context context) {
        super(context);
        JHKTypefaceCache.setCustomTypeface(context, this, null);
    }

    public JHKRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public JHKRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }
}
