/*
 * Gson fills a favourite item's id, category id and three image strings, plus a selection flag,
 * and Parcelable lets the item be written into a Parcel and rebuilt. writeToParcel writes six
 * tagged values, and createFromParcel reads them in the same order, ending with the flag.
 */
package com.valtatro.models.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Favourite entry in the Do category. Its image keys map straight through, and isSelect travels
 * through the Parcel.
 */
public class Do implements Parcelable{

    @SerializedName("favourite_id")
    @Expose
    private String favouriteId;
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("image_large")
    @Expose
    private String imageLarge;
    @SerializedName("image_thumb")
    @Expose
    private String imageThumb;
    @Expose
    private boolean isSelect;

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    /**
     * 
     * @param favouriteId
     *     The favourite_id
     */
    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    /**
     * 
     * @return
     *     The categoryId
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * 
     * @param categoryId
     *     The category_id
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 
     * @return
     *     The image
     */
    public String getImage() {
        return image;
    }

    /**
     * 
     * @param image
     *     The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 
     * @return
     *     The imageLarge
     */
    public String getImageLarge() {
        return imageLarge;
    }

    /**
     * 
     * @param imageLarge
     *     The image_large
     */
    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(favouriteId);
        // The int is boxed to an Integer, and the matching read casts it back with (int).
        dest.writeValue(categoryId);
        dest.writeValue(image);
        dest.writeValue(imageLarge);
        dest.writeValue(imageThumb);
        // The boolean is boxed to a Boolean, which the last read casts back.
        dest.writeValue(isSelect);
    }

    public final static Creator<Do> CREATOR = new Creator<Do>() {

        @SuppressWarnings({
                "unchecked"
        })
        public Do createFromParcel(Parcel in) {
            Do instance = new Do();
            instance.favouriteId = ((String) in.readValue((String.class.getClassLoader())));
            // This unboxes the Integer written for categoryId; a null or non-Integer slot here
            // throws.
            instance.categoryId = ((int) in.readValue((int.class.getClassLoader())));
            instance.image = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageLarge = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageThumb = ((String) in.readValue((String.class.getClassLoader())));
            // The class loader argument plays no part in reading a Boolean; the (Boolean) cast
            // then unboxes the value into the field.
            instance.isSelect = ((Boolean) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public Do[] newArray(int size) {
            // Returns an array of the requested size with null entries, for Creator's array
            // contract.
            return (new Do[size]);
        }

    };

}
