/*
 * Checks that the attend button on an event detail screen toggles the guest in the attendee list
 * of seeded event 2 and flips its own label between Attend and Attending.
 */
package com.valtatro.hostel;

import android.content.Intent;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.server.CoreRoutes;
import com.valtatro.server.ServerState;

import org.junit.Test;

import java.util.Collection;

import static org.junit.Assert.*;

public class EventDetailActivityTest extends HostelGuestTestCase {

    @Test
    public void attendThenNoLonger() throws Exception {
        ServerState.User guest = checkedIn("guest@example.com");
        // The event reaches the screen as a JSON string under "event_list", and the button with id
        // btn_claim serves as the attend button.
        final TextView attend = view(open(EventDetailActivity.class, new Intent(app(), EventDetailActivity.class)
                .putExtra("event_list", "{\"event_id\":\"2\",\"title\":\"Pub quiz\",\"image_large\":\"\",\"image_thumb\":\"\"}")),
                R.id.btn_claim);
        Collection<?> attendees;
        assertEquals("Attend", attend.getText().toString());
        attend.performClick();
        waitFor(() -> attend.getText().toString().equals("Attending"));
        // The collection is read once and checked again after the second click. The test therefore
        // expects the server to change this same collection in place rather than replace it.
        attendees = (Collection<?>) CoreRoutes.find(server.state.seed("hostel_events"), "event_id", "2").get("attendees");
        assertTrue(attendees.contains(guest.id));

        attend.performClick();
        waitFor(() -> attend.getText().toString().equals("Attend"));
        assertFalse(attendees.contains(guest.id));
    }
}
