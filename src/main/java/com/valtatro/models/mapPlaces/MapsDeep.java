/*
 * Describes one map summary: a place count, a string of place ids, a city, a photo and a redirect
 * URL, each read by Gson from its snake_case JSON key. The five fields are parceled with
 * writeValue in the order count, ids, city, photo, URL, and the CREATOR reads them back in that
 * same order. Reordering either side alone would push a string into the int slot or swap the
 * strings among themselves.
 */
package com.valtatro.models.mapPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapsDeep implements Parcelable {
    public static final Creator<MapsDeep> CREATOR = new Creator<MapsDeep>() {
        @Override
        public MapsDeep createFromParcel(Parcel in) {
            MapsDeep instance = new MapsDeep();
            // The count comes back as a boxed Integer that the cast unboxes, so a null value would
            // throw here.
            instance.totalPlace = ((int) in.readValue((int.class.getClassLoader())));
            instance.placeIds = ((String) in.readValue((String.class.getClassLoader())));
            instance.city = ((String) in.readValue((String.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            instance.redirectUrl = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        @Override
        public MapsDeep[] newArray(int size) {
            return new MapsDeep[size];
        }
    };
    @SerializedName("total_place")
    @Expose
    private int totalPlace;
    @SerializedName("place_ids")
    @Expose
    private String placeIds;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("redirect_url")
    @Expose
    private String redirectUrl;

    public int getTotalPlace() {
        return totalPlace;
    }

    public void setTotalPlace(int totalPlace) {
        this.totalPlace = totalPlace;
    }

    public String getPlaceIds() {
        return placeIds;
    }

    public void setPlaceIds(String placeIds) {
        this.placeIds = placeIds;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null Strings as nulls, so a missing city, photo or URL reads back as
        // null rather than as an empty string.
        dest.writeValue(totalPlace);
        dest.writeValue(placeIds);
        dest.writeValue(city);
        dest.writeValue(photo);
        dest.writeValue(redirectUrl);
    }
}
