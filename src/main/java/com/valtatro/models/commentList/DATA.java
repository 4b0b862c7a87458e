/*
 * Holds a post under the post_list_comment key and its comments under comment_list. Parceling
 * writes the post as a tagged value and the comments as a list, and createFromParcel reads them
 * back in that order.
 */
package com.valtatro.models.commentList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.social.PostList;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {

    @SerializedName("post_list_comment")
    @Expose
    private PostList postList;
    /**
     * Starts as an empty list, so a response without comment_list gives an empty list rather than
     * null, and createFromParcel has a list to fill.
     */
    @SerializedName("comment_list")
    @Expose
    private List<CommentList> commentList = new ArrayList<CommentList>();

    /**
     * 
     * @return
     *     The postList
     */
    public PostList getPostList() {
        return postList;
    }

    /**
     * 
     * @param postList
     *     The post_list_comment
     */
    public void setPostList(PostList postList) {
        this.postList = postList;
    }

    /**
     * 
     * @return
     *     The commentList
     */
    public List<CommentList> getCommentList() {
        return commentList;
    }

    /**
     * 
     * @param commentList
     *     The comment_list
     */
    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(postList);
        dest.writeList(commentList);
    }

    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        @SuppressWarnings({
                "unchecked"
        })
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            instance.postList = ((PostList) in.readValue((PostList.class.getClassLoader())));
            // readList appends into the existing list, so this relies on the field initializer
            // having made it non-null; the CommentList loader lets the elements' class be loaded.
            in.readList(instance.commentList, (CommentList.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    };

}
