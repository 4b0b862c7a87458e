/*
 * Checks the home screen inside the main navigation activity. It covers sending the granted device
 * location and welcoming the user to the city the server resolves. It covers the denial paths that
 * either toast or offer the app settings. It checks that the Do, Bite and Drink entries open the
 * places-for-you screen on their own tab. Finally, it covers a server-side check-in filling home
 * and the drawer, the outdated-version dialog, and sending the Firebase token only until the
 * server has it.
 */
package com.valtatro.hostel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valtatro.R;
import com.valtatro.navigation.MainScreenCase;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.navigation.navigationPlaceForYou.PlaceForYouTabFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabBiteFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabDoFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabDrinkFragment;
import com.valtatro.service.UpdateFirebaseToken;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends MainScreenCase {

    @Test
    public void theDeviceLocationIsSentAndHomeWelcomesToItsCity() throws Exception {
        grantLocation();
        NavigationActivity main = startMain();
        View home = shown().getView();
        // The progress view is visible as soon as home is shown, before runServices has done the
        // location work.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_progress).getVisibility());
        runServices();
        // The fake server resolved the sent coordinates to city 3, Lisbon. Joining the four
        // profile fields into one string lets a single assertion show all of them.
        waitFor(() -> "3".equals(pref("city_id")));
        assertEquals("Lisbon 3 38.7139 -9.1394", user.profile.get("city") + " " + user.profile.get("city_id")
                + " " + user.profile.get("latitude") + " " + user.profile.get("longitude"));
        // The progress view is only expected gone after later() has run, not as soon as the city
        // id is stored.
        later();
        assertEquals(View.GONE, home.findViewById(R.id.ll_progress).getVisibility());
        assertEquals("Welcome to Lisbon", text(home, R.id.ac_place_name));
        assertEquals("Discovering Lisbon", text(main, R.id.txt_discovering));
    }

    @Test
    public void aDenialToastsAndNeverAskAgainOffersTheAppSettings() {
        NavigationActivity main = startMain();
        // With the second argument true, a denial only toasts the permission-denied text. The same
        // denial with it false brings the settings dialog instead, as the next test shows.
        answerPermission(PackageManager.PERMISSION_DENIED, true);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.permission_denied)));

        // After a pause and resume, the latest dialog's positive button is pressed before the
        // second denial is given.
        controller.pause().resume();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown();
        answerPermission(PackageManager.PERMISSION_DENIED, false);
        AlertDialog settings = (AlertDialog) latestDialog();
        assertEquals(main.getString(R.string.permanently_deny_location), text(settings, android.R.id.message));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown();
        // The settings screen is started through the application, so it is read from the
        // application's shadow.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aDenialTheSystemGaveWithoutAskingOffersTheAppSettings() {
        NavigationActivity main = startMain();
        answerPermission(PackageManager.PERMISSION_DENIED, false);
        assertEquals(main.getString(R.string.permanently_deny_location), text(latestDialog(), android.R.id.message));
    }

    @Test
    public void doBiteAndDrinkOpenPlacesForYouOnTheirTabAndTheHostelEntryTheNearbyList() {
        NavigationActivity main = startMain();
        // These three arrays are parallel: entry i must open the tab whose TAG is tabs[i] and show
        // the indicator marks[i].
        int[] entries = {R.id.txt_do, R.id.txt_bite, R.id.txt_drink};
        String[] tabs = {TabDoFragment.TAG, TabBiteFragment.TAG, TabDrinkFragment.TAG};
        int[] marks = {R.id.view_ind_do, R.id.view_ind_bite, R.id.view_ind_drink};
        for (int i = 0; i < entries.length; i++) {
            shown().getView().findViewById(entries[i]).performClick();
            Fragment places = shown();
            assertTrue(places instanceof PlaceForYouTabFragment);
            assertEquals(tabs[i], places.getArguments().getString("pageName"));
            assertEquals(View.VISIBLE, places.getView().findViewById(marks[i]).getVisibility());
            // Going back returns to home, so the next entry is looked up in home's view.
            main.onBackPressed();
        }
        shown().getView().findViewById(R.id.txt_hostel).performClick();
        assertTrue(shown() instanceof NearByPlaceFragment);
    }

    @Test
    public void aCheckInFoundOnTheServerFillsHomeAndTheDrawer() throws Exception {
        // Hostel 1 is stored as the user's check-in on the server only, before the activity
        // starts, so the screen has to find it there.
        server.state.checkIns.put(user.id, "1");
        NavigationActivity main = startMain();
        waitFor(() -> flag("is_check_in"));
        View home = shown().getView();
        assertEquals("Checked in to Canal House Hostel", text(home, R.id.txt_place_name_check_in));
        assertEquals(main.getString(R.string.lbl_go_to_hostel_suite), text(home, R.id.txt_hostel));
        View drawerHostel = main.findViewById(R.id.nav_staying_someware);
        assertEquals("Canal House Hostel", text(drawerHostel, R.id.txt_hostel));
        assertEquals("Prinsengracht 10, Amsterdam", text(drawerHostel, R.id.txt_hostel_address));
        home.findViewById(R.id.txt_hostel).performClick();
        assertTrue(shown() instanceof HostelFragment);
    }

    @Test
    public void anOutdatedVersionAsksForTheUpdate() {
        // Marking the version invalid before the start makes the screen show the update dialog at
        // once.
        PrefManager.setSharedPref(app, Constants.IS_VALID_VERSION, false);
        NavigationActivity main = startMain();
        assertEquals(main.getString(R.string.update_version_msg), text(latestDialog(), android.R.id.message));
    }

    @Test
    public void theFirebaseTokenIsSentUntilTheServerHasIt() throws Exception {
        startMain();
        runServices();
        waitFor(() -> flag("is_firebase_token_update"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.profile.get("device_id"));

        // On the second start the token flag is already set. Every service started since then is
        // drained, and none may be UpdateFirebaseToken.
        startMain();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null)
            assertNotEquals(UpdateFirebaseToken.class.getName(), service.getComponent().getClassName());
    }
}
