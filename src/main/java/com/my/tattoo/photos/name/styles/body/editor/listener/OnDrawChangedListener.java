/*
 * Callback interface for reacting when a drawing changes; carries no data.
 */
package com.my.tattoo.photos.name.styles.body.editor.listener;

public interface OnDrawChangedListener {
    void onDrawChanged();
}
