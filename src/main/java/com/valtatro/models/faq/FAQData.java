/*
 * Holds the reply envelope of the FAQ call: Gson fills STATUS, CODE and MESSAGE from the
 * upper-case keys, and DATA holds the FAQ list. Only STATUS and MESSAGE have setters, so CODE and
 * DATA keep whatever was parsed.
 */
package com.valtatro.models.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of the hostel FAQ call.
 */
public class FAQData {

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
        // Null when the reply has no DATA object, so check it before calling getFaqList.
        return DATA;
    }

}
