/*
 * Configures the support action bar and the options menu from the JHKMenuUtil list returned by
 * getMenuUtil, which is read once in onCreate. Entry 0 drives the bar itself: up button, title, up
 * icon and shadow. Entries from index 1 on are added as menu items. On selection, the entry with a
 * matching mItemId names a public method that is called by reflection on this activity, with
 * parameters taken from the entry or from an OnActionBarClickListener.
 */
package com.welrevan.android.uis.jhkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.welrevan.android.uis.jhkui.utils.JHKMenuUtil;
import com.welrevan.android.util.JHKPassObject;
import com.welrevan.android.util.JHKPrint;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class JHKActionBarActivity extends JHKADActivity {

	private static final String TAG = "JHKActionBarActivity";

	private ArrayList<JHKMenuUtil> menuUtil;
	private OnActionBarClickListener mOnActionBarClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached once; onCreateOptionsMenu and onOptionsItemSelected both read this copy.
		menuUtil = getMenuUtil();
		ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
        	// 如果有初始資料才做
        	if ( menuUtil != null && menuUtil.size() > 0 ) {
        		// 顯示返回鈕
        		actionBar.setDisplayHomeAsUpEnabled(true);
        		actionBar.setHomeButtonEnabled(true);
        		// 名稱
        		if(menuUtil.get(0).mTitle != null && !menuUtil.get(0).mTitle.equals("")) 
        			actionBar.setTitle(menuUtil.get(0).mTitle);
        		// 圖示
        		if(menuUtil.get(0).mIcon != null) 
        			actionBar.setHomeAsUpIndicator(menuUtil.get(0).mIcon);
        		// 是否隱藏下方陰影
        		if(menuUtil.get(0).mDisableShadow) 
        			actionBar.setElevation(0f);
        	}
        }
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if(menuUtil != null && menu != null){
			// Starts at 1 because entry 0 configures the bar, not a menu item.
			for ( int i = 1; i < menuUtil.size(); i++ ) {
				MenuItem actMenu = menu.add(0, menuUtil.get(i).mItemId, 0, menuUtil.get(i).mTitle);
				actMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				actMenu.setIcon(menuUtil.get(i).mIcon);
			}
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(menuUtil != null && item != null){
			// Index 0 is included here, so entry 0's mItemId can also be matched by a selection.
			for ( int i = 0; i < menuUtil.size(); i++ ) {
				if(item.getItemId() == menuUtil.get(i).mItemId) {
					try {
						Object[] fParams = null;
						// Parameter choice: with no listener, the entry's own params are used;
						// with a listener, mFlag true keeps the entry's params, and mFlag false
						// asks getParams(itemId).
						if(mOnActionBarClickListener == null){
							fParams = menuUtil.get(i).mFuncParams;
						} else {
							if(menuUtil.get(i).mFlag){
								fParams = menuUtil.get(i).mFuncParams;
							} else {
								fParams = mOnActionBarClickListener.getParams(menuUtil.get(i).mItemId);
							}
						}
						// Non-empty params call the named method taking one JHKPassObject. Null or
						// empty params call the no-argument method. getMethod finds only public
						// methods.
						if(fParams != null && fParams.length != 0) {
							JHKPassObject params = new JHKPassObject(new Intent());
							params.setPassObject(fParams);
							getClass().getMethod(menuUtil.get(i).mClickName, JHKPassObject.class).invoke(this, params);
						} else {
							getClass().getMethod(menuUtil.get(i).mClickName).invoke(this);
						}
					} catch (NoSuchMethodException e) {
						JHKPrint.printError(TAG, e);
					} catch (InvocationTargetException e) {
						JHKPrint.printError(TAG, e);
					} catch (IllegalAccessException e) {
						JHKPrint.printError(TAG, e);
					}
					// Returns true even when the reflective call failed, so a matched item never
					// reaches super.
					return true;
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void setOnActionBarClickListener(OnActionBarClickListener listener) {
		mOnActionBarClickListener = listener;
	}
	
	public interface OnActionBarClickListener{
    	public Object[] getParams(int itemId);
    }
	
	/**
	 * Returns null here, so the bar setup and the added menu items are skipped unless a subclass
	 * supplies a list.
	 */
	public ArrayList<JHKMenuUtil> getMenuUtil() {
		return null;
	}
}
