/*
 * A touch painting surface that keeps a list of strokes and two full-size bitmaps: an undo bitmap
 * holding strokes already merged in, and a drawing bitmap holding those plus the strokes drawn
 * after them. Single-finger motion events are mapped through the inverse of the pinch-zoom matrix,
 * appended to the stroke storage and drawn live by the pen engine. Multi-finger events go to a
 * scale detector that rebuilds the zoom matrix. Undo restores the drawing bitmap from the undo
 * bitmap and replays the remaining active strokes. surfaceCreated must run first, because it
 * creates the bitmaps, pen engine and scale detector that every other path uses.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.activity.PaintTattooActivity;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

import java.io.IOException;
import java.util.Random;

/**
 * Surface callbacks, touch dispatch and the scale listener are all invoked on the UI thread, so
 * they share these public fields without locking.
 */
public class PainterFrame extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Placeholder size only; initialize() replaces both values with the view's measured size
     * before any bitmap is created.
     */
    public int canvasHeight = 1200;
    public int canvasWidth = 1920;
    public static Random randi = new Random();
    public static final String TAG = "PainterFrame";
    public PaintTattooActivity context;
    public Paint bitmapPaint = new Paint();
    public Bitmap backgroundBitmap;
    /**
     * Never modified in this class, so setting it on a canvas puts that canvas back to the
     * identity transform.
     */
    public Matrix baseMatrix = new Matrix();
    /**
     * Holds every stroke up to undoStrokeIndex merged in; undo copies this into drawingBitmap and
     * replays only the strokes after it.
     */
    public Bitmap undoBitmap;
    public Bitmap drawingBitmap;
    public Page currentPage;
    /**
     * Set on multi-touch, or from the activity's answer on ACTION_DOWN; while true, single-touch
     * events are ignored until the next ACTION_DOWN computes it again.
     */
    public boolean invalidStroke = false;
    public boolean isActive = true;
    /**
     * Maps bitmap coordinates to screen coordinates for zoom and pan; inverseMatrix is re-inverted
     * after every change so touches and visible regions can be mapped back.
     */
    public Matrix transformMatrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();
    public PenSetting penSetting = new PenSetting();
    public PenEngine penEngine;
    public SharedPreferences prefs;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public float[] touchPoint = new float[2];

    /**
     * Scratch rectangles refilled on every frame instead of being allocated each time.
     */
    public Rect destRect = new Rect();
    public RectF mappedRect = new RectF();
    public Rect srcRect = new Rect();
    public SurfaceHolder surfaceHolder;


    /**
     * Set by store() once the page has been saved; each edit or preference change clears it so the
     * next store() writes again.
     */
    public boolean stored = false;
    public StrokeStorage strokeStorage = new StrokeStorage();
    public ScaleGestureDetector mScaleDetector;
    /**
     * One instance is refilled for every motion event before it is handed to the stroke storage.
     */
    public TouchEvent tempEvent = new TouchEvent();

    /**
     * Bitmaps, pen engine and scale detector are not created here but in surfaceCreated, so they
     * are null until the surface exists.
     */
    public PainterFrame(PaintTattooActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        Log.e("INITIAL", "PainterFrame:CONS ");
    }

    /**
     * Zoom is applied by choosing a source region, not by a canvas matrix: the rect named destRect
     * is passed as the bitmap's source and srcRect as the full-screen target. With the identity
     * transform on a 1920x1200 canvas, the mapped rect is 0,0,1920,1200, which halves to
     * 0,0,960,600, the whole half-size background stretched over the screen.
     */
    private void drawFrame(Canvas canvas) {
        Log.e(TAG, "drawFrame:-->drawFrame ");
        canvas.drawColor(Color.GRAY);
        canvas.setMatrix(baseMatrix);
        srcRect.set(0, 0, canvasWidth, canvasHeight);
        mappedRect.set(0, 0, canvasWidth, canvasHeight);
        inverseMatrix.mapRect(mappedRect);

        // draw the background
        destRect.set(Math.round(mappedRect.left / 2), Math.round(mappedRect.top / 2),
                Math.round(mappedRect.right / 2), Math.round(mappedRect.bottom / 2));
        // The halving matches the half-size background decoded in initialize(); at 2x zoom with no
        // pan only 0,0,480,300 of it is shown.
        canvas.drawBitmap(backgroundBitmap, destRect, srcRect, null);

        // draw the foreground
        mappedRect.set(0, 0, canvasWidth, canvasHeight);
        inverseMatrix.mapRect(mappedRect);
        destRect.set(Math.round(mappedRect.left), Math.round(mappedRect.top),
                Math.round(mappedRect.right), Math.round(mappedRect.bottom));
        // bitmapPaint has filtering turned off, so zoomed stroke pixels are scaled
        // nearest-neighbour and stay sharp.
        canvas.drawBitmap(drawingBitmap, destRect, srcRect, bitmapPaint);

    }

    /**
     * Loads the saved page and redraws its strokes. If any step fails, it starts a blank page
     * instead, with bitmaps of the current view size and an empty stroke storage.
     */
    private void setSurface() {
        if (strokeStorage == null) {
            strokeStorage = new StrokeStorage();
        }
        // Runs first because it sets the canvas size and creates penEngine, which both branches
        // below use.
        initialize();
        try {
            Log.e(TAG, "surfaceCreated:==>try ");
            currentPage = Page.loadCurrentPage(context);
            if (currentPage == null) {
                throw new Exception("currentPage==null");
            }
            currentPage.loadStrokeStorage(context, strokeStorage);
            undoBitmap = currentPage.getContent(context, true);
            // The loaded page bitmap becomes the undo base; a mutable copy is needed because
            // strokes are drawn onto the drawing bitmap.
            drawingBitmap = undoBitmap.copy(undoBitmap.getConfig(), true);

            // redraw the stroke storage
            penEngine.setBitmap(drawingBitmap);
            // Math.max guards against a negative undoStrokeIndex. A stroke merged into undoBitmap
            // has status 2, so the status check skips it and it is not drawn twice.
            for (int x = Math.max(0, strokeStorage.undoStrokeIndex); x <= strokeStorage.currentStroke; x++) {
                if (strokeStorage.strokes.get(x).status == 0) {
                    penEngine.draw(strokeStorage.strokes.get(x));
                }
            }

            LevelLog.log("OP|", currentPage.pageId);
            isActive = true;
            redraw();
        } catch (Exception e) {
            Log.e(TAG, "surfaceCreated:==>catch " + e.toString());
            e.printStackTrace();
            currentPage = Page.newPage(context);
            prefs = context.getSharedPreferences("blub", Context.MODE_PRIVATE);
            backgroundBitmap = ImageTools.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ic_paint_background, canvasWidth / 2, canvasHeight / 2);

            // Old bitmaps are recycled before being replaced so their pixel memory is released
            // right away.
            if (drawingBitmap != null) {
                drawingBitmap.recycle();
            }
            drawingBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

            if (undoBitmap != null) {
                undoBitmap.recycle();
            }
            undoBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

            strokeStorage.clear();
            penEngine.setBitmap(drawingBitmap);
            // Nothing is merged yet, so the undo boundary sits at the current stroke.
            strokeStorage.undoStrokeIndex = strokeStorage.currentStroke;
            LevelLog.log("NP|", currentPage.pageId);
        }
    }


    /**
     * Same reset as clearall() but without redraw(), so the caller must trigger a redraw to show
     * the blank page.
     */
    public void clear() {
        currentPage = Page.newPage(context);
        strokeStorage.clear();
        stored = false;
        strokeStorage.undoStrokeIndex = strokeStorage.currentStroke;
        undoBitmap.eraseColor(Color.TRANSPARENT);
        drawingBitmap.eraseColor(Color.TRANSPARENT);
    }

    public void clearall() {
        currentPage = Page.newPage(context);
        strokeStorage.clear();
        stored = false;
        strokeStorage.undoStrokeIndex = strokeStorage.currentStroke;
        undoBitmap.eraseColor(Color.TRANSPARENT);
        drawingBitmap.eraseColor(Color.TRANSPARENT);
        redraw();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //pinch-zoom
        if (event.getPointerCount() > 1) {
            strokeStorage.cancelStroke();
            mScaleDetector.onTouchEvent(event);
            invalidStroke = true;
            redraw();
            return false;
        }

        int col = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture; every later event of the gesture reuses this result.
            invalidStroke = context.dismissActionProvider();
        }

        if (invalidStroke) {
            return true;
        }
        stored = false;
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        // Converts screen coordinates to bitmap coordinates: at 2x zoom with no pan, a touch at
        // 400,300 becomes 200,150.
        inverseMatrix.mapPoints(touchPoint);
        tempEvent.touchX = touchPoint[0];
        tempEvent.touchY = touchPoint[1];
        tempEvent.time = event.getEventTime();
        tempEvent.pressure = event.getPressure();
        tempEvent.action = event.getAction();
        strokeStorage.addTouchEvent(tempEvent, penSetting);

        if (isActive) {
            // Draws the live frame directly instead of via redraw(), so the in-progress stroke is
            // passed to the pen engine.
            Canvas canvas = surfaceHolder.lockCanvas();
            drawFrame(canvas, tempEvent);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }

        // On finger lift, sums the length of the still-active strokes after the undo boundary to
        // decide whether some of them must be merged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int x = strokeStorage.undoStrokeIndex + 1; x <= strokeStorage.currentStroke; x++) {

                if (strokeStorage.strokes.get(x).status == 0) {
                    col += strokeStorage.strokes.get(x).totalLength;
                }
            }
            // merge older strokes into the undo bitmap once the pending length grows too large
            if (col > 500) {
                // Drawing goes to undoBitmap only; drawingBitmap already shows these strokes, so
                // the target is switched back afterwards without a redraw.
                penEngine.setBitmap(undoBitmap);
                for (int x = strokeStorage.undoStrokeIndex + 1; x < strokeStorage.currentStroke; x++) {
                    if (strokeStorage.strokes.get(x).status == 0) {
                        strokeStorage.strokes.get(x).status = 2;
                        col -= strokeStorage.strokes.get(x).totalLength;
                        penEngine.draw(strokeStorage.strokes.get(x));
                        strokeStorage.undoStrokeIndex = x;
                        if (col < 500) {
                            break;
                        }
                    }
                }
                penEngine.setBitmap(drawingBitmap);
            }
        }
        Log.i("TAG", "initialize: " + touchPoint.length + "point.length==>");
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Returns a separate ARGB_8888 copy holding the strokes only, not the background, so the
     * caller can keep it while drawing continues.
     */
    public Bitmap getCurrentBitmap() {
        Bitmap copy = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(copy).drawBitmap(drawingBitmap, 0, 0, null);
        return copy;
    }

    /**
     * Scans column by column and returns true at the first pixel that isn't fully transparent
     * black. A blank bitmap is scanned to the end, with two log calls for every pixel.
     */
    public boolean getPixels(Bitmap bitmap) {
        for (int w = 0; w < bitmap.getWidth(); w++) {
            for (int h = 0; h < bitmap.getHeight(); h++) {
                Log.e(TAG, "getPixels: " + w + "/w" + bitmap.getWidth());
                Log.e(TAG, "getPixels: " + h + "/h" + bitmap.getHeight());
                if (bitmap.getPixel(w, h) != 0) {
                    Log.e(TAG, "getPixels:==>" + bitmap.getPixel(w, h));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the view's size, so it must run after layout; setSurface calls it when the surface is
     * created.
     */
    public void initialize() {
        Log.e(TAG, "initialize:==>initialize ");
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        mappedRect.set(0, 0, canvasWidth, canvasHeight);
        bitmapPaint.setFilterBitmap(false);
        prefs = context.getSharedPreferences("blub", Context.MODE_PRIVATE);
        penSetting.penColor = prefs.getInt("color_3", 0xff000000);
        penSetting.penWidth = prefs.getFloat("penWidth", 10f);
        penSetting.penStyle = prefs.getInt("penStyle", 0);


        // load background and scale it down to half size
        backgroundBitmap = ImageTools.decodeSampledBitmapFromResource(context.getResources(), R.drawable.ic_paint_background, canvasWidth / 2, canvasHeight / 2);

        redraw();
        // listen to changes in shared preferences
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                Log.e(TAG, "onSharedPreferenceChanged:==>onSharedPreferenceChanged ");
                stored = false;

                int newPenColor = prefs.getInt("color_3", 0xff000000);
                // Negative widths from preferences are clamped to 0.
                float newPenWidth = Math.max(0f, prefs.getFloat("penWidth", 10f));
                int newPenStyle = prefs.getInt("penStyle", 0);
                // Width and style are logged together as one pen change, and colour separately, so
                // each log entry appears only when its value actually changes.
                if (newPenWidth != penSetting.penWidth || newPenStyle != penSetting.penStyle) {
                    penSetting.penWidth = newPenWidth;
                    penSetting.penStyle = newPenStyle;
                    LevelLog.log("PE|", newPenWidth, newPenStyle);
                }

                if (newPenColor != penSetting.penColor) {
                    penSetting.penColor = newPenColor;
                    LevelLog.log("CO|", newPenColor);
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        penEngine = new PenEngine(context);

        // The scale, translation and last-focus fields of this listener keep their values from one
        // gesture to the next, so zoom and pan build up across pinches.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            float[] point = new float[2];
            float[] matVals = new float[9];
            float[] translateStart = new float[2];
            float scale;
            float translateX;
            float translateY;
            float lastFocusX;
            float lastFocusY;

            // Clamps the pan so part of the canvas stays on screen. For example, at scale 2 on a
            // 1920-wide canvas, x translation is kept between 2*(-1900) = -3800 and 1900, which
            // leaves at least 20 px visible. The bottom limit keeps 80 px instead of 20.
            private void limitDrag() {
                transformMatrix.getValues(matVals);

                float translateX = matVals[2];
                float translateY = matVals[5];
                float minTranslateX = matVals[0] * (-canvasWidth + 20);
                float minTranslateY = matVals[4] * (-canvasHeight + 20);


                if (translateX > canvasWidth - 20) {
                    translateX = canvasWidth - 20;
                } else if (translateX < minTranslateX) {
                    translateX = minTranslateX;
                }
                if (translateY > canvasHeight - 80) {
                    translateY = canvasHeight - 80;
                } else if (translateY < minTranslateY) {
                    translateY = minTranslateY;
                }
                matVals[2] = translateX;
                matVals[5] = translateY;
                transformMatrix.setValues(matVals);
                transformMatrix.invert(inverseMatrix);
            }

            // Scale is clamped to 1..8. Each of the five passes maps the focus through the inverse
            // built by the pass before, scales about that bitmap point, and adds a translation
            // that moves the point fixed at gesture start back under the fingers.
            public void computeMatrix(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                scale = Math.min(8.0f, Math.max(1f, scale));

                for (int x = 0; x < 5; x++) {

                    // Averaging the current and previous focus smooths how far the focus moves in
                    // one event.
                    point[0] = (detector.getFocusX() + lastFocusX) / 2;
                    point[1] = (detector.getFocusY() + lastFocusY) / 2;
                    inverseMatrix.mapPoints(point);
                    transformMatrix.setScale(scale, scale, point[0], point[1]);
                    translateX += translateStart[0] - point[0];
                    translateY += translateStart[1] - point[1];
                    transformMatrix.postTranslate(-translateX, -translateY);
                    transformMatrix.invert(inverseMatrix);


                }

                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                limitDrag();
                transformMatrix.getValues(matVals);
                // snap back to the identity transform when nearly unzoomed and centered
                if (matVals[0] < 1.1f) {
                    if (matVals[2] < canvasWidth / 20.0f && matVals[2] > -canvasWidth / 20.0f) {
                        if (matVals[5] < canvasHeight / 20.0f && matVals[5] > -canvasHeight / 20.0f) {
                            transformMatrix.reset();
                            inverseMatrix.reset();
                        }
                    }
                }

            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Log.e("Scale", "onScale:onScale ");
                computeMatrix(detector);
                redraw();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                Log.e("Scale", "onScaleBegin:onScaleBegin ");
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                // Records, in bitmap coordinates, the point under the fingers at the start of the
                // pinch; computeMatrix keeps it under the focus.
                translateStart[0] = detector.getFocusX();
                translateStart[1] = detector.getFocusY();
                inverseMatrix.mapPoints(translateStart);
                computeMatrix(detector);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                Log.e("Scale", "onScaleEnd:onScaleEnd ");
                computeMatrix(detector);
                redraw();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Finds the first stroke at or after currentStroke whose status is 1 and draws it onto the
     * drawing bitmap. Both it and the current stroke are set to status 0 so the undo replay
     * includes them.
     */
    public void redo() {
        stored = false;
        try {
            for (int x = strokeStorage.currentStroke; x < strokeStorage.strokes.size(); x++) {
                // get the next undone stroke
                if (strokeStorage.strokes.get(x).status == 1) {
                    PaintTattooActivity.mRedo.setAlpha(1f);
                    PaintTattooActivity.mUndo.setAlpha(1f);

                    strokeStorage.strokes.get(strokeStorage.currentStroke).status = 0;
                    strokeStorage.strokes.get(x).status = 0;
                    penEngine.draw(strokeStorage.strokes.get(x));
                    LevelLog.log("RE|", strokeStorage.strokes.get(x).strokeId);
                    strokeStorage.currentStroke = x;
                    break;
                }

            }
            // Once the last stored stroke is current, nothing is left to redo, so the redo button
            // is dimmed.
            if (strokeStorage.currentStroke == strokeStorage.strokes.size() - 1) {
                PaintTattooActivity.mRedo.setAlpha(0.5f);
                Share.isDrawComplete = true;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        redraw();
    }

    /**
     * lockCanvas returns null when the surface isn't ready; the resulting exception is caught
     * here. Ordinary exceptions are swallowed. Any other Throwable is rethrown, but only after a
     * canvas that was locked has been posted, so the surface is never left locked.
     */
    public void redraw() {
        if (isActive) {
            Log.e(TAG, "redraw: redraw");
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                drawFrame(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            } catch (Throwable e) {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
                throw e;
            }
        }
    }

    /**
     * stored is set before saving, so if save throws IOException the flag stays true and later
     * calls skip saving until an edit clears it.
     */
    public void store() {

        try {
            if (!stored) {
                stored = true;
                currentPage.save(drawingBitmap, undoBitmap, strokeStorage, backgroundBitmap, context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceDestroyed:==>surfaceChanged ");
        // Only the holder is updated; canvas size and bitmaps keep the size they had when the
        // surface was created.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed:==>surfaceCreated ");
        setSurface();
        try {
            Canvas canvas = surfaceHolder.lockCanvas();
            drawFrame(canvas);

            surfaceHolder.unlockCanvasAndPost(canvas);

        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed:==>surfaceDestroyed ");
    }

    /**
     * Rebuilds the drawing bitmap from the undo bitmap, then replays every active stroke up to the
     * new current stroke. Strokes already merged into undoBitmap can't be undone.
     */
    public void undo() {
        stored = false;
        Canvas bufferCanvas = new Canvas(drawingBitmap);
        drawingBitmap.eraseColor(Color.TRANSPARENT);
        bufferCanvas.drawBitmap(undoBitmap, 0, 0, null);

        if (strokeStorage.undoStrokeIndex < strokeStorage.currentStroke) {
            // The id is read before strokeStorage.undo() changes currentStroke.
            LevelLog.log("UN|", strokeStorage.strokes.get(strokeStorage.currentStroke).strokeId);
            strokeStorage.undo();
            for (int x = Math.max(0, strokeStorage.undoStrokeIndex); x <= strokeStorage.currentStroke; x++) {
                if (strokeStorage.strokes.get(x).status == 0) {
                    Log.e("undo", "undo:==> ");
                    penEngine.draw(strokeStorage.strokes.get(x));
                }
            }

        }
        redraw();

    }

    /**
     * Draws the frame for a live touch. Only the first visible panel, checked in the order pencil,
     * colour, eraser, is hidden.
     */
    private void drawFrame(Canvas canvas, TouchEvent touchEvent) {
        Log.e(TAG, "drawFrame:==>drawFrame ");
        if (PaintTattooActivity.mPencilPicker.getVisibility() == View.VISIBLE) {
            PaintTattooActivity.mPencilPicker.setVisibility(View.GONE);
        } else if (PaintTattooActivity.mColorPicker.getVisibility() == View.VISIBLE) {
            PaintTattooActivity.mColorPicker.setVisibility(View.GONE);
        } else if (PaintTattooActivity.mEraser.getVisibility() == View.VISIBLE) {
            PaintTattooActivity.mEraser.setVisibility(View.GONE);
        }
        canvas.drawColor(Color.GRAY);
        // When zoomed, the background is drawn by source region and the pen engine then draws
        // under the zoom matrix. When not zoomed, the inverse is the identity, so the mapped rect
        // is the whole canvas.
        if (!transformMatrix.isIdentity()) {
            Log.e(TAG, "drawFrame:==>drawFrame==>if ");
            canvas.setMatrix(baseMatrix);
            srcRect.set(0, 0, canvasWidth, canvasHeight);
            mappedRect.set(0, 0, canvasWidth, canvasHeight);
            this.inverseMatrix.mapRect(mappedRect);
            destRect.set(Math.round(mappedRect.left / 2), Math.round(mappedRect.top / 2), Math.round(mappedRect.right / 2), Math.round(mappedRect.bottom / 2));
            canvas.drawBitmap(this.backgroundBitmap, this.destRect, this.srcRect, null);
            canvas.setMatrix(transformMatrix);
            this.destRect.set(Math.round(this.mappedRect.left),
                    Math.round(this.mappedRect.top),
                    Math.round(this.mappedRect.right),
                    Math.round(this.mappedRect.bottom));
            this.penEngine.draw(canvas, this.penSetting, touchEvent, this.destRect, this.srcRect);
        } else {
            this.srcRect.set(0, 0, canvasWidth, canvasHeight);
            this.mappedRect.set(0.0F, 0.0F, (float) canvasWidth, (float) canvasHeight);
            this.inverseMatrix.mapRect(this.mappedRect);
            this.destRect.set(Math.round(this.mappedRect.left / 2.0F), Math.round(this.mappedRect.top / 2.0F), Math.round(this.mappedRect.right / 2.0F), Math.round(this.mappedRect.bottom / 2.0F));
            canvas.drawBitmap(this.backgroundBitmap, this.destRect, this.srcRect, null);
            this.destRect.set(Math.round(this.mappedRect.left),
                    Math.round(this.mappedRect.top),
                    Math.round(this.mappedRect.right),
                    Math.round(this.mappedRect.bottom));
            this.penEngine.draw(canvas, this.penSetting, touchEvent, this.destRect, this.destRect);

            // Only in the unzoomed branch are the reset, erase and undo buttons enabled and the
            // completion flag set for each drawn event.
            PaintTattooActivity.mReset.setAlpha(1f);
            PaintTattooActivity.mReset.setTag("Reset");
            PaintTattooActivity.mErase.setAlpha(1f);
            PaintTattooActivity.mErase.setTag("Erase");
            PaintTattooActivity.mUndo.setAlpha(1f);
            PaintTattooActivity.mRedo.setAlpha(0.5f);
            Share.isDrawComplete = true;
        }

    }
}
