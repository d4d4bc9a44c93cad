/*
 * Builds a platform ProgressDialog in indeterminate mode whose title is a string resource id read
 * from the fragment arguments. Only newInstance fills those arguments, and onCreateDialog reads
 * them without a null check.
 */
package com.valtevio.yerevanpublictransport.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a title over an endless progress bar until it is dismissed.
 */
public class InfiniteProgressDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "key_title";

    public static InfiniteProgressDialogFragment newInstance(int titleRes) {
        InfiniteProgressDialogFragment fragment = new InfiniteProgressDialogFragment();
        Bundle bundle = new Bundle();
        // The title id is kept in the arguments Bundle rather than in a field, so it is still
        // there when the framework recreates the fragment.
        bundle.putInt(KEY_TITLE, titleRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getArguments().getInt(KEY_TITLE));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
