package com.valtatro.hostel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.hostel.calender.CalenderActivity;
import com.valtatro.hostel.calender.CalenderFragment;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.hostel.calender.EventListFragment;
import com.valtatro.models.hostelEvent.EventList;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CalenderActivityTest extends HostelGuestTestCase {

    private CalenderActivity openCalendar() throws Exception {
        checkedIn("guest@example.com");
        final CalenderActivity screen = open(CalenderActivity.class);
        waitFor(() -> screen.findFragmentByTag(CalenderFragment.TAG) != null
                && screen.findFragmentByTag(CalenderFragment.TAG).getView() != null);
        return screen;
    }

    /** Taps the day's cell in the calendar grid, as the user taps a date. */
    private static void tapDay(CalenderActivity screen, LocalDate day) {
        GridView grid = (GridView) screen.findFragmentByTag(CalenderFragment.TAG).getView().findViewById(R.id.calendar_grid);
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++)
            if (((Date) cells.getItem(i)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                cells.getView(i, null, grid).findViewById(R.id.txtDate).performClick();
                return;
            }
        throw new AssertionError("no cell for " + day);
    }

    @Test
    public void tappedDayListsItsEventsWhichOpenTheirDetail() throws Exception {
        CalenderActivity screen = openCalendar();
        RecyclerView events = (RecyclerView) screen.findFragmentByTag(CalenderFragment.TAG).getView().findViewById(R.id.rcv_event);
        tapDay(screen, LocalDate.now());
        assertEquals(1, count(events));
        View row = row(events, 0);
        assertEquals("Canal boat party", ((TextView) row.findViewById(R.id.txt_event)).getText().toString());

        tapDay(screen, LocalDate.now().plusDays(2));
        assertEquals(0, count(events));

        tapDay(screen, LocalDate.now().plusDays(1));
        row(events, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Pub quiz", ((EventList) detail.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void eventListGroupsComingEventsByDay() throws Exception {
        CalenderActivity screen = openCalendar();
        screen.fabCalenderEventList.performClick();
        shadowOf(screen.getMainLooper()).idle();
        LinearLayout rows = (LinearLayout) screen.findFragmentByTag(EventListFragment.TAG).getView().findViewById(R.id.frm_cal);
        assertEquals(3, rows.getChildCount());
        String[][] expected = {{"Today", "Canal boat party"}, {"Tomorrow", "Pub quiz"}, {"Later", "Museum morning"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], ((TextView) rows.getChildAt(i).findViewById(R.id.txt_postday)).getText().toString());
            assertEquals(expected[i][1], ((TextView) rows.getChildAt(i).findViewById(R.id.txt_event)).getText().toString());
        }
        rows.getChildAt(2).performClick();
        assertNotNull(nextStarted().getParcelableExtra("data"));
    }
}
