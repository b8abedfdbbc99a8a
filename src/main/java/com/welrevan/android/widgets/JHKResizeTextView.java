/*
 * Extends AutoResizeTextView and runs JHKTypefaceCache.setCustomTypeface on itself after each
 * constructor, so its XML jhkFontFamily attribute selects the typeface and its current bold or
 * italic style is kept.
 */
package com.welrevan.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class JHKResizeTextView extends AutoResizeTextView {

    /**
     * Without attributes, no family is read, so the typeface is unchanged.
     */
    public JHKResizeTextView(Context context) {
        super(context);
        JHKTypefaceCache.setCustomTypeface(context, this, null);
    }

    public JHKResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public JHKResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }
}
