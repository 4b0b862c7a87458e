/*
 * Describes one map entry in the combined user payload: total_place, city, photo, place_ids,
 * redirect_url and last_updated, all kept as strings as Gson reads them. Parcelable support writes
 * the six fields with writeValue in declaration order, and CREATOR reads them back in that same
 * order. The getters and setters are declared in a different order, which affects neither parsing
 * nor the parcel layout.
 */
package com.valtatro.models.userAllInOneUserData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapPlaceData implements Parcelable {

    /**
     * Every field here is a String. Gson's string adapter also accepts a JSON number for such a
     * field and stores its text, so a total_place of 12 arrives as "12".
     */
    @SerializedName("total_place")
    @Expose
    private String totalPlace;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("place_ids")
    @Expose
    private String placeIds;
    @SerializedName("redirect_url")
    @Expose
    private String redirectUrl;
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;

    /**
     * @return The lastUpdated
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * @param lastUpdated The last_updated
     */
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * @return The redirectUrl
     */
    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * @param redirectUrl The redirect_url
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * @return The placeIds
     */
    public String getPlaceIds() {
        return placeIds;
    }

    /**
     * @param placeIds The place_ids
     */
    public void setPlaceIds(String placeIds) {
        this.placeIds = placeIds;
    }

    /**
     * @return The totalPlace
     */
    public String getTotalPlace() {
        return totalPlace;
    }

    /**
     * @param totalPlace The total_place
     */
    public void setTotalPlace(String totalPlace) {
        this.totalPlace = totalPlace;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @param city The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return The photo
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * @param photo The photo
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public final static Creator<MapPlaceData> CREATOR = new Creator<MapPlaceData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public MapPlaceData createFromParcel(Parcel in) {
            MapPlaceData instance = new MapPlaceData();
            // Each readValue takes the next value in the parcel, so the six reads must match the
            // six writes one for one. If totalPlace "3" and then city "Rome" were written, reading
            // city first would put "3" into city.
            instance.totalPlace = ((String) in.readValue((String.class.getClassLoader())));
            instance.city = ((String) in.readValue((String.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            instance.placeIds = ((String) in.readValue((String.class.getClassLoader())));
            instance.redirectUrl = ((String) in.readValue((String.class.getClassLoader())));
            instance.lastUpdated = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public MapPlaceData[] newArray(int size) {
            return (new MapPlaceData[size]);
        }

    }
            ;

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each string, null included, so a field missing from the JSON comes back
        // as null, not as an empty string.
        dest.writeValue(totalPlace);
        dest.writeValue(city);
        dest.writeValue(photo);
        dest.writeValue(placeIds);
        dest.writeValue(redirectUrl);
        dest.writeValue(lastUpdated);
    }

    public int describeContents() {
        return 0;
    }

}
