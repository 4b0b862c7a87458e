package com.valtatro.hostel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.server.ServerState;
import com.valtatro.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guest checked in to hostel 1 (Canal House Hostel), as the server and the app's preferences
 * hold it after a check-in, and the steps the hostel screens' tests share.
 */
public abstract class HostelGuestTestCase extends AppTestCase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts the check-in to hostel 1 on the server and writes the preferences the app holds after
     * checking in. Tests that need them to disagree change one side afterwards.
     */
    protected ServerState.User checkedIn(String email) {
        ServerState.User user = signIn(email);
        server.state.checkIns.put(user.id, "1");
        PrefManager.setSharedPref(app(), "is_check_in", true);
        PrefManager.setSharedPref(app(), "check_in_city_name", "Canal House Hostel");
        PrefManager.setSharedPref(app(), "check_in_city_location", "Prinsengracht 10, Amsterdam");
        return user;
    }

    /** Another guest of the same hostel. */
    protected ServerState.User otherGuest() {
        ServerState.User other = server.state.addUser("other@example.com", "secret1");
        // The username "other" is the name the feed and notifications show for this guest.
        other.profile.put("username", "other");
        server.state.checkIns.put(other.id, "1");
        return other;
    }

    /**
     * Takes alternating key and value; every key must be a String. An odd argument count throws on
     * the missing value, and a repeated key keeps its last value. The order is kept, so entry("a",
     * 1, "b", 2) gives {a=1, b=2}.
     */
    protected static Map<String, Object> entry(Object... fields) {
        Map<String, Object> entry = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2)
            entry.put((String) fields[i], fields[i + 1]);
        return entry;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    protected Intent nextStarted() {
        // Takes the next started activity off the queue, or null when none was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity screen, int id) {
        return (T) screen.findViewById(id);
    }

    /** A view inside the screen's fragment of the given type. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(FragmentActivity screen, Class<? extends Fragment> type, int id) {
        // Only a fragment whose view exists qualifies. When none does the result is null, which
        // count() treats as an empty list.
        for (Fragment fragment : fragments(screen.getSupportFragmentManager()))
            if (type.isInstance(fragment) && fragment.getView() != null)
                return (T) fragment.getView().findViewById(id);
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns its row at position, or null when there is none. */
    protected static View row(RecyclerView list, int position) {
        // Exact width and at most 20000 px of height lay out every row of the seeded lists. Only
        // laid-out rows have a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Shows the list a row high and scrolls it down until the holder at position is recycled and
     * bound to a row further on; returns that row.
     */
    protected static View scrollUntilReused(RecyclerView list, int position) {
        // The holder must already be laid out, for example by an earlier row() call. A null holder
        // fails at the loop condition.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60);
        for (int i = 0; i < 100 && (holder.getAdapterPosition() <= position || holder.itemView.getParent() != list); i++)
            list.scrollBy(0, 30);
        // Fails when 100 steps did not reuse the holder.
        assertTrue(holder.getAdapterPosition() > position);
        return holder.itemView;
    }

    /**
     * Expands the first row by its title, then checks that the row its holder is reused for shows
     * its own closed description, and that the first row is still open when scrolled back.
     */
    protected static void assertExpandedStateStaysWithItsRow(RecyclerView list) {
        row(list, 0).findViewById(R.id.txt_title).performClick();
        assertEquals(View.GONE, scrollUntilReused(list, 0).findViewById(R.id.txt_desc).getVisibility());
        list.scrollToPosition(0);
        // row() lays the list out again at full height before reading row 0.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.txt_desc).getVisibility());
    }

    protected static int count(RecyclerView list) {
        // A missing list or adapter counts as 0, so waitFor can poll before the list is built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
