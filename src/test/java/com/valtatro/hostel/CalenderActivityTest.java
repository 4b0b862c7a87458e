/*
 * Checks the hostel calendar screen for a checked-in guest. The helpers find a day's cell in
 * CalenderFragment's month grid by date, and the tests tap days or the event-list button and read
 * the resulting rows and the detail intents they start. Some tests add one hostel_events entry
 * before opening the screen.
 */
package com.valtatro.hostel;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CalenderActivityTest extends HostelGuestTestCase {

    /**
     * Checks in before opening, then polls until the fragment's grid can be found, since it may
     * not exist right after setup.
     */
    private CalenderActivity openCalendar() throws Exception {
        checkedIn("guest@example.com");
        final CalenderActivity screen = open(CalenderActivity.class);
        waitFor(() -> view(screen, CalenderFragment.class, R.id.calendar_grid) != null);
        return screen;
    }

    /** The day's cell in the calendar grid. */
    private static View cell(CalenderActivity screen, LocalDate day) {
        GridView grid = view(screen, CalenderFragment.class, R.id.calendar_grid);
        // Each adapter item is a Date, converted to a LocalDate in the default zone so that a cell
        // matches by day whatever its time of day.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((Date) grid.getAdapter().getItem(i)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day))
                return grid.getAdapter().getView(i, null, grid);
        throw new AssertionError("no cell for " + day);
    }

    /** Taps the day's cell in the calendar grid, as the user taps a date. */
    private static void tapDay(CalenderActivity screen, LocalDate day) {
        cell(screen, day).findViewById(R.id.txtDate).performClick();
    }

    @Test
    public void tappedDayListsItsEventsWhichOpenTheirDetail() throws Exception {
        CalenderActivity screen = openCalendar();
        RecyclerView events = view(screen, CalenderFragment.class, R.id.rcv_event);
        // Today holds one event and two days ahead holds none, so the list must be emptied rather
        // than keep the previous day's rows.
        tapDay(screen, LocalDate.now());
        assertEquals(1, count(events));
        assertEquals("Canal boat party", text(row(events, 0), R.id.txt_event));
        tapDay(screen, LocalDate.now().plusDays(2));
        assertEquals(0, count(events));

        tapDay(screen, LocalDate.now().plusDays(1));
        // Tomorrow's only event opens EventDetailActivity, with the EventList parcelled under
        // "data".
        row(events, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Pub quiz", ((EventList) detail.getParcelableExtra("data")).getTitle());
    }

    @Test
    public void eventOnTodaysDayNumberInAnotherMonthKeepsADarkMarker() throws Exception {
        // The event falls a year ahead on today's day number, and twelve taps on next bring up
        // that month's grid.
        LocalDate nextYear = LocalDate.now().plusYears(1);
        server.state.seed("hostel_events").add(entry("event_id", "6", "hostel_id", "1", "title", "Boat race",
                "date_time_filter", nextYear.toString(), "time", "12:00"));
        CalenderActivity screen = openCalendar();
        for (int i = 0; i < 12; i++)
            view(screen, CalenderFragment.class, R.id.calendar_next_button).performClick();
        View marker = cell(screen, nextYear).findViewById(R.id.view_evemnt);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // The marker must be visible and black even though the day number equals today's.
        assertEquals(Color.BLACK, ((ColorDrawable) marker.getBackground()).getColor());
    }

    @Test
    public void eventListOpensTheTappedOneOfTwoEventsWithOneTitle() throws Exception {
        // A second "Pub quiz" two days ahead gives two events with one title, and tapping its row
        // must open its own event, id 6.
        server.state.seed("hostel_events").add(entry("event_id", "6", "hostel_id", "1", "title", "Pub quiz",
                "days_from_today", 2, "time", "21:00"));
        CalenderActivity screen = openCalendar();
        screen.fabCalenderEventList.performClick();
        shadowOf(screen.getMainLooper()).idle();
        LinearLayout rows = view(screen, EventListFragment.class, R.id.frm_cal);
        assertEquals("Pub quiz", text(rows.getChildAt(2), R.id.txt_event));
        rows.getChildAt(2).performClick();
        assertEquals("6", ((EventList) nextStarted().getParcelableExtra("data")).getEventId());
    }

    @Test
    public void eventListGroupsComingEventsByDay() throws Exception {
        CalenderActivity screen = openCalendar();
        screen.fabCalenderEventList.performClick();
        shadowOf(screen.getMainLooper()).idle();
        LinearLayout rows = view(screen, EventListFragment.class, R.id.frm_cal);
        // Pairs of group header and event title, so each of Today, Tomorrow and Later shows one
        // event.
        String[] expected = {"Today", "Canal boat party", "Tomorrow", "Pub quiz", "Later", "Museum morning"};
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[2 * i], text(rows.getChildAt(i), R.id.txt_postday));
            assertEquals(expected[2 * i + 1], text(rows.getChildAt(i), R.id.txt_event));
        }
        // The Later row opens Museum morning, event 3.
        rows.getChildAt(2).performClick();
        assertEquals("3", ((EventList) nextStarted().getParcelableExtra("data")).getEventId());
    }
}
