/*
 * Drives the Explore map tab end to end under Robolectric against the in-memory server state. Each
 * test seeds users, places, likes and follows, opens NavigationActivity, taps the drawer's Explore
 * map item and reads the RecyclerView of the TopFragment or FollowingFragment nested in
 * ExploreMapTabFragment. openExplore stores the activity and its controller in the activity and
 * phone fields, which list, searchView and the tests' own taps then read, so it must run before
 * them; one test assigns activity itself. Rows are read only after row forces a layout. Two tests
 * continue into ExploreMapPlaceViewActivity, built from the intent the tapped row started.
 */
package com.valtatro.exploremap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.exploremap.exploreMapPlace.ExploreMapPlaceViewActivity;
import com.valtatro.hostel.HomeFragment;
import com.valtatro.models.followers.User;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.navigation.navigationHome.PlaceView.PlaceListFragment;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.server.ServerState;
import com.valtatro.service.FollowUnfollowService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreMapTabFragmentTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServerState.User me, ann, bob;
    private NavigationActivity activity;
    /**
     * Controller of the activity opened by openExplore, kept so a test can recreate the activity
     * as a configuration change would.
     */
    private ActivityController<NavigationActivity> phone;

    @Before
    public void seedMaps() {
        // me is the signed-in user whose follows the tests set, while ann and bob come from
        // user(), which gives each Amsterdam as city.
        me = signIn("me@valtatro.test");
        ann = user("ann");
        bob = user("bob");
        // ann's map: the two places she added (no likes); bob's: one place, liked by him and by me
        server.state.place("1").put("user_id", ann.id);
        server.state.place("2").put("user_id", ann.id);
        // Place 3 gets two likes and ann's places get none, which fixes the order the top list is
        // checked against.
        server.state.setOf(server.state.likes, "3").add(bob.id);
        server.state.setOf(server.state.likes, "3").add(me.id);
    }

    @Test
    public void topMapsAreRankedByLikesAndFollowingShowsFollowedMaps() throws Exception {
        // Following ann alone means the Following tab should hold one map, hers, counting her two
        // places.
        server.state.setOf(server.state.follows, me.id).add(ann.id);
        RecyclerView top = openExplore(TopFragment.class);
        // Bob ranks first with two likes and ann second with none.
        assertEquals("bob", text(row(top, 0), R.id.txt_user_name));
        assertEquals("ann", text(row(top, 1), R.id.txt_user_name));

        activity.findViewById(R.id.txt_following).performClick();
        RecyclerView following = list(FollowingFragment.class);
        assertEquals(1, following.getAdapter().getItemCount());
        assertEquals("2 Places", text(row(following, 0), R.id.txt_place_count));
        // The indicator under the Following label marks which tab is selected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ind_following).getVisibility());
    }

    @Test
    public void searchFiltersTheMapsByUserName() throws Exception {
        RecyclerView top = openExplore(TopFragment.class);
        SearchView search = searchView();
        // Upper-case AN still matches ann, so the filter ignores case, and bob drops out because
        // his name holds no "an".
        search.setQuery("AN", false);
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals("ann", text(row(top, 0), R.id.txt_user_name));
        // An empty query brings both maps back.
        search.setQuery("", false);
        assertEquals(2, top.getAdapter().getItemCount());
    }

    @Test
    public void followingNobodyShowsTheEmptyMessage() throws Exception {
        openExplore(TopFragment.class);
        activity.findViewById(R.id.txt_following).performClick();
        RecyclerView following = list(FollowingFragment.class);
        // With no follows seeded the list is empty, and the error text, found through the list's
        // parent, shows the not-following message.
        assertEquals(0, following.getAdapter().getItemCount());
        TextView error = ((View) following.getParent()).findViewById(R.id.txt_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.you_re_not_following_anyone_in_this_city_yet), error.getText().toString());
    }

    @Test
    public void mapOpensItsPlacesWithFollowAndProfile() throws Exception {
        // Row 0 is bob's map, ranked first, and tapping it starts the place view for place 3.
        row(openExplore(TopFragment.class), 0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("3", opened.getStringExtra("place_id"));
        final ExploreMapPlaceViewActivity map = Robolectric.buildActivity(ExploreMapPlaceViewActivity.class, opened)
                .setup().get();
        // The map activity fills in its owner asynchronously, so the test polls for bob's name
        // before checking the count and city.
        waitFor(() -> "bob".equals(text(map.getWindow().getDecorView(), R.id.txt_user_name)));
        // One place gives the singular label, unlike the "2 Places" in the Following tab.
        assertEquals("1 place", text(map.getWindow().getDecorView(), R.id.txt_place_count));
        assertEquals("Amsterdam", text(map.getWindow().getDecorView(), R.id.ac_place_name));

        // The category button adds PlaceListFragment, and idling the looper commits it before the
        // lookup by tag.
        map.findViewById(R.id.fab_category).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PlaceListFragment places = (PlaceListFragment) map.getSupportFragmentManager().findFragmentByTag(PlaceListFragment.TAG);
        assertEquals(1, ((RecyclerView) places.getView().findViewById(R.id.rcv_category)).getAdapter().getItemCount());

        while (shadowOf(app).getNextStartedService() != null) ;
        // The loop above drains the services started during setup, so the next service fetched
        // must come from this follow tap.
        map.findViewById(R.id.img_change_map_image).performClick();
        Intent follow = shadowOf(app).getNextStartedService();
        assertEquals(FollowUnfollowService.class.getName(), follow.getComponent().getClassName());
        assertEquals(app.getString(R.string.follow), follow.getStringExtra("request_type"));
        assertEquals(bob.id, follow.getStringExtra("userid"));

        map.findViewById(R.id.txt_user_name).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, ((User) profile.getParcelableExtra("userData")).getUserId());
    }

    @Test
    public void leftOrTurnedWithThePhoneTheScreenLeavesNoPagesOrLoadingBehind() throws Exception {
        openExplore(TopFragment.class);
        // Switching to Home must remove both tab pages from the fragment manager, not just hide
        // them.
        activity.findViewById(R.id.nav_home).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            assertFalse(fragment instanceof TopFragment || fragment instanceof FollowingFragment);
        activity.findViewById(R.id.nav_explore_map).performClick();
        RecyclerView top = list(TopFragment.class);
        waitFor(() -> top.getAdapter().getItemCount() == 2);

        // the activity comes back on Home, and the restored screen's answer has nowhere to go
        phone.recreate();
        // Polls until the latest dialog stops showing, and the recreated activity must then hold
        // HomeFragment in its main frame.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(phone.get().getSupportFragmentManager().findFragmentById(R.id.frm_navigation_main) instanceof HomeFragment);
    }

    @Test
    public void searchTypedBeforeTheMapsLoadKeepsThemWhenCleared() throws Exception {
        server.state.setOf(server.state.follows, me.id).add(ann.id);
        // openExplore would wait for the maps to load first, so this test builds the activity
        // directly.
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        SearchView search;
        // The taps and the query run while this thread holds server.state's monitor, so any server
        // work synchronized on that object waits until the query is already typed.
        synchronized (server.state) {
            activity.findViewById(R.id.nav_explore_map).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            activity.findViewById(R.id.txt_following).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            search = searchView();
            search.setQuery("ann", false);
        }
        RecyclerView following = list(FollowingFragment.class);
        waitFor(() -> following.getAdapter().getItemCount() == 1);
        // Clearing the query must leave the one followed map, not an empty list.
        search.setQuery("", false);
        assertEquals(1, following.getAdapter().getItemCount());
    }

    @Test
    public void mapOpenedOfflineTakesTapsAndFollowNewsBeforeItsPlaces() throws Exception {
        row(openExplore(TopFragment.class), 0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The network is removed after the intent is captured but before the map activity is
        // built, so that activity starts offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExploreMapPlaceViewActivity map = Robolectric.buildActivity(ExploreMapPlaceViewActivity.class, opened)
                .setup().get();
        while (shadowOf(app).getNextStartedService() != null) ;
        map.findViewById(R.id.fab_category).performClick();
        map.findViewById(R.id.img_change_map_image).performClick();
        // Offline, neither the category tap nor the follow tap may start a service.
        assertNull(shadowOf(app).getNextStartedService());

        // The broadcast carries follow news: its userData extra is a Bundle holding the request
        // type and the followed User, sent on the action named by R.string.followUnFollow.
        User followed = new User();
        followed.setUserId(bob.id);
        Bundle news = new Bundle();
        news.putString("request_type", app.getString(R.string.follow));
        news.putParcelable("userData", followed);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getString(R.string.followUnFollow))
                .putExtra("userData", news));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) map.findViewById(R.id.img_change_map_image);
        // The follow icon must switch to the following drawable even though the activity never
        // loaded its places.
        assertEquals(R.drawable.following, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private SearchView searchView() {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
    }

    private ServerState.User user(String name) {
        ServerState.User user = server.state.addUser(name + "@valtatro.test", "secret1");
        user.profile.put("username", name);
        user.profile.put("full_name", "Test " + name);
        user.profile.put("city", "Amsterdam");
        return user;
    }

    /** Opens Explore map from the drawer and waits for the top maps. */
    private RecyclerView openExplore(Class<? extends Fragment> page) throws Exception {
        // Replaces phone and activity with a freshly set-up NavigationActivity, and waits for a
        // non-empty top list even when the page asked for is FollowingFragment.
        phone = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = phone.get();
        activity.findViewById(R.id.nav_explore_map).performClick();
        final RecyclerView top = list(TopFragment.class);
        waitFor(() -> top.getAdapter().getItemCount() > 0);
        return list(page);
    }

    /**
     * Idles the main looper so pending fragment transactions commit, then returns the
     * rcv_following list of the first child of ExploreMapTabFragment that is an instance of page;
     * if no such page is attached, it throws an AssertionError naming it.
     */
    private RecyclerView list(Class<? extends Fragment> page) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentByTag(ExploreMapTabFragment.TAG)
                .getChildFragmentManager().getFragments())
            if (page.isInstance(fragment))
                return (RecyclerView) fragment.getView().findViewById(R.id.rcv_following);
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080 by 1920 before the lookup; a position that does not fit gives null, and the
        // call then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // String.valueOf turns a null text into the string "null" instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
