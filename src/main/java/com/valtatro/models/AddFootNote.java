/*
 * Models a server reply as STATUS, CODE, MESSAGE and a DATA payload, filled by Gson from the JSON
 * keys named in the @SerializedName marks, and lets the whole reply travel through an Android
 * Parcel. The outer writeToParcel and CREATOR must handle the fields in the same order: STATUS,
 * CODE, MESSAGE, data. The nested DATA likewise writes and reads footnotes before photos. Because
 * data is written with writeValue, it is stored as a Parcelable, so reading it back goes through
 * DATA.CREATOR.
 */
package com.valtatro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.placeDetail.Footnote;
import com.valtatro.models.placeDetail.Photo;

import java.util.ArrayList;
import java.util.List;

public class AddFootNote implements Parcelable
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
    @Expose
    @SerializedName("DATA")
    private DATA data;
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them;
     * swapping two reads would, for example, put the CODE value into STATUS.
     */
    public final static Parcelable.Creator<AddFootNote> CREATOR = new Creator<AddFootNote>()
    {


        @SuppressWarnings({
                "unchecked"
        })
        public AddFootNote createFromParcel(Parcel in)
        {
            AddFootNote instance = new AddFootNote();
            // writeValue boxed the int as an Integer, so readValue returns an Integer that the
            // cast unboxes; int.class has no class loader, so null is passed, which is enough for
            // a boxed Integer.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The DATA class loader lets the Parcel find the DATA class named in the stream and
            // call its CREATOR.
            instance.data = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public AddFootNote[] newArray(int size)
        {
            return (new AddFootNote[size]);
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
        return data;
    }

    public void setDATA(DATA DATA)
    {
        this.data = DATA;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(data);
    }

    public int describeContents()
    {
        return 0;
    }

    public static class DATA implements Parcelable
    {

        /**
         * Starts as an empty list rather than null, so a reply without this key still gives an
         * empty list, and createFromParcel can fill the list in place.
         */
        @Expose
        @SerializedName("footnotes")
        private List<Footnote> footnotes = new ArrayList<Footnote>();
        @Expose
        @SerializedName("photos")
        private List<Photo> photos = new ArrayList<Photo>();
        public final static Parcelable.Creator<DATA> CREATOR = new Creator<DATA>()
        {


            @SuppressWarnings({
                    "unchecked"
            })
            public DATA createFromParcel(Parcel in)
            {
                DATA instance = new DATA();
                // readList appends into the existing list, which is empty in a fresh instance;
                // footnotes must be read before photos to match writeToParcel.
                in.readList(instance.footnotes, (com.valtatro.models.placeDetail.Footnote.class.getClassLoader()));
                in.readList(instance.photos, (com.valtatro.models.placeDetail.Photo.class.getClassLoader()));
                return instance;
            }

            public DATA[] newArray(int size)
            {
                return (new DATA[size]);
            }

        }
                ;

        public List<Footnote> getFootnotes()
        {
            return footnotes;
        }

        public void setFootnotes(List<Footnote> footnotes)
        {
            this.footnotes = footnotes;
        }

        public List<Photo> getPhotos()
        {
            return photos;
        }

        public void setPhotos(List<Photo> photos)
        {
            this.photos = photos;
        }

        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeList(footnotes);
            dest.writeList(photos);
        }

        public int describeContents()
        {
            return 0;
        }

    }

}
