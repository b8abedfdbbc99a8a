/*
 * Maps a font family code and a Typeface style to a Typeface and applies it to text views.
 * setCustomTypeface reads the jhkFontFamily attribute, derives the style from the view's current
 * typeface and calls getTypeface(context, family, style). The monospace family loads TTF assets
 * from the fonts folder, and a static table shared by the whole process caches them so each file
 * is read once. The other families come from platform typefaces and are not cached.
 */
package com.welrevan.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;

public class JHKTypefaceCache {

    /**
     * Family codes as read from the jhkFontFamily attribute, which uses FAMILY_DEFAULT when the
     * attribute is absent.
     */
    public static final int FAMILY_DEFAULT = 0;
    public static final int FAMILY_DEFAULT_LIGHT = 1;
    public static final int FAMILY_GENSHINGOTHIC_MONOSPACE = 2;

    /**
     * Keyed by asset file name relative to fonts/. Both asset loaders fill it, so one name maps to
     * one Typeface.
     */
    private static final Hashtable<String, Typeface> mTypefaceCache = new Hashtable<>();

    public static Typeface getTypeface(Context context) {
        return getTypeface(context, FAMILY_DEFAULT, Typeface.NORMAL);
    }

    /**
     * Locks the table, so a concurrent caller cannot load the same file twice. The first call
     * creates the Typeface from the asset and caches it, and later calls return the cached
     * instance.
     */
    public static Typeface getTypeface(Context context, String fontFileName) {
        synchronized(mTypefaceCache) {
            if (!mTypefaceCache.containsKey(fontFileName)) {
                final Typeface t = Typeface.createFromAsset(
                        context.getAssets(),
                        String.format("fonts/%s", fontFileName)
                );
                mTypefaceCache.put(fontFileName, t);
                return t;
            } else {
                return mTypefaceCache.get(fontFileName);
            }
        }
    }

    /**
     * A null context returns null, and setCustomTypeface treats that as leaving the view
     * unchanged.
     */
    public static Typeface getTypeface(Context context, int family, int style) {
        if (context == null) {
            return null;
        }

        if (family == FAMILY_GENSHINGOTHIC_MONOSPACE) {
            String typefaceName;
            // Only regular and bold files are used, so italic is dropped: BOLD_ITALIC loads the
            // Bold file and ITALIC loads the Regular file.
            switch (style) {
                case Typeface.BOLD:
                    typefaceName = "GenShinGothic-Monospace-Bold.ttf";
                    break;
                case Typeface.ITALIC:
                    typefaceName = "GenShinGothic-Monospace-Regular.ttf";
                    break;
                case Typeface.BOLD_ITALIC:
                    typefaceName = "GenShinGothic-Monospace-Bold.ttf";
                    break;
                default:
                    typefaceName = "GenShinGothic-Monospace-Regular.ttf";
                    break;
            }

            return getTypefaceForTypefaceName(context, typefaceName);
        }

        Typeface ret;
        // Light uses the platform sans-serif-light family. Any other code, including unknown ones,
        // falls back to the platform default for the style.
        if (family == FAMILY_DEFAULT_LIGHT) {
            ret = Typeface.create("sans-serif-light", style);
        } else {
            ret = Typeface.defaultFromStyle(style);
        }

        return ret;
    }

    /**
     * Loads through the application context, so the cached Typeface is not tied to the caller's
     * context. A null result is not cached, and get then returns null.
     */
    protected static Typeface getTypefaceForTypefaceName(Context context, String typefaceName) {
        if (!mTypefaceCache.containsKey(typefaceName)) {
            final Typeface t = Typeface.createFromAsset(
                    context.getApplicationContext().getAssets(),
                    "fonts/" + typefaceName
            );
            if (t != null) {
                mTypefaceCache.put(typefaceName, t);
            }
        }
        return mTypefaceCache.get(typefaceName);
    }

    public static void setCustomTypeface(Context context, TextView textView, AttributeSet attrs) {
        if (context == null || textView == null) {
            return;
        }

        // Skips work in the layout editor preview, where loading font assets is avoided.
        if (textView.isInEditMode()) {
            return;
        }

        // Without attributes or the jhkFontFamily value, the family stays default, and the method
        // returns without touching the view.
        int fontFamily = FAMILY_DEFAULT;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.JHKTextView,
                    0,
                    0
            );
            if (typedArray != null) {
                try {
                    fontFamily = typedArray.getInteger(R.styleable.JHKTextView_jhkFontFamily, FAMILY_DEFAULT);
                } finally {
                    typedArray.recycle();
                }
            }
        }

        if (fontFamily == FAMILY_DEFAULT) {
            return;
        }

        // Keeps the style that the superclass constructor already set from textStyle. For example,
        // a bold view with the monospace family becomes BOLD and gets
        // GenShinGothic-Monospace-Bold.ttf.
        int style = Typeface.NORMAL;
        if (textView.getTypeface() != null) {
            boolean bold = textView.getTypeface().isBold();
            boolean italic = textView.getTypeface().isItalic();
            if (bold && italic) {
                style = Typeface.BOLD_ITALIC;
            } else if (bold) {
                style = Typeface.BOLD;
            } else if (italic) {
                style = Typeface.ITALIC;
            }
        }

        Typeface typeface = getTypeface(context, fontFamily, style);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
