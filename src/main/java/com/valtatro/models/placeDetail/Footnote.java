/*
 * Holds one footnote from a place-detail response: its id, its text, an integer rating and the
 * posting user, which Gson maps from the annotated JSON keys. As a Parcelable it writes the four
 * fields with writeValue, and CREATOR reads them back in the same order, casting each result to
 * the field's type.
 */
package com.valtatro.models.placeDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.followers.User;

public class Footnote implements Parcelable
{

    @SerializedName("footnote_id")
    @Expose
    private String footnoteId;
    @SerializedName("footnote")
    @Expose
    private String footnote;
    @SerializedName("rating")
    @Expose
    private int rating;
    @SerializedName("user")
    @Expose
    private User user;

    /**
     * 
     * @return
     *     The footnoteId
     */
    public String getFootnoteId() {
        return footnoteId;
    }

    /**
     * 
     * @param footnoteId
     *     The footnote_id
     */
    public void setFootnoteId(String footnoteId) {
        this.footnoteId = footnoteId;
    }

    /**
     * 
     * @return
     *     The footnote
     */
    public String getFootnote() {
        return footnote;
    }

    /**
     * 
     * @param footnote
     *     The footnote
     */
    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    /**
     * 
     * @return
     *     The rating
     */
    public int getRating() {
        return rating;
    }

    /**
     * 
     * @param rating
     *     The rating
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * 
     * @return
     *     The user
     */
    public User getUser() {
        return user;
    }

    /**
     * 
     * @param user
     *     The user
     */
    public void setUser(User user) {
        this.user = user;
    }

    public final static Creator<Footnote> CREATOR = new Creator<Footnote>() {


        @SuppressWarnings({
            "unchecked"
        })
        public Footnote createFromParcel(Parcel in) {
            Footnote instance = new Footnote();
            instance.footnoteId = ((String) in.readValue((String.class.getClassLoader())));
            instance.footnote = ((String) in.readValue((String.class.getClassLoader())));
            // writeValue boxed the int as an Integer, so readValue returns an Integer that the
            // cast unboxes; int.class has no class loader, so null is passed, which readValue
            // accepts for built-in types.
            instance.rating = ((int) in.readValue((int.class.getClassLoader())));
            // The user may come back null if it was null when written. This read must stay fourth,
            // because each readValue consumes the next tagged value and a changed order would cast
            // the wrong one.
            instance.user = ((User) in.readValue((User.class.getClassLoader())));
            return instance;
        }

        public Footnote[] newArray(int size) {
            return (new Footnote[size]);
        }

    }
    ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(footnoteId);
        dest.writeValue(footnote);
        dest.writeValue(rating);
        dest.writeValue(user);
    }

    public int describeContents() {
        return  0;
    }

}
