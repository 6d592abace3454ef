package com.my.tattoo.photos.name.styles.body.editor.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its picture, zooms it with two fingers (up to MAX_ZOOM times) and pans
 * it with one finger while zoomed. While zoomed it keeps the touches from its parent, so a pager
 * does not turn the page.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 5f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix fit = new Matrix();
    private final Matrix zoom = new Matrix();
    private float zoomLevel = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / zoomLevel, Math.min(MAX_ZOOM / zoomLevel, detector.getScaleFactor()));
                zoomLevel *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Fits the picture in the middle of the view, unzoomed. */
    private void resetZoom() {
        // The super constructor may set a drawable before this view's fields exist.
        if (zoom == null) {
            return;
        }
        zoomLevel = 1f;
        zoom.reset();
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fit.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** Shows the fitted picture zoomed, kept so that it covers as much of the view as it can. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix matrix = new Matrix(fit);
        matrix.postConcat(zoom);
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(shown);
        float dx = shown.width() <= getWidth() ? getWidth() / 2f - shown.centerX() : Math.min(0, -shown.left) + Math.max(0, getWidth() - shown.right);
        float dy = shown.height() <= getHeight() ? getHeight() / 2f - shown.centerY() : Math.min(0, -shown.top) + Math.max(0, getHeight() - shown.bottom);
        zoom.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoomLevel > 1f) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            applyMatrix();
        }
        lastX = event.getX();
        lastY = event.getY();
        getParent().requestDisallowInterceptTouchEvent(zoomLevel > 1f || event.getPointerCount() > 1);
        return true;
    }
}
