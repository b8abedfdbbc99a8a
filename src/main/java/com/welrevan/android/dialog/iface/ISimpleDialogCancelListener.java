package com.welrevan.android.dialog.iface;

/**
 * Called when a dialog is cancelled with Back or a touch outside.
 */
public interface ISimpleDialogCancelListener {
    void onCancelled(int requestCode);
}
