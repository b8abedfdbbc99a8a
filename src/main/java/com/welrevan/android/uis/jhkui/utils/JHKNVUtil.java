/*
 * Bundles the drawer, navigation view, toolbar and the views and hint string that the main
 * activity's setupNV configures; the activity finishes if no bundle is supplied.
 */
package com.welrevan.android.uis.jhkui.utils;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.welrevan.android.widgets.JHKTextView;

public class JHKNVUtil {
	public ImageView mIcon;
	public JHKTextView mHintText, mWelcome;
	public DrawerLayout mDrawerLayout;
	public NavigationView mNavigationView;
	public String mHintStr;
	public Toolbar mToolbar;
}
