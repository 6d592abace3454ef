/*
 * Fixed-capacity buffer of touch points stored as parallel arrays, with each time kept as an int
 * offset from the segment's first point; for example, events at 1000 and 1016 ms give offsets 0
 * and 16.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

public class StrokeSegment {
	public float[] xs;
	public float[] ys;
	public int[] timeOffsets;
	public float[] pressures;
	public int pointCount = 0;
	public long startTime;
	
	public StrokeSegment(){
		this(60);
	}

	public StrokeSegment(int size){
		xs = new float[size];
		ys = new float[size];
		timeOffsets = new int[size];
		pressures = new float[size];
	}

	public void addTouchEvent(TouchEvent event){
		if (pointCount == 0)
			startTime = event.time;
		xs[pointCount] = event.touchX;
		ys[pointCount] = event.touchY;
		timeOffsets[pointCount] = (int)(event.time - startTime);
		pressures[pointCount] = event.pressure;
		pointCount++;
	}
	 
	/**
	 * Only resets the count; the arrays are kept and their old values get overwritten.
	 */
	public void clear(){
		pointCount = 0;
	}
	
	public boolean isEmpty(){
		return pointCount == 0;
	}
	
	/**
	 * Full at 60 points whatever the array size; the storage only creates 60-slot segments.
	 */
	public boolean isFull(){
		return pointCount >= 60;
	}
}
