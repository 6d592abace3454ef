package com.my.tattoo.photos.name.styles.body.editor.stickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** An item on the sticker layer: a drawable placed by its own matrix, with a tag for its kind. */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private String tag;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /** Places the sticker by a copy of the matrix; null resets it. */
    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** The corners of the sticker on the layer: left-top, right-top, right-bottom, left-bottom. */
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    /** Whether the layer point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(0, 0, getWidth(), getHeight()).contains(point[0], point[1]);
    }
}
