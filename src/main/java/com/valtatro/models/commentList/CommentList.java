/*
 * Gson fills a comment from its text, image, time_ago, user and is_posted_by_hostel keys, and
 * Parcelable lets it pass between screens. writeToParcel and CREATOR handle the five fields in the
 * same order, so a field added to one must be added to the other at the same place.
 */
package com.valtatro.models.commentList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.followers.User;

/**
 * One comment on a post. image is "" when the comment has no picture; a comment posted by the
 * hostel has no user profile to open.
 */
public class CommentList implements Parcelable {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("time_ago")
    @Expose
    private String timeAgo;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("is_posted_by_hostel")
    @Expose
    private boolean postedByHostel;
    public final static Creator<CommentList> CREATOR = new Creator<CommentList>() {

        public CommentList createFromParcel(Parcel in) {
            CommentList instance = new CommentList();
            // Read in the order writeToParcel writes.
            instance.text = ((String) in.readValue((String.class.getClassLoader())));
            instance.image = ((String) in.readValue((String.class.getClassLoader())));
            instance.timeAgo = ((String) in.readValue((String.class.getClassLoader())));
            // User is read with its own class loader, which readValue needs to rebuild an object
            // of that class.
            instance.user = ((User) in.readValue((User.class.getClassLoader())));
            // writeToParcel writes the boolean boxed, so readValue returns a Boolean that this
            // cast unboxes; it is never null because a primitive was written.
            instance.postedByHostel = ((boolean) in.readValue((boolean.class.getClassLoader())));
            return instance;
        }

        public CommentList[] newArray(int size) {
            return (new CommentList[size]);
        }

    }
            ;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    /**
     * The only setter, so image is the one field that can change after parsing.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public User getUser() {
        return user;
    }

    public boolean isPostedByHostel() {
        return postedByHostel;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(text);
        dest.writeValue(image);
        dest.writeValue(timeAgo);
        dest.writeValue(user);
        dest.writeValue(postedByHostel);
    }

    public int describeContents() {
        return 0;
    }

}
