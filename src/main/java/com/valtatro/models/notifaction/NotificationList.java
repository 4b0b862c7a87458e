/*
 * Describes one notification entry as Gson parses it: ids, a type string, an optional linked offer
 * and event, a time label, a message, an image and some text. The same object can travel in a
 * Parcel. writeToParcel and createFromParcel handle all twelve fields in one fixed order, so a
 * field that is added or removed must change on both sides together.
 */
package com.valtatro.models.notifaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.models.offers.OfferList;

public class NotificationList implements Parcelable {

    @SerializedName("notification_id")
    @Expose
    private String notificationId;
    @SerializedName("notification_type")
    @Expose
    private String notificationType;
    @SerializedName("offer_id")
    @Expose
    private String offerId;
    /**
     * Holds a single OfferList object from the offer_list key, not a list; writeValue and
     * readValue can carry it only if OfferList is a type that Parcel supports.
     */
    @SerializedName("offer_list")
    @Expose
    private OfferList offerList;
    @SerializedName("event_id")
    @Expose
    private String eventId;
    /**
     * Holds a single EventList object from the event_list key; like offerList, it goes through
     * writeValue and readValue, which accept only types that Parcel supports.
     */
    @SerializedName("event_list")
    @Expose
    private EventList eventList;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("comment_id")
    @Expose
    private String commentId;
    /**
     * Stored as the raw string Gson reads; this class does no time arithmetic on it.
     */
    @SerializedName("time_ago")
    @Expose
    private String timeAgo;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("text")
    @Expose
    private String text;
    public final static Creator<NotificationList> CREATOR = new Creator<NotificationList>() {

        public NotificationList createFromParcel(Parcel in) {
            NotificationList instance = new NotificationList();
            // Each read matches the write at the same position in writeToParcel; a field that was
            // null when written comes back as null, so JSON keys that were missing stay null after
            // the round trip.
            instance.notificationId = ((String) in.readValue((String.class.getClassLoader())));
            instance.notificationType = ((String) in.readValue((String.class.getClassLoader())));
            instance.offerId = ((String) in.readValue((String.class.getClassLoader())));
            // readValue rebuilds nested objects through their own Parcelable creators, found with
            // the class loader passed here.
            instance.offerList = ((OfferList) in.readValue((OfferList.class.getClassLoader())));
            instance.eventId = ((String) in.readValue((String.class.getClassLoader())));
            instance.eventList = ((EventList) in.readValue((EventList.class.getClassLoader())));
            instance.postId = ((String) in.readValue((String.class.getClassLoader())));
            instance.commentId = ((String) in.readValue((String.class.getClassLoader())));
            instance.timeAgo = ((String) in.readValue((String.class.getClassLoader())));
            instance.message = ((String) in.readValue((String.class.getClassLoader())));
            instance.image = ((String) in.readValue((String.class.getClassLoader())));
            instance.text = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public NotificationList[] newArray(int size) {
            return (new NotificationList[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     *
     */
    public NotificationList() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public OfferList getOfferList() {
        return offerList;
    }

    public void setOfferList(OfferList offerList) {
        this.offerList = offerList;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public EventList getEventList() {
        return eventList;
    }

    public void setEventList(EventList eventList) {
        this.eventList = eventList;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The order here is the contract with createFromParcel; swapping the first two writes, for
     * example, would put the notificationId string into notificationType on the receiving side.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(notificationId);
        dest.writeValue(notificationType);
        dest.writeValue(offerId);
        dest.writeValue(offerList);
        dest.writeValue(eventId);
        dest.writeValue(eventList);
        dest.writeValue(postId);
        dest.writeValue(commentId);
        dest.writeValue(timeAgo);
        dest.writeValue(message);
        dest.writeValue(image);
        dest.writeValue(text);
    }

    public int describeContents() {
        return 0;
    }

}
