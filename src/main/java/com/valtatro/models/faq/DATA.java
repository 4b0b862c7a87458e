package com.valtatro.models.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The hostel's questions and answers under "faq_list"; the list starts empty, so a missing key
 * gives an empty list.
 */
public class DATA {

    /**
     * Gson builds the object with its no-arg constructor, so this list is in place when the key is
     * absent. An explicit null still replaces it.
     */
    @SerializedName("faq_list")
    @Expose
    private List<FaqList> faqList = new ArrayList<FaqList>();

    public List<FaqList> getFaqList() {
        return faqList;
    }

}
