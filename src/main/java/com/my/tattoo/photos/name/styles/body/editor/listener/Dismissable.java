/*
 * Implemented by parts that can close a popup message and receive the painting activity.
 */
package com.my.tattoo.photos.name.styles.body.editor.listener;

import com.my.tattoo.photos.name.styles.body.editor.activity.PaintTattooActivity;

public interface Dismissable {
    boolean dismissPopupMessage();

    void setMainActivity(PaintTattooActivity activity);
}
