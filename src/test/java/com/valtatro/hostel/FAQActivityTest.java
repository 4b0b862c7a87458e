/*
 * Checks the hostel FAQ screen. Seeded answers open when the title is tapped and close when the
 * expand icon is tapped. The open state stays with its entry when row views are recycled. A
 * check-in that has ended on the server clears the app's check-in preferences and leads back to
 * the main navigation screen.
 */
package com.valtatro.hostel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.R;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.utils.PrefManager;

import org.junit.Test;

import static org.junit.Assert.*;

public class FAQActivityTest extends HostelGuestTestCase {

    @Test
    public void hostelFaqAnswerOpensAndClosesOnTap() throws Exception {
        checkedIn("guest@example.com");
        final RecyclerView list = view(open(FAQActivity.class), R.id.recyclerview);
        // Hostel 1 has three seeded FAQ entries, and the one at position 1 is the breakfast
        // question.
        waitFor(() -> count(list) == 3);
        View row = row(list, 1);
        assertEquals("Is breakfast included?", text(row, R.id.txt_title));
        View answer = row.findViewById(R.id.txt_desc);
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.txt_title).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        row.findViewById(R.id.img_expand).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void scrolledRowsShowTheirOwnAnswerState() throws Exception {
        checkedIn("guest@example.com");
        // Six more entries for hostel 1 make nine rows, enough that scrolling the shortened list
        // recycles the first row's holder.
        for (int i = 1; i <= 6; i++)
            server.state.seed("hostel_faq").add(entry("hostel_id", "1", "title", "Question " + i, "description", "Answer " + i));
        final RecyclerView list = view(open(FAQActivity.class), R.id.recyclerview);
        waitFor(() -> count(list) == 9);
        assertExpandedStateStaysWithItsRow(list);
    }

    @Test
    public void endedCheckInEndsItInTheAppToo() throws Exception {
        // checkedIn records the check-in both on the server and in the preferences. Removing it
        // only from the server leaves the app believing the guest is checked in until the screen
        // asks the server.
        server.state.checkIns.remove(checkedIn("guest@example.com").id);
        open(FAQActivity.class);
        waitFor(() -> !PrefManager.getSharedPref(app(), "is_check_in", true));
        assertEquals(NavigationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored hostel name must be reset to empty, or removed, so that the default "" comes
        // back.
        assertEquals("", PrefManager.getSharedPref(app(), "check_in_city_name", ""));
    }
}
