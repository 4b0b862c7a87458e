/*
 * Turns incoming Firebase messages that carry a notification payload into system notifications.
 * sendNotification picks the activity to open from the click action, parsing the data payload with
 * Gson for offers, events and users. createHeaderBuilder then builds the notification, and the
 * result is posted under an id taken from a running counter. The counter is read from shared
 * preferences in onCreate (which also fetches the NotificationManager) and written back in
 * onDestroy, so ids continue across service instances.
 */
package com.valtatro.utils.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.valtatro.R;
import com.valtatro.SplashActivity;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.hostel.offer.OfferDetailActivity;
import com.valtatro.hostel.social.PostActivity;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.models.followers.User;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.models.offers.OfferList;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.utils.Logg;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private NotificationManager notificationManager;
    /**
     * Shared-preferences key under which the notification counter is stored; onCreate reads it and
     * onDestroy writes it.
     */
    public static final String notifactionCounter = "notifactionCounter";

    /**
     * Id for the next notification, raised by one for each notification built.
     */
    private int counter;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logg.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
            Logg.d(TAG, "Message data payload: " + remoteMessage.getData());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logg.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getTitle());

            // Only messages with a notification payload are shown; data-only messages are just
            // logged.
            sendNotification(remoteMessage);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts at 1 when nothing has been saved yet.
        counter = PrefManager.getSharedPref(getApplicationContext(),notifactionCounter,1);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        int id = counter;
        Intent intent = null;
        // Stays empty for "direct" messages and for messages without a click action, so those get
        // no downloaded image.
        String imageUrl = "";

        // A null or empty click action skips the routing and falls to the else branch, which opens
        // SplashActivity.
        if (remoteMessage.getNotification().getClickAction() != null && !remoteMessage.getNotification().getClickAction().equals("")) {
            if (remoteMessage.getNotification().getClickAction().equals("comment_detail")) {

                intent = new Intent(getApplicationContext(), PostActivity.class);
                // The post id is forwarded as the raw string from the data map.
                intent.putExtra("post_id", remoteMessage.getData().get("post_id"));
                imageUrl = remoteMessage.getData().get("image_thumb");

            } else if (remoteMessage.getNotification().getClickAction().equals("offer")){

                intent = new Intent(getApplicationContext(), OfferDetailActivity.class);
                // The "offer_list" data value is a JSON object that is deserialised into an
                // OfferList, which supplies the thumbnail and rides along as the "offer_data"
                // extra.
                OfferList offerList = new Gson().fromJson(remoteMessage.getData().get("offer_list"),OfferList.class);
                imageUrl = offerList.getImageThumb();
                intent.putExtra("offer_data", offerList);
                intent.putExtra("is_notifaction", true);

            } else if (remoteMessage.getNotification().getClickAction().equals("event")){

                intent = new Intent(getApplicationContext(), EventDetailActivity.class);
                EventList eventList = new Gson().fromJson(remoteMessage.getData().get("event_list"),EventList.class);
                imageUrl = eventList.getImageThumb();

                intent.putExtra("data", eventList);
                intent.putExtra("is_notifaction", true);

            } else if (remoteMessage.getNotification().getClickAction().equals("direct")) {

                // Opens the social tabs with only the notification flag and no data from the
                // payload.
                intent = new Intent(getApplicationContext(), SocialTabActivity.class);
                //TODO parsing iteraction dara
                intent.putExtra("is_notifaction", true);

            }else if (remoteMessage.getNotification().getClickAction().equals("fb_friend")) {

                intent = new Intent(getApplicationContext(), UserProfileActivity.class);
                intent.putExtra("is_notifaction", true);

                // The "user" data value is parsed the same way; its photo becomes the large icon.
                User user = new Gson().fromJson(remoteMessage.getData().get("user"),User.class);
                imageUrl = user.getPhoto();
                intent.putExtra("userData", user);


            }

            // An unrecognised click action opens the splash screen, as a message without one does.
            if (intent == null)
                intent = new Intent(getApplicationContext(), SplashActivity.class);
            NotificationCompat.Builder notificationBuilder = createHeaderBuilder(remoteMessage,intent,imageUrl);

            // Because the counter moved on inside createHeaderBuilder, the next message gets a new
            // id and is shown beside this notification rather than replacing it.
            notificationManager.notify(id, notificationBuilder.build());
        } else {
            // A message without a click action shows the same notification, but opens
            // SplashActivity and has no image.
            intent = new Intent(getApplicationContext(), SplashActivity.class);
            NotificationCompat.Builder notificationBuilder = createHeaderBuilder(remoteMessage,intent,imageUrl);
            notificationManager.notify(id, notificationBuilder.build());
        }



    }

    /**
     * Takes the title and body from the notification payload. BigTextStyle lets the full body show
     * when expanded. FLAG_ONE_SHOT means the pending intent can be sent only once, and auto-cancel
     * removes the notification when tapped.
     */
    private NotificationCompat.Builder createHeaderBuilder(RemoteMessage remoteMessage, Intent intent,String imageUrl) {


        // The counter is advanced here, after sendNotification has already taken its id, so each
        // notification gets a distinct id (counter - 1, also the request code of its content
        // intent) and the badge number is one higher than that id.
        counter++;
        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this);
        notificationBuilder.setContentInfo(getString(R.string.app_name))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(message)
                .setNumber(counter)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(),counter - 1,intent,PendingIntent.FLAG_ONE_SHOT))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message)
                        .setBigContentTitle(title));

        // The image is fetched here, before the builder is returned and the notification is
        // posted.
        notificationBuilder.setLargeIcon(Util.getBitmapFromURL(getApplicationContext(),imageUrl));


                return notificationBuilder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saves the counter so the next onCreate resumes from it. For example, after three
        // notifications starting from 1 it stores 4.
        PrefManager.setSharedPref(getApplicationContext(),notifactionCounter,counter);

    }
}
