/*
 * Holds a stroke's pen colour, width and style index, and set copies all three from another
 * setting.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

public class PenSetting{

	public int penColor;  
	public float penWidth=3;
	public int penStyle=0;


	
	public void set(PenSetting pen){
		penColor=pen.penColor;
		penWidth=pen.penWidth;
		penStyle=pen.penStyle;
	}


}
