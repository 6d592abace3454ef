/*
 * Holds one app record whose fields are all strings, the rating and position included, so callers
 * parse any numbers themselves. Getters exist only for name, icon, star, installs and link, the
 * five the app-centre list reads; the other fields have only setters.
 */
package com.my.tattoo.photos.name.styles.body.editor.model;

import java.io.Serializable;

/** One app of an app-centre category, or of the more-apps list. */
public class SubCatModel implements Serializable {
    public String id;
    public String app_id;
    public String position;
    public String name;
    public String icon;
    /**
     * Parsed with Float.parseFloat by the app-centre list, so it needs a decimal number such as
     * "4.5".
     */
    public String star;
    public String installed_range;
    public String app_link;
    public String banner_image;
    public String banner;

    public void setId(String id) {
        this.id = id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getInstalled_range() {
        return installed_range;
    }

    public void setInstalled_range(String installed_range) {
        this.installed_range = installed_range;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
