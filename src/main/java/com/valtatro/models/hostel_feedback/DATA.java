package com.valtatro.models.hostel_feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The hostel the user last stayed at and whether the user has rated it; is_feedback_given is 0
 * until a rating is sent.
 */
public class DATA {

    /**
     * A missing is_feedback_given leaves 0, the same as not yet rated.
     */
    @SerializedName("is_feedback_given")
    @Expose
    private int isFeedbackGiven;
    @SerializedName("hostel_id")
    @Expose
    private String hostelId;
    @SerializedName("name")
    @Expose
    private String name;

    public int getIsFeedbackGiven() {
        return isFeedbackGiven;
    }

    public String getHostelId() {
        return hostelId;
    }

    public String getName() {
        return name;
    }

}
