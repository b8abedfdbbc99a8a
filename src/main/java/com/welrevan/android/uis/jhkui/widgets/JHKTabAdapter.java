package com.welrevan.android.uis.jhkui.widgets;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentPagerAdapter;

/**
 * One page per entry of fragmentIndex. Each page's fragment comes from the listener the first
 * time the pager asks for it; an existing one (e.g. restored by the FragmentManager) is reused.
 */
public class JHKTabAdapter extends FragmentPagerAdapter {

	private final int[] mFragmentIndex;
	private OnTabAdapterListener mOnTabAdapterListener;
	// 每頁目前的Fragment
	private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

	public interface OnTabAdapterListener {
		Fragment getInitFragment(int position);
	}

	public JHKTabAdapter(FragmentManager fm, int[] fragmentIndex) {
		super(fm);
		mFragmentIndex = fragmentIndex;
	}

	public void setOnTabAdapterListener(OnTabAdapterListener listener) {
		mOnTabAdapterListener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		if (mOnTabAdapterListener == null) {
			return null;
		}
		return mOnTabAdapterListener.getInitFragment(position);
	}

	@Override
	public int getCount() {
		return mFragmentIndex.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mFragments.put(position, fragment);
		return fragment;
	}

	/**
	 * The fragment of that page, or null before the pager has made the page (its first layout).
	 */
	public Fragment getFragment(int position) {
		return mFragments.get(position);
	}
}
