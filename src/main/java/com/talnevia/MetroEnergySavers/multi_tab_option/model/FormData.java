/*
 * Top-level reply for a tabbed form, filled by Gson through @SerializedName and @Expose. It nests
 * the tabs (form, a list of FormModel, each holding FieldModel entries) with the screen's texts, a
 * numeric code, a confirm block and a FormSetting of colours. There are no setters, so every value
 * comes from the parsed JSON.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormData {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("formSetting")
    @Expose
    private FormSetting formSetting;
    @SerializedName("button")
    @Expose
    private String button;
    @SerializedName("form")
    @Expose
    private List<FormModel> form;
    @SerializedName("confirm")
    @Expose
    private ConfirmModel confirm;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("title")
    @Expose
    private String title;

    public int getCode() {
        return code;
    }

    public FormSetting getFormSetting() {
        return formSetting;
    }

    public String getButton() {
        return button;
    }

    public List<FormModel> getForm() {
        return form;
    }

    public ConfirmModel getConfirm() {
        return confirm;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Four colour values kept as raw strings. Nothing here parses or checks them, so a caller
     * turning them into colours has to handle null or malformed text itself.
     */
    public static class FormSetting {

        @SerializedName("bghex")
        @Expose
        private String bghex;
        @SerializedName("texthex")
        @Expose
        private String texthex;
        @SerializedName("buttonbghex")
        @Expose
        private String buttonbghex;
        @SerializedName("buttontexthex")
        @Expose
        private String buttontexthex;

        public String getBghex() {
            return bghex;
        }

        public String getTexthex() {
            return texthex;
        }

        public String getButtonbghex() {
            return buttonbghex;
        }

        public String getButtontexthex() {
            return buttontexthex;
        }
    }
}
