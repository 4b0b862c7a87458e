/*
 * Response envelope for the followers request: Gson fills status, code, message and a followers
 * DATA holding the user list, and the object is parcelled field by field. Write and read order
 * must stay STATUS, CODE, MESSAGE, DATA, since the parcel keeps only tagged values in sequence.
 */
package com.valtatro.models.followers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowersData implements Parcelable
{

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

    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    /**
     * The fully qualified return type names the same followers DATA class as the field.
     */
    public com.valtatro.models.followers.DATA getDATA() {
        return DATA;
    }

    public void setDATA(com.valtatro.models.followers.DATA DATA) {
        this.DATA = DATA;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        // The nested DATA is written with its class name, so createFromParcel needs DATA's class
        // loader to find its CREATOR.
        dest.writeValue(DATA);
    }

    public static final Creator<FollowersData> CREATOR = new Creator<FollowersData>() {
        public FollowersData createFromParcel(Parcel in) {
            FollowersData instance = new FollowersData();
            // Unboxes the Integer stored by writeValue; reading out of order would return the
            // wrong type and fail the cast.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public FollowersData[] newArray(int size) {
            return (new FollowersData[size]);
        }
    };
}
