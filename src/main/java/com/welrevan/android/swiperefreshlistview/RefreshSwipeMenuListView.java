package com.welrevan.android.swiperefreshlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped sideways to show a menu (setSwipe(true) before setAdapter).
 * A horizontal move past the touch slop towards the menu's opening side opens that row at once;
 * a move the other way, or a touch anywhere but the open menu, closes it. Only one row is open
 * at a time. Pull-to-refresh is not built: the header, footer and mode values are only kept.
 */
public class RefreshSwipeMenuListView extends ListView {

	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	private boolean mAddHeader;
	private boolean mAddFooter;
	private int mListViewMode;
	private boolean mSwipe = false;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private int mTouchSlop;
	private int mTouchState = TOUCH_STATE_NONE;
	private float mDownX;
	private float mDownY;
	// 按下时手指下的行
	private SwipeMenuLayout mTouchView;
	// 目前打开的行
	private SwipeMenuLayout mOpenView;

	public interface OnMenuItemClickListener {
		void onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index);
	}

	public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startInit();
	}

	public void setAddHeader(boolean addHeader) {
		mAddHeader = addHeader;
	}

	public void setAddFooter(boolean addFooter) {
		mAddFooter = addFooter;
	}

	public void setListViewMode(int mode) {
		mListViewMode = mode;
	}

	public void setSwipe(boolean swipe) {
		mSwipe = swipe;
	}

	/**
	 * 初始化滑动状态：读取 touch slop，清除按下与打开的行
	 */
	public void startInit() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mTouchState = TOUCH_STATE_NONE;
		mTouchView = null;
		mOpenView = null;
	}

	/**
	 * The creator is asked when a row view is made, so it may be set after setAdapter.
	 */
	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	/**
	 * With swipe on, each row the adapter gives is wrapped in a SwipeMenuLayout.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mSwipe && adapter != null) {
			super.setAdapter(new SwipeMenuAdapter(adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 横向滑动时拦截，子 View 收到 CANCEL
		if (handleSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (handleSwipe(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Returns true while the gesture is a horizontal swipe. A DOWN may be seen twice (intercept,
	 * then onTouchEvent); handling it again changes nothing.
	 */
	private boolean handleSwipe(MotionEvent ev) {
		if (!mSwipe) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchState = TOUCH_STATE_NONE;
				mTouchView = null;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				if (position != INVALID_POSITION) {
					View child = getChildAt(position - getFirstVisiblePosition());
					if (child instanceof SwipeMenuLayout) {
						mTouchView = (SwipeMenuLayout) child;
					}
				}
				// 点在打开的菜单以外就关闭
				if (mOpenView != null && !(mOpenView.getParent() == this && mOpenView.isOnMenu(mDownX, mDownY))) {
					mOpenView.close();
					mOpenView = null;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (mTouchState == TOUCH_STATE_NONE) {
					if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
						mTouchState = TOUCH_STATE_X;
						// 让 ListView 放弃点击与长按
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					} else if (Math.abs(dy) > mTouchSlop) {
						mTouchState = TOUCH_STATE_Y;
					}
				}
				if (mTouchState != TOUCH_STATE_X) {
					return false;
				}
				if (mTouchView != null) {
					// 菜单在右边时向左滑(dx < 0)打开
					boolean menuOnLeft = mTouchView.getMenuView().isMenuOnLeft();
					boolean opening = menuOnLeft ? dx > 0 : dx < 0;
					if (opening && !mTouchView.isOpen()) {
						mTouchView.open();
						mOpenView = mTouchView;
					} else if (!opening && mTouchView.isOpen()) {
						mTouchView.close();
						mOpenView = null;
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean swiping = mTouchState == TOUCH_STATE_X;
				mTouchState = TOUCH_STATE_NONE;
				return swiping;
			default:
				return mTouchState == TOUCH_STATE_X;
		}
	}

	/**
	 * Wraps the caller's adapter. Data set observers are registered on the caller's adapter, so
	 * its notifyDataSetChanged reaches the list directly.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			View contentView = mAdapter.getView(position, layout != null ? layout.getContentView() : null, parent);
			if (layout == null || layout.getContentView() != contentView) {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				SwipeMenuView menuView = new SwipeMenuView(menu, RefreshSwipeMenuListView.this);
				menuView.setOnSwipeItemClickListener(this);
				layout = new SwipeMenuLayout(contentView, menuView);
			} else if (layout.isOpen()) {
				// 复用的行先关闭
				layout.close();
				if (layout == mOpenView) {
					mOpenView = null;
				}
			}
			layout.getMenuView().setPosition(position);
			return layout;
		}

		@Override
		public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
			if (mOnMenuItemClickListener != null) {
				mOnMenuItemClickListener.onMenuItemClick(view, view.getPosition(), menu, index);
			}
			// 菜单的父 View 就是它的行
			if (view.getParent() instanceof SwipeMenuLayout) {
				((SwipeMenuLayout) view.getParent()).close();
			}
			mOpenView = null;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
