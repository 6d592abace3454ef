/*
 * Holds one font name string, read and written through getFont_name and setFont_name.
 */
package com.my.tattoo.photos.name.styles.body.editor.model;

public class FontModel {
    public String fontName;

    public String getFont_name() {
        return fontName;
    }

    public void setFont_name(String font_name) {
        fontName = font_name;
    }
}
