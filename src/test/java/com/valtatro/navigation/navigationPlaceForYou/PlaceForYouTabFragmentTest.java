/*
 * Exercises the Places for you screen inside NavigationActivity against the test server. Each test
 * signs in a user, stores chosen favourite categories on the server, opens the screen from one of
 * Home's entries and reads the rows of a tab's RecyclerView. The helpers share the controller and
 * activity fields that open sets, so open runs first in every test. Rows arrive asynchronously, so
 * titles waits until both the adapter count and the laid-out child count reach the expected
 * number, then reads the rows by adapter position. Sorting, search after a reload, likes, offline
 * reads from SQLManager and the two floating buttons each have a test.
 */
package com.valtatro.navigation.navigationPlaceForYou;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.addPlace.AddPlaceActivity;
import com.valtatro.database.SQLManager;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.navigation.placeForYouMaps.PlaceForYouMapsTabFragment;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.selectfavorite.FavoriteActivity;
import com.valtatro.server.ServerState;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h1000dp")
public class PlaceForYouTabFragmentTest extends AppTestCase {

    /** Every category chosen: do Market and Sightseeing (only Albert Cuyp Market is best for you). */
    static final String[] ALL_CHOSEN = {"3", "4", "5", "6", "9", "10"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause and resume the activity, which makes an emptied tab fetch its
     * places again.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    /** Signs in a user who chose these favourites and opens Places for you from Home's entry. */
    private PlaceForYouTabFragment open(int homeEntry, String... favourites) throws Exception {
        // currentFilter is static and outlives a test, so it goes back to 0 before each screen
        // opens; the sort test leaves it at 2.
        PlaceForYouTabFragment.currentFilter = 0;
        ServerState.User user = signIn("ann@example.com");
        // The server's favourites set for this user receives the chosen category ids before the
        // activity starts.
        server.state.setOf(server.state.favourites, user.id).addAll(Arrays.asList(favourites));
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        activity.findViewById(homeEntry).performClick();
        // The pager appears only after the entry's click has run, so the wait covers both the
        // pager and its adapter.
        waitFor(() -> pager() != null && pager().getAdapter() != null);
        return (PlaceForYouTabFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PlaceForYouTabFragment.TAG);
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager_place_for_you);
    }

    /**
     * Tabs live in the screen's child fragment manager, and every tab's list has the id rcv_do, so
     * only the tab class tells them apart.
     */
    private RecyclerView list(PlaceForYouTabFragment fragment, Class<? extends Fragment> tab) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments())
            if (tab.isInstance(child))
                return (RecyclerView) child.getView().findViewById(R.id.rcv_do);
        throw new AssertionError("no tab " + tab);
    }

    /** The titles of the rows the list shows, once it shows as many as expected. */
    private List<String> titles(final RecyclerView list, final int count) throws Exception {
        // Both counts are needed: the adapter can hold rows before the RecyclerView has laid them
        // out, and findViewHolderForAdapterPosition finds only laid-out rows; with count 0 this
        // waits for an empty list.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++)
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.ac_place_name)).getText().toString());
        return titles;
    }

    /**
     * Clicks the dialog item at index choice, with the same value as position and id; idling the
     * main looper lets the new order reach the list before titles reads it.
     */
    private void sortBy(int choice) {
        activity.findViewById(R.id.txt_sort).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeEntryShowsItsTabAndOpensThePickerForAnUnchosenCategory() throws Exception {
        // With no favourites chosen, the bite entry shows tab 1 and its indicator, then starts
        // FavoriteActivity with request_type 1 and four categories in data.
        open(R.id.txt_bite);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ind_bite).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_ind_do).getVisibility());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("request_type", -1));
        assertEquals(4, picker.getParcelableArrayListExtra("data").size());
    }

    @Test
    public void listSortsByEachChoiceAndARowOpensTheDetail() throws Exception {
        // Vondelpark, place 2, gets two likes and Albert Cuyp Market, place 3, gets one, so the
        // first row's count of 2 comes from these seeds.
        server.state.setOf(server.state.likes, "2").addAll(Arrays.asList("x", "y"));
        server.state.setOf(server.state.likes, "3").add("x");
        PlaceForYouTabFragment fragment = open(R.id.txt_do, ALL_CHOSEN);
        RecyclerView list = list(fragment, TabDoFragment.class);
        // Choice 1 reverses this default order and sets currentFilter to 1; choice 2 puts Albert
        // Cuyp Market first.
        assertEquals(Arrays.asList("Vondelpark", "Albert Cuyp Market", "Rijksmuseum"), titles(list, 3));
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.txt_total_like)).getText().toString());

        sortBy(1);
        assertEquals(Arrays.asList("Rijksmuseum", "Albert Cuyp Market", "Vondelpark"), titles(list, 3));
        assertEquals(1, PlaceForYouTabFragment.currentFilter);
        sortBy(2);
        assertEquals(Arrays.asList("Albert Cuyp Market", "Rijksmuseum", "Vondelpark"), titles(list, 3));

        // After sort 2 the first row is Albert Cuyp Market, so the detail screen receives place 3.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((PlaceList) detail.getParcelableExtra("place_data")).getPlaceId());
    }

    @Test
    public void clearingASearchAfterAReloadShowsTheReloadedPlaces() throws Exception {
        RecyclerView list = list(open(R.id.txt_do, ALL_CHOSEN), TabDoFragment.class);
        titles(list, 3);
        // A query matching no title empties the list before the reload.
        search().setQuery("nothing like it", false);
        titles(list, 0);
        // A copy of place 1 with id 99 and a new title joins the server's places, so after the
        // reload the Do tab holds four rows instead of three.
        Map<String, Object> place = new LinkedHashMap<>(server.state.place("1"));
        place.put("place_id", "99");
        place.put("title", "Hortus Botanicus");
        server.state.places().add(place);
        // The emptied tab fetches its places again when the screen comes back.
        controller.pause().resume();
        titles(list, 4);
        // Clearing the query must show the four reloaded rows, including the new place, not the
        // three from before the search.
        search().setQuery("", false);
        assertTrue(titles(list, 4).contains("Hortus Botanicus"));
    }

    private SearchView search() {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
    }

    @Test
    public void heartLikesAPlaceAndASecondTapTakesTheLikeBack() throws Exception {
        // The Drink tab shows two places; the loop taps the first row's heart twice and expects
        // its count to go 1 then 0, both on screen and in the server's likes for place 7.
        final RecyclerView list = list(open(R.id.txt_drink, ALL_CHOSEN), TabDrinkFragment.class);
        titles(list, 2);
        for (final String count : new String[]{"1", "0"}) {
            list.getChildAt(0).findViewById(R.id.img_like).performClick();
            // Runs the service the tap started before polling for the new count.
            runStartedServices();
            waitFor(() -> count.equals(((TextView) list.getChildAt(0).findViewById(R.id.txt_total_like)).getText().toString()));
            assertEquals(Integer.parseInt(count), server.state.setOf(server.state.likes, "7").size());
        }
    }

    @Test
    public void withoutTheServerTheTabShowsTheStoredPlaces() throws Exception {
        // The stored lists are read under this city id, 1, in the wait below.
        PrefManager.setSharedPref(app, "city_id", "1");
        titles(list(open(R.id.txt_bite, ALL_CHOSEN), TabBiteFragment.class), 3);
        // Each tab's answer is stored on a background thread, under the manager's lock; all three
        // are waited for, so that no writer closes the database under the offline read.
        final SQLManager stored = SQLManager.getInstance(app);
        // Tabs 0, 1 and 2 must hold 3, 3 and 2 stored places for city 1 before the server stops.
        waitFor(() -> {
            synchronized (stored) {
                stored.openDatabase();
                return stored.getPlaceForYou(0, "1").size() == 3 && stored.getPlaceForYou(1, "1").size() == 3
                        && stored.getPlaceForYou(2, "1").size() == 2;
            }
        });
        server.stop();
        // Going to Home and back builds the screen again with the server stopped, so the bite
        // tab's three rows come from the stored copy.
        activity.findViewById(R.id.nav_home).performClick();
        activity.findViewById(R.id.nav_place_for_you).performClick();
        waitFor(() -> pager() != null && pager().getAdapter() != null);
        PlaceForYouTabFragment fragment = (PlaceForYouTabFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PlaceForYouTabFragment.TAG);
        assertEquals(3, titles(list(fragment, TabBiteFragment.class), 3).size());
    }

    @Test
    public void buttonsAddAPlaceInTheShownCategoryAndSwitchToTheMap() throws Exception {
        open(R.id.txt_drink, ALL_CHOSEN);
        // On the drink tab the add button passes tab index 2 to AddPlaceActivity; the category
        // button then replaces the main frame with the maps screen.
        activity.findViewById(R.id.fab_add_place).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddPlaceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(2, add.getIntExtra(Constants.TAB_INDEX, -1));
        activity.findViewById(R.id.fab_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frm_navigation_main)
                instanceof PlaceForYouMapsTabFragment);
    }
}
