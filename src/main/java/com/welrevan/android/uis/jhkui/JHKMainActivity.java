/*
 * Sets up an activity with a navigation drawer, a toolbar with an options menu and optional tabs
 * over a pager, where subclasses supply each piece by overriding getter hooks that return null
 * here. onCreate reads the drawer bundle, the menu descriptors and a map from drawer item ids to
 * method names, and finishes the activity if the bundle or the map is missing. Menu clicks and
 * drawer selections call public methods of the runtime class by name through reflection. A drawer
 * selection is only stored, and its method runs once the drawer has finished closing. If
 * getFragmentIndex returns an array, the tab strip and the pager are linked both ways, and
 * reselecting a tab asks its fragment to scroll to the top.
 */
package com.welrevan.android.uis.jhkui;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.welrevan.android.uis.R;
import com.welrevan.android.uis.jhkui.utils.JHKMenuUtil;
import com.welrevan.android.uis.jhkui.utils.JHKNVUtil;
import com.welrevan.android.uis.jhkui.widgets.JHKTabAdapter;
import com.welrevan.android.uis.jhkui.widgets.JHKTabLayout;
import com.welrevan.android.uis.jhkui.widgets.JHKViewPager;
import com.welrevan.android.util.JHKDisplayUtils;
import com.welrevan.android.util.JHKPassObject;
import com.welrevan.android.util.JHKPrint;
import com.welrevan.android.util.JHKToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JHKMainActivity extends JHKADActivity implements JHKTabAdapter.OnTabAdapterListener {
	private static final String TAG = "JHKMainActivity";

	private JHKNVUtil mNVUtil;
	private ArrayList<JHKMenuUtil> menuUtil;
	/**
	 * Maps drawer item ids to names of public no-argument methods, which performDrawerNavigation
	 * invokes on this activity.
	 */
	private HashMap<Integer, String> mNVFuncName;

	/**
	 * -1 means no drawer selection is waiting. The navigation listener sets it, and
	 * performDrawerNavigation clears it after dispatch.
	 */
	private int itemId = -1;

	private JHKViewPager mJHKViewPager;
	/**
	 * Its length sets how many pages the pager keeps, and onPageSelected checks selected positions
	 * against its values.
	 */
	private int[] fragmentIndex;
	private View customView;
	private JHKTabLayout mJHKTabLayout;
	private JHKTabAdapter mJHKTabAdapter;

	private int mAppBarElevation;

	/**
	 * When set, this supplies the click parameters for menu items whose mFlag is false.
	 */
	private OnActionBarClickListener mOnActionBarClickListener;

	public interface OnActionBarClickListener {
		Object[] getParams(int itemId);
	}

	/**
	 * A fragment implementing this is told to scroll to the top when its tab is reselected.
	 */
	public interface OnScrollToTopListener {
		void onScrollToTop();
	}

	@CallSuper
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNVUtil = getNVUtil();
		menuUtil = getMenuUtil();
		mNVFuncName = getNVFuncName();
		// The hooks return null by default, so a subclass must override both getNVUtil and
		// getNVFuncName or the activity closes at once; the return stops the null bundle from
		// being used below.
		if (mNVUtil == null || mNVFuncName == null) {
			finish();
			return;
		}
		setSupportActionBar(mNVUtil.mToolbar);

		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mNVUtil.mDrawerLayout, mNVUtil.mToolbar, R.string.description_nv_open, R.string.description_nv_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Run the drawer item's action only once the drawer has finished closing
				if (itemId != -1) {
					performDrawerNavigation();
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		mNVUtil.mDrawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.setDrawerIndicatorEnabled(true);
		// Brings the toggle icon in line with the drawer's current open or closed state.
		drawerToggle.syncState();

		setupNV();

		fragmentIndex = getFragmentIndex();
		if (fragmentIndex != null) {
			// When getFragmentIndex is non-null, getViewPager and getTabLayout must also return
			// views, because both are used without a null check.
			mJHKViewPager = getViewPager();
			// Keeps every page in memory: with 4 tabs the limit is 3, so no page is destroyed when
			// swiping.
			mJHKViewPager.setOffscreenPageLimit(fragmentIndex.length - 1);
			mJHKTabAdapter = new JHKTabAdapter(getFragmentManager(), fragmentIndex);
			mJHKTabAdapter.setOnTabAdapterListener(this);
			mJHKViewPager.setAdapter(mJHKTabAdapter);

			mJHKTabLayout = getTabLayout();
			mJHKTabLayout.createIconTabs(getCustomView(), true);
			mJHKTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					mJHKViewPager.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					Fragment mFragment = mJHKTabAdapter.getFragment(tab.getPosition());
					if (mFragment instanceof OnScrollToTopListener) {
						((OnScrollToTopListener) mFragment).onScrollToTop();
					}
				}
			});
			mAppBarElevation = getResources().getDimensionPixelSize(R.dimen.appbar_elevation);
			mJHKViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mJHKTabLayout));
			mJHKViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// If the new position equals any value in fragmentIndex, full app bar
					// elevation is restored; for example, with {0,1,2} and position 1 the
					// elevation is set.
					for (int count = 0; count < fragmentIndex.length; count++) {
						if (position == fragmentIndex[count]) {
							setTabLayoutElevation(mAppBarElevation);
							break;
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	/**
	 * Animates the tab strip's elevation from its current value over one second. This runs only on
	 * API 21 and up, where views have elevation, and is skipped when the value already matches.
	 */
	private void setTabLayoutElevation(float targetElevation) {
		if (mJHKTabLayout == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final float currentElevation = mJHKTabLayout.getElevation();
			if (currentElevation != targetElevation) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(mJHKTabLayout, "elevation", currentElevation, targetElevation);
				animator.setDuration(1000).start();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer before doing anything else.
		if (mNVUtil.mDrawerLayout != null && mNVUtil.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mNVUtil.mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * can never count as the second.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 3 seconds exits
			if ((System.currentTimeMillis() - firstTime < 3000)) {
				exitActivity(R.anim.app_fade_in, R.anim.app_slide_right_out);
				return true;
			} else {
				// With the drawer open, back only closes it and leaves the exit timer unchanged.
				if (mNVUtil.mDrawerLayout != null && mNVUtil.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
					mNVUtil.mDrawerLayout.closeDrawer(GravityCompat.START);
				} else {
					firstTime = System.currentTimeMillis();
					JHKToastUtils.showToast(this, getString(R.string.toast_app_press_again_exit), JHKToastUtils.Duration.SHORT);
				}
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuUtil != null && menu != null) {
			for (int count = 0; count < menuUtil.size(); count++) {
				// Each descriptor adds one item to group 0, keyed by its mItemId so
				// onOptionsItemSelected can find it again.
				MenuItem item = menu.add(0, menuUtil.get(count).mItemId, 0, menuUtil.get(count).mTitle);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				item.setIcon(menuUtil.get(count).mIcon);
			}
		}
		return true;
	}

	@CallSuper
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Always returns true, so the menu is shown as it was built.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (menuUtil != null && item != null) {
			for (int count = 0; count < menuUtil.size(); count++) {
				if (item.getItemId() == menuUtil.get(count).mItemId) {
					try {
						Object[] mParams;
						// Stored parameters are used when no listener is set, or when mFlag is
						// true; otherwise the listener supplies them for this item id.
						if (mOnActionBarClickListener == null) {
							mParams = menuUtil.get(count).mFuncParams;
						} else {
							if (menuUtil.get(count).mFlag) {
								mParams = menuUtil.get(count).mFuncParams;
							} else {
								mParams = mOnActionBarClickListener.getParams(menuUtil.get(count).mItemId);
							}
						}

						// Invoke the click handler by name, passing the parameters if there are any
						if (mParams != null && mParams.length != 0) {
							// When there are parameters, the target must be a public method that
							// takes one JHKPassObject; otherwise it must be a public method with
							// no arguments.
							JHKPassObject mPassParams = new JHKPassObject(new Intent());
							mPassParams.setPassObject(mParams);
							getClass().getMethod(menuUtil.get(count).mClickName, JHKPassObject.class).invoke(this, mPassParams);
						} else {
							getClass().getMethod(menuUtil.get(count).mClickName).invoke(this);
						}
					} catch (NoSuchMethodException mE) {
						JHKPrint.printError(TAG, mE);
					} catch (InvocationTargetException mE) {
						JHKPrint.printError(TAG, mE);
					} catch (IllegalAccessException mE) {
						JHKPrint.printError(TAG, mE);
					}
					return true;
				}
			}
		}

		// Ids not described in menuUtil fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	private void setupNV() {
		mNVUtil.mHintText.setText(mNVUtil.mHintStr);
		// The welcome text size in pixels is 70% of the icon's height; for example, a 100 px icon
		// gives 70 px text.
		mNVUtil.mWelcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, JHKDisplayUtils.getViewHeightEasyCase(mNVUtil.mIcon) * 0.7f);

		mNVUtil.mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				// Only the id is recorded here; the action runs in onDrawerClosed so that it
				// starts after the close animation.
				itemId = item.getItemId();
				mNVUtil.mDrawerLayout.closeDrawer(GravityCompat.START);
				return true;
			}
		});
		// A null tint list leaves the item icons in their own colours.
		mNVUtil.mNavigationView.setItemIconTintList(null);
		// Checked and unchecked items get the same grey, so the text colour does not change when
		// an item is selected.
		mNVUtil.mNavigationView.setItemTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}}, new int[]{getResources().getColor(R.color.grey_darken_30), getResources().getColor(R.color.grey_darken_30)}));
	}

	private void performDrawerNavigation() {
		// Invoke the method mapped by name to the selected drawer item
		Iterator<Map.Entry<Integer, String>> mIterator = mNVFuncName.entrySet().iterator();
		while (mIterator.hasNext()) {
			Map.Entry<Integer, String> mMap = mIterator.next();
			// The Integer key is unboxed for this comparison, so ids are compared by value; the
			// first match is invoked and the scan stops.
			if (mMap.getKey() == itemId) {
				try {
					getClass().getMethod(mMap.getValue()).invoke(this);
				} catch (NoSuchMethodException mE) {
					JHKPrint.printError(TAG, mE);
				} catch (InvocationTargetException mE) {
					JHKPrint.printError(TAG, mE);
				} catch (IllegalAccessException mE) {
					JHKPrint.printError(TAG, mE);
				}
				break;
			}
		}

		// Cleared whether or not a match was found, so a later close with no new selection runs
		// nothing.
		itemId = -1;
	}

	@Override
	public Fragment getInitFragment(int position) {
		return getFragment(position);
	}

	public Fragment getTabEntity(int position) {
		return mJHKTabAdapter.getFragment(position);
	}

	public void setOnActionBarClickListener(OnActionBarClickListener mOnActionBarClickListener) {
		this.mOnActionBarClickListener = mOnActionBarClickListener;
	}

	/**
	 * The hooks below are meant to be overridden; each default of null disables the feature that
	 * depends on it.
	 */
	public ArrayList<JHKMenuUtil> getMenuUtil() {
		return null;
	}

	public JHKNVUtil getNVUtil() {
		return null;
	}

	public HashMap<Integer, String> getNVFuncName() {
		return null;
	}

	public ArrayList<View> getCustomView() {
		return null;
	}

	public JHKViewPager getViewPager() {
		return null;
	}

	public Fragment getFragment(int fragmentIndex) {
		return null;
	}

	/**
	 * Returning null here skips all pager and tab setup in onCreate.
	 */
	public int[] getFragmentIndex() {
		return null;
	}

	public JHKTabLayout getTabLayout() {
		return null;
	}
}
