/*
 * Keeps the chosen colour as one HSV triple that drawing and touch share: onSizeChanged splits the
 * padded area into the square and the hue bar, onDraw paints both and places the trackers from the
 * triple, and onTouchEvent writes back into it. setColor loads an outside colour into the triple,
 * and getColor converts it back for the listener. The part touched on ACTION_DOWN stays held for
 * the whole gesture, so a drag that leaves it keeps changing the same components, clamped to that
 * part's edges.
 */
package com.my.tattoo.photos.name.styles.body.editor.colorpickerview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.my.tattoo.photos.name.styles.body.editor.share.Share;

/**
 * A colour picker: a square of saturation (across) and value (down) for the chosen hue, and a hue
 * bar beside it. Every touch change picks a colour and tells the listener. It has no alpha: the
 * pen's colour is always opaque.
 */
public class ColorPickerView extends View {
    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    /**
     * Indices into the styled attributes from Share.ColorPickerView: index 2 colours the trackers,
     * index 3 the borders.
     */
    private static final int SLIDER_INDEX = 2, BORDER_INDEX = 3;
    /**
     * Shares of the padded width: the hue bar takes 15%, the gap 5%, and the square the remaining
     * 80%.
     */
    private static final float HUE_BAR_SHARE = 0.15f, GAP_SHARE = 0.05f;
    /**
     * Seven stops from the bar's top down (red, magenta, blue, cyan, green, yellow, red), so hue
     * falls from 360 at the top to 0 at the bottom, the same mapping hueY uses in onDraw.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    /**
     * Hue in degrees, then saturation and value in 0..1; starts as opaque pure red.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final RectF square = new RectF();
    private final RectF hueBar = new RectF();
    private OnColorChangedListener listener;
    /** Which part the finger holds: 0 none, 1 the square, 2 the hue bar. */
    private int held;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Share.ColorPickerView);
        trackerPaint.setColor(a.getColor(SLIDER_INDEX, Color.WHITE));
        borderPaint.setColor(a.getColor(BORDER_INDEX, Color.GRAY));
        a.recycle();
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(4f);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        return Color.HSVToColor(hsv);
    }

    /** Shows the colour; with callback, also tells the listener. */
    public void setColor(int color, boolean callback) {
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 260 by 200 dp, but resolveSize lets an exact or smaller parent size win; at
        // density 2 that asks for 520 by 400 pixels.
        int width = resolveSize((int) (260 * density), widthMeasureSpec);
        int height = resolveSize((int) (200 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        float barWidth = (right - left) * HUE_BAR_SHARE;
        hueBar.set(right - barWidth, top, right, bottom);
        // Example: width 400 with no padding gives a bar from x 340 to 400 and a square from 0 to
        // 320, leaving a 20-pixel gap.
        square.set(left, top, right - barWidth - (right - left) * GAP_SHARE, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Full saturation and value, so the square's right edge shows the pure hue whatever the
        // current saturation and value.
        int hueColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        // Multiplying a white-to-black value gradient by a white-to-hue saturation gradient gives
        // each point its own saturation and value; the top-right corner is the pure hue, the
        // bottom row black.
        Shader value = new LinearGradient(0, square.top, 0, square.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(square.left, 0, square.right, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(square, paint);
        paint.setShader(new LinearGradient(0, hueBar.top, 0, hueBar.bottom, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueBar, paint);
        paint.setShader(null);
        canvas.drawRect(square, borderPaint);
        canvas.drawRect(hueBar, borderPaint);
        // Saturation maps to x and inverted value to y, the mapping onTouchEvent inverts.
        float x = square.left + hsv[1] * square.width();
        float y = square.top + (1f - hsv[2]) * square.height();
        canvas.drawCircle(x, y, 10f, trackerPaint);
        float hueY = hueBar.top + (1f - hsv[0] / 360f) * hueBar.height();
        canvas.drawRect(hueBar.left, hueY - 3f, hueBar.right, hueY + 3f, trackerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN chooses the part; the hue bar is tested first.
            held = hueBar.contains(x, y) ? 2 : square.contains(x, y) ? 1 : 0;
        }
        // Returning false for a down outside both parts means the view gets no more events of that
        // gesture.
        if (held == 0) {
            return false;
        }
        if (held == 1) {
            hsv[1] = clamp((x - square.left) / square.width());
            hsv[2] = 1f - clamp((y - square.top) / square.height());
        } else {
            // Example: a touch a quarter of the way down gives (1 - 0.25) * 360 = 270; the cap
            // keeps a touch at the very top at 359.9 instead of 360.
            hsv[0] = Math.min(359.9f, (1f - clamp((y - hueBar.top) / hueBar.height())) * 360f);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            held = 0;
        }
        return true;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
