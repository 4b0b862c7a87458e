/*
 * Wraps an invite-users reply: integer status and code, a message and the DATA holding the user
 * list, all mapped by Gson from upper-case JSON keys. writeToParcel sends the four fields with
 * writeValue in the order status, code, message, payload, and the CREATOR reads them back in that
 * same order. Both methods have to change together, since a Parcel carries values by position, not
 * by name.
 */
package com.valtatro.models.inviteFriends;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteUser implements Parcelable {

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
    public static final Parcelable.Creator<InviteUser> CREATOR = new Creator<InviteUser>() {
        @Override
        public InviteUser createFromParcel(Parcel in) {
            InviteUser instance = new InviteUser();
            // The boxed Integer from readValue is unboxed by the cast, so a null value would throw
            // instead of becoming 0.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The nested DATA is rebuilt by its own CREATOR, which readValue finds with the given
            // class loader.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        @Override
        public InviteUser[] newArray(int size) {
            return new InviteUser[size];
        }
    };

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

    public DATA getDATA() {
        return DATA;
    }

    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

}
