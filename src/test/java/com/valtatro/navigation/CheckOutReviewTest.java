/*
 * Drives check-out and the review that follows it through the real screens, against the test
 * server. Each test signs in, checks in by typing a code on CheckInActivity, then builds
 * NavigationActivity and checks three things: the stored check-in flag, the server's check-in
 * table and the review dialog. The helpers all work on the shared application context. checkIn
 * waits until the check-in screen finishes, so later steps see the stored flag. reviewDialog waits
 * for the dialog that holds the rating bar, so it is not confused with the confirmation dialog
 * shown earlier. Direct ApiService calls reach states, such as an ended stay, without going
 * through the screens.
 */
package com.valtatro.navigation;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.hostel.CheckInActivity;
import com.valtatro.network.ApiService;
import com.valtatro.network.RetrofitClient;
import com.valtatro.server.ServerState;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckOutReviewTest extends AppTestCase {

    /**
     * Application context behind every pref read and write here, and the base for the check-in
     * intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Checks in through the check-in screen, as a guest does. */
    private void checkIn(String code) throws Exception {
        // setup() creates, starts and resumes the screen, so its views exist before the code is
        // typed.
        final CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class,
                new Intent(app, CheckInActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_check_in_code)).setText(code);
        screen.findViewById(R.id.txt_check_in).performClick();
        // The test takes the screen finishing as the sign that the check-in call answered; without
        // this wait, checkedIn() could still read false.
        waitFor(screen::isFinishing);
    }

    private boolean checkedIn() {
        // Defaults to false when the flag was never written, so a fresh install counts as not
        // checked in.
        return PrefManager.getSharedPref(app, "is_check_in", false);
    }

    private Dialog reviewDialog() throws Exception {
        // The check-out confirmation is also a dialog, so the latest dialog alone is not enough;
        // requiring the rating bar picks out the review dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rb_place) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The drawer's "staying somewhere" header (Home has a view of the same id). */
    private TextView header(NavigationActivity main) {
        // Searching inside the drawer item first keeps the lookup off the other view with this id.
        return (TextView) main.findViewById(R.id.nav_staying_someware).findViewById(R.id.txt_hostel);
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void drawerCheckOutEndsTheStayAndAsksForAReview() throws Exception {
        ServerState.User user = signIn("ann@example.com");
        checkIn("CANAL42");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals("Canal House Hostel", text(header(main)));

        // While checked in, this drawer item opens a confirmation AlertDialog, and its positive
        // button starts the check-out.
        main.findViewById(R.id.nav_check_in_now).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Check-out finishes off the main thread; waiting on the stored flag makes the server and
        // pref asserts below see its outcome.
        waitFor(() -> !checkedIn());
        assertNull(server.state.checkIns.get(user.id));
        // After check-out the header and the drawer item fall back to their default strings. The
        // review dialog is titled with the rate string plus the name of the hostel just left.
        assertEquals(main.getString(R.string.staying_somewhere), text(header(main)));
        assertEquals(main.getString(R.string.check_in_here), text((TextView) main.findViewById(R.id.nav_check_in_now)));
        assertEquals(main.getString(R.string.rate) + " Canal House Hostel",
                text((TextView) reviewDialog().findViewById(R.id.txt_title)));
    }

    @Test
    public void resumingFarFromTheHostelEndsTheCheckIn() throws Exception {
        ServerState.User user = signIn("ann@example.com");
        checkIn("CANAL42");
        // Stored after check-in, so the main screen reads this position when it starts; the
        // asserts show it is far enough away to end the stay.
        PrefManager.setSharedPref(app, "Latitude", "52.3800");
        PrefManager.setSharedPref(app, "Longitude", "4.9000");
        Robolectric.buildActivity(NavigationActivity.class).setup();
        waitFor(() -> !checkedIn());
        assertNull(server.state.checkIns.get(user.id));
        // Ending the stay starts NavigationActivity again with CLEAR_TASK, so the fresh instance
        // is the only one in the task.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void reviewNeedsARatingIsSentOnceAndKeepsANewCheckIn() throws Exception {
        ServerState.User user = signIn("ann@example.com");
        // Shared Retrofit client, used to set up stays and to probe the feedback endpoints
        // directly.
        ApiService api = RetrofitClient.getInstance().getApiInterface();
        checkIn("CANAL42");
        // Checking out through the API and then checking in elsewhere leaves a review pending for
        // the first stay while a second stay is active.
        api.hostelCheckOut().execute();
        checkIn("DAM7");
        Robolectric.buildActivity(NavigationActivity.class).setup();
        Dialog review = reviewDialog();

        // Submitting with no rating only shows a toast; the dialog stays open and nothing is sent.
        review.findViewById(R.id.txt_submit).performClick();
        assertEquals(app.getString(R.string.please_leave_a_rating), ShadowToast.getTextOfLatestToast());
        assertTrue(review.isShowing());

        ((RatingBar) review.findViewById(R.id.rb_place)).setRating(4);
        ((EditText) review.findViewById(R.id.et_footnote)).setText("Lovely canal view");
        review.findViewById(R.id.txt_submit).performClick();
        // The thank-you toast is the only signal here that AddFeedBack answered.
        waitFor(() -> "Thank you for your review.".equals(ShadowToast.getTextOfLatestToast()));
        // The first seeded hostel_stays row is the stay just reviewed; it holds the rating and
        // comment typed into the dialog.
        Map<String, Object> stay = server.state.seed("hostel_stays").get(0);
        assertEquals(4, stay.get("rating"));
        assertEquals("Lovely canal view", stay.get("comment"));
        // Reviewing the old stay must not disturb the new one: the pref flag, the stored hostel
        // name and the server's check-in id for this user all still point at the second stay.
        assertTrue(checkedIn());
        assertEquals("Dam Square Dorms", PrefManager.getSharedPref(app, "check_in_city_name", ""));
        assertEquals("2", server.state.checkIns.get(user.id));

        // After checking out of the second stay, isFeedBack reports 0. The first AddFeedBack
        // returns status 1 and the repeat for the same stay returns 0, so only one review is kept,
        // and the flag then reads 1.
        api.hostelCheckOut().execute();
        assertEquals(0, api.isFeedBack().execute().body().getDATA().getIsFeedbackGiven());
        assertEquals(1, api.AddFeedBack("2", 5, "").execute().body().getSTATUS());
        assertEquals(0, api.AddFeedBack("2", 4, "again").execute().body().getSTATUS());
        assertEquals(1, api.isFeedBack().execute().body().getDATA().getIsFeedbackGiven());
    }
}
