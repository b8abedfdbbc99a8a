package com.welrevan.android.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A spinner with a message. The caller keeps the returned fragment and dismisses it when done.
 * Back on a cancelable one calls the activity's ISimpleDialogCancelListener.
 */
public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    /**
     * context may be the Application: the dialog is built with the fragment's activity.
     */
    public static ProgressDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ProgressDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireActivity();
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView messageView = new TextView(context);
        messageView.setText(requireArguments().getString(ARG_MESSAGE));
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);

        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
        // A non-cancelable fragment (setCancelable(false)) stays up on an outside touch as well.
        dialog.setCanceledOnTouchOutside(requireArguments().getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    public static class ProgressDialogBuilder extends BaseDialogBuilder<ProgressDialogBuilder> {

        private boolean mCancelable = true;

        ProgressDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * false: Back and outside touches leave the dialog up. Default true.
         */
        public ProgressDialogBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Whether a touch outside cancels a cancelable dialog. Default true.
         */
        public ProgressDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
            mArgs.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
            return this;
        }

        /**
         * Shows with cancelableOnTouchOutside set as given: show(false) keeps a cancelable dialog
         * up on stray touches, so only Back cancels it.
         */
        public DialogFragment show(boolean cancelableOnTouchOutside) {
            return setCancelableOnTouchOutside(cancelableOnTouchOutside).show();
        }

        @Override
        protected ProgressDialogBuilder self() {
            return this;
        }

        @Override
        protected BaseDialogFragment create() {
            // DialogFragment keeps this flag in its saved state when recreated.
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setCancelable(mCancelable);
            return fragment;
        }
    }
}
