/*
 * Row record holding the same category, type, thumbnail and steps fields as ImageObject.dataobj,
 * plus a row_type string.
 */
package com.my.tattoo.photos.name.styles.body.editor.model;

import java.util.ArrayList;

public class common {
    public String row_type;
    public String category;
    public String type;
    public String thumb_image;

    public ArrayList<ImageObject.dataobj.stepobj> steps;
}
