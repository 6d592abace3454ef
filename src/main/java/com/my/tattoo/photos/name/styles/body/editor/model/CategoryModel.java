/*
 * Serializable category record with an id, name and active flag, all kept as strings, plus a list
 * of sub-category entries. The list starts empty, so getSub_category returns an empty list rather
 * than null unless setSub_category is given null.
 */
package com.my.tattoo.photos.name.styles.body.editor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {
    public String id, name, is_active;
    public ArrayList<SubCatModel> sub_category =new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public ArrayList<SubCatModel> getSub_category() {
        return sub_category;
    }

    public void setSub_category(ArrayList<SubCatModel> sub_category) {
        this.sub_category = sub_category;
    }
}
