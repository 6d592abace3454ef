/*
 * Sets a view's opacity through View.setAlpha, with the newer-API lint warning suppressed.
 */
package com.my.tattoo.photos.name.styles.body.editor.custom;

import android.annotation.SuppressLint;
import android.view.View;

public class AlphaHelper
{
    @SuppressLint("NewApi")
    public static void setAlpha(View view, float alpha)
    {
        view.setAlpha(alpha);
    }
}
