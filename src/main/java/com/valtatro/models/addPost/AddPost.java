/*
 * Models a reply to adding a post: STATUS, CODE and MESSAGE plus a payload of the sibling
 * addPost.DATA type, filled by Gson from the keys in the @SerializedName marks and passable
 * through an Android Parcel. writeToParcel and CREATOR must keep the order STATUS, CODE, MESSAGE,
 * DATA.
 */
package com.valtatro.models.addPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPost implements Parcelable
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
     * The field and its type share the name DATA; in expression positions such as this.DATA or
     * writeValue(DATA), the name means this field.
     */
    @Expose
    @SerializedName("DATA")
    private DATA DATA;
    public final static Parcelable.Creator<AddPost> CREATOR = new Creator<AddPost>()
    {


        @SuppressWarnings({
                "unchecked"
        })
        public AddPost createFromParcel(Parcel in)
        {
            AddPost instance = new AddPost();
            // Each int was boxed by writeValue, so readValue returns an Integer that the cast
            // unboxes; the reads follow the order of writeToParcel.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public AddPost[] newArray(int size)
        {
            return (new AddPost[size]);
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
