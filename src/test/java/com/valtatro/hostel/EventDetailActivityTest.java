package com.valtatro.hostel;

import android.content.Intent;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.server.CoreRoutes;
import com.valtatro.server.ServerState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EventDetailActivityTest extends HostelGuestTestCase {

    @Test
    public void attendThenNoLonger() throws Exception {
        ServerState.User guest = checkedIn("guest@example.com");
        EventDetailActivity screen = open(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("event_list",
                        "{\"event_id\":\"2\",\"title\":\"Pub quiz\",\"description\":\"Teams of four\",\"location\":\"Hostel bar\","
                                + "\"date_time\":\"\",\"image_large\":\"\",\"image_thumb\":\"\",\"is_attending\":0}"));
        final TextView attend = view(screen, R.id.btn_claim);
        assertEquals("Attend", attend.getText().toString());
        attend.performClick();
        waitFor(() -> attend.getText().toString().equals("Attending"));
        assertTrue(attending(guest));

        attend.performClick();
        waitFor(() -> attend.getText().toString().equals("Attend"));
        assertFalse(attending(guest));
    }

    private boolean attending(ServerState.User guest) {
        Object attendees = CoreRoutes.find(server.state.seed("hostel_events"), "event_id", "2").get("attendees");
        return attendees instanceof Collection && ((Collection<?>) attendees).contains(guest.id);
    }
}
