package com.my.tattoo.photos.name.styles.body.editor.model;

/** An entry of Share's application lists, which the app keeps but does not fill. */
public class AppsModel {
}
