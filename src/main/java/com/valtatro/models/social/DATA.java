/*
 * Wraps the post_list array as a list of PostList items filled by Gson. It makes that list
 * Parcelable by writing it with writeList and reading it back, in createFromParcel, into the list
 * the field initializer created.
 */
package com.valtatro.models.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable
{

    @SerializedName("post_list")
    @Expose
    private List<PostList> postList = new ArrayList<PostList>();

    /**
     * 
     * @return
     *     The postList
     */
    public List<PostList> getPostList() {
        return postList;
    }

    /**
     * 
     * @param postList
     *     The post_list
     */
    public void setPostList(List<PostList> postList) {
        this.postList = postList;
    }

    public final static Creator<DATA> CREATOR = new Creator<DATA>() {


        @SuppressWarnings({
            "unchecked"
        })
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // readList appends to the existing list, so it relies on the initializer having made
            // an empty one; PostList's class loader is passed so the element classes can be
            // resolved.
            in.readList(instance.postList, (PostList.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
    ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(postList);
    }

    public int describeContents() {
        return  0;
    }

}
