/*
 * Search view that finds its inner query text field after the superclass has built it and styles
 * that field, not the search view itself, through JHKTypefaceCache.setCustomTypeface.
 */
package com.welrevan.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

public class JHKSearchView extends SearchView {

    /**
     * The lookup runs after super so the field exists; if findViewById returns null,
     * setCustomTypeface returns without doing anything.
     */
    public JHKSearchView(Context context) {
        super(context);
        JHKTypefaceCache.setCustomTypeface(context, findViewById(androidx.appcompat.R.id.search_src_text), null);
    }

    /**
     * The search view's own attributes, including jhkFontFamily, are read here but applied to the
     * inner text field.
     */
    public JHKSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        JHKTypefaceCache.setCustomTypeface(context, findViewById(androidx.appcompat.R.id.search_src_text), attrs);
    }

    public JHKSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        JHKTypefaceCache.setCustomTypeface(context, findViewById(androidx.appcompat.R.id.search_src_text), attrs);
    }
}
