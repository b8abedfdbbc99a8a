package com.welrevan.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that applies the jhkFontFamily attribute; the font is set after super so the XML text
 * style is already known.
 */
public class JHKTextView extends AppCompatTextView {

    public JHKTextView(Context context) {
        super(context, null);
        JHKTypefaceCache.setCustomTypeface(context, this, null);
    }

    public JHKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public JHKTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        JHKTypefaceCache.setCustomTypeface(context, this, attrs);
    }
}
