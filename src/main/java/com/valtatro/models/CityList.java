package com.valtatro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the city list call.
 */
public class CityList {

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
     * This is null when the answer has no DATA key.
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
     * The city list. GetCityListService stores this part alone as JSON, and the screens read it
     * back with Gson, so it keeps the same keys both ways.
     */
    public static class DATA {

        /**
         * Gson uses the implicit no-argument constructor, so this initializer runs and a missing
         * city_list key gives an empty list.
         */
        @SerializedName("city_list")
        @Expose
        private List<CityListData> cityList = new ArrayList<CityListData>();

        public List<CityListData> getCityList() {
            return cityList;
        }

    }

    /**
     * One city with its position, the coordinates kept as the Strings the server sends.
     */
    public static class CityListData {

        /**
         * This is a String, like city_id in UpdateLocation, so the two ids compare with equals
         * rather than ==.
         */
        @SerializedName("city_id")
        @Expose
        private String cityId;
        @SerializedName("city")
        @Expose
        private String city;
        /**
         * Both coordinates must be parsed before any arithmetic. A malformed String throws
         * NumberFormatException when parsed.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;

        public String getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

    }

}
