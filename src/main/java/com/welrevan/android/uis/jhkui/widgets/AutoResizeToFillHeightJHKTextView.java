package com.welrevan.android.uis.jhkui.widgets;

import android.content.Context;
import android.util.TypedValue;

import com.welrevan.android.widgets.JHKTextView;

/**
 * Text size follows the view's height, for keys sized in code by their layout params.
 */
public class AutoResizeToFillHeightJHKTextView extends JHKTextView {

	// 字體大小佔內容高度的比例
	private static final float TEXT_HEIGHT_RATIO = 0.6f;

	public AutoResizeToFillHeightJHKTextView(Context context) {
		super(context);
		setIncludeFontPadding(false);
	}

	/**
	 * For example a 102px key with no padding gets a 61.2px text size.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int contentHeight = h - getPaddingTop() - getPaddingBottom();
		if (contentHeight > 0 && h != oldh) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, contentHeight * TEXT_HEIGHT_RATIO);
		}
	}
}
