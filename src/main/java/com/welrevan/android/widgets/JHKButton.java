/*
 * Button that hands itself and its XML attributes to JHKTypefaceCache.setCustomTypeface once the
 * superclass constructor has applied its style, so a jhkFontFamily attribute replaces the typeface
 * while keeping bold or italic.
 */
package com.welrevan.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class JHKButton extends AppCompatButton {

    /**
     * With no attributes, setCustomTypeface keeps the default family and leaves the typeface
     * untouched.
     */
    public JHKButton(Context context) {
        super(context, null);
        JHKTypefaceCache.setCustomTypeface(context, this, null);
    }

    public JHKButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public JHKButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }
}
