package com.my.tattoo.photos.name.styles.body.editor.share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

public class NetworkManager {
    /** The download screens' "cancel download?" dialog, shared so they can dismiss it. */
    public static AlertDialog alertDialog;

    /** Whether a network is connected. */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The same check as isInternetConnected, under the name the splash uses. */
    public static boolean hasInternetConnected(Context context) {
        return isInternetConnected(context);
    }
}
