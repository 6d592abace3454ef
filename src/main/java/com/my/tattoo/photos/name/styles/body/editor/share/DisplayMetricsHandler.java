/*
 * Gives the screen width from the system's resources, so callers need no Context.
 */
package com.my.tattoo.photos.name.styles.body.editor.share;

import android.content.res.Resources;

public class DisplayMetricsHandler {
    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
