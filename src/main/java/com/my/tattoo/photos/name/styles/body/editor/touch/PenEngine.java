/*
 * Turns touch events, live or replayed from recorded strokes, into pen, marker-stamp or erase
 * marks on a target bitmap, and can copy the result plus a preview onto a view canvas. setBitmap
 * must be called before any drawing, because every committed mark goes through bitmapCanvas. Each
 * ACTION_DOWN sets up the shared myPaint, and for styles 2, 5 and 6 the tinted brush, then starts
 * a four-slot touch history. Each later event adds to that history, fits curves through the held
 * points and walks one span in small steps, each step drawn by the seven-argument draw.
 * oldStrokeWidth carries the width from step to step for styles 1 and 4.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.my.tattoo.photos.name.styles.body.editor.R;

import java.util.ArrayList;
import java.util.Random;

public class PenEngine
{
	/**
	 * Target of every committed mark; bitmapCanvas wraps it and both are replaced together by
	 * setBitmap.
	 */
	public Bitmap bitmap;
	public Canvas bitmapCanvas;

	/**
	 * Three marker images, one per stamping style (2, 5, 6), decoded once in the constructor.
	 */
	public Bitmap brushMarker;
	public Bitmap brushMarker2;
	public Bitmap brushMarker3;
	/**
	 * Source rect sized from the first marker only, yet used when drawing any of the three
	 * markers.
	 */
	public Rect brushSrcRect;
	public RectF brushDstRect = new RectF();
	/**
	 * Tinted stamp for styles 2, 5 and 6, rebuilt at each ACTION_DOWN and recreated when its width
	 * no longer matches the rounded pen width.
	 */
	public Bitmap myBrush;

	/**
	 * Used as the paint's transfer mode for style 3, so drawn lines clear pixels to transparent
	 * instead of painting.
	 */
	public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

	public ColorMatrix colorMatrix = new ColorMatrix();
	public ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

	/**
	 * A 4x5 color matrix with every RGB scale factor zero, so the red, green and blue offsets
	 * written at indices 4, 9 and 14 fully replace the source pixel's color; the alpha row keeps
	 * the brush's own alpha, and so its shape.
	 */
	public float[] colorTransform = { 0,0,0,0,0,
			0,0,0,0,0, 
			0,0,0,0,0, 
			0,0,0,1, 0 };
	
	/**
	 * A new Matrix is identity; drawBitmap installs it so src/dst are read in raw canvas pixels.
	 */
	public Matrix identity = new Matrix();

	public Paint myPaint = new Paint();

	/**
	 * Width state shared between calls: style 1 smooths against it in getStrokeSize, style 4 in
	 * the seven-argument draw, where Float.MAX_VALUE marks a new stroke.
	 */
	public float oldStrokeWidth = 0;
	public PolynomialFitter polyFitX1;
	public PolynomialFitter polyFitX2;
	public PolynomialFitter polyFitX3;
	public PolynomialFitter polyFitX4;
	public PolynomialFitter polyFitY1;
	public PolynomialFitter polyFitY2;
	public PolynomialFitter polyFitY3;
	public PolynomialFitter polyFitY4;

	public Random randi = new Random();
	/**
	 * Sliding window of up to four touches; after the fourth event it shifts left so slot 3 always
	 * receives the newest touch.
	 */
	public TouchEvent[] recentTouches = new TouchEvent[4];
	/**
	 * Index of the newest filled slot; -1 until the first ACTION_DOWN, so any other event before
	 * that matches no branch and is ignored.
	 */
	public int recentTouchesIndex = -1;

	/**
	 * Reused for every replayed point instead of allocating one per point.
	 */
	public TouchEvent tempTouchEvent = new TouchEvent();
	
	public PenEngine(Context context)
	{
		polyFitX1 = new PolynomialFitter(1);
		polyFitX2 = new PolynomialFitter(2);
		polyFitX3 = new PolynomialFitter(2);
		polyFitX4 = new PolynomialFitter(3);
		polyFitY1 = new PolynomialFitter(1);
		polyFitY2 = new PolynomialFitter(2);
		polyFitY3 = new PolynomialFitter(2);
		polyFitY4 = new PolynomialFitter(3);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inMutable = false;
		brushMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_marker, options);
		brushMarker2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_marker2, options);
		brushMarker3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_marker3, options);
		// Must run after decoding: it reads the first marker's size.
		brushSrcRect = new Rect(0, 0, brushMarker.getWidth(), brushMarker.getHeight());

		myPaint.setAntiAlias(true);

		for (int i = 0; i < recentTouches.length; i++)
		{
			recentTouches[i] = new TouchEvent();
		}
	}

	/**
	 * Call only when the engine is done: the markers are not reloaded, so stamping styles cannot
	 * draw after this.
	 */
	public void recycle()
	{
		if (myBrush != null)
		{
			myBrush.recycle();
		}
		if (brushMarker != null)
		{
			brushMarker.recycle();
		}
		if (brushMarker2 != null)
		{
			brushMarker2.recycle();
		}
		if (brushMarker3 != null)
		{
			brushMarker3.recycle();
		}
	}
	
	/**
	 * Only style 1 varies the width; the result is clamped to 0.95–1.02 of the previous width,
	 * capped at 3×penWidth, floored at penWidth/5, then blended 1:2 with the previous width.
	 * Example: penWidth 10, previous 10, large f → min(10.2, …)=10.2, then (10.2+20)/3 ≈ 10.07.
	 */
	private float getStrokeSize(float touchPressure, float x1, float y1, float x2, float y2, float segLength, PenSetting fps)
	{
		float sizeMin;
		float f;
		float f1;
		float calcSize;
		float strokeSize;
		float newSize;
		float maxLen;
		float pl;
		switch (fps.penStyle)
		{
		case 1:
			// speed dependent width, smoothed against the previous width
			maxLen = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) / segLength;
			pl = oldStrokeWidth;
			sizeMin = fps.penWidth / 5;
			// Equals (L+1)²−1 with L=log(maxLen/2.5), so the target is smallest near one ratio and
			// grows on both sides of it.
			f1 = (float) (Math.log(maxLen / (2.5f)) * Math.log(maxLen / (2.5f)) + 2 * Math.log(maxLen / (2.5f)));
			f = fps.penWidth / 20 * f1;
			calcSize = Math.min(pl * 1.02f, Math.max(pl * 0.95f, f));
			newSize = Math.min(fps.penWidth * 3, calcSize);
			strokeSize = Math.max(sizeMin, newSize);
			strokeSize = (strokeSize + pl * 2) / 3;
			oldStrokeWidth = strokeSize;
			return strokeSize;
		default:
			return fps.penWidth;
		}
	}

	private float calcSegLength(float x1, float y1, float x2, float y2)
	{
		return (float) (Math.min(1, 1 / (Math.sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))) / (5))));
	}

	/**
	 * Returns the step, in fit-parameter units, used to walk one span; the span is split into
	 * about 1/step pieces. Example, default style, 10 px span: dp=2, step=min(0.5, 1/2)=0.5, so
	 * two pieces.
	 */
	private float calcSegLength(float x1, float y1, float x2, float y2, PenSetting fps)
	{
		float dp = (float) (Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) / (5));

		float calcDist;
		switch (fps.penStyle)
		{
		case 2:
		case 5:
		case 6:
			// Stamping styles scale by the pen width so stamps overlap: width 20, 10 px span gives
			// 2·100/20=10, step 0.1, about ten stamps.
			calcDist = dp * 100.0f / fps.penWidth;
			break;
		default:
			calcDist = dp;
			break;
		}
		// A zero-length span gives 1/0 = Infinity here, so the cap 0.5 applies.
		return Math.min(0.5f, 1 / calcDist);
	}

	/**
	 * Later marks go to this bitmap through a new canvas; the previous canvas is dropped.
	 */
	public void setBitmap(Bitmap bmp)
	{
		bitmap = bmp;

		bitmapCanvas = new Canvas(bmp);
	}

	/**
	 * With a src rect, the canvas transform is set aside so src/dst map raw pixels; without one,
	 * the bitmap lands at 0,0 under the canvas's current matrix.
	 */
	private void drawBitmap(Canvas canvas, Bitmap map, Rect src, Rect dst)
	{
		if (src != null)
		{
			canvas.save();
			canvas.setMatrix(identity);
			canvas.drawBitmap(map, src, dst, null);
			canvas.restore();
		}
		else
		{
			canvas.drawBitmap(map, 0, 0, null);
		}
	}
	
	// Replays a recorded stroke into the bitmap as synthetic touch events.
	public int draw(Stroke stroke)
	{
		// Counts replayed points; a stroke with no segments returns 0 and draws nothing.
		int drawsCount = 0;
		PenSetting fps = stroke.penSetting;
		
			for (int idxSegments = 0; idxSegments < stroke.segments.size(); idxSegments++)
			{
				StrokeSegment segment = stroke.segments.get(idxSegments);
				for (int idxPoints = 0; idxPoints < segment.pointCount; idxPoints++)
				{
					tempTouchEvent.touchX = segment.xs[idxPoints];
					tempTouchEvent.touchY = segment.ys[idxPoints];
					tempTouchEvent.time = segment.timeOffsets[idxPoints] + segment.startTime;
					tempTouchEvent.action = MotionEvent.ACTION_MOVE;
					
					// A single-point stroke is sent as DOWN then UP, so the UP branch draws its
					// dot into the bitmap; the DOWN dot alone would only reach the view canvas,
					// which replay skips.
					if (idxSegments == 0 && idxPoints == 0 && idxPoints == segment.pointCount - 1 && idxSegments + 1 == stroke.segments.size())
					{
						tempTouchEvent.action = MotionEvent.ACTION_DOWN;
						draw(null, fps, tempTouchEvent, null, null, true);
						tempTouchEvent.action = MotionEvent.ACTION_UP;
						draw(null, fps, tempTouchEvent, null, null, true);
					}
					else
					{
						// The first point of the first segment starts the stroke and the last
						// point of the last segment ends it; every point between is a move.
						if (idxSegments == 0 && idxPoints == 0)
						{
							tempTouchEvent.action = MotionEvent.ACTION_DOWN;
						}
						else if (idxPoints == segment.pointCount - 1 && idxSegments + 1 == stroke.segments.size())
						{
							tempTouchEvent.action = MotionEvent.ACTION_UP;
						}
						draw(null, fps, tempTouchEvent, null, null, true);
					}
					
					drawsCount++;
				}
			}
		
		return drawsCount;
	}

	public void draw(Canvas canvas, PenSetting fps, TouchEvent touchEvent, Rect src, Rect dst)
	{
		draw(canvas, fps, touchEvent, src, dst, false);
	}

	/**
	 * skipCanvasDraw true allows canvas to be null; with false, canvas must be usable since the
	 * bitmap and previews are drawn onto it.
	 */
	private void draw(Canvas canvas, PenSetting fps, TouchEvent touchEvent, Rect src, Rect dst, boolean skipCanvasDraw)
	{
		if (touchEvent.action == MotionEvent.ACTION_DOWN)
		{
			// Sentinel telling the style-4 step drawing to restart its width at half the pen
			// width.
			if (fps.penStyle == 4)
				oldStrokeWidth = Float.MAX_VALUE;
			
			if (fps.penStyle == 2 || fps.penStyle == 5 || fps.penStyle == 6)
			{
				randi.setSeed(0);

				// The pen colour's RGB become the matrix offsets, so the marker takes the pen
				// colour while keeping its own alpha shape.
				colorTransform[4] = Color.red(fps.penColor);
				colorTransform[9] = Color.green(fps.penColor);
				colorTransform[14] = Color.blue(fps.penColor);

				colorFilter = new ColorMatrixColorFilter(colorTransform);
				
				myPaint.setColorFilter(colorFilter);
				// The stamp is square, sized to the rounded pen width with at least one pixel.
				if (myBrush == null)
				{
					myBrush = Bitmap.createBitmap(Math.max(1, Math.round(fps.penWidth)), Math.max(1, Math.round(fps.penWidth)), Bitmap.Config.ARGB_8888);
				}
				else if (myBrush.getWidth() != Math.round(fps.penWidth))
				{
					myBrush.recycle();
					myBrush = Bitmap.createBitmap(Math.max(1, Math.round(fps.penWidth)), Math.max(1, Math.round(fps.penWidth)), Bitmap.Config.ARGB_8888);
				}
				
				myBrush.eraseColor(Color.TRANSPARENT);
				Canvas brushCanvas = new Canvas(myBrush);
				brushDstRect.set(0, 0, myBrush.getWidth(), myBrush.getHeight());
				
				myPaint.setXfermode(null);
				// Alpha 96 is baked into the stamp; the later setColor resets the paint alpha to
				// the pen colour's, which then applies when stamping.
				myPaint.setAlpha(96);
				if (fps.penStyle == 2)
					brushCanvas.drawBitmap(brushMarker, brushSrcRect, brushDstRect, myPaint);
				else if (fps.penStyle == 5)
					brushCanvas.drawBitmap(brushMarker2, brushSrcRect, brushDstRect, myPaint);
				else
					brushCanvas.drawBitmap(brushMarker3, brushSrcRect, brushDstRect, myPaint);
				myPaint.setColorFilter(null);
			}
			
			if (fps.penStyle == 3)
			{
				myPaint.setColor(Color.TRANSPARENT);
				myPaint.setXfermode(clearMode);
			}
			else
			{
				// Non-eraser styles must drop any clear mode left by an earlier style-3 stroke.
				myPaint.setColor(fps.penColor);
				myPaint.setXfermode(null);
			}

			recentTouches[0].set(touchEvent);

			recentTouchesIndex = 0;
			
			// The tiny fixed span gives ratio ≈1.41 and a negative target; for style 1 with
			// previous width 0 the result is penWidth/15 (penWidth 15 → 1).
			myPaint.setStrokeWidth(getStrokeSize(recentTouches[recentTouchesIndex].pressure, 0, 0, 0.01f, 0.01f, 0.01f, fps));

			if (!skipCanvasDraw)
			{
				drawBitmap(canvas, bitmap, src, dst);
				// This dot reaches only the given canvas, not the bitmap.
				canvas.drawLine(touchEvent.touchX, touchEvent.touchY, touchEvent.touchX + 0.01f, touchEvent.touchY + 0.01f, myPaint);
			}
		}
		else
		{
			// Second event: only two points are known, so no curve is fitted yet.
			if (recentTouchesIndex == 0)
			{
				recentTouchesIndex++;
				recentTouches[recentTouchesIndex].set(touchEvent);
				
				myPaint.setStrokeWidth(getStrokeSize(recentTouches[recentTouchesIndex].pressure, 0, 0, 0.01f, 0.01f, 0.01f, fps));
				
				if (touchEvent.action == MotionEvent.ACTION_UP)
				{
					Log.d("blub", "MotionEvent.ACTION_UP");
					// The 0.01 offset keeps a tap from being a zero-length line, so it still shows
					// as a dot.
					draw(bitmapCanvas, recentTouches[0].touchX, recentTouches[0].touchY, recentTouches[1].touchX + 0.01f, recentTouches[1].touchY + 0.01f, 1.0f, fps);

					if (!skipCanvasDraw)
					{
						drawBitmap(canvas, bitmap, src, dst);
					}
				}
				else
				{
					if (!skipCanvasDraw)
					{
						drawBitmap(canvas, bitmap, src, dst);
						
						if (fps.penStyle != 3)
						{
							// preview only: the next event commits this span as a curve
							draw(canvas, recentTouches[0].touchX, recentTouches[0].touchY, recentTouches[1].touchX, recentTouches[1].touchY, 1.0f, fps);
						}
					}
				}
			}
			else if (recentTouchesIndex == 1)
			{
				recentTouchesIndex++;
				recentTouches[recentTouchesIndex].set(touchEvent);

				polyFitX1.reset();
				polyFitY1.reset();
				polyFitX2.reset();
				polyFitY2.reset();

				// Touch k sits at parameter k+1: the quadratic fitter gets touches 0–2, the linear
				// one touches 0–1.
				for (int i = 1; i < 4; i++)
				{
					polyFitX2.addPoint(i, recentTouches[i - 1].touchX);
					polyFitY2.addPoint(i, recentTouches[i - 1].touchY);
					if (i < 3)
					{
						polyFitX1.addPoint(i, recentTouches[i - 1].touchX);
						polyFitY1.addPoint(i, recentTouches[i - 1].touchY);
					}
				}

				myPaint.setStrokeCap(Paint.Cap.ROUND);
				
				float segLength = calcSegLength(recentTouches[0].touchX, recentTouches[0].touchY, recentTouches[1].touchX, recentTouches[1].touchY, fps);

				// average of the linear and quadratic fits smooths the path
				float lx = (float) (polyFitX2.predict(1) + polyFitX1.predict(1)) / 2;
				float ly = (float) (polyFitY2.predict(1) + polyFitY1.predict(1)) / 2;
				// Walks parameter 1 to 2, i.e. from touch 0 to touch 1, committing each piece to
				// the bitmap.
				for (float d = 1 + segLength; d < segLength + 2.0; d += segLength)
				{
					float tx = (float) (polyFitX2.predict(d) + polyFitX1.predict(d)) / 2;
					float ty = (float) (polyFitY2.predict(d) + polyFitY1.predict(d)) / 2;
					draw(bitmapCanvas, lx, ly, tx, ty, segLength, fps);
					lx = tx;
					ly = ty;
				}

				// On release the final span, touch 1 to 2, is drawn from the quadratic fit alone.
				if (touchEvent.action == MotionEvent.ACTION_UP)
				{
					segLength = calcSegLength(recentTouches[1].touchX, recentTouches[1].touchY, recentTouches[2].touchX, recentTouches[2].touchY, fps);

					lx = (float) polyFitX2.predict(2);
					ly = (float) polyFitY2.predict(2);
					for (float d = 2 + segLength; d < segLength + 3.0; d += segLength)
					{
						float tx = (float) polyFitX2.predict(d);
						float ty = (float) polyFitY2.predict(d);
						draw(bitmapCanvas, lx, ly, tx, ty, segLength, fps);
						lx = tx;
						ly = ty;
					}

					if (!skipCanvasDraw)
						drawBitmap(canvas, bitmap, src, dst);
				}
				else
				{
					if (!skipCanvasDraw)
					{
						drawBitmap(canvas, bitmap, src, dst);

						if (fps.penStyle != 3 && fps.penStyle != 1)
						{
							// preview of the not yet committed part, drawn on the view canvas only
							segLength = calcSegLength(recentTouches[1].touchX, recentTouches[1].touchY, recentTouches[2].touchX, recentTouches[2].touchY, fps);

							lx = (float) polyFitX2.predict(2);
							ly = (float) polyFitY2.predict(2);
							for (float d = 2 + segLength; d < segLength + 3.0; d += segLength)
							{
								float tx = (float) polyFitX2.predict(d);
								float ty = (float) polyFitY2.predict(d);
								draw(canvas, lx, ly, tx, ty, segLength, fps);
								lx = tx;
								ly = ty;
							}
						}
					}
				}
			}
			else if (recentTouchesIndex == 2)
			{
				// { recent0, recent1, recent2, current }

				recentTouchesIndex++;
				recentTouches[recentTouchesIndex].set(touchEvent);

				polyFitX2.reset();
				polyFitY2.reset();
				polyFitX3.reset();
				polyFitY3.reset();
				polyFitX4.reset();
				polyFitY4.reset();

				// Here touch k sits at parameter k: polyFitX4 takes all four, polyFitX3 touches
				// 1–3 and polyFitX2 touches 0–2.
				for (int i = 0; i < 4; i++)
				{
					polyFitX4.addPoint(i, recentTouches[i].touchX);
					polyFitY4.addPoint(i, recentTouches[i].touchY);
				}

				for (int i = 1; i < 4; i++)
				{
					polyFitX3.addPoint(i, recentTouches[i].touchX);
					polyFitY3.addPoint(i, recentTouches[i].touchY);
				}

				for (int i = 0; i < 3; i++)
				{
					polyFitX2.addPoint(i, recentTouches[i].touchX);
					polyFitY2.addPoint(i, recentTouches[i].touchY);
				}

				// Step comes from the middle span, touch 1 to 2, the only span committed per move.
				float segLength = calcSegLength(recentTouches[1].touchX, recentTouches[1].touchY, recentTouches[2].touchX, recentTouches[2].touchY, fps);

				// Averaging the three fits at each parameter smooths the middle span.
				float lx = (float) (polyFitX4.predict(1) + polyFitX3.predict(1) + polyFitX2.predict(1)) / 3;
				float ly = (float) (polyFitY4.predict(1) + polyFitY3.predict(1) + polyFitY2.predict(1)) / 3;
				for (float d = 1 + segLength; d < segLength + 2.0; d += segLength)
				{
					float tx = (float) (polyFitX4.predict(d) + polyFitX3.predict(d) + polyFitX2.predict(d)) / 3;
					float ty = (float) (polyFitY4.predict(d) + polyFitY3.predict(d) + polyFitY2.predict(d)) / 3;
					draw(bitmapCanvas, lx, ly, tx, ty, segLength, fps);
					lx = tx;
					ly = ty;
				}
				
				if (touchEvent.action == MotionEvent.ACTION_UP)
				{
					// For styles 2, 4, 5 and 6 the last span (touch 2 to 3) is not drawn on
					// release.
					if (fps.penStyle != 4 && fps.penStyle != 2 && fps.penStyle != 5 && fps.penStyle != 6)
					{
						segLength = calcSegLength(recentTouches[2].touchX, recentTouches[2].touchY, recentTouches[3].touchX, recentTouches[3].touchY, fps);

						lx = (float) (polyFitX4.predict(2) + polyFitX3.predict(2)) / 2;
						ly = (float) (polyFitY4.predict(2) + polyFitY3.predict(2)) / 2;
						for (float d = 2 + segLength; d < segLength + 3.0; d += segLength)
						{
							float tx = (float) (polyFitX4.predict(d) + polyFitX3.predict(d)) / 2;
							float ty = (float) (polyFitY4.predict(d) + polyFitY3.predict(d)) / 2;
							draw(bitmapCanvas, lx, ly, tx, ty, segLength, fps);
							lx = tx;
							ly = ty;
						}
					}

					if (!skipCanvasDraw)
						drawBitmap(canvas, bitmap, src, dst);
				}
				else
				{
					if (!skipCanvasDraw)
					{
						drawBitmap(canvas, bitmap, src, dst);

						// The view preview of the last span appears only for styles outside 1 to
						// 6.
						if (fps.penStyle != 3 && fps.penStyle != 1 && fps.penStyle != 4 && fps.penStyle != 2 && fps.penStyle != 5 && fps.penStyle != 6)
						{
							segLength = calcSegLength(recentTouches[2].touchX, recentTouches[2].touchY, recentTouches[3].touchX, recentTouches[3].touchY, fps);

							lx = (float) (polyFitX4.predict(2) + polyFitX3.predict(2)) / 2;
							ly = (float) (polyFitY4.predict(2) + polyFitY3.predict(2)) / 2;
							for (float d = 2 + segLength; d < segLength + 3.0; d += segLength)
							{
								float tx = (float) (polyFitX4.predict(d) + polyFitX3.predict(d)) / 2;
								float ty = (float) (polyFitY4.predict(d) + polyFitY3.predict(d)) / 2;
								draw(canvas, lx, ly, tx, ty, segLength, fps);
								lx = tx;
								ly = ty;
							}
						}
					}
				}

				// 0 <- 1
				// 1 <- 2
				// 2 <- 3

				recentTouches[0].set(recentTouches[1]);
				// After shifting, slot 3 is free for the next event while the index stays 2.
				recentTouches[1].set(recentTouches[2]);
				recentTouches[2].set(recentTouches[3]);

				recentTouchesIndex = 2;
			}
		}
	}

	/**
	 * Replays the strokes in list order into the bitmap.
	 */
	public void draw(ArrayList<Stroke> userStrokes)
	{
		for (int idxStrokes = 0; idxStrokes < userStrokes.size(); idxStrokes++)
		{
			draw(userStrokes.get(idxStrokes));
		}
	}

	/**
	 * Draws one small piece of a span; segLength is only read by getStrokeSize, and also sets the
	 * paint width for line styles.
	 */
	private void draw(Canvas canvas, float x1, float y1, float x2, float y2, float segLength, PenSetting fps)
	{
		switch (fps.penStyle)
		{
			case 2:
			case 5:
			case 6:
			{
				// The stamp is centred on the piece's midpoint and no line is drawn.
				canvas.drawBitmap(myBrush, (x1 + x2) / 2 - fps.penWidth / 2, (y1 + y2) / 2 - fps.penWidth / 2, myPaint);
				return;
			}
			case 4:
			{
				// width depends on the stroke direction, smoothed against the previous width
				float gradient = MathUtils.atan2(x1 - x2, y1 - y2);
				if (Float.isNaN(gradient))
					gradient = 0;

				float mainWidth = 1.2f + MathUtils.sin(0.7853982f + 2 * gradient);

				mainWidth = mainWidth * 0.66f;
				if (oldStrokeWidth == Float.MAX_VALUE)
					oldStrokeWidth = fps.penWidth * 0.5f;
				else
					oldStrokeWidth = oldStrokeWidth * 0.8f + 0.2f * mainWidth * fps.penWidth;

				myPaint.setStrokeWidth(oldStrokeWidth);
				break;
			}
			default:
				myPaint.setStrokeWidth(getStrokeSize(0, x1, y1, x2, y2, segLength, fps));
				break;
		}
		
		// Reached for every style except the stamping ones; round caps set at the third event join
		// the pieces.
		canvas.drawLine(x1, y1, x2, y2, myPaint);
	}
}
