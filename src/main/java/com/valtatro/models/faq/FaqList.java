package com.valtatro.models.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question (title) and its answer (description). Whether the answer is shown is kept here by
 * the list, not sent by the server.
 */
public class FaqList {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * This has no annotations. It starts false, so each answer starts hidden until the list sets
     * it.
     */
    private boolean isExpand;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

}
