/*
 * Feeds push messages straight to the messaging service and reads the notifications it posts
 * through the shadow notification manager. The helper sends one message with a title, a click
 * action and one data pair. It then takes the newest notification and checks its title and the
 * screen its content intent opens. Tests read the data that intent carries: a post id, or an
 * offer, an event or a user parsed from JSON. A message that carries only data posts no
 * notification.
 */
package com.valtatro.utils.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.valtatro.AppTestCase;
import com.valtatro.SplashActivity;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.hostel.offer.OfferDetailActivity;
import com.valtatro.hostel.social.PostActivity;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.models.followers.User;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.models.offers.OfferList;
import com.valtatro.navigation.navigationHome.UserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestCase {

    /**
     * Built once per test instance, so each test starts with a service that has shown nothing.
     */
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /**
     * The shadow of the system notification manager, which records each notification posted.
     */
    private ShadowNotificationManager manager() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private List<Notification> shown() {
        return manager().getAllNotifications();
    }

    /** The intent of the notification shown for a push message with this click action and datum. */
    private Intent opens(String clickAction, String key, String value, Class<?> screen) {
        // The message carries one data pair and a notification part whose click action chooses the
        // screen to open.
        service.onMessageReceived(new RemoteMessage("hostel", Collections.singletonMap(key, value),
                new RemoteMessage.Notification("Canal House Hostel", "Something new", clickAction)));
        // Notification ids count up from 1 on a fresh install.
        Notification notification = manager().getNotification(manager().size());
        assertEquals("Canal House Hostel", notification.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in the pending intent is the one the notification opens on click.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pushMessageNotificationOpensTheScreenOfItsType() {
        // A comment_detail action opens the post, passing its post_id through.
        assertEquals("9", opens("comment_detail", "post_id", "9", PostActivity.class).getStringExtra("post_id"));
        // An offer action parses the offer JSON into an OfferList extra; the two sends with ids 1
        // and 3 show each keeps its own data.
        assertEquals("1", ((OfferList) opens("offer", "offer_list", "{\"offer_id\":\"1\",\"image_thumb\":\"\"}",
                OfferDetailActivity.class).getParcelableExtra("offer_data")).getOfferId());
        assertEquals("3", ((OfferList) opens("offer", "offer_list", "{\"offer_id\":\"3\",\"image_thumb\":\"\"}",
                OfferDetailActivity.class).getParcelableExtra("offer_data")).getOfferId());
        // An event action parses the event JSON into the "data" extra.
        assertEquals("2", ((EventList) opens("event", "event_list", "{\"event_id\":\"2\",\"image_thumb\":\"\"}",
                EventDetailActivity.class).getParcelableExtra("data")).getEventId());
        opens("direct", "", "", SocialTabActivity.class);
        // An fb_friend action parses the user JSON into the "userData" extra for the profile
        // screen.
        assertEquals("anna", ((User) opens("fb_friend", "user", "{\"username\":\"anna\",\"photo\":\"\"}",
                UserProfileActivity.class).getParcelableExtra("userData")).getUsername());
        // A null or unknown click action falls back to the splash screen.
        opens(null, "", "", SplashActivity.class);
        opens("something_new", "", "", SplashActivity.class);
        // All 8 messages above posted their own notification, so none replaced another.
        assertEquals(8, shown().size());
    }

    @Test
    public void dataOnlyMessageShowsNoNotification() {
        // A message with data but no notification part.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("post_id", "9")));
        assertTrue(shown().isEmpty());
    }
}
