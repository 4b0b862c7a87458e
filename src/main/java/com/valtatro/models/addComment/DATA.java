/*
 * Carries the single comment returned after adding one, read by Gson from the comment_list_single
 * key as a CommentList, and lets it travel through an Android Parcel.
 */
package com.valtatro.models.addComment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.commentList.CommentList;

public class DATA implements Parcelable
{

    @Expose
    @SerializedName("comment_list_single")
    private CommentList commentList;
    public final static Parcelable.Creator<DATA> CREATOR = new Creator<DATA>()
    {


        @SuppressWarnings({
                "unchecked"
        })
        public DATA createFromParcel(Parcel in)
        {
            DATA instance = new DATA();
            // writeValue and readValue handle the one field, so the CommentList class loader is
            // passed to let the Parcel resolve the class it wrote; a null field comes back as
            // null.
            instance.commentList = ((CommentList) in.readValue((com.valtatro.models.commentList.CommentList.class.getClassLoader())));
            return instance;
        }

        public DATA[] newArray(int size)
        {
            return (new DATA[size]);
        }

    }
            ;

    public CommentList getCommentList()
    {
        return commentList;
    }

    public void setCommentList(CommentList commentList)
    {
        this.commentList = commentList;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(commentList);
    }

    public int describeContents()
    {
        return 0;
    }

}
