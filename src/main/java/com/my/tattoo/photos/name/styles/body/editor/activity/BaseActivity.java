package com.my.tattoo.photos.name.styles.body.editor.activity;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.my.tattoo.photos.name.styles.body.editor.share.Share;

/** A screen with one progress dialog, which may be hidden from any thread. */
public class BaseActivity extends AppCompatActivity {
    private Dialog progressDialog;

    /** Shows the progress dialog with the message; one that already shows stays and is reused. */
    public void ShowProgressDialog(Activity activity, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = Share.showProgress(activity, message);
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
    }

    /** Dismisses the progress dialog on the main thread; does nothing when none shows. */
    public void hideProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        });
    }
}
