/*
 * Holds two integers that Gson reads from the upvote and is_favourite keys, each left at 0 when
 * its key is missing. upvote has no setter, so only Gson's reflective field access fills it.
 */
package com.valtatro.models.placeUpVote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DATA
{

    @SerializedName("upvote")
    @Expose
    private int upvote;
    @SerializedName("is_favourite")
    @Expose
    private int isFavourite;

    /**
     * 
     * @return
     *     The upvote
     */
    public int getUpvote() {
        return upvote;
    }

    /**
     * 
     * @return
     *     The is_favourite
     */
    public int getIsFavourite() {
        return isFavourite;
    }

    /**
     * 
     * @param isFavourite
     *     The is_favourite
     */
    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

}
