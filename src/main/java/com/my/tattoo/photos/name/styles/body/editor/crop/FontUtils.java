package com.my.tattoo.photos.name.styles.body.editor.crop;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {
    /** The crop screen's typeface. */
    private static final Typeface typeface = Typeface.SANS_SERIF;

    /** Gives every TextView in the group, at any depth, the crop screen's typeface. */
    public static void setFont(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setFont((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
