/*
 * Wraps a Drawable as a Sticker whose size is the drawable's intrinsic size, floored at 1; draw
 * applies the sticker's matrix before painting the drawable in that box.
 */
package com.my.tattoo.photos.name.styles.body.editor.stickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker that draws the drawable it is given, at the drawable's own size. */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size reports -1; the floor of 1 keeps the width and height,
        // and so the bounds, positive.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        // Set again before every draw, so the box matches the drawable's current intrinsic size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
