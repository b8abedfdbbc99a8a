package com.welrevan.android.swiperefreshlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * One cell of a swipe menu. This version has no title setter: the title stays empty, so a cell
 * shows its icon only.
 */
public class SwipeMenuItem {

	private final Context mContext;
	private Drawable mBackground;
	private Drawable mIcon;
	private int mWidth;
	// 未设置时图标用原尺寸
	private int mIconSize = ViewGroup.LayoutParams.WRAP_CONTENT;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(int drawableId) {
		mBackground = ContextCompat.getDrawable(mContext, drawableId);
	}

	public Drawable getBackground() {
		return mBackground;
	}

	/**
	 * Width in px.
	 */
	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}

	/**
	 * Icon width and height in px.
	 */
	public void setIconSize(int iconSize) {
		mIconSize = iconSize;
	}

	public int getIconSize() {
		return mIconSize;
	}

	public void setIcon(int drawableId) {
		mIcon = ContextCompat.getDrawable(mContext, drawableId);
	}

	public Drawable getIcon() {
		return mIcon;
	}

	// 没有标题，SwipeMenuView 因此不建标题
	public String getTitle() {
		return null;
	}

	/**
	 * In sp.
	 */
	public int getTitleSize() {
		return 15;
	}

	public int getTitleColor() {
		return Color.WHITE;
	}
}
