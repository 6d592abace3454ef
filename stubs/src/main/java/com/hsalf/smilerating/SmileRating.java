/*
 * Stand-in for the SmileRating library, which no registry here serves: a row of five faces, from
 * terrible (red, frowning) to great (green, smiling); a tap selects one and tells the listener.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SmileRating extends BaseRating {
    private static final int FACES = 5;
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047};

    public interface OnSmileySelectionListener {
        void onSmileySelected(@Smiley int smiley, boolean reselected);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(FACES * 120, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / FACES, heightMeasureSpec));
    }

    /**
     * Each face is drawn as a flat circle, grey unless selected, with dots for eyes and a curved
     * or straight mouth. The SmileRating library animates its smileys and writes their names
     * beneath them, and this stub draws neither.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) FACES;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int face = 0; face < FACES; face++) {
            float cx = cell * face + cell / 2f;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(face == selected ? COLORS[face] : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx - radius / 3f, cy - radius / 4f, radius / 10f, paint);
            canvas.drawCircle(cx + radius / 3f, cy - radius / 4f, radius / 10f, paint);
            // The mouth bends from a frown (terrible) through a line (okay) to a smile (great).
            paint.setStyle(Paint.Style.STROKE);
            float bend = (face - 2) * radius / 5f;
            RectF mouth = new RectF(cx - radius / 2f, cy + radius / 3f - Math.abs(bend), cx + radius / 2f, cy + radius / 3f + Math.abs(bend));
            if (bend == 0) {
                canvas.drawLine(mouth.left, mouth.centerY(), mouth.right, mouth.centerY(), paint);
            } else {
                canvas.drawArc(mouth, bend > 0 ? 0 : 180, 180, false, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int face = (int) (event.getX() / (getWidth() / (float) FACES));
            face = Math.max(0, Math.min(FACES - 1, face));
            boolean reselected = face == selected;
            selected = face;
            invalidate();
            if (listener != null) {
                listener.onSmileySelected(face, reselected);
            }
        }
        return true;
    }
}
