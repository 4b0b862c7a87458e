/*
 * Gson binding for a check-in reply: a numeric is_hostel_checkin value and the related Hostel. It
 * does not implement Parcelable, so it cannot be written to a Parcel as it stands.
 */
package com.valtatro.models.isCheckIn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DATA {
    @SerializedName("is_hostel_checkin")
    @Expose
    private int isHostelCheckin;
    @SerializedName("hostel")
    @Expose
    private Hostel hostel;

    public int getIsHostelCheckin() {
        return isHostelCheckin;
    }

    public void setIsHostelCheckin(int isHostelCheckin) {
        this.isHostelCheckin = isHostelCheckin;
    }

    public Hostel getHostel() {
        return hostel;
    }

    public void setHostel(Hostel hostel) {
        this.hostel = hostel;
    }

}
