/*
 * Mutable touch sample holding position, action, time and pressure. It is filled from an Android
 * MotionEvent or copied from another sample, so one object can be reused.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public float touchX;
	public float touchY;
	public int action = -1;
	public long time;
	public float pressure;
	
	public TouchEvent(float touchX,float touchY,int action,long time,float pressure){
		this.touchX = touchX;
		this.touchY = touchY;
		this.action = action;
		this.time = time;
		this.pressure = pressure;
		
	}
	
	public void set(MotionEvent event){
		touchX = event.getX();
		touchY = event.getY();
		// getAction includes pointer index bits for multi-touch actions, so those values match
		// none of the storage's down, move or up checks.
		action = event.getAction();
		time = event.getEventTime();
		// Pressure is taken from the touch size value.
		pressure = event.getSize();
		
	}
	
	public void set(TouchEvent event){
		touchX = event.touchX;
		touchY = event.touchY;
		action = event.action;
		time = event.time;
		pressure = event.pressure;
		
	}

	public TouchEvent() {
	}
}
