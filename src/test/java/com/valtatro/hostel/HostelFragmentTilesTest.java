/*
 * Checks that the drawer's staying entry opens the hostel hub, titled with the hostel name stored
 * in the preferences. It also checks that each of the hub's six tiles starts its matching hostel
 * screen.
 */
package com.valtatro.hostel;

import android.app.Application;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.hostel.calender.CalenderActivity;
import com.valtatro.hostel.offer.OfferActivity;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.server.ServerState;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HostelFragmentTilesTest extends AppTestCase {

    @Test
    public void drawerOpensTheHubWhoseTilesOpenTheHostelScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerState.User user = signIn("ann@example.com");
        // Sets up by hand the check-in state that HostelGuestTestCase.checkedIn sets, except for
        // the hostel address.
        server.state.checkIns.put(user.id, "1");
        PrefManager.setSharedPref(app, "is_check_in", true);
        PrefManager.setSharedPref(app, "check_in_city_name", "Canal House Hostel");
        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.nav_staying_someware).performClick();
        // The hub fragment is waited for by its tag because it need not be added the moment the
        // drawer entry is clicked.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(HostelFragment.TAG) != null);
        assertEquals("Canal House Hostel", main.getTitle().toString());

        // tiles and screens are parallel arrays: tile i must start screens[i], so both must keep
        // the same order when a tile is added.
        int[] tiles = {R.id.frm_city_map, R.id.frm_social, R.id.frm_offer, R.id.frm_event, R.id.frm_faq,
                R.id.frm_guest_service};
        Class<?>[] screens = {CityMapActivity.class, SocialTabActivity.class, OfferActivity.class,
                CalenderActivity.class, FAQActivity.class, GuestServiceActivity.class};
        // Drops the activities started during setup, so the first read in the loop returns the
        // screen of the first tile.
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
