package com.my.tattoo.photos.name.styles.body.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for a SurfaceView: Robolectric's surface has no canvas, so this one hands out a
 * canvas over a bitmap of the view's size, as a device's surface would, and lets the test create
 * the surface once the view is laid out.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final HostHolder holder = new HostHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Tells the view's callbacks that its surface now exists. */
    public void createSurface() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** What the surface showed last. */
    public Bitmap frame() {
        return holder.frame;
    }

    private class HostHolder extends FakeSurfaceHolder {
        private Bitmap frame;

        @Override
        public Canvas lockCanvas() {
            frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
