/*
 * Button that only adds the XML inflation constructor; all behaviour comes from JHKButton.
 */
package com.welrevan.android.uis.jhkui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.welrevan.android.widgets.JHKButton;

/**
 * 關於頁面的按鈕，字型同 JHKButton
 */
public class JHKFButton extends JHKButton {

	public JHKFButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
