/*
 * Draws the action-bar color swatch: a fill in the current paint color, a black border, and the
 * color_pick icon stretched over it. The color is read from the "blub" preferences key "color_3"
 * on every draw rather than cached, so code that changes that value only has to invalidate the
 * host view.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.my.tattoo.photos.name.styles.body.editor.R;

public class ColorPreviewDrawable extends Drawable {
	public Context context;
	public Paint paint = new Paint();

	public Bitmap icon;

	public ColorPreviewDrawable(Context context) {
		this.context = context;
		// The icon is decoded once per drawable and reused by every draw.
		icon = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.color_pick);
	}

	/**
	 * Alpha and color filters are ignored; drawing always uses the fixed paint settings.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public int getMinimumHeight() {
		return 2 * 64;
	}

	@Override
	public void draw(Canvas canvas) {
		// Get the color from prefs
		SharedPreferences prefs = context.getSharedPreferences("blub",
				Context.MODE_PRIVATE);
		final int currentColor = prefs.getInt("color_3", Color.BLACK);

		// Draw the color
		paint.setStyle(Paint.Style.FILL);
		// The shared paint is left in stroke mode at the end of each draw, which is why its style
		// is set back to fill first.
		paint.setColor(currentColor);
		// Covers the whole canvas, not the drawable's bounds.
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(),
				paint);

		// Draw the border
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(),
				paint);

		canvas.drawBitmap(
				icon,
				new Rect(0, 0, icon.getWidth(), icon.getHeight()),
				new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
				null);
	}
}
