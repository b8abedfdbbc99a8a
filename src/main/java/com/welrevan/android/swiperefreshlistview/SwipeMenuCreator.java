package com.welrevan.android.swiperefreshlistview;

/**
 * Fills the menu of one row; called once for each new row view.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
