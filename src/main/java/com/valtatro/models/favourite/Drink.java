/*
 * A favourite item of the kind kept in the Drink list: the id, category id and three image strings
 * come from JSON through Gson, and an isSelect flag records selection. All six fields, isSelect
 * included, pass through a Parcel, and createFromParcel reads them in the order writeToParcel
 * wrote them.
 */
package com.valtatro.models.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Drink implements Parcelable{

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

    /**
     * The value set here is what writeToParcel stores in the sixth slot.
     */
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
        // Each writeValue prefixes a type tag, so the paired readValue returns a String, Integer
        // or Boolean as written, or null for a null string.
        dest.writeValue(favouriteId);
        dest.writeValue(categoryId);
        dest.writeValue(image);
        dest.writeValue(imageLarge);
        dest.writeValue(imageThumb);
        dest.writeValue(isSelect);
    }

    public final static Creator<Drink> CREATOR = new Creator<Drink>() {

        @SuppressWarnings({
                "unchecked"
        })
        public Drink createFromParcel(Parcel in) {
            Drink instance = new Drink();
            instance.favouriteId = ((String) in.readValue((String.class.getClassLoader())));
            // Unboxes the Integer from the second slot into the primitive field.
            instance.categoryId = ((int) in.readValue((int.class.getClassLoader())));
            instance.image = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageLarge = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageThumb = ((String) in.readValue((String.class.getClassLoader())));
            // The Boolean is read with String's class loader, which readValue does not need for a
            // Boolean; the cast unboxes it into isSelect.
            instance.isSelect = ((Boolean) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public Drink[] newArray(int size) {
            // Returns a typed array of the given size, with null entries, for Creator.
            return (new Drink[size]);
        }

    };

}
