package com.welrevan.android.swiperefreshlistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of one row's swipe menu, in the order they were added.
 */
public class SwipeMenu {

	private final Context mContext;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	// true: 菜单在左边（向右滑打开）；false: 菜单在右边（向左滑打开）
	private boolean mLeftOrRight = false;

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public void setLeftOrRight(boolean leftOrRight) {
		mLeftOrRight = leftOrRight;
	}

	public boolean getLeftOrRight() {
		return mLeftOrRight;
	}
}
