/*
 * Gson maps the STATUS, CODE, MESSAGE and DATA keys of a JSON response onto these fields, with
 * DATA typed by the DATA class of this same package. The Parcelable methods let the whole
 * response, nested DATA included, be written into a Parcel and restored, and the reader in CREATOR
 * depends on writeToParcel's field order.
 */
package com.valtatro.models.commentList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentListData implements Parcelable{

    /**
     * STATUS and CODE are primitives, so keys absent from the JSON leave them at 0.
     */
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four tagged values are written; DATA goes last and is flattened by its own
        // writeToParcel, which writes the post and then the comment list.
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public final static Creator<CommentListData> CREATOR = new Creator<CommentListData>() {

        @SuppressWarnings({
                "unchecked"
        })
        public CommentListData createFromParcel(Parcel in) {
            CommentListData instance = new CommentListData();
            // Each readValue must match the slot written in the same position; the int casts unbox
            // the Integer read from the Parcel.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // DATA here is com.valtatro.models.commentList.DATA, which holds the post and its
            // comments.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        // Creator needs this to build typed arrays; every entry starts as null.
        public CommentListData[] newArray(int size) {
            return (new CommentListData[size]);
        }

    };

}
