/*
 * Shows an introduction dialog on a transparent window that only its close button can dismiss. It
 * marks the introduction as seen in SharedPrefs as soon as its view is built. onCreateView
 * inflates the layout, then finds views, attaches the listener and saves the flag, in that order.
 */
package com.my.tattoo.photos.name.styles.body.editor.Fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.share.SharedPrefs;

public class IntroDialogFragment extends DialogFragment implements View.OnClickListener {

    public LinearLayout closeButton;
    public LinearLayout introMain;
    public View rootView;


    public IntroDialogFragment() {
    }

    public static IntroDialogFragment newInstance() {
        return new IntroDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialogeasydealtheme);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragmtnt_introduction, container, false);
        // findViews must run before setListeners, which uses closeButton.
        findViews();
        setListeners();
        initViews();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches are ignored, so ll_close is the only way the user
        // closes the dialog.
        getDialog().setCancelable(false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                this.getDialog().dismiss();
                break;

        }
    }

    private void findViews() {
        closeButton = rootView.findViewById(R.id.ll_close);
        introMain = rootView.findViewById(R.id.ll_intro_main);
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
    }

    private void initViews() {
        // The flag is written when the view is created, not on close. It is therefore true even if
        // the dialog goes away without the button being pressed.
        SharedPrefs.savePref(getActivity(), "IS_INTODUCED", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the background drawable and the root view reference once the view is destroyed.
        // introMain and closeButton keep their references.
        introMain.setBackgroundDrawable(null);
        rootView.destroyDrawingCache();
        rootView = null;
    }
}
