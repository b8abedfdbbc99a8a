/*
 * Describes one toolbar menu item: the id, title and icon used to add it, the name of the public
 * method called on click, and the stored click parameters.
 */
package com.welrevan.android.uis.jhkui.utils;

import android.graphics.drawable.Drawable;

public class JHKMenuUtil {
	public int mItemId;
	public String mTitle;
	public Drawable mIcon;
	public boolean mDisableShadow;
	public String mClickName;
	public Object[] mFuncParams;
	/**
	 * When true, the stored mFuncParams are used even when the activity has a listener that
	 * supplies parameters.
	 */
	public boolean mFlag;

	public JHKMenuUtil(int itemId, String title, Drawable icon, boolean disableShadow, String clickName, Object[] funcParams, boolean flag) {
		mItemId = itemId;
		mTitle = title;
		mIcon = icon;
		mDisableShadow = disableShadow;
		mClickName = clickName;
		mFuncParams = funcParams;
		mFlag = flag;
	}

}
