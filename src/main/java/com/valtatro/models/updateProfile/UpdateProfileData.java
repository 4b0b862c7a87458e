/*
 * Models the envelope of an update-profile response: an integer STATUS and CODE, a MESSAGE string
 * and a DATA payload, with JSON keys that Gson matches. DATA here is the type imported from the
 * login package, not a class in this package, so the payload has whatever shape that type defines.
 * Parcelable support writes the four fields with writeValue, and CREATOR reads them back in the
 * same order.
 */
package com.valtatro.models.updateProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.login.DATA;

public class UpdateProfileData implements Parcelable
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

    /**
     * 
     * @return
     *     The STATUS
     */
    public int getSTATUS() {
        return STATUS;
    }

    /**
     * 
     * @param STATUS
     *     The STATUS
     */
    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * 
     * @return
     *     The CODE
     */
    public int getCODE() {
        return CODE;
    }

    /**
     * 
     * @param CODE
     *     The CODE
     */
    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    /**
     * 
     * @return
     *     The MESSAGE
     */
    public String getMESSAGE() {
        return MESSAGE;
    }

    /**
     * 
     * @param MESSAGE
     *     The MESSAGE
     */
    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    /**
     * 
     * @return
     *     The DATA
     */
    public DATA getDATA() {
        return DATA;
    }

    /**
     * 
     * @param DATA
     *     The DATA
     */
    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

    public final static Creator<UpdateProfileData> CREATOR = new Creator<UpdateProfileData>() {


        @SuppressWarnings({
            "unchecked"
        })
        public UpdateProfileData createFromParcel(Parcel in) {
            UpdateProfileData instance = new UpdateProfileData();
            // writeValue boxed both ints to Integer and the casts unbox them; int.class gives a
            // null class loader, which readValue accepts for built-in types.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // This needs the login DATA type to be something Parcel.writeValue can write, such as
            // a Parcelable; it comes back null if it was null when written.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public UpdateProfileData[] newArray(int size) {
            return (new UpdateProfileData[size]);
        }

    }
    ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public int describeContents() {
        return  0;
    }

}
