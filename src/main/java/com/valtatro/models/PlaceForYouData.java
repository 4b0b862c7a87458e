/*
 * Models a server reply as STATUS, CODE, MESSAGE and a DATA payload that carries a list of
 * PlaceList entries plus a city id and city name, filled by Gson from the JSON keys in the
 * @SerializedName marks. Both levels implement Parcelable so the reply can be passed through an
 * Android Parcel. Each writeToParcel and its matching CREATOR must keep one field order: STATUS,
 * CODE, MESSAGE, data for the outer class, then placeList, cityId, city for the inner one.
 */
package com.valtatro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.mapPlaces.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses unused warnings for the whole class, including accessors that Gson never calls, since
 * Gson reads and writes the fields directly.
 */
@SuppressWarnings("unused")
public class PlaceForYouData implements Parcelable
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
    public final static Parcelable.Creator<PlaceForYouData> CREATOR = new Creator<PlaceForYouData>()
    {


        @SuppressWarnings({
                "unchecked"
        })
        public PlaceForYouData createFromParcel(Parcel in)
        {
            PlaceForYouData instance = new PlaceForYouData();
            // Each read unboxes the Integer that writeValue stored for the int field; the order of
            // reads mirrors writeToParcel exactly.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The DATA class loader lets the Parcel resolve the nested DATA class and rebuild it
            // through DATA.CREATOR.
            instance.data = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public PlaceForYouData[] newArray(int size)
        {
            return (new PlaceForYouData[size]);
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

    @SuppressWarnings("unused")
    public static class DATA implements Parcelable
    {

        @Expose
        @SerializedName("place_list")
        private List<PlaceList> placeList = new ArrayList<PlaceList>();
        @Expose
        @SerializedName("city_id")
        private String cityId;
        @Expose
        @SerializedName("city")
        private String city;
        public final static Parcelable.Creator<DATA> CREATOR = new Creator<DATA>()
        {


            @SuppressWarnings({
                    "unchecked"
            })
            public DATA createFromParcel(Parcel in)
            {
                DATA instance = new DATA();
                // placeList is read first because writeToParcel writes it first; cityId and city
                // follow as plain String values, which readValue returns as written, including
                // null.
                in.readList(instance.placeList, (PlaceList.class.getClassLoader()));
                instance.cityId = ((String) in.readValue((String.class.getClassLoader())));
                instance.city = ((String) in.readValue((String.class.getClassLoader())));
                return instance;
            }

            public DATA[] newArray(int size)
            {
                return (new DATA[size]);
            }

        }
                ;

        public List<PlaceList> getPlaceList()
        {
            return placeList;
        }

        public void setPlaceList(List<PlaceList> placeList)
        {
            this.placeList = placeList;
        }

        public String getCityId()
        {
            return cityId;
        }

        public void setCityId(String cityId)
        {
            this.cityId = cityId;
        }

        public String getCity()
        {
            return city;
        }

        public void setCity(String city)
        {
            this.city = city;
        }

        /**
         * These three writes set the order createFromParcel depends on; adding a field means
         * adding it at the same position on both sides.
         */
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeList(placeList);
            dest.writeValue(cityId);
            dest.writeValue(city);
        }

        public int describeContents()
        {
            return 0;
        }

    }

}
