/*
 * Models the envelope of the combined user response: an integer STATUS and CODE, a MESSAGE string
 * and a DATA payload carrying maps, followers and following. Gson fills the fields from the
 * upper-case keys, and Parcelable support writes the four fields with writeValue while CREATOR
 * reads them in the same order. Because DATA is itself Parcelable, writeValue stores its class
 * name and delegates to its writeToParcel, and readValue rebuilds it through its CREATOR.
 */
package com.valtatro.models.userAllInOneUserData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAllInOneData implements Parcelable {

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

    /**
     * @return The STATUS
     */
    public int getSTATUS() {
        return STATUS;
    }

    /**
     * @param STATUS The STATUS
     */
    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * @return The CODE
     */
    public int getCODE() {
        return CODE;
    }

    /**
     * @param CODE The CODE
     */
    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    /**
     * @return The MESSAGE
     */
    public String getMESSAGE() {
        return MESSAGE;
    }

    /**
     * @param MESSAGE The MESSAGE
     */
    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    /**
     * @return The DATA
     */
    public DATA getDATA() {
        return DATA;
    }

    /**
     * @param DATA The DATA
     */
    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

    public final static Creator<UserAllInOneData> CREATOR = new Creator<UserAllInOneData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public UserAllInOneData createFromParcel(Parcel in) {
            UserAllInOneData instance = new UserAllInOneData();
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The DATA.class loader is passed so readValue can resolve the class name recorded for
            // the payload; if DATA was null when written, null comes back.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public UserAllInOneData[] newArray(int size) {
            return (new UserAllInOneData[size]);
        }

    }
            ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, so no CONTENTS_FILE_DESCRIPTOR
     * bit is set.
     */
    public int describeContents() {
        return 0;
    }

}
