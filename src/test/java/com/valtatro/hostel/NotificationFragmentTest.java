package com.valtatro.hostel;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.hostel.offer.OfferDetailActivity;
import com.valtatro.hostel.social.NotificationFragment;
import com.valtatro.hostel.social.PostActivity;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.models.offers.OfferList;
import com.valtatro.server.ServerState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class NotificationFragmentTest extends HostelGuestTestCase {

    private static Map<String, Object> entry(Object... fields) {
        Map<String, Object> entry = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2)
            entry.put((String) fields[i], fields[i + 1]);
        return entry;
    }

    @Test
    public void eachNotificationOpensTheScreenOfItsType() throws Exception {
        ServerState.User guest = checkedIn("guest@example.com");
        ServerState.User other = server.state.addUser("other@example.com", "secret1");
        other.profile.put("username", "other");
        server.state.seed("hostel_posts").add(entry("post_id", "9", "hostel_id", "1", "user_id", guest.id,
                "title", "Day trip", "description", "Who joins?"));
        server.state.seed("hostel_comments").add(entry("comment_id", "9", "post_id", "9", "user_id", other.id,
                "text", "Count me in", "image", ""));

        SocialTabActivity social = open(SocialTabActivity.class);
        RecyclerView list = null;
        for (Fragment fragment : social.getSupportFragmentManager().getFragments())
            if (fragment instanceof NotificationFragment)
                list = (RecyclerView) fragment.getView().findViewById(R.id.rcv_notification);
        final RecyclerView notifications = list;
        // the comment on the guest's post, the three coming events and the two offers of hostel 1
        waitFor(() -> count(notifications) == 6);

        Map<String, Intent> opened = new HashMap<>();
        for (int i = 0; i < 6; i++) {
            String message = ((TextView) row(notifications, i).findViewById(R.id.txt_notification_title)).getText().toString();
            row(notifications, i).performClick();
            opened.put(message, nextStarted());
        }
        Intent comment = opened.get("other commented on your post \"Day trip\"");
        assertEquals(PostActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("9", comment.getStringExtra("post_id"));
        Intent event = opened.get("New event at Canal House Hostel: Pub quiz");
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("2", ((EventList) event.getParcelableExtra("data")).getEventId());
        Intent offer = opened.get("New offer at Canal House Hostel: Free welcome drink");
        assertEquals(OfferDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("one_time", ((OfferList) offer.getParcelableExtra("offer_data")).getOffer_type());
        assertNotNull(open(PostActivity.class, comment));
    }
}
