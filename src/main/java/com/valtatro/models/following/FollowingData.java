/*
 * Response envelope for the following request: Gson maps the STATUS, CODE, MESSAGE and DATA keys
 * onto these fields, and the Parcelable methods copy them in that order. writeToParcel and
 * createFromParcel must change together, because values are matched only by position in the
 * parcel.
 */
package com.valtatro.models.following;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowingData implements Parcelable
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
     * The qualified type is the same following DATA class that the field uses.
     */
    public com.valtatro.models.following.DATA getDATA() {
        return DATA;
    }

    public void setDATA(com.valtatro.models.following.DATA DATA) {
        this.DATA = DATA;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        // writeValue stores the nested DATA as a Parcelable with its class name; a null DATA is
        // stored as a null marker instead.
        dest.writeValue(DATA);
    }

    public static final Creator<FollowingData> CREATOR = new Creator<FollowingData>() {
        public FollowingData createFromParcel(Parcel in) {
            FollowingData instance = new FollowingData();
            // readValue returns an Integer for each int written by writeValue, and the cast
            // unboxes it; a mismatch in order would fail the cast.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public FollowingData[] newArray(int size) {
            return (new FollowingData[size]);
        }
    };
}
