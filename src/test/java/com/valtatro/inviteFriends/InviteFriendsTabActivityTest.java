/*
 * Robolectric tests for the invite-friends screen, a three-page pager that finds people by name,
 * by Facebook friends and by phone contacts. Each test seeds the fake server with users, opens the
 * activity, and waits for background requests to fill a page's RecyclerView. It then reads that
 * list's rows by laying the list out at a fixed size. The FacebookFriends shadow answers Graph
 * requests in-process, and the Contacts provider answers contact queries. Follow taps are checked
 * through the started FollowUnfollowService intent, and invitations through the server's seeded
 * "invitations" records.
 */
package com.valtatro.inviteFriends;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.models.followers.User;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.server.ServerState;
import com.valtatro.service.FollowUnfollowService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test in the class, so every GraphRequest.executeAsync made here goes
 * through FacebookFriends instead of the network.
 */
@Config(shadows = InviteFriendsTabActivityTest.FacebookFriends.class)
public class InviteFriendsTabActivityTest extends AppTestCase {

    /**
     * Used for string lookups and for the shadow's queues of started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * ann and carl share a city and bob lives elsewhere; the by-name counts of 2 (city) and 1
     * (search) depend on this split.
     */
    private ServerState.User ann, bob, carl;
    /**
     * Set by open() or by the lifecycle test; page(), invite() and snackbar() read it, so a test
     * must open the screen before calling them.
     */
    private InviteFriendsTabActivity activity;

    @Before
    public void seedUsers() throws Exception {
        // ApplicationMain initialises the Facebook SDK on a thread of its own
        waitFor(FacebookSdk::isInitialized);
        // The current token is static SDK state, so clearing it keeps a token set by an earlier
        // test from carrying over; the Facebook page then starts logged out unless
        // signInToFacebook() is called.
        AccessToken.setCurrentAccessToken(null);
        // The viewer is a fourth account, separate from the three users seeded below.
        signIn("me@valtatro.test");
        ann = user("ann", "Amsterdam");
        bob = user("bob", "Barcelona");
        carl = user("carl", "Amsterdam");
        // Only ann gets a Facebook id, so of the two friends the shadow returns, only one matches
        // an app user and the Facebook list holds exactly 1 row.
        ann.facebookId = "fb-ann";
    }

    @Test
    public void tabsShowTheirPagesAndIndicators() throws Exception {
        open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_invite_friends);
        // The pages run by name (0), Facebook (1), contacts (2), the same order openList uses for
        // its tab labels.
        assertEquals(3, pager.getAdapter().getCount());
        activity.findViewById(R.id.txt_facebook).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.txt_contacts).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The indicator follows the selected tab: contacts shows its indicator while the by-name
        // one is hidden with INVISIBLE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ind_contacts).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_ind_name).getVisibility());
        // page() idles the looper and scans the fragment manager, so both fragments must have been
        // created by the tab switches.
        assertTrue(page(ByFacebookFragment.class) != null && page(ByContactFragment.class) != null);
    }

    @Test
    public void byNameListsUsersInTheCityAndFollowsAndOpensProfiles() throws Exception {
        // openList returns only once at least one row is bound, so the rows can be read straight
        // away.
        final RecyclerView list = openList(ByNameFragment.class, R.id.rcv_invite_name);
        // Only the two users in the viewer's city appear, in the order they were seeded; bob in
        // Barcelona is left out.
        assertEquals("Test ann", text(row(list, 0), R.id.txt_userFullName));
        assertEquals("Test carl", text(row(list, 1), R.id.txt_userFullName));
        assertEquals(2, list.getAdapter().getItemCount());

        // The follow icon inside a row starts the follow service; tapping the row itself (below)
        // opens the profile instead.
        row(list, 0).findViewById(R.id.img_follow_unfollow).performClick();
        assertFollowStarted(ann);
        row(list, 1).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile receives the tapped user as a parcel under "userData", so row 1 must carry
        // carl's server id.
        assertEquals(carl.id, ((User) profile.getParcelableExtra("userData")).getUserId());
    }

    @Test
    public void byNameSearchesEveryoneFromThreeLetters() throws Exception {
        RecyclerView list = openList(ByNameFragment.class, R.id.rcv_invite_name);
        // The search box lives in the activity's toolbar menu, not in the fragment.
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        // Two letters are not enough to search, so the list still shows the 2 city users; "BOB"
        // has three letters and matches bob from outside the city regardless of case; an empty
        // query returns to the city list.
        search.setQuery("bo", false);
        assertEquals(2, list.getAdapter().getItemCount());
        search.setQuery("BOB", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Test bob", text(row(list, 0), R.id.txt_userFullName));
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void byNameWithNobodyToInviteHidesTheProgress() throws Exception {
        // With no other users the list never gets a row, so openList would wait forever; this test
        // watches the progress view instead.
        server.state.users.removeAll(Arrays.asList(ann, bob, carl));
        open();
        View progress = page(ByNameFragment.class).getView().findViewById(R.id.ll_progress);
        // The lambda captures the view, and waitFor repeats the check until the load finishes and
        // the progress is gone.
        waitFor(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void listsStillLoadWhenTheScreenGoesOffMidRequest() throws Exception {
        // The token makes the Facebook page request its friends as well, so both pages have a
        // request in flight.
        signInToFacebook();
        // The server holds its answers (each request takes its state's lock) while the pages ask
        // for their lists and the screen goes off and on again.
        synchronized (server.state) {
            // setup() and the pause-stop-start-resume round trip both happen while the server is
            // blocked, so every answer arrives only after the screen went off and came back.
            ActivityController<InviteFriendsTabActivity> controller = Robolectric.buildActivity(
                    InviteFriendsTabActivity.class, new Intent(app, InviteFriendsTabActivity.class)).setup();
            activity = controller.get();
            // Idling inside the lock lets the pages create themselves and send their requests
            // before the server can reply.
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().start().resume();
        }
        RecyclerView byName = page(ByNameFragment.class).getView().findViewById(R.id.rcv_invite_name);
        RecyclerView byFacebook = page(ByFacebookFragment.class).getView().findViewById(R.id.rcv_invite_facebook);
        // After the lock is released, the lists must still reach 2 by-name rows (ann, carl) and 1
        // Facebook row (ann).
        waitFor(() -> byName.getAdapter().getItemCount() == 2 && byFacebook.getAdapter().getItemCount() == 1);
    }

    @Test
    public void byFacebookWithoutTokenLogsInThroughLoginManager() throws Exception {
        open();
        View login = page(ByFacebookFragment.class).getView().findViewById(R.id.btn_fb_friend);
        // Without a token, the Facebook page offers its log-in button instead of a list.
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        // LoginManager starts the SDK's FacebookActivity for a result, so the intent is taken from
        // the activity's for-result queue.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void byFacebookListsFriendsOnTheAppAndFollows() throws Exception {
        signInToFacebook();
        RecyclerView list = openList(ByFacebookFragment.class, R.id.rcv_invite_facebook);
        assertEquals(1, list.getAdapter().getItemCount());
        // Facebook rows show the username, not the "Test ann" full name the by-name rows use.
        assertEquals("ann", text(row(list, 0), R.id.txt_user_name));
        row(list, 0).findViewById(R.id.img_follow_unfollow).performClick();
        assertFollowStarted(ann);
    }

    @Test
    public void byContactInvitesTheCheckedAddresses() throws Exception {
        // Permission and provider must both be in place before the screen opens, or the contacts
        // page has nothing to read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        final RecyclerView list = openList(ByContactFragment.class, R.id.rcv_invite_contact);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the row checks ann's contact; the server refuses her address because it already
        // has an account, and the snackbar names it.
        row(list, 0).performClick();
        invite();
        waitFor(() -> snackbar().contains("ann@valtatro.test already has an account"));
        // A refused invitation leaves the box checked.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());

        // Checking zoe as well, the second send records only zoe's invitation and clears the
        // selection; the wait watches row 0's box going unchecked.
        row(list, 1).findViewById(R.id.checkbox).performClick();
        invite();
        waitFor(() -> !((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());
        assertEquals(1, server.state.seed("invitations").size());
        assertEquals("zoe@example.com", server.state.seed("invitations").get(0).get("email"));
    }

    @Test
    public void byContactWithNothingCheckedSendsNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        openList(ByContactFragment.class, R.id.rcv_invite_contact);
        invite();
        // The empty selection is caught on the device: invite() idles the looper once and the
        // message is already showing, with no server call.
        assertEquals(app.getString(R.string.invite_contacts_none_selected), snackbar());
        assertTrue(server.state.seed("invitations").isEmpty());
    }

    /** The phone's contacts: one of them already has an account. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the URI, selection and order, and builds the cursor on the caller's projection;
         * MatrixCursor.addRow throws unless that projection has exactly two columns, read here as
         * name then address.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "ann@valtatro.test"});
            cursor.addRow(new Object[]{"Zoe", "zoe@example.com"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The screen only reads contacts, so insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Facebook's Graph API cannot be reached here: "me" answers with two friends, one on the app. */
    @Implements(GraphRequest.class)
    public static class FacebookFriends {
        /**
         * Robolectric injects the GraphRequest being shadowed, which gives access to its path and
         * callback.
         */
        @RealObject
        private GraphRequest request;

        @Implementation
        public GraphRequestAsyncTask executeAsync() throws Exception {
            // Only a "me" request with a callback is answered, and it is answered synchronously,
            // before executeAsync returns; any other request gets no answer at all.
            if ("me".equals(request.getGraphPath()) && request.getCallback() != null) {
                JSONObject me = new JSONObject("{\"friends\":{\"data\":[{\"id\":\"fb-ann\"},{\"id\":\"fb-zoe\"}]}}");
                // GraphResponse's constructor is not public, so it is reached through reflection,
                // with no connection and the JSON text as the raw body.
                Constructor<GraphResponse> answer = GraphResponse.class.getDeclaredConstructor(GraphRequest.class,
                        HttpURLConnection.class, String.class, JSONObject.class);
                answer.setAccessible(true);
                request.getCallback().onCompleted(answer.newInstance(request, null, me.toString(), me));
            }
            // No task is returned, so a caller holding on to the result gets null.
            return null;
        }
    }

    private ServerState.User user(String name, String city) {
        // Each user's address is the name at the test domain, with the password "secret1".
        ServerState.User user = server.state.addUser(name + "@valtatro.test", "secret1");
        user.profile.put("username", name);
        // The full name is what by-name rows show, and the city drives which users count as
        // nearby.
        user.profile.put("full_name", "Test " + name);
        user.profile.put("city", city);
        return user;
    }

    private static void signInToFacebook() {
        // The application id comes from the initialised SDK so the token matches it; user_friends
        // is the permission the friends list needs, and the remaining arguments are left null.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-me",
                Collections.singletonList("user_friends"), null, null, null, null));
    }

    /** Opens the screen as the profile's "Invite friends" item does. */
    private void open() {
        // setup() takes the activity through create, start and resume; idling then runs work the
        // pages posted to the main thread.
        activity = Robolectric.buildActivity(InviteFriendsTabActivity.class,
                new Intent(app, InviteFriendsTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView openList(Class<? extends Fragment> tab, int listId) throws Exception {
        open();
        int[] labels = {R.id.txt_name, R.id.txt_facebook, R.id.txt_contacts};
        // Maps the page class to its tab label: ByNameFragment is 0, ByFacebookFragment is 1, and
        // any other class is 2, the contacts tab.
        activity.findViewById(labels[tab == ByNameFragment.class ? 0 : tab == ByFacebookFragment.class ? 1 : 2]).performClick();
        final RecyclerView list = page(tab).getView().findViewById(listId);
        // A page that loads no rows makes this wait fail, which is why the empty-list test uses
        // open() instead.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private Fragment page(Class<? extends Fragment> tab) {
        // Idling first commits pending fragment transactions; the method returns the first
        // matching page, or null if it has not been created.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (tab.isInstance(fragment))
                return fragment;
        return null;
    }

    private void invite() {
        // Idling after the click runs the main-thread reaction at once; answers from the server
        // still need waitFor.
        page(ByContactFragment.class).getView().findViewById(R.id.txt_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String snackbar() {
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns an empty string when no snackbar is showing, so callers can use contains()
        // without a null check.
        return text == null ? "" : text.getText().toString();
    }

    private void assertFollowStarted(ServerState.User user) {
        Intent service;
        // Pops and discards other started services until the follow service appears; if none was
        // started, service is null and the next line throws, which fails the test.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(FollowUnfollowService.class.getName()));
        assertEquals(app.getString(R.string.follow), service.getStringExtra("request_type"));
        assertEquals(user.id, service.getStringExtra("userid"));
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds holders only after measure and layout, so without this
        // findViewHolderForAdapterPosition returns null; a position that does not fit in 1080 by
        // 1920 also gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // getText() returns a CharSequence, so it is converted before comparison.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
