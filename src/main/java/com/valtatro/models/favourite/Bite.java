/*
 * One favourite item with an id, a category id and three image strings, filled from JSON by Gson
 * and passed around as a Parcelable. A local isSelect flag, backed by no JSON key and no Parcel
 * slot, marks selection in memory. writeToParcel and createFromParcel handle the five mapped
 * fields in the same order.
 */
package com.valtatro.models.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bite implements Parcelable{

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

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * favouriteId is a String while categoryId is an int, matching how each is cast on the way
     * back out of the Parcel.
     */
    public String getFavouriteId() {
        return favouriteId;
    }
    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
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
     *     The imageLarge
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
        // categoryId is boxed to an Integer here, and createFromParcel's (int) cast depends on
        // that.
        dest.writeValue(categoryId);
        dest.writeValue(image);
        dest.writeValue(imageLarge);
        dest.writeValue(imageThumb);
    }

    public final static Creator<Bite> CREATOR = new Creator<Bite>() {

        @SuppressWarnings({
                "unchecked"
        })
        public Bite createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through setters, in the order of
            // writeToParcel: id, category, image, large, thumb.
            Bite instance = new Bite();
            instance.favouriteId = ((String) in.readValue((String.class.getClassLoader())));
            instance.categoryId = ((int) in.readValue((int.class.getClassLoader())));
            instance.image = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageLarge = ((String) in.readValue((String.class.getClassLoader())));
            // imageThumb is read last because it is written last; any new field must be appended
            // at the same position in both methods.
            instance.imageThumb = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public Bite[] newArray(int size) {
            return (new Bite[size]);
        }

    };


}
