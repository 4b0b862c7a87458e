/*
 * Holds the offer_list array of a JSON response so it can be carried in a Parcel. Gson fills the
 * list through the annotated field; writeToParcel writes it and CREATOR reads the elements back
 * into a new instance.
 */
package com.valtatro.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {

    /**
     * Starts empty, so it stays non-null when the JSON lacks offer_list and gives createFromParcel
     * a list to fill.
     */
    @SerializedName("offer_list")
    @Expose
    private List<OfferList> offerList = new ArrayList<>();
    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        // The fully qualified names point to this same class; they behave the same as the short
        // name DATA.
        public com.valtatro.models.offers.DATA createFromParcel(Parcel in) {
            com.valtatro.models.offers.DATA instance = new com.valtatro.models.offers.DATA();
            // readList adds to the existing empty list and rebuilds each OfferList element with
            // that class's loader.
            in.readList(instance.offerList, (com.valtatro.models.offers.OfferList.class.getClassLoader()));
            return instance;
        }

        public com.valtatro.models.offers.DATA[] newArray(int size) {
            return (new com.valtatro.models.offers.DATA[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     *
     */
    public DATA() {
    }

    public List<OfferList> getOfferList() {
        return offerList;
    }

    public void setOfferList(List<OfferList> offerList) {
        this.offerList = offerList;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(offerList);
    }

    public int describeContents() {
        return 0;
    }

}
