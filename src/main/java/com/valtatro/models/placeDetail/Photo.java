/*
 * Holds the large, medium and thumbnail versions of one place photo, filled by Gson from the
 * photo_* keys or through its setters. The three strings are packed into a Parcel in the fixed
 * order that CREATOR reads them back.
 */
package com.valtatro.models.placeDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo of a place in three sizes.
 */
public class Photo implements Parcelable {

    @SerializedName("photo_large")
    @Expose
    private String photoLarge;
    @SerializedName("photo_medium")
    @Expose
    private String photoMedium;
    @SerializedName("photo_thumb")
    @Expose
    private String photoThumb;
    /**
     * Reads large, medium, then thumb; swapping lines here without swapping them in writeToParcel
     * would put each size in the wrong field.
     */
    public final static Creator<Photo> CREATOR = new Creator<Photo>() {

        public Photo createFromParcel(Parcel in) {
            Photo instance = new Photo();
            // Read in the order writeToParcel writes.
            instance.photoLarge = ((String) in.readValue((String.class.getClassLoader())));
            instance.photoMedium = ((String) in.readValue((String.class.getClassLoader())));
            instance.photoThumb = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public Photo[] newArray(int size) {
            return (new Photo[size]);
        }

    }
            ;

    public String getPhotoLarge() {
        return photoLarge;
    }

    public void setPhotoLarge(String photoLarge) {
        this.photoLarge = photoLarge;
    }

    public String getPhotoMedium() {
        return photoMedium;
    }

    public void setPhotoMedium(String photoMedium) {
        this.photoMedium = photoMedium;
    }

    public String getPhotoThumb() {
        return photoThumb;
    }

    public void setPhotoThumb(String photoThumb) {
        this.photoThumb = photoThumb;
    }

    /**
     * A null size is written as null and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(photoLarge);
        dest.writeValue(photoMedium);
        dest.writeValue(photoThumb);
    }

    /**
     * Zero, as no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

}
