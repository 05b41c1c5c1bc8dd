/*
 * Plain holder, not mapped by Gson, for one selectable tag: its text, id, selected flag and a
 * CheckBox reference. The CheckBox can be set but has no getter, and select is a separate boolean,
 * so setSelect does not change the box's checked state.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import android.widget.CheckBox;

public class ProfileTagItem {

    private String tagText;
    private boolean select;
    private int id;
    private CheckBox checkBox;

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
