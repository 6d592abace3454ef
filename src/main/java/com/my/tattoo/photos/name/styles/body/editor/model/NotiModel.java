package com.my.tattoo.photos.name.styles.body.editor.model;

import java.util.ArrayList;

/** The feed's apps, saved as JSON for the notifications that AlarmReceiver posts. */
public class NotiModel {
    public ArrayList<AdModel> list = new ArrayList<>();

    public ArrayList<AdModel> getList() {
        return list;
    }

    public void setList(ArrayList<AdModel> list) {
        this.list = list;
    }
}
