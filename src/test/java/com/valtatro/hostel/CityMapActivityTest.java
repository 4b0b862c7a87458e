/*
 * Checks that the city map screen of a checked-in guest shows, in its header, how many of the fake
 * server's places belong to city 1, with the map fragment shown first. It also checks that the
 * list button swaps the map for a list of exactly that many rows, and that a second tap brings the
 * map back.
 */
package com.valtatro.hostel;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.navigation.navigationHome.PlaceView.MapWiseFragment;
import com.valtatro.navigation.navigationHome.PlaceView.PlaceListFragment;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CityMapActivityTest extends HostelGuestTestCase {

    @Test
    public void cityMapShowsTheHostelCityPlacesOnMapAndList() throws Exception {
        checkedIn("guest@example.com");
        // Counts the seeded places whose city_id is the string "1", the city of the hostel the
        // guest is checked in to. This number is used both for the header text and for the list
        // size.
        int inCity = 0;
        for (Map<String, Object> place : server.state.places())
            inCity += "1".equals(place.get("city_id")) ? 1 : 0;
        final String expected = inCity + " places";
        CityMapActivity screen = open(CityMapActivity.class);
        final TextView placeCount = view(screen, R.id.txt_place_count);
        waitFor(() -> placeCount.getText().toString().equals(expected));
        assertTrue(screen.findFragmentByTag(MapWiseFragment.TAG) instanceof MapWiseFragment);

        view(screen, R.id.fab_place_list).performClick();
        // Runs the work the click posted to the main looper, so the list fragment exists before
        // its RecyclerView is looked up.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(inCity, count((RecyclerView) view(screen, PlaceListFragment.class, R.id.rcv_category)));
        view(screen, R.id.fab_place_list).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertTrue(screen.findFragmentByTag(MapWiseFragment.TAG) instanceof MapWiseFragment);
    }
}
