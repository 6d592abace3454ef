/*
 * Stand-in for the SimpleCropView library (its old 1.x callback form), which no registry here
 * serves: the members the app calls, written from its callers. It shows the image with a crop
 * frame of the chosen ratio that the user drags and resizes, rotates the image, and crops the
 * framed part (round for the circle mode).
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How near a corner, in view pixels, a touch takes hold of it. */
    private static final float HANDLE_TOUCH = 48f;
    /** The smallest side of the frame, in image pixels. */
    private static final float MIN_FRAME = 16f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.SQUARE;
    private int customRatioX = 1, customRatioY = 1;
    /** The crop frame in the image's own pixels. */
    private final RectF frame = new RectF();
    /** What the finger holds: -1 nothing, 0..3 a corner (left-top, right-top, right-bottom, left-bottom), 4 the frame. */
    private int held = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        shadePaint.setColor(0xAA000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /**
     * In this stub the new bitmap replaces the old one at once, and setImageBitmap resets the
     * frame. The library can animate the turn.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    /** Decodes the image off the main thread, then shows it and reports on the main thread. */
    public void startLoad(final Uri source, final LoadCallback callback) {
        new Thread(() -> {
            Bitmap loaded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
                loaded = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap result = loaded;
            mainHandler.post(() -> {
                if (result == null) {
                    callback.onError();
                    return;
                }
                setImageBitmap(result);
                callback.onSuccess();
            });
        }).start();
    }

    /**
     * Crops the framed part and hands it to the crop callback, then writes it as a PNG to saveUri
     * and tells the save callback; a failed crop reports to both. Every callback comes on the main
     * thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = bitmap;
        final RectF area = new RectF(frame);
        final CropMode mode = cropMode;
        new Thread(() -> {
            final Bitmap cropped = source == null || area.width() < 1 || area.height() < 1 ? null : crop(source, area, mode);
            if (cropped == null) {
                mainHandler.post(() -> {
                    if (cropCallback != null) {
                        cropCallback.onError();
                    }
                    if (saveCallback != null) {
                        saveCallback.onError();
                    }
                });
                return;
            }
            mainHandler.post(() -> {
                if (cropCallback != null) {
                    cropCallback.onSuccess(cropped);
                }
            });
            boolean saved = false;
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                saved = cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception ignored) {
            }
            final boolean ok = saved;
            mainHandler.post(() -> {
                if (saveCallback == null) {
                    return;
                }
                if (ok) {
                    saveCallback.onSuccess(saveUri);
                } else {
                    saveCallback.onError();
                }
            });
        }).start();
    }

    private static Bitmap crop(Bitmap source, RectF area, CropMode mode) {
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(source.getWidth() - left, Math.round(area.width()));
        int height = Math.min(source.getHeight() - top, Math.round(area.height()));
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        if (mode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap round = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return round;
    }

    /** Width to height of the frame for the mode, or 0 where the frame is free. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return bitmap.getWidth() / (float) bitmap.getHeight();
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            case CUSTOM:
                return customRatioX / (float) customRatioY;
            case FREE:
                return 0f;
            default:
                return 1f;
        }
    }

    /** The largest frame of the mode's ratio, in the middle of the image. */
    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
            invalidate();
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float ratio = ratio();
        float frameWidth = width;
        float frameHeight = height;
        if (ratio > 0) {
            frameHeight = Math.min(height, width / ratio);
            frameWidth = frameHeight * ratio;
        }
        frame.set((width - frameWidth) / 2f, (height - frameHeight) / 2f, (width + frameWidth) / 2f, (height + frameHeight) / 2f);
        invalidate();
    }

    private Matrix toView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    /**
     * This stub draws only the shade outside the frame, the frame's outline and, in the circle
     * modes, an oval inside it. The library also draws guide lines and corner handles, each of
     * which can be switched on or off.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF(frame);
        Matrix matrix = toView();
        matrix.mapRect(image);
        matrix.mapRect(shown);
        canvas.drawRect(image.left, image.top, image.right, shown.top, shadePaint);
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, shadePaint);
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, shadePaint);
        if (cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE) {
            canvas.drawOval(shown, framePaint);
        }
        canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toImage = new Matrix();
        toView().invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                held = holdAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (held == 4) {
                    moveFrame(point[0] - lastX, point[1] - lastY);
                } else if (held >= 0) {
                    dragCorner(held, point[0], point[1]);
                }
                invalidate();
                break;
            default:
                held = -1;
                break;
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    /** The corner under the view point (x, y), or 4 inside the frame, or -1. */
    private int holdAt(float x, float y) {
        RectF shown = new RectF(frame);
        toView().mapRect(shown);
        float[][] corners = {{shown.left, shown.top}, {shown.right, shown.top}, {shown.right, shown.bottom}, {shown.left, shown.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= HANDLE_TOUCH) {
                return i;
            }
        }
        return shown.contains(x, y) ? 4 : -1;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /** Moves one corner to (x, y) while the opposite one stays, keeping the mode's ratio. */
    private void dragCorner(int corner, float x, float y) {
        float anchorX = corner == 0 || corner == 3 ? frame.right : frame.left;
        float anchorY = corner == 0 || corner == 1 ? frame.bottom : frame.top;
        boolean leftSide = corner == 0 || corner == 3;
        boolean topSide = corner == 0 || corner == 1;
        float width = Math.max(MIN_FRAME, leftSide ? anchorX - Math.max(0, x) : Math.min(bitmap.getWidth(), x) - anchorX);
        float height = Math.max(MIN_FRAME, topSide ? anchorY - Math.max(0, y) : Math.min(bitmap.getHeight(), y) - anchorY);
        float ratio = ratio();
        if (ratio > 0) {
            width = Math.min(width, height * ratio);
            height = width / ratio;
        }
        float left = leftSide ? anchorX - width : anchorX;
        float top = topSide ? anchorY - height : anchorY;
        frame.set(left, top, left + width, top + height);
    }
}
