package com.welrevan.android.uis.jhkui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the ad service: no ad is loaded or shown. The slot named by getADViewID stays as
 * the layout made it, and once it is laid out its height is reported through adLoaded, so the
 * screen can size itself around it. Without a listener nothing happens.
 */
public class JHKADActivity extends JHKBaseActivity {

	private OnADListener mOnADListener;

	public interface OnADListener {
		// 廣告區塊的View ID
		int getADViewID();
		// 廣告區塊排版完成，回傳高度(px)
		void adLoaded(int height);
	}

	/**
	 * Call after setContentView. A slot id not found in the layout reports nothing.
	 */
	public void setOnADListener(OnADListener listener) {
		mOnADListener = listener;
		if (listener == null) {
			return;
		}
		final View adView = findViewById(listener.getADViewID());
		if (adView == null) {
			return;
		}
		// 等廣告區塊排版完成後只回報一次
		adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if (mOnADListener != null) {
					mOnADListener.adLoaded(adView.getHeight());
				}
			}
		});
	}
}
