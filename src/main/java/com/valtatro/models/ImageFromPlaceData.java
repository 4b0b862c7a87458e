package com.valtatro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of asking for the photos of a map's places.
 */
public class ImageFromPlaceData {

    @SerializedName("STATUS")
    @Expose
    private int STATUS;
    @SerializedName("CODE")
    @Expose
    private int CODE;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    /**
     * Unlike photoList, this has no default, so it is null when the answer has no DATA key.
     */
    @SerializedName("DATA")
    @Expose
    private DATA data;

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * CODE has no setter and is filled only from the JSON.
     */
    public int getCODE() {
        return CODE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public DATA getDATA() {
        return data;
    }

    /**
     * The photos of the places on a map; the list starts empty, so a missing key gives an empty
     * list.
     */
    public static class DATA {

        @SerializedName("photo_list")
        @Expose
        private List<PhotoList> photoList = new ArrayList<PhotoList>();

        public List<PhotoList> getPhotoList() {
            return photoList;
        }

    }

    /**
     * One photo to choose as a map's image: the full photo and its thumbnail.
     */
    public static class PhotoList {

        @SerializedName("photo")
        @Expose
        private String photo;
        /**
         * Either field is null when its key is missing from the JSON.
         */
        @SerializedName("photo_thumb")
        @Expose
        private String photoThumb;

        public String getPhoto() {
            return photo;
        }

        public String getPhotoThumb() {
            return photoThumb;
        }

    }

}
