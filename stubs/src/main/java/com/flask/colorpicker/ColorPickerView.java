/*
 * Stand-in for the flask colour picker, which no registry here serves: a grid of colours, hue
 * across and lightness down, `density` cells each way; a tap picks the colour under the finger,
 * which is outlined and handed to the listener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * This stub has only FLOWER; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint();
    private int density = 10;
    private int selectedColor = Color.BLACK;
    private int selectedCell = -1;
    private OnColorSelectedListener listener;

    /**
     * There is only the Context constructor here, unlike the library's view, which also takes an
     * AttributeSet so it can be inflated from XML.
     */
    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colour of a cell: hue by column; by row from light to full colour to dark. */
    int colorAt(int column, int row) {
        float hue = 360f * column / density;
        float position = (row + 0.5f) / density;
        float saturation = Math.min(1f, position * 2f);
        float value = Math.min(1f, 2f - position * 2f);
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(600, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) density;
        float cellHeight = getHeight() / (float) density;
        paint.setStyle(Paint.Style.FILL);
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(colorAt(column, row));
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
            }
        }
        if (selectedCell >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
            paint.setColor(Color.WHITE);
            int column = selectedCell % density;
            int row = selectedCell / density;
            canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = Math.max(0, Math.min(density - 1, (int) (event.getX() * density / getWidth())));
            int row = Math.max(0, Math.min(density - 1, (int) (event.getY() * density / getHeight())));
            selectedCell = row * density + column;
            selectedColor = colorAt(column, row);
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
