/*
 * Holds the payload of a place-detail response: a list of footnotes and a list of photos that Gson
 * fills from the JSON keys named in the annotations. The class also implements Parcelable so the
 * object can be passed between Android components, with writeToParcel writing the two lists and
 * CREATOR reading them back in the same order.
 */
package com.valtatro.models.placeDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable
{

    @SerializedName("footnotes")
    @Expose
    private List<Footnote> footnotes = new ArrayList<Footnote>();
    @SerializedName("photos")
    @Expose
    private List<Photo> photos = new ArrayList<Photo>();

    /**
     * 
     * @return
     *     The footnotes
     */
    public List<Footnote> getFootnotes() {
        return footnotes;
    }

    /**
     * 
     * @param footnotes
     *     The footnotes
     */
    public void setFootnotes(List<Footnote> footnotes) {
        this.footnotes = footnotes;
    }

    /**
     * 
     * @return
     *     The photos
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * 
     * @param photos
     *     The photos
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public final static Creator<DATA> CREATOR = new Creator<DATA>() {


        @SuppressWarnings({
            "unchecked"
        })
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // readList appends into the lists made by the field initializers rather than creating
            // new ones, so those initializers must stay; footnotes are read first to match the
            // write order.
            in.readList(instance.footnotes, (Footnote.class.getClassLoader()));
            in.readList(instance.photos, (Photo.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
    ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(footnotes);
        dest.writeList(photos);
    }

    public int describeContents() {
        return  0;
    }

}
