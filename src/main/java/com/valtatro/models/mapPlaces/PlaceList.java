/*
 * Holds one place that Gson parses from JSON, with a setter for every field. The object can be
 * carried in a Parcel. Fifteen values are written in a fixed order and read back in that order,
 * and Parcel boxes the ints and doubles. Missing numeric keys stay 0 or 0.0, so a place without
 * coordinates sits at latitude 0, longitude 0. distance is text to show, while distanceFilter is
 * the number used for ordering.
 */
package com.valtatro.models.mapPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place on a map or in a places-for-you list. category is 0 for do, 1 for bite and 2 for
 * drink.
 */
public class PlaceList implements Parcelable {

    @SerializedName("place_id")
    @Expose
    private String placeId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Stored as a plain int. setUpvote replaces it with the given value, so a caller that adds a
     * vote must read it, add one and set it back.
     */
    @SerializedName("upvote")
    @Expose
    private int upvote;
    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * A double in degrees, as parsed. Both latitude and longitude default to 0.0 when their keys
     * are missing.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Stays 0 when the key is missing, which the class comment maps to do. A place without a
     * category key is therefore shown as do.
     */
    @SerializedName("category")
    @Expose
    private int category;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("photo_thumb")
    @Expose
    private String photoThumb;
    /**
     * Stored as an int and read as 0 when absent. setIsFavourite changes only this object.
     */
    @SerializedName("is_favourite")
    @Expose
    private int isFavourite;
    /**
     * Distance from the user as text to show, e.g. "1.2 km".
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    /**
     * Distance as a number, for sorting nearest first.
     */
    @SerializedName("distance_filter")
    @Expose
    private double distanceFilter;
    @SerializedName("is_best_for_me")
    @Expose
    private int isBestForMe;
    /**
     * Reads the fifteen values in writeToParcel's order. The casts unbox Integers for upvote,
     * category, isFavourite and isBestForMe, and Doubles for latitude, longitude and
     * distanceFilter.
     */
    public final static Creator<PlaceList> CREATOR = new Creator<PlaceList>() {

        public PlaceList createFromParcel(Parcel in) {
            PlaceList instance = new PlaceList();
            // Read in the order writeToParcel writes.
            instance.placeId = ((String) in.readValue((String.class.getClassLoader())));
            instance.title = ((String) in.readValue((String.class.getClassLoader())));
            instance.address = ((String) in.readValue((String.class.getClassLoader())));
            instance.city = ((String) in.readValue((String.class.getClassLoader())));
            instance.upvote = ((int) in.readValue((int.class.getClassLoader())));
            instance.tag = ((String) in.readValue((String.class.getClassLoader())));
            // The cast unboxes the Double that writeValue stored for the latitude.
            instance.latitude = ((double) in.readValue((double.class.getClassLoader())));
            instance.longitude = ((double) in.readValue((double.class.getClassLoader())));
            instance.category = ((int) in.readValue((int.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            instance.photoThumb = ((String) in.readValue((String.class.getClassLoader())));
            instance.isFavourite = ((int) in.readValue((int.class.getClassLoader())));
            instance.distance = ((String) in.readValue((String.class.getClassLoader())));
            // Restores the numeric distance, so a list sorted by it can be sorted again after
            // unparcelling. For example, 0.8 comes before 2.5.
            instance.distanceFilter = ((double) in.readValue((double.class.getClassLoader())));
            instance.isBestForMe = ((int) in.readValue((int.class.getClassLoader())));
            return instance;
        }

        public PlaceList[] newArray(int size) {
            return (new PlaceList[size]);
        }

    }
            ;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the city, which writeToParcel writes out at the fourth position.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoThumb() {
        return photoThumb;
    }

    public void setPhotoThumb(String photoThumb) {
        this.photoThumb = photoThumb;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The value to compare when ordering places nearest first. For places with 0.8 and 2.5, the
     * one with 0.8 comes first, whatever their distance text reads.
     */
    public double getDistanceFilter() {
        return distanceFilter;
    }

    /**
     * Changing this does not change the distance text, so the two can disagree until setDistance
     * is called as well.
     */
    public void setDistanceFilter(double distanceFilter) {
        this.distanceFilter = distanceFilter;
    }

    public int getIsBestForMe() {
        return isBestForMe;
    }

    public void setIsBestForMe(int isBestForMe) {
        this.isBestForMe = isBestForMe;
    }

    /**
     * Writes the fifteen values in a fixed order. An insert or removal here must be matched at the
     * same position in createFromParcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(placeId);
        dest.writeValue(title);
        dest.writeValue(address);
        dest.writeValue(city);
        dest.writeValue(upvote);
        dest.writeValue(tag);
        // Boxed to a Double by writeValue. It must stay seventh, before the longitude, to match
        // the reads.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(category);
        dest.writeValue(photo);
        dest.writeValue(photoThumb);
        dest.writeValue(isFavourite);
        dest.writeValue(distance);
        dest.writeValue(distanceFilter);
        dest.writeValue(isBestForMe);
    }

    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

}
