/*
 * Builds an AlertDialog from the field's options, pre-marking whatever the current result already
 * names. It writes the new choice back before calling actionCompleteListener. The checkbox branch
 * keeps ticks in a local array until OK, while the other branch saves on the first tap. Closing
 * the dialog any other way leaves the result untouched and the listener uncalled.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.talnevia.MetroEnergySavers.multi_tab_option.model.FieldModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a field's options: one choice for a radio field, several for a checkbox field (stored
 * joined by commas). The choice goes to the field's result, then the listener is told.
 */
public class RadioListDialog {

    public interface DialogResult {
        void actionCompleteListener();
    }

    private final Context context;
    private final FieldModel fieldModel;
    private final DialogResult dialogResult;

    public RadioListDialog(Context context, FieldModel fieldModel, DialogResult dialogResult) {
        this.context = context;
        this.fieldModel = fieldModel;
        this.dialogResult = dialogResult;
    }

    public void show() {
        final String[] options = fieldModel.getOptions().toArray(new String[0]);
        // For example, result "Red,Blue" becomes [Red, Blue]; a null result gives an empty list,
        // so nothing starts ticked.
        List<String> chosen = Arrays.asList(fieldModel.getResult() == null ? new String[0] : fieldModel.getResult().split(","));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(fieldModel.getLabel());
        if (fieldModel.getFieldType().equalsIgnoreCase("checkbox")) {
            final boolean[] checked = new boolean[options.length];
            for (int i = 0; i < options.length; i++) {
                checked[i] = chosen.contains(options[i]);
            }
            builder.setMultiChoiceItems(options, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Only the array changes here; the field is written on OK.
                    checked[which] = isChecked;
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<String> result = new ArrayList<>();
                    for (int i = 0; i < options.length; i++) {
                        if (checked[i]) {
                            result.add(options[i]);
                        }
                    }
                    // Options are joined in option order, not tap order. Ticking Blue then Red
                    // among [Red, Green, Blue] stores "Red,Blue", and ticking nothing stores "".
                    fieldModel.setResult(TextUtils.join(",", result));
                    dialogResult.actionCompleteListener();
                }
            });
        } else {
            // indexOf returns -1 when the result is null or not an option, which leaves no item
            // pre-selected.
            builder.setSingleChoiceItems(options, Arrays.asList(options).indexOf(fieldModel.getResult()), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fieldModel.setResult(options[which]);
                    // Dismissed before the listener runs, so a single tap completes the choice.
                    dialog.dismiss();
                    dialogResult.actionCompleteListener();
                }
            });
        }
        builder.show();
    }
}
