/*
 * Stand-in for the SimpleCropView library (its old 1.x callback form), which no registry here
 * serves: the members the app calls, written from its callers.
 */
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    /** Keeps the read grant of a document the user picked, and returns its Uri. */
    public static Uri ensureUriPermission(Context context, Intent intent) {
        Uri uri = intent.getData();
        int flags = intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
        if (uri != null && flags != 0) {
            context.getContentResolver().takePersistableUriPermission(uri, flags);
        }
        return uri;
    }
}
