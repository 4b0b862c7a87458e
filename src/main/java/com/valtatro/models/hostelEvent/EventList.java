/*
 * Holds a hostel event: Gson fills nine fields from JSON, and filter is set on the device. The
 * object can travel in a Parcel. All ten fields, filter included, are written and read in one
 * fixed order, so a filter set before parcelling arrives with the object. isAttending and filter
 * are the only fields with setters, so the other fields keep their parsed values.
 */
package com.valtatro.models.hostelEvent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hostel event. is_attending is 1 when the user attends it.
 */
public class EventList implements Parcelable {

    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * May be null when the JSON has no location key. Gson then leaves the field unset.
     */
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Date and time as text to show.
     */
    @SerializedName("date_time")
    @Expose
    private String dateTime;
    /**
     * The event's date as yyyy-MM-dd, for sorting the events into days.
     */
    @SerializedName("date_time_filter")
    @Expose
    private String dateTimeFilter;
    @SerializedName("image_large")
    @Expose
    private String imageLarge;
    @SerializedName("image_thumb")
    @Expose
    private String imageThumb;
    /**
     * Stored as an int, 1 when attending. It stays 0 when the key is missing.
     */
    @SerializedName("is_attending")
    @Expose
    private int isAttending;
    /**
     * Set on the device, not sent: 1 for today, 2 for tomorrow, 3 for later.
     */
    private int filter;
    /**
     * Reads the ten values in writeToParcel's order. The last two, isAttending and filter, are
     * boxed Integers that the casts unbox.
     */
    public final static Creator<EventList> CREATOR = new Creator<EventList>() {

        public EventList createFromParcel(Parcel in) {
            EventList instance = new EventList();
            // Read in the order writeToParcel writes.
            instance.eventId = ((String) in.readValue((String.class.getClassLoader())));
            instance.title = ((String) in.readValue((String.class.getClassLoader())));
            instance.description = ((String) in.readValue((String.class.getClassLoader())));
            instance.location = ((String) in.readValue((String.class.getClassLoader())));
            instance.dateTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.dateTimeFilter = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageLarge = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageThumb = ((String) in.readValue((String.class.getClassLoader())));
            instance.isAttending = ((int) in.readValue((int.class.getClassLoader())));
            // Reads filter back so a value set with setFilter before parcelling is kept. Without
            // it, the filter would reset to 0.
            instance.filter = ((int) in.readValue((int.class.getClassLoader())));
            return instance;
        }

        public EventList[] newArray(int size) {
            return (new EventList[size]);
        }

    }
            ;

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDateTimeFilter() {
        return dateTimeFilter;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public int getIsAttending() {
        return isAttending;
    }

    /**
     * Changes only this object, for example setting 1 or 0 after the user changes attendance.
     * Other copies are not touched.
     */
    public void setIsAttending(int isAttending) {
        this.isAttending = isAttending;
    }

    public int getFilter() {
        return filter;
    }

    /**
     * Has no range check: any int is stored. An event with no filter set reads 0, which none of 1,
     * 2 or 3 match.
     */
    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eventId);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(location);
        dest.writeValue(dateTime);
        dest.writeValue(dateTimeFilter);
        dest.writeValue(imageLarge);
        dest.writeValue(imageThumb);
        dest.writeValue(isAttending);
        // Must stay the last value written, since createFromParcel reads filter last.
        dest.writeValue(filter);
    }

    public int describeContents() {
        return 0;
    }

}
