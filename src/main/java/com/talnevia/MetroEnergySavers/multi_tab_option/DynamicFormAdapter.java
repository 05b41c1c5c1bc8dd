/*
 * Adapts SingleDynamicFormAdapter to a DynamicFormActivity. The pending row, the image picker and
 * the audio permission check go to the activity instance. The address comes from a
 * DynamicFormActivity static, and the label colour comes from InformationActivity.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.content.Context;

import com.talnevia.MetroEnergySavers.multi_tab_option.model.FieldModel;

import java.util.ArrayList;

/**
 * The rows of SingleDynamicFormAdapter for one tab of a multi-tab form, bound to
 * DynamicFormActivity and the InformationActivity colours.
 */
public class DynamicFormAdapter extends SingleDynamicFormAdapter {

    private final DynamicFormActivity tab;

    public DynamicFormAdapter(Context context, ArrayList<FieldModel> fields, DynamicFormActivity activity) {
        super(fields, activity);
        tab = activity;
    }

    @Override
    void setPending(int position) {
        tab.itemClickosition = position;
    }

    @Override
    void pickImage() {
        tab.showImagePickerDialog();
    }

    @Override
    boolean hasAudioPermission() {
        return tab.checkPermission();
    }

    @Override
    String address() {
        return DynamicFormActivity.addressStr;
    }

    @Override
    String textColor() {
        // The label colour is the one InformationActivity took from the multi-tab form reply, not
        // a DynamicFormActivity value.
        return InformationActivity.textFormColor;
    }
}
