/*
 * Covers finding a nearby hostel and checking into it. openNearBy taps Home's hostel tile on
 * NavigationActivity and waits for NearByPlaceFragment, and list waits for a given row count and
 * lays the list out. The check-in tests drive CheckInActivity against the in-memory server and
 * then inspect the stored check-in, the shared preferences and the result passed back. The
 * signed-in user's profile coordinates decide whether any hostel is listed.
 */
package com.valtatro.hostel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.server.ServerState;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckInHostelTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the main screen and taps Home's "Check in here" tile. */
    private NavigationActivity openNearBy() throws Exception {
        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.txt_hostel).performClick();
        // The fragment is added asynchronously, so the test polls for its tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(NearByPlaceFragment.TAG) != null);
        return main;
    }

    private RecyclerView list(Activity main, int rows) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rcv_check_in);
        // Waits for the exact row count, then measures and lays out the list at 480 by 800 so that
        // getChildAt returns rows in adapter order.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeAndDrawerListNearbyHostelsNearestFirst() throws Exception {
        signIn("ann@example.com");
        NavigationActivity main = openNearBy();
        RecyclerView list = list(main, 2);
        // Dam Square Dorms, 0.3 km away, comes before Canal House Hostel, so the nearest hostel is
        // listed first.
        assertEquals("Dam Square Dorms", text(list.getChildAt(0), R.id.ac_place_name));
        assertEquals("0.3 km", text(list.getChildAt(0), R.id.txt_distance));
        assertEquals("Canal House Hostel", text(list.getChildAt(1), R.id.ac_place_name));

        // Going Home and then choosing the drawer's check-in item must open the same list with the
        // same two rows.
        main.findViewById(R.id.nav_home).performClick();
        main.findViewById(R.id.nav_check_in_now).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(NearByPlaceFragment.TAG) != null);
        list(main, 2);
    }

    @Test
    public void noHostelNearShowsTheErrorText() throws Exception {
        ServerState.User user = signIn("ann@example.com");
        // With these profile coordinates no hostel is near, so both the error text and a toast
        // show the message.
        user.profile.put("latitude", "-33.86");
        user.profile.put("longitude", "151.2");
        final NavigationActivity main = openNearBy();
        final TextView error = (TextView) main.findViewById(R.id.txt_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_hostel_near_you), error.getText().toString());
        assertEquals("There is no hostel near you.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkInWithTheHostelsCodeStoresTheStayAndOpensTheHub() throws Exception {
        ServerState.User user = signIn("ann@example.com");
        NavigationActivity main = openNearBy();
        // Row 1 is Canal House Hostel, and its check-in button starts CheckInActivity for a
        // result.
        list(main, 2).getChildAt(1).findViewById(R.id.txt_check_in).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CheckInActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the captured intent, so it shows the hostel chosen in the
        // list.
        final CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class, started).setup().get();
        assertEquals("Canal House Hostel", ((TextView) checkIn.findViewById(R.id.ac_place_name)).getText().toString());
        ((EditText) checkIn.findViewById(R.id.et_check_in_code)).setText("CANAL42");
        checkIn.findViewById(R.id.txt_check_in).performClick();
        // Polls until the activity finishes, which happens once the code is accepted.
        waitFor(checkIn::isFinishing);

        // The server records hostel "1" for the user, and the hostel's name and address go into
        // shared preferences.
        assertEquals("1", server.state.checkIns.get(user.id));
        assertTrue(PrefManager.getSharedPref(app, "is_check_in", false));
        assertEquals("Canal House Hostel", PrefManager.getSharedPref(app, "check_in_city_name", ""));
        assertEquals("Prinsengracht 10, Amsterdam", PrefManager.getSharedPref(app, "check_in_city_location", ""));
        // Result code 1, with the message under "data", is what the main screen receives next.
        assertEquals(1, shadowOf(checkIn).getResultCode());
        Intent result = shadowOf(checkIn).getResultIntent();
        assertEquals("You are checked in at Canal House Hostel.", result.getStringExtra("data"));

        // Passing that result back to NavigationActivity must switch it to HostelFragment and
        // toast the message.
        shadowOf(main).receiveResult(started, 1, result);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(HostelFragment.TAG) != null);
        assertEquals("You are checked in at Canal House Hostel.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() throws Exception {
        ServerState.User user = signIn("ann@example.com");
        // Built from a bare intent, with no hostel passed from the list.
        final CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class,
                new Intent(app, CheckInActivity.class)).setup().get();
        ((EditText) checkIn.findViewById(R.id.et_check_in_code)).setText("DAM8");
        checkIn.findViewById(R.id.txt_check_in).performClick();
        // The rejected code DAM8 must toast the server's message while the activity stays open.
        waitFor(() -> "This check-in code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checkIn.isFinishing());
        // After a rejected code, nothing is stored on the server or in preferences.
        assertNull(server.state.checkIns.get(user.id));
        assertFalse(PrefManager.getSharedPref(app, "is_check_in", false));
    }
}
