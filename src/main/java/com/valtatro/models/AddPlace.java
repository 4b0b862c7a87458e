package com.valtatro.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A place the user adds, filled over the two add-place screens and sent as form fields, or kept in
 * the add_place table until it can be sent. Serializable so it can go in a Bundle or an Intent.
 */
public class AddPlace implements Serializable {

    /**
     * Every field is a String, an int or a HashMap, all of which are Serializable. A new field
     * must be Serializable too, or writing the object into a Bundle fails.
     */
    private String placeName;

    private String placeLocation;

    /**
     * 0 for do, 1 for bite, 2 for drink: the position picked in the category spinner.
     */
    private int category;

    private String tags;

    /**
     * Coordinates as the Strings they are sent as; null when none were picked.
     */
    private String latitude;

    private String longitude;

    /**
     * Id made on the device, which the server sends back so the stored copy can be found.
     */
    private String placeLocalID;

    private String footnote;

    /**
     * Category and rating are 0 until set, and category 0 means do.
     */
    private int rating;

    /**
     * Paths of the photos to upload, by key. The map is kept as given, not copied.
     */
    private HashMap<String, String> photo;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceLocation() {
        return placeLocation;
    }

    public void setPlaceLocation(String placeLocation) {
        this.placeLocation = placeLocation;
    }

    public int getCategory() {
        return category;
    }

    /**
     * The value is stored without a range check.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPlaceLocalID() {
        return placeLocalID;
    }

    public void setPlaceLocalID(String placeLocalID) {
        this.placeLocalID = placeLocalID;
    }

    public String getFootnote() {
        return footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * This is null until setPhoto is called.
     */
    public HashMap<String, String> getPhoto() {
        return photo;
    }

    public void setPhoto(HashMap<String, String> photo) {
        this.photo = photo;
    }

}
