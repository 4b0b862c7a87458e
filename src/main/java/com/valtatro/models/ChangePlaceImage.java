/*
 * Gson fills the four fields from the JSON keys named in @SerializedName; STATUS and MESSAGE also
 * have setters, while CODE and the DATA part can only be read.
 */
package com.valtatro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of changing the image of a map.
 */
public class ChangePlaceImage {

    @SerializedName("STATUS")
    @Expose
    private int STATUS;
    @SerializedName("CODE")
    @Expose
    private int CODE;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    /**
     * The field is named data but maps the "DATA" key; it stays null when the answer has no such
     * key.
     */
    @SerializedName("DATA")
    @Expose
    private DATA data;

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public int getCODE() {
        return CODE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public DATA getDATA() {
        return data;
    }

    /**
     * Address of the map's new image.
     */
    public static class DATA {

        /**
         * Null when the answer leaves out image_url.
         */
        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

    }

}
