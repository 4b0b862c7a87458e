/*
 * Models a reply to adding a comment: STATUS, CODE and MESSAGE plus a payload of the sibling
 * addComment.DATA type, filled by Gson from the keys in the @SerializedName marks and passable
 * through an Android Parcel. writeToParcel and CREATOR must handle the four fields in the same
 * order.
 */
package com.valtatro.models.addComment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddComment implements Parcelable
{

    @Expose
    @SerializedName("STATUS")
    private int STATUS;
    @Expose
    @SerializedName("CODE")
    private int CODE;
    @Expose
    @SerializedName("MESSAGE")
    private String MESSAGE;
    /**
     * The field shares the name DATA with its type; where the name appears as an expression it
     * means this field, and where it appears as a type it means the class addComment.DATA.
     */
    @Expose
    @SerializedName("DATA")
    private DATA DATA;
    public final static Parcelable.Creator<AddComment> CREATOR = new Creator<AddComment>()
    {


        @SuppressWarnings({
                "unchecked"
        })
        public AddComment createFromParcel(Parcel in)
        {
            AddComment instance = new AddComment();
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The fully qualified class supplies the loader for the nested payload, which
            // writeValue stored as a Parcelable.
            instance.DATA = ((DATA) in.readValue((com.valtatro.models.addComment.DATA.class.getClassLoader())));
            return instance;
        }

        public AddComment[] newArray(int size)
        {
            return (new AddComment[size]);
        }

    }
            ;

    public int getSTATUS()
    {
        return STATUS;
    }

    public void setSTATUS(int STATUS)
    {
        this.STATUS = STATUS;
    }

    public int getCODE()
    {
        return CODE;
    }

    public void setCODE(int CODE)
    {
        this.CODE = CODE;
    }

    public String getMESSAGE()
    {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE)
    {
        this.MESSAGE = MESSAGE;
    }

    public DATA getDATA()
    {
        return DATA;
    }

    public void setDATA(DATA DATA)
    {
        this.DATA = DATA;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public int describeContents()
    {
        return 0;
    }

}
