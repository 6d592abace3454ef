/*
 * Base click listener that calls onSingleClick only when more than MIN_CLICK_INTERVAL, 1000 ms of
 * uptime, has passed since the previous click on the same instance.
 */
package com.my.tattoo.photos.name.styles.body.editor.custom;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements android.view.View.OnClickListener {

    public abstract void onSingleClick(View v);

    public static final long MIN_CLICK_INTERVAL=1000;
    public long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Updated even for ignored clicks, so with taps 600 ms apart every tap after the first is
        // dropped.
        mLastClickTime = currentClickTime;

        // Ignore clicks that come too quickly after the previous one
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        onSingleClick(v);
    }
}
