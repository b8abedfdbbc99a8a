/*
 * Check box that, after the superclass constructor runs, passes itself and its XML attributes to
 * JHKTypefaceCache.setCustomTypeface so a jhkFontFamily value can swap in another typeface.
 */
package com.welrevan.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class JHKCheckBox extends AppCompatCheckBox {

    /**
     * Code-built instances get null attributes, so their typeface is left as it is.
     */
    public JHKCheckBox(Context context) {
        super(context);
        JHKTypefaceCache.setCustomTypeface(context, this, null);
    }

    public JHKCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public JHKCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }
}
