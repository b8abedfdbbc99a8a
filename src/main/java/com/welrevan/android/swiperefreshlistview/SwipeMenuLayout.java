package com.welrevan.android.swiperefreshlistview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A list row: the adapter's view plus its menu, laid out just outside the row on the menu's side.
 * Opening scrolls the row by the menu's width, so the menu slides into view.
 */
public class SwipeMenuLayout extends FrameLayout {

	private final View mContentView;
	private final SwipeMenuView mMenuView;
	private boolean mOpen = false;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
		super(contentView.getContext());
		mContentView = contentView;
		mMenuView = menuView;
		mMenuView.setLayout(this);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	View getContentView() {
		return mContentView;
	}

	SwipeMenuView getMenuView() {
		return mMenuView;
	}

	public boolean isOpen() {
		return mOpen;
	}

	void open() {
		mOpen = true;
		int menuWidth = mMenuView.getMeasuredWidth();
		// 左边的菜单向左卷出负值
		scrollTo(mMenuView.isMenuOnLeft() ? -menuWidth : menuWidth, 0);
	}

	void close() {
		mOpen = false;
		scrollTo(0, 0);
	}

	/**
	 * Whether a point in the parent's coordinates lies on the menu while it is open.
	 */
	boolean isOnMenu(float x, float y) {
		if (!mOpen || y < getTop() || y >= getBottom()) {
			return false;
		}
		int menuWidth = mMenuView.getWidth();
		if (mMenuView.isMenuOnLeft()) {
			return x < getLeft() + menuWidth;
		}
		return x >= getRight() - menuWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 行高由内容决定，菜单与内容同高
		measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
		int width = resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec);
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		int menuWidth = mMenuView.getMeasuredWidth();
		mContentView.layout(0, 0, width, height);
		if (mMenuView.isMenuOnLeft()) {
			mMenuView.layout(-menuWidth, 0, 0, height);
		} else {
			mMenuView.layout(width, 0, width + menuWidth, height);
		}
	}
}
