/*
 * ViewPager with only the XML inflation constructor; all paging behaviour comes from the base
 * class.
 */
package com.welrevan.android.uis.jhkui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 分頁容器，頁面由 JHKTabAdapter 提供
 */
public class JHKViewPager extends ViewPager {

	public JHKViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
