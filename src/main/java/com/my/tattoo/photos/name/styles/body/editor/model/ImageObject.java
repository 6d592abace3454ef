/*
 * Serializable response tree. A status and message sit above a list of entries, each with
 * category, type and thumbnail fields. Each entry holds ordered steps, and each step holds its own
 * list of image strings.
 */
package com.my.tattoo.photos.name.styles.body.editor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageObject implements Serializable {
    public String status;
    public String message;
    public ArrayList<dataobj> data;

    public static class dataobj implements Serializable{
        public String category;
        public String type;
        public String thumb_image;
        public ArrayList<stepobj> steps;

        public static class stepobj implements Serializable {
            public String step;
            public ArrayList<imageobj> images;

            /**
             * Non-static inner class, so each instance keeps a reference to an enclosing stepobj.
             */
            public class imageobj implements Serializable {
                public String image;
            }
        }
    }
}
