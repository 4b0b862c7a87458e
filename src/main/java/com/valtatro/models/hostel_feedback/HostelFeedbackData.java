/*
 * Holds the reply envelope of the feedback check. Gson fills STATUS, CODE, MESSAGE and DATA from
 * the upper-case keys, and DATA holds the hostel and the rated flag. Only STATUS and MESSAGE have
 * setters.
 */
package com.valtatro.models.hostel_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of asking whether the user has rated the hostel of the last stay.
 */
public class HostelFeedbackData {

    @SerializedName("STATUS")
    @Expose
    private int STATUS;
    @SerializedName("CODE")
    @Expose
    private int CODE;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    @SerializedName("DATA")
    @Expose
    private DATA DATA;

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
        // Null when the reply has no DATA object, so check it before reading the hostel or the
        // flag.
        return DATA;
    }

}
