/*
 * Plain holder for the look of one piece of text. It stores the string, typeface, colour, shadow
 * colour and radius, opacity, gravity and spacing. Every field is set together by the constructor,
 * and each one can then be read or replaced on its own through a getter and setter. The colour,
 * gravity and shadow fields are boxed Integers, so setters can store null.
 */
package com.my.tattoo.photos.name.styles.body.editor.model;

import android.graphics.Typeface;

public class TEXT_MODEL {
    public String name;
    public Typeface typeface;
    public Integer colors, gravity, shadowColor, shadowRadius;
    public float opacity, space;


    /**
     * Parameter order differs from the field order: shadowRadius comes before shadowColor. Gravity
     * is taken as a primitive int and boxed into the Integer field. Swapping the two shadow
     * arguments still compiles, because both are Integer.
     */
    public TEXT_MODEL(String name, Typeface typeface, Integer colors, Integer shadowRadius,
                      Integer shadowColor, float opacity, int gravity, float space) {
        this.name = name;
        this.typeface = typeface;
        this.colors = colors;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.opacity = opacity;
        this.gravity = gravity;
        this.space = space;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Integer getColors() {
        return colors;
    }

    public void setColors(Integer colors) {
        this.colors = colors;
    }


    public Integer getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(Integer shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
    }

    public Integer getGravity() {
        return gravity;
    }

    public void setGravity(Integer gravity) {
        this.gravity = gravity;
    }


    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }
}
