package com.welrevan.android.dialog.iface;

/**
 * Button callbacks of a dialog, implemented by the activity that shows it.
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);
    void onNegativeButtonClicked(int requestCode);
    void onNeutralButtonClicked(int requestCode);
    void onPositiveButtonTextClicked(int requestCode, String inputText);
}
