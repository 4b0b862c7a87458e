/*
 * Checks that the hostel's guest services open their description when the title is tapped, and
 * that an opened description stays with its own entry when rows are scrolled and recycled.
 */
package com.valtatro.hostel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GuestServiceActivityTest extends HostelGuestTestCase {

    @Test
    public void hostelGuestServicesOpenOnTap() throws Exception {
        checkedIn("guest@example.com");
        final RecyclerView list = view(open(GuestServiceActivity.class), R.id.recyclerview);
        // Hostel 1 has two seeded services, with "Bike rental" first.
        waitFor(() -> count(list) == 2);
        View row = row(list, 0);
        assertEquals("Bike rental", text(row, R.id.txt_title));
        row.findViewById(R.id.txt_title).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_desc).getVisibility());
    }

    @Test
    public void scrolledRowsShowTheirOwnDescriptionState() throws Exception {
        checkedIn("guest@example.com");
        // Six more services for hostel 1 make eight rows, so scrolling reuses the first row's
        // holder for a later service.
        for (int i = 1; i <= 6; i++)
            server.state.seed("hostel_guest_services").add(entry("hostel_id", "1", "title", "Service " + i, "description", "About " + i));
        final RecyclerView list = view(open(GuestServiceActivity.class), R.id.recyclerview);
        waitFor(() -> count(list) == 8);
        assertExpandedStateStaysWithItsRow(list);
    }
}
