/*
 * Shows a message dialog whose title, message and button texts come from the fragment's arguments,
 * written by the builder and read back in onCreateDialog, so a recreated dialog looks the same.
 * Both buttons share one click handler. It finds the activity's ISimpleDialogListener and calls
 * the method for the pressed button with the request code. AlertDialog closes itself after any
 * button press.
 */
package com.welrevan.android.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.welrevan.android.dialog.iface.ISimpleDialogListener;

/**
 * Message dialog with up to two buttons; a button whose text was not set is not shown. The
 * buttons call the activity's ISimpleDialogListener with the request code, then close.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    private static final String ARG_POSITIVE_TEXT = "positive_text";
    private static final String ARG_NEGATIVE_TEXT = "negative_text";

    /**
     * context may be the Application: the dialog is built with the fragment's activity.
     */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // An unset title or message reads as null, and that part of the dialog is left out.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE));
        // 兩個按鈕共用：依 which 通知對應的方法
        DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ISimpleDialogListener listener = getListener(ISimpleDialogListener.class);
                // With no listener the press is ignored, yet AlertDialog still closes the dialog.
                if (listener == null) {
                    return;
                }
                // which is BUTTON_POSITIVE or BUTTON_NEGATIVE here, since only those two buttons
                // are ever added.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onPositiveButtonClicked(getRequestCode());
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.onNegativeButtonClicked(getRequestCode());
                }
            }
        };
        // A text that was never set reads as null, so its button is not added; setting only the
        // positive text gives a one-button dialog.
        if (args.getString(ARG_POSITIVE_TEXT) != null) {
            builder.setPositiveButton(args.getString(ARG_POSITIVE_TEXT), onButton);
        }
        if (args.getString(ARG_NEGATIVE_TEXT) != null) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE_TEXT), onButton);
        }
        return builder.create();
    }

    /**
     * Its setters return this, as self() does, so calls chained through the base setters keep the
     * SimpleDialogBuilder type.
     */
    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public SimpleDialogBuilder setPositiveButtonText(String text) {
            mArgs.putString(ARG_POSITIVE_TEXT, text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(String text) {
            mArgs.putString(ARG_NEGATIVE_TEXT, text);
            return this;
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        @Override
        protected BaseDialogFragment create() {
            return new SimpleDialogFragment();
        }
    }
}
