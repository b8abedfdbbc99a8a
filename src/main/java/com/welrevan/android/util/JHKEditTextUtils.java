/*
 * Reads text from TextView and EditText widgets and shows or hides the soft keyboard for an
 * EditText. Each keyboard helper returns early on a null view, fetches the InputMethodManager from
 * the view's own context, and skips the keyboard call when no manager is returned.
 */
package com.welrevan.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class JHKEditTextUtils {

	private JHKEditTextUtils() {
        // Blocks instantiation, even through reflection, because the class holds only static
        // helpers.
        throw new AssertionError();
    }

    public static String getText(TextView textView) {
        // A null view yields an empty string, so isEmpty treats a null EditText as empty.
        return textView != null ? textView.getText().toString() : "";
    }
    
    public static void moveToEnd(EditText editText) {
    	if (editText.getText() == null) {
    		return;
    	}
    	// Places the cursor after the last character, e.g. text "abc" gives selection 3.
    	editText.setSelection(editText.getText().toString().length());
    }

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(getText(editText));
    }
    
    /**
	 * Hide inputMethodKeyboard for GoneFocus EditText
	 * @param edit
	 */
	public static void hideSoftInput(EditText edit) {
		if (edit == null) return;
		InputMethodManager imm = getInputMethodManager(edit);
		if (imm != null) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}
	
	/**
	 * Show inputMethodKeyboard Dialog for GoneFocus EditText
	 * @param edit
	 */
	public static void showDialogSoftInput(EditText edit) {
		if (edit == null) return;
		edit.requestFocus();
		InputMethodManager imm = getInputMethodManager(edit);
		if (imm != null) {
			// toggleSoftInput flips the keyboard state, so calling this while the keyboard is
			// already visible can hide it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
	
	/**
	 * Show inputMethodKeyboard delay for GoneFocus EditText
	 * @param edit Target EditText
	 * @param duration Delay duration
	 */
	public static void showSoftInput(final EditText edit, long duration) {
		if (edit == null) return;
		// Posts focus and show to the view's UI thread to run after duration milliseconds.
		edit.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				edit.requestFocus();
				InputMethodManager imm = getInputMethodManager(edit);
				if (imm != null) {
					imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, duration);
	}
	
	/**
	 * Show inputMethodKeyboard for GoneFocus EditText
	 * @param edit
	 */
	public static void showSoftInput(EditText edit) {
		if (edit == null) return;
		edit.requestFocus();
		InputMethodManager imm = getInputMethodManager(edit);
		if (imm != null) {
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	private static InputMethodManager getInputMethodManager(EditText edit) {
		return (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
