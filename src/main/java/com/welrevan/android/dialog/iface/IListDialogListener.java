package com.welrevan.android.dialog.iface;

/**
 * Called with the chosen item, its index in the list and the dialog's request code.
 */
public interface IListDialogListener {
    void onListItemSelected(CharSequence value, int number, int requestCode);
}
