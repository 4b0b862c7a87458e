/*
 * Tests NavigationActivity for a signed-in user, through MainScreenCase, whose geocoder names
 * every position Lisbon. The tests cover launching from the splash, drawer navigation with back
 * handling, and the city picker. Each test starts the activity and clicks views, then calls
 * shown(), which idles the looper before reading the fragment in the main frame. The city tests
 * also run the services the activity starts and answer its location prompt by hand. They wait on
 * prefs or the test server's profile, because services and network calls finish on other threads.
 * Two tests end with placeToDo, which opens Places for you and reads the single place it lists.
 */
package com.valtatro.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;

import com.valtatro.R;
import com.valtatro.SplashActivity;
import com.valtatro.exploremap.ExploreMapTabFragment;
import com.valtatro.hostel.HomeFragment;
import com.valtatro.hostel.NearByPlaceFragment;
import com.valtatro.navigation.navigationHome.UserProfileTabsFragment;
import com.valtatro.navigation.navigationPlaceForYou.PlaceForYouTabFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabDoFragment;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationActivityTest extends MainScreenCase {

    @Test
    public void storedSessionLandsOnHomeAndTheDrawerHeaderOpensTheProfile() {
        // Robolectric records started activities without launching them, so the intent the splash
        // fires is checked and then started by hand.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        NavigationActivity main = startMain(next);
        assertTrue(shown() instanceof HomeFragment);
        // The drawer header is filled from the signed-in profile: full name on one line, user name
        // on the other.
        assertEquals("Test ana", text(main, R.id.txt_userFullName_navigation_menu));
        assertEquals("ana", text(main, R.id.txt_userName_navigation_menu));

        // Tapping the header replaces the main frame with the profile fragment and passes the
        // user's id as the userid argument.
        main.findViewById(R.id.rel_navigation_header_layout).performClick();
        Fragment profile = shown();
        assertTrue(profile instanceof UserProfileTabsFragment);
        assertEquals(user.id, profile.getArguments().getString("userid"));
    }

    @Test
    public void drawerItemsSwitchTheScreenAndBackClosesTheDrawerThenGoesHomeThenLeaves() throws Exception {
        NavigationActivity main = startMain();
        main.findViewById(R.id.nav_place_for_you).performClick();
        assertTrue(shown() instanceof PlaceForYouTabFragment);
        main.findViewById(R.id.nav_home).performClick();
        assertTrue(shown() instanceof HomeFragment);
        main.findViewById(R.id.nav_staying_someware).performClick();
        assertTrue(shown() instanceof NearByPlaceFragment);
        main.findViewById(R.id.nav_explore_map).performClick();
        assertTrue(shown() instanceof ExploreMapTabFragment);

        DrawerLayout drawer = main.links(R.id.drawer_layout);
        // Opened without animation so the first back press finds it already open; closing does
        // animate, so settle lets the slide finish.
        drawer.openDrawer(Gravity.START, false);
        // Back presses are handled in order: the first closes the drawer and keeps Explore map,
        // the second goes from a non-home screen to Home, and the third finishes.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(shown() instanceof ExploreMapTabFragment);
        main.onBackPressed();
        assertTrue(shown() instanceof HomeFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPickedCityIsStoredAnUnpickedOneRefusedAndTheDeviceLocationKeepsThePick() throws Exception {
        NavigationActivity main = startMain();
        // The started services fill the stored city list; waiting for Barcelona makes sure the
        // picker has it as a suggestion.
        runServices();
        waitFor(() -> PrefManager.getCityList(app, "").contains("Barcelona"));
        main.findViewById(R.id.txt_discovering).performClick();
        Dialog dialog = latestDialog();
        AutoCompleteTextView place = dialog.findViewById(R.id.et_place);
        // Typed text that was not picked from the suggestions is refused with please_select_place
        // on the field, and the dialog stays open.
        place.setText("Paris");
        dialog.findViewById(R.id.txt_ok).performClick();
        assertEquals(main.getString(R.string.please_select_place), String.valueOf(place.getError()));
        assertTrue(dialog.isShowing());

        place.setText("Barcelona");
        // The pick is delivered through the field's item-click listener, the path a tap on a
        // suggestion takes; the click's views are null and only the position and id are passed.
        place.getOnItemClickListener().onItemClick(null, null, 1, 1);
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(flag("is_city_select"));
        // The pick stores the city name, coordinates and id together and sets is_city_select.
        assertEquals("Barcelona 41.3874 2.1686 2", pref("city") + " " + pref("lat") + " " + pref("log") + " " + pref("city_id"));
        assertEquals("Discovering Barcelona", text(main, R.id.txt_discovering));
        assertEquals("Welcome to Barcelona", text(shown().getView(), R.id.ac_place_name));

        // The location permission, granted only now, brings the phone's own position.
        grantLocation();
        // Granting location lets the services report the phone's own position. The server profile
        // moves to city 3, yet the stored prefs and the screen keep the picked Barcelona.
        answerPermission(PackageManager.PERMISSION_GRANTED, false);
        runServices();
        waitFor(() -> "3".equals(user.profile.get("city_id")));
        // later() runs the screens' delayed refreshes, so the asserts below see what a refresh
        // would show.
        later();
        assertEquals("Barcelona 41.3874 2", pref("city") + " " + pref("lat") + " " + pref("city_id"));
        assertEquals("Welcome to Barcelona", text(shown().getView(), R.id.ac_place_name));
        assertEquals("Park Guell", placeToDo(main));
    }

    @Test
    public void useCurrentGoesBackFromAPickedCityToTheDevicesOwn() throws Exception {
        // Starts with location granted and a picked city already stored, the state a later launch
        // would find.
        grantLocation();
        PrefManager.setSharedPref(app, "is_location_updated", true);
        PrefManager.setSharedPref(app, "is_city_select", true);
        PrefManager.setSharedPref(app, "city", "Barcelona");
        PrefManager.setSharedPref(app, "city_id", "2");
        NavigationActivity main = startMain();
        runServices();
        waitFor(() -> PrefManager.getCityList(app, "").contains("Barcelona"));
        assertEquals("Discovering Barcelona", text(main, R.id.txt_discovering));

        main.findViewById(R.id.txt_discovering).performClick();
        // Use current clears is_city_select at once; running the services then stores the device's
        // city, which the geocoder names Lisbon.
        latestDialog().findViewById(R.id.txt_use_current).performClick();
        assertFalse(flag("is_city_select"));
        runServices();
        waitFor(() -> "3".equals(pref("city_id")));
        later();
        assertEquals("Lisbon", pref("city"));
        assertEquals("Discovering Lisbon", text(main, R.id.txt_discovering));
        assertEquals("Welcome to Lisbon", text(shown().getView(), R.id.ac_place_name));
        assertEquals("Belem Tower", placeToDo(main));
    }

    /** Opens Places for you from the drawer, with Sightseeing chosen: the one place to do it lists. */
    private String placeToDo(NavigationActivity main) throws Exception {
        // The favourite is added on the server before the screen opens, so the list is loaded with
        // it in place.
        server.state.setOf(server.state.favourites, user.id).add("4");
        main.findViewById(R.id.nav_place_for_you).performClick();
        Fragment places = shown();
        // A one-element array lets the lambda hand the found list out of the wait.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // Tabs appear only after the pager attaches them. A null fragment list is treated as
            // empty, and the wait repeats until the do tab's list shows exactly one row.
            List<Fragment> tabs = places.getChildFragmentManager().getFragments();
            for (Fragment tab : tabs == null ? Collections.<Fragment>emptyList() : tabs)
                if (tab instanceof TabDoFragment && tab.getView() != null)
                    list[0] = tab.getView().findViewById(R.id.rcv_do);
            return list[0] != null && list[0].getChildCount() == 1;
        });
        return text(list[0].getChildAt(0), R.id.ac_place_name);
    }
}
