package com.welrevan.android.uis.jhkui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Tab strip whose tabs are custom views, e.g. icons.
 */
public class JHKTabLayout extends TabLayout {

	public JHKTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the tabs with one tab per view, in list order; the first one is selected.
	 * fixed true spreads the tabs over the whole width, false lets them scroll.
	 */
	public void createIconTabs(ArrayList<View> customViews, boolean fixed) {
		removeAllTabs();
		setTabMode(fixed ? MODE_FIXED : MODE_SCROLLABLE);
		if (customViews == null) {
			return;
		}
		for (View customView : customViews) {
			addTab(newTab().setCustomView(customView));
		}
	}
}
