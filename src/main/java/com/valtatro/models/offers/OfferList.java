/*
 * Holds one offer that Gson parses from keys such as offer_id, offer_type and three image sizes,
 * and packs its seven string fields into a Parcel so it can be passed between screens. CREATOR
 * reads the fields back in exactly the order writeToParcel writes them, so a field added to one
 * must be added at the same place in the other.
 */
package com.valtatro.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hostel offer. offer_type "one_time" marks an offer that can be redeemed once.
 */
public class OfferList implements Parcelable {

    @SerializedName("offer_id")
    @Expose
    private String offerId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("offer_type")
    @Expose
    private String offer_type;
    @SerializedName("image_large")
    @Expose
    private String imageLarge;
    @SerializedName("image_medium")
    @Expose
    private String imageMedium;
    @SerializedName("image_thumb")
    @Expose
    private String imageThumb;
    /**
     * Rebuilds an offer from a Parcel; Android requires this public static field for any
     * Parcelable class.
     */
    public final static Creator<OfferList> CREATOR = new Creator<OfferList>() {

        public OfferList createFromParcel(Parcel in) {
            OfferList instance = new OfferList();
            // Read in the order writeToParcel writes.
            instance.offerId = ((String) in.readValue((String.class.getClassLoader())));
            instance.title = ((String) in.readValue((String.class.getClassLoader())));
            instance.description = ((String) in.readValue((String.class.getClassLoader())));
            // offer_type comes back as it was written, so a null type stays null rather than
            // becoming an empty string.
            instance.offer_type = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageLarge = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageMedium = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageThumb = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        // Lets a Parcel create a typed array when a list or array of offers is unparcelled.
        public OfferList[] newArray(int size) {
            return (new OfferList[size]);
        }

    }
            ;

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getImageMedium() {
        return imageMedium;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    /**
     * Each writeValue also records the value's type, which is what lets readValue in CREATOR
     * return null for a missing field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(offerId);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(offer_type);
        dest.writeValue(imageLarge);
        dest.writeValue(imageMedium);
        dest.writeValue(imageThumb);
    }

    public int describeContents() {
        return 0;
    }

}
