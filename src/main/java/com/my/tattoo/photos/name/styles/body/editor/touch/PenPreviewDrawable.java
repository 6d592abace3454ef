/*
 * Draws a sample stroke for the pen picker by sampling a sine curve into one StrokeSegment.
 * PenEngine renders it into an offscreen bitmap using the style and width read from the "blub"
 * preferences. The bitmap is then copied to the canvas inside a white border. Every draw re-reads
 * the preferences, so invalidateSelf after a preference change is enough to update the preview.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class PenPreviewDrawable extends Drawable{
	
	public Stroke stroke;
	public StrokeSegment strokeSegment;
	public PenEngine penEngine;
	public Paint paint;
	public float[] line	= new float[4 * 100];
	public Bitmap bitmap;
	public Context context;
	public float scale = 0.5f;
	
	public PenPreviewDrawable(Context context, float scale){
		super();
		this.context = context;
		this.scale = scale;
		penEngine = new PenEngine(context);
		int color = Color.WHITE;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		
		stroke = new Stroke();
		
		strokeSegment = new StrokeSegment(100);
		// This single segment is reused by every draw, cleared and refilled each time.
		stroke.segments.add(strokeSegment);
		stroke.penSetting=new PenSetting();
		stroke.penSetting.penColor=Color.BLACK;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The bitmap is created once at the first canvas size and kept for later draws.
		if(bitmap==null){
			bitmap=Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			penEngine.setBitmap(bitmap);
		}
		
		int viewWidth=canvas.getWidth();
		int viewHeight=canvas.getHeight();	
		canvas.drawColor(Color.WHITE);
		
	
		// The curve runs from 1/10 to about 9/10 of the width; a width of 200 gives x = 20 and
		// stepX = (200 - 40) / 200f = 0.8.
		float x=viewWidth/10;
		
		
		float stepX=(viewWidth-viewWidth/5)/200f;
		float amp=viewHeight/4;
		
		// sample a sine wave as the preview stroke
		strokeSegment.clear();
		strokeSegment.addTouchEvent(new TouchEvent(x+stepX*0,(float)Math.sin(Math.PI*0)*amp+viewHeight/2,0,0,0f));
		// i grows as 1.1*i + 1 (1, 2.1, 3.31, ...), so samples thin out along the curve; 32
		// samples follow the first, the last near i = 201.
		for(float i=1;i<200+5;i=0.1f*i+(i+1)){
			strokeSegment.addTouchEvent(new TouchEvent(x+stepX*i,(float)Math.sin(0.03141593f*i)*amp+viewHeight/2,2,0,0f));
		}
		SharedPreferences prefs = context.getSharedPreferences("blub", Context.MODE_PRIVATE);
		// Falls back to style 1 when no style is saved.
		stroke.penSetting.penStyle = prefs.getInt("penStyle", 1);
		Log.i("Style","draw: " +stroke.penSetting.penStyle);
		// Widths below 1 are raised to 1, so slider progress 0 still draws a line; style 1 then
		// doubles the width, turning 10 into 20.
		stroke.penSetting.penWidth = Math.max(1, prefs.getFloat("penWidth", 10));
		if(stroke.penSetting.penStyle == 1){
			stroke.penSetting.penWidth *= 2;
		}
		// Cleared to light grey before each render so earlier previews don't show through.
		bitmap.eraseColor(0xffcccccc);
		penEngine.draw(stroke);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		// Border drawn with the white, 3-px paint set up in the constructor, inset to the last
		// pixel row and column.
		canvas.drawRect(0, 0,canvas.getWidth()-1,canvas.getHeight()-1, paint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public int getOpacity() {
		// Reports opaque because the canvas is filled before anything else is drawn.
		return PixelFormat.OPAQUE;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
