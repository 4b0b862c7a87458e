package com.valtatro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a sign-up call.
 */
public class SignUP {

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

    /**
     * CODE has no setter and is filled only from the JSON.
     */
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
     * A new account carries only its user id; the access token comes with the profile update.
     */
    public static class DATA {

        /**
         * The id is kept as the String the server sends.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;

        public String getUserId() {
            return userId;
        }

    }

}
