/*
 * Checks the map view of Places for you. openMaps signs in a user with every category chosen, then
 * goes from the drawer to the list and on to the maps screen. showMap then takes the GoogleMap of
 * the shown tab once it has three markers. Tabs are found in the maps screen's own child fragment
 * manager, and each showMap call replaces the map field, so marker checks read the last tab shown.
 * Tests cover search filtering markers, an info window opening a place, a reload after a search,
 * and the two floating buttons.
 */
package com.valtatro.navigation.placeForYouMaps;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.addPlace.AddPlaceActivity;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.navigation.navigationPlaceForYou.PlaceForYouTabFragment;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.server.ServerState;
import com.valtatro.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceForYouMapsTabFragmentTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;
    /**
     * Set by the map callback in showMap; null until that tab's map is ready.
     */
    private GoogleMap map;

    /** A user who chose every category goes from the drawer's list to its map view. */
    private void openMaps() throws Exception {
        ServerState.User user = signIn("ann@example.com");
        server.state.setOf(server.state.favourites, user.id).addAll(Arrays.asList("3", "4", "5", "6", "9", "10"));
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.nav_place_for_you).performClick();
        // fab_category exists only once the list screen is in place, so the wait guards the click
        // that switches to maps.
        waitFor(() -> activity.findViewById(R.id.fab_category) != null);
        activity.findViewById(R.id.fab_category).performClick();
        showMap(DoMapPlaceListTab.class);
    }

    /** Takes the map of a tab once the tab is shown and has drawn its three places. */
    private void showMap(final Class<? extends Fragment> type) throws Exception {
        waitFor(() -> tab(type) != null);
        // Cleared first so the wait below cannot pass on the previous tab's map.
        map = null;
        ((SupportMapFragment) tab(type).getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                    }
                });
        // Three markers means the tab's places have arrived and been drawn; every tab these tests
        // open is expected to have three.
        waitFor(() -> map != null && map.getMarkers().size() == 3);
    }

    /** A tab of the maps screen, which holds its tabs in its own fragment manager. */
    private Fragment tab(Class<? extends Fragment> type) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.frm_navigation_main);
        // A tab counts only once its view exists; returning null otherwise lets the wait in
        // showMap keep polling.
        for (Fragment fragment : fragments(host.getChildFragmentManager()))
            if (type.isInstance(fragment) && fragment.getView() != null)
                return fragment;
        return null;
    }

    private SearchView search() {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
    }

    private List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers())
            titles.add(marker.getTitle());
        return titles;
    }

    @Test
    public void searchFiltersTheMarkersAndAnInfoWindowOpensThePlace() throws Exception {
        openMaps();
        assertTrue(markerTitles().containsAll(Arrays.asList("Rijksmuseum", "Vondelpark", "Albert Cuyp Market")));
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        // The upper-case query still matches Vondelpark, so the filter ignores case, and the
        // camera moves to its latitude, 52.3580.
        search.setQuery("PARK", false);
        assertEquals(Arrays.asList("Vondelpark"), markerTitles());
        assertEquals(52.3580, map.getCameraPosition().target.latitude, 1e-9);

        // The listener is called directly with the one remaining marker, Vondelpark, so the detail
        // screen receives place 2.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", ((PlaceList) detail.getParcelableExtra("place_data")).getPlaceId());

        // An empty query brings back all three markers.
        search.setQuery("", false);
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void clearingASearchAfterAReloadShowsTheReloadedPlaces() throws Exception {
        openMaps();
        // Switches to the bite tab and takes its map.
        activity.findViewById(R.id.txt_bite).performClick();
        showMap(BiteMapPlaceListTab.class);
        search().setQuery("nothing like it", false);
        assertEquals(0, map.getMarkers().size());
        // A copy of place 4 with id 99 joins the server's places, so after pause and resume the
        // bite tab reloads four markers.
        Map<String, Object> place = new LinkedHashMap<>(server.state.place("4"));
        place.put("place_id", "99");
        place.put("title", "Waffle Stand");
        server.state.places().add(place);
        // The emptied tab fetches its places again when the screen comes back.
        controller.pause().resume();
        waitFor(() -> map.getMarkers().size() == 4);
        search().setQuery("", false);
        assertTrue(markerTitles().contains("Waffle Stand"));
        assertEquals(4, map.getMarkers().size());
    }

    @Test
    public void buttonsAddAPlaceInTheShownCategoryAndGoBackToTheList() throws Exception {
        openMaps();
        activity.findViewById(R.id.txt_bite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fab_add_place).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddPlaceActivity.class.getName(), add.getComponent().getClassName());
        // On the bite tab the add button passes tab index 1.
        assertEquals(1, add.getIntExtra(Constants.TAB_INDEX, -1));

        // The category button swaps the main frame back to the list screen.
        activity.findViewById(R.id.fab_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frm_navigation_main)
                instanceof PlaceForYouTabFragment);
        // The map tabs went with the maps screen.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            assertFalse(fragment instanceof DoMapPlaceListTab || fragment instanceof BiteMapPlaceListTab);
    }
}
