package com.welrevan.android.dialog.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.welrevan.android.dialog.iface.ISimpleDialogCancelListener;

/**
 * What the dialogs share: the request code, listener lookup and cancel callback. Builder values
 * live in the fragment's arguments, so a recreated dialog shows the same.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    static final String ARG_REQUEST_CODE = "request_code";
    static final String ARG_TITLE = "title";
    static final String ARG_MESSAGE = "message";

    protected int getRequestCode() {
        return getArguments() != null ? getArguments().getInt(ARG_REQUEST_CODE) : 0;
    }

    /**
     * The hosting activity when it implements type, otherwise null.
     */
    protected <T> T getListener(Class<T> type) {
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ISimpleDialogCancelListener listener = getListener(ISimpleDialogCancelListener.class);
        if (listener != null) {
            listener.onCancelled(getRequestCode());
        }
    }

    /**
     * T is the concrete builder, so chained setters keep its type.
     */
    protected static abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

        protected final Bundle mArgs = new Bundle();
        private final FragmentManager mFragmentManager;

        protected BaseDialogBuilder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        protected abstract T self();

        protected abstract BaseDialogFragment create();

        public T setRequestCode(int requestCode) {
            mArgs.putInt(ARG_REQUEST_CODE, requestCode);
            return self();
        }

        public T setTitle(String title) {
            mArgs.putString(ARG_TITLE, title);
            return self();
        }

        public T setMessage(String message) {
            mArgs.putString(ARG_MESSAGE, message);
            return self();
        }

        /**
         * Adds the dialog to the FragmentManager given to createBuilder and returns it, so the
         * caller can dismiss it.
         */
        public DialogFragment show() {
            BaseDialogFragment fragment = create();
            fragment.setArguments(mArgs);
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
            return fragment;
        }
    }
}
