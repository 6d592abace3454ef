/*
 * Holds one shape image value as a boxed Integer, so it can be null when unset.
 */
package com.my.tattoo.photos.name.styles.body.editor.model;

public class ShapeModel {
    public Integer shape_image;

    public Integer getShape_image() {
        return shape_image;
    }

    public void setShape_image(Integer shape_image) {
        this.shape_image = shape_image;
    }
}
