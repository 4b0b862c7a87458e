/*
 * Carries the post returned after adding one, read by Gson from the post_list key as a single
 * PostList object, and lets it travel through an Android Parcel.
 */
package com.valtatro.models.addPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.social.PostList;

public class DATA implements Parcelable
{

    @Expose
    @SerializedName("post_list")
    private PostList postList;
    public final static Parcelable.Creator<DATA> CREATOR = new Creator<DATA>()
    {


        @SuppressWarnings({
                "unchecked"
        })
        public DATA createFromParcel(Parcel in)
        {
            DATA instance = new DATA();
            // Passing the PostList class loader lets readValue resolve the PostList type that
            // writeValue stored; the single read matches the single write in writeToParcel.
            instance.postList = ((PostList) in.readValue((PostList.class.getClassLoader())));
            return instance;
        }

        public DATA[] newArray(int size)
        {
            return (new DATA[size]);
        }

    }
            ;

    public PostList getPostList()
    {
        return postList;
    }

    public void setPostList(PostList postList)
    {
        this.postList = postList;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(postList);
    }

    public int describeContents()
    {
        return 0;
    }

}
