/*
 * Shows a list dialog from values the builder stored in the fragment's arguments: the items, the
 * choice mode and the checked index, plus the base's title and request code. They are read back
 * each time the dialog is made, so a recreated fragment shows the same list. One click handler
 * serves every row. It reports the item, its index and the request code to the activity's
 * IListDialogListener, then dismisses.
 */
package com.welrevan.android.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.welrevan.android.dialog.iface.IListDialogListener;

/**
 * List of choices. Choosing one calls the activity's IListDialogListener with the item, its index
 * and the request code, then closes the dialog.
 */
public class ListDialogFragment extends BaseDialogFragment {

    private static final String ARG_ITEMS = "items";
    private static final String ARG_CHOICE_MODE = "choice_mode";
    private static final String ARG_SELECTED_ITEM = "selected_item";

    /**
     * context may be the Application: the dialog is built with the fragment's activity.
     */
    public static ListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ListDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // If no items were set, or setItems(null) was called, this gives an empty array, so the
        // code below never sees null.
        final String[] items = args.getStringArray(ARG_ITEMS) != null ? args.getStringArray(ARG_ITEMS) : new String[0];
        DialogInterface.OnClickListener onChoose = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IListDialogListener listener = getListener(IListDialogListener.class);
                if (listener != null) {
                    // which is the tapped row's index into items; for example, a tap on the second
                    // row reports items[1], 1 and the request code.
                    listener.onListItemSelected(items[which], which, getRequestCode());
                }
                // This runs even when the activity has no listener, and it is needed because a
                // single-choice list stays open after a tap unless dismissed here.
                dismiss();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE));
        // 單選模式：目前的選項顯示為已勾選
        if (args.getInt(ARG_CHOICE_MODE) == AbsListView.CHOICE_MODE_SINGLE) {
            // An unset index reads as -1, so no row is checked. An unset choice mode reads as 0
            // and takes the plain list below.
            builder.setSingleChoiceItems(items, args.getInt(ARG_SELECTED_ITEM, -1), onChoose);
        } else {
            builder.setItems(items, onChoose);
        }
        return builder.create();
    }

    public static class ListDialogBuilder extends BaseDialogBuilder<ListDialogBuilder> {

        ListDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public ListDialogBuilder setItems(String[] items) {
            mArgs.putStringArray(ARG_ITEMS, items);
            return this;
        }

        /**
         * 1 (AbsListView.CHOICE_MODE_SINGLE) shows radio buttons; any other value a plain list.
         */
        public ListDialogBuilder setChoiceMode(int choiceMode) {
            mArgs.putInt(ARG_CHOICE_MODE, choiceMode);
            return this;
        }

        /**
         * Index of the item shown checked in single choice mode.
         */
        public ListDialogBuilder setSelectedItem(int index) {
            mArgs.putInt(ARG_SELECTED_ITEM, index);
            return this;
        }

        @Override
        protected ListDialogBuilder self() {
            return this;
        }

        @Override
        protected BaseDialogFragment create() {
            return new ListDialogFragment();
        }
    }
}
