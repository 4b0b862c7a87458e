/*
 * Holds one feed post that Gson parses, with its author as a User object and a flag for posts made
 * by the hostel, and packs all seven fields into a Parcel. CREATOR reads them back in the order
 * writeToParcel writes them, so the two methods must change together.
 */
package com.valtatro.models.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.followers.User;

/**
 * One post of the hostel's social feed. A post by the hostel has no user profile to open.
 */
public class PostList implements Parcelable {

    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("time_ago")
    @Expose
    private String timeAgo;
    @SerializedName("total_comments")
    @Expose
    private int totalComments;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Gson sets this from the JSON boolean is_posted_by_hostel; it stays false when the key is
     * absent.
     */
    @SerializedName("is_posted_by_hostel")
    @Expose
    private boolean postedByHostel;
    public final static Creator<PostList> CREATOR = new Creator<PostList>() {

        public PostList createFromParcel(Parcel in) {
            PostList instance = new PostList();
            // Read in the order writeToParcel writes.
            instance.postId = ((String) in.readValue((String.class.getClassLoader())));
            instance.title = ((String) in.readValue((String.class.getClassLoader())));
            instance.description = ((String) in.readValue((String.class.getClassLoader())));
            instance.timeAgo = ((String) in.readValue((String.class.getClassLoader())));
            // The count was written as a boxed Integer, so the cast unboxes what readValue
            // returns.
            instance.totalComments = ((int) in.readValue((int.class.getClassLoader())));
            // The class loader of User is passed so readValue can find the User class when it
            // rebuilds the author; a post without a user reads back as null.
            instance.user = ((User) in.readValue((User.class.getClassLoader())));
            // Read last, to match the last writeValue in writeToParcel.
            instance.postedByHostel = ((boolean) in.readValue((boolean.class.getClassLoader())));
            return instance;
        }

        public PostList[] newArray(int size) {
            return (new PostList[size]);
        }

    }
            ;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public User getUser() {
        return user;
    }

    public boolean isPostedByHostel() {
        return postedByHostel;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(postId);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(timeAgo);
        dest.writeValue(totalComments);
        // The author goes through writeValue like the other fields, so a null user is written as
        // null.
        dest.writeValue(user);
        dest.writeValue(postedByHostel);
    }

    public int describeContents() {
        return 0;
    }

}
