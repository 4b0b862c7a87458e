package com.valtatro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of sending the user's position.
 */
public class UpdateLocation {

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
     * This is null when the answer has no DATA key.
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
     * The id of the city the sent position lies in, kept as the String the server sends.
     */
    public static class DATA {

        /**
         * Compare this with CityListData's cityId using equals; both are Strings.
         */
        @SerializedName("city_id")
        @Expose
        private String cityId;

        public String getCityId() {
            return cityId;
        }

    }

}
