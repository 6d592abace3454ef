package com.my.tattoo.photos.name.styles.body.editor.stickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of hues from red through the spectrum, with white and black at the ends. Touching it
 * picks the colour under the finger and reports it, as {alpha, red, green, blue}, to the screen
 * that implements ColorpickerProgress.
 */
public class SetColorToView extends View {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    public interface ColorpickerProgress {
        void getprogress(int[] iArray);
    }

    private final Paint paint = new Paint();

    public SetColorToView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour at the part (0..1) of the strip's width. */
    private static int colorAt(float part) {
        float position = Math.max(0f, Math.min(1f, part)) * (COLORS.length - 1);
        int index = Math.min((int) position, COLORS.length - 2);
        float mix = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * mix),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * mix),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * mix));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int color = colorAt(event.getX() / getWidth());
        if (getContext() instanceof ColorpickerProgress) {
            ((ColorpickerProgress) getContext()).getprogress(new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)});
        }
        return true;
    }
}
