/*
 * Checks that the social screen's notification list holds a comment on the guest's own post, the
 * hostel's three coming events and its two offers. Each row is tapped in turn and the started
 * intent is kept under the row's title. The tests then check that the comment, an event and an
 * offer each open their own screen with the expected extra.
 */
package com.valtatro.hostel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valtatro.R;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.hostel.offer.OfferDetailActivity;
import com.valtatro.hostel.social.NotificationFragment;
import com.valtatro.hostel.social.PostActivity;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.models.offers.OfferList;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class NotificationFragmentTest extends HostelGuestTestCase {

    @Test
    public void eachNotificationOpensTheScreenOfItsType() throws Exception {
        String guest = checkedIn("guest@example.com").id;
        // Post 9 belongs to the guest and comment 9 on it comes from another guest, which produces
        // the one comment notification.
        server.state.seed("hostel_posts").add(entry("post_id", "9", "hostel_id", "1", "user_id", guest,
                "title", "Day trip", "description", "Who joins?"));
        server.state.seed("hostel_comments").add(entry("comment_id", "9", "post_id", "9",
                "user_id", otherGuest().id, "text", "Count me in", "image", ""));

        final RecyclerView list = view(open(SocialTabActivity.class), NotificationFragment.class, R.id.rcv_notification);
        // the comment on the guest's post, the three coming events and the two offers of hostel 1
        waitFor(() -> count(list) == 6);
        Map<String, Intent> opened = new HashMap<>();
        // Each row is laid out again before it is read. Keying the started intents by title makes
        // the test independent of row order.
        for (int i = 0; i < 6; i++) {
            row(list, i).performClick();
            opened.put(text(row(list, i), R.id.txt_notification_title), nextStarted());
        }
        // The title joins the other guest's username, "other", set by otherGuest, with the post
        // title.
        Intent comment = opened.get("other commented on your post \"Day trip\"");
        assertEquals(PostActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("9", comment.getStringExtra("post_id"));
        Intent event = opened.get("New event at Canal House Hostel: Pub quiz");
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        // Here the event comes as an EventList parcelable under "data", not as the JSON string
        // under "event_list" that the event detail test passes.
        assertEquals("2", ((EventList) event.getParcelableExtra("data")).getEventId());
        Intent offer = opened.get("New offer at Canal House Hostel: Free welcome drink");
        assertEquals(OfferDetailActivity.class.getName(), offer.getComponent().getClassName());
        // Only the welcome drink offer has the one_time type, so this confirms the right offer was
        // passed.
        assertEquals("one_time", ((OfferList) offer.getParcelableExtra("offer_data")).getOffer_type());
    }
}
