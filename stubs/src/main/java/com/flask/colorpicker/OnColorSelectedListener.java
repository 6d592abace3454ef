/*
 * Stand-in for the flask colour picker, which no registry here serves: the members the app calls.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
