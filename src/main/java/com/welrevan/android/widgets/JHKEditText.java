/*
 * Edit text that runs JHKTypefaceCache.setCustomTypeface on itself after construction, so a
 * jhkFontFamily attribute in its XML picks its typeface while its existing bold or italic style is
 * kept.
 */
package com.welrevan.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class JHKEditText extends AppCompatEditText {

    /**
     * A null attribute set means no family is read and nothing changes.
     */
    public JHKEditText(Context context) {
        super(context, null);
        JHKTypefaceCache.setCustomTypeface(context, this, null);
    }

    public JHKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public JHKEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }
}
