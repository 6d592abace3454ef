/*
 * Wraps a ProgressDialog in a DialogFragment, so onCreateDialog builds it again whenever the
 * fragment makes its dialog. Get one through getInstance, which turns off cancelling on the
 * fragment.
 */
package com.my.tattoo.photos.name.styles.body.editor.crop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.my.tattoo.photos.name.styles.body.editor.R;

/** The crop screen's progress: an indeterminate spinner that the user can't cancel. */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment getInstance() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Set on the fragment, which passes it to the dialog it creates; set on the ProgressDialog
        // alone, the fragment's own setting would override it.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity is non-null here while the fragment is attached.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
