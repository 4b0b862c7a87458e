/*
 * Drives the profile screen under Robolectric against the test server. Each test seeds users,
 * follows and places in the server's state. It then opens the profile either as
 * UserProfileActivity or as UserProfileTabsFragment inside NavigationActivity, acts through the
 * toolbar menu, list rows and dialogs, and checks both the views and the server's state. Replies
 * arrive asynchronously, so checks go through waitFor. The follow tests call runStartedServices on
 * every poll so that any service the app started has run before the state is read. Both photo
 * tests share one helper that walks the gallery pick, the crop screen and the upload.
 */
package com.valtatro.navigation.navigationHome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.soundcloud.android.crop.CropImageActivity;
import com.valtatro.R;
import com.valtatro.inviteFriends.InviteFriendsTabActivity;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.server.ServerState;
import com.valtatro.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileActivityTest extends ProfileTestCase {

    /**
     * Reads which drawable resource the follow item's icon was created from, through its
     * Robolectric shadow; comparing it to R.drawable.following or R.drawable.follow_menu tells the
     * follow state shown.
     */
    private static int followIcon(Toolbar toolbar) {
        return shadowOf(toolbar.getMenu().findItem(R.id.action_follow).getIcon()).getCreatedFromResId();
    }

    /**
     * Takes the next started activity off the application's shadow queue, so each call consumes
     * one entry and successive calls check successive starts in order.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks a picture from the gallery on the owner's profile and crops it; the crop is uploaded. */
    private void changePhotoFromTheGallery(FragmentActivity activity, final ServerState.User me) throws Exception {
        // The photo views sit in the tabs fragment, which both callers host, whether it is inside
        // UserProfileActivity or NavigationActivity; the lookup fails with an AssertionError if it
        // is absent.
        final View profile = fragment(activity, UserProfileTabsFragment.class).getView();
        // Camera and storage permissions are granted first, so tapping the picture leads straight
        // to the source dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.img_user_image).performClick();
        // The latest dialog is the source chooser; choosing the gallery must start an ACTION_PICK
        // for a result, which is checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked file holds bytes 1, 2, 3, unlike the cropped file written later, so the final
        // byte comparison shows which of the two was uploaded.
        File photo = new File(app.getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Any progress left from loading the profile must be gone first, so the GONE check after
        // the crop screen starts says nothing was uploaded yet.
        waitFor(() -> profile.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Only the cropped picture is uploaded, once the crop screen returns it.
        assertEquals(View.GONE, profile.findViewById(R.id.ll_progress).getVisibility());
        // The crop screen is told where to write through MediaStore.EXTRA_OUTPUT; the test writes
        // bytes 4, 5, 6 there before returning RESULT_OK with an empty intent.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(cropped.getPath()).toPath(), new byte[]{4, 5, 6});
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Polls until the server's profile has a non-empty image_medium and the progress view is
        // hidden again.
        waitFor(() -> !String.valueOf(me.profile.get("image_medium")).isEmpty()
                && profile.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
        // Downloads the image from its URL and expects 4, 5, 6, the cropped content, not 1, 2, 3.
        assertArrayEquals(new byte[]{4, 5, 6}, new URL(String.valueOf(me.profile.get("image_medium"))).openStream().readAllBytes());
    }

    @Test
    public void anotherUsersProfileShowsMapsAndFollowersAndFollowsThenUnfollows() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        final ServerState.User bob = other("bob", "1", "2", "12");
        ServerState.User carol = other("carol");
        // Bob follows carol and carol follows bob, which gives the 1 follower and 1 following
        // asserted below.
        follows(bob).add(carol.id);
        follows(carol).add(bob.id);
        final UserProfileActivity activity = openProfile(bob, me);
        // Only the maps count is waited for; the asserts after it read the other texts directly
        // and expect them filled by then.
        waitFor(() -> text(activity, R.id.txt_maps).equals("2 maps"));
        assertEquals("1 follower", text(activity, R.id.txt_followers));
        assertEquals("1 following", text(activity, R.id.txt_following));
        assertEquals("Test bob", text(activity, R.id.txt_userFullName));
        // Someone else's profile hides the change-photo control.
        assertEquals(View.GONE, activity.findViewById(R.id.img_change_user_image).getVisibility());
        assertEquals(2, list(fragment(activity, MapsFragment.class), R.id.rcv_maps_place).getAdapter().getItemCount());

        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item as a tap would; on a profile not yet followed it
        // follows at once, while the second tap below opens a dialog whose txt_unFollow does the
        // unfollow.
        toolbar.getMenu().performIdentifierAction(R.id.action_follow, 0);
        waitFor(() -> {
            runStartedServices();
            return followIcon(toolbar) == R.drawable.following;
        });
        // The server's follow set is checked as well as the icon.
        assertTrue(follows(me).contains(bob.id));
        toolbar.getMenu().performIdentifierAction(R.id.action_follow, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_unFollow).performClick();
        waitFor(() -> {
            runStartedServices();
            return followIcon(toolbar) == R.drawable.follow_menu;
        });
        assertFalse(follows(me).contains(bob.id));
    }

    @Test
    public void anotherUsersFollowingListStoresAnUnfollow() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        final ServerState.User bob = other("bob");
        final ServerState.User carol = other("carol");
        follows(bob).add(carol.id);
        // Bob and alice both follow carol, so bob's Following tab has one row, carol, already
        // followed by the viewer.
        follows(me).add(carol.id);
        UserProfileActivity activity = openProfile(bob, me);
        // The stored copy must hold that row before the tap, so the later check reads a row that
        // was stored earlier.
        waitFor(() -> stored(bob).getFollowing().size() == 1);
        // Taps the follow button on carol's row in bob's Following tab, then confirms in the
        // dialog.
        tap(list(fragment(activity, FollowingFragment.class), R.id.rcv_followers), 0, R.id.img_follow_unfollow);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_unFollow).performClick();
        // The stored row changes once the app has the server's answer, after the server's state.
        waitFor(() -> {
            runStartedServices();
            return !follows(me).contains(carol.id) && stored(bob).getFollowing().get(0).getIsFollowing() == 0;
        });
    }

    /**
     * Builds the tabs fragment from plain argument fields instead of a User parcel; is_following 1
     * must show the following icon as soon as the main looper idles, with no wait for the server.
     */
    @Test
    public void followedUsersProfileGivenAsPlainFieldsShowsFollowing() throws Exception {
        ServerState.User me = signIn("alice@example.com");
        ServerState.User bob = other("bob");
        follows(me).add(bob.id);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Bundle fields = new Bundle();
        fields.putString("userid", bob.id);
        fields.putString("username", "bob");
        fields.putString("full_name", "Test bob");
        fields.putInt("is_following", 1);
        UserProfileTabsFragment profile = new UserProfileTabsFragment();
        profile.setArguments(fields);
        // changeFragment puts the profile into the navigation activity's main frame; idling the
        // main looper lets the posted work and the menu setup run.
        activity.changeFragment(R.id.frm_navigation_main, profile, false, false, UserProfileTabsFragment.TAG);
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(R.drawable.following, followIcon(toolbar));
        toolbar.getMenu().performIdentifierAction(R.id.action_follow, 0);
        // Exactly one shown dialog may hold txt_unFollow, so a tap on a followed profile asks for
        // confirmation.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.txt_unFollow) != null).count());
    }

    @Test
    public void ownProfileFromTheDrawerChangesPhotoAndOpensInviteAndSettings() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Tapping the drawer header opens the user's own profile inside NavigationActivity, where
        // the change-photo control is visible.
        activity.findViewById(R.id.rel_navigation_header_layout).performClick();
        shadowOf(getMainLooper()).idle();
        View profile = fragment(activity, UserProfileTabsFragment.class).getView();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.img_change_user_image).getVisibility());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Invite and settings each start one activity; started() consumes one start per call, so
        // the checks follow the order of the taps.
        toolbar.getMenu().performIdentifierAction(R.id.action_invite, 0);
        assertEquals(InviteFriendsTabActivity.class.getName(), started());
        toolbar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(SettingActivity.class.getName(), started());

        changePhotoFromTheGallery(activity, me);
    }

    @Test
    public void ownProfileOpenedFromAListChangesPhoto() throws Exception {
        ServerState.User me = signIn("alice@example.com");
        // The same photo flow through UserProfileActivity opened on the signed-in user's own
        // profile.
        changePhotoFromTheGallery(openProfile(me, me), me);
    }

    @Test
    public void profileOfflineShowsTheStoredCopy() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        // Bob has the seed places 1 and 9, and alice follows him, so the stored copy gets one
        // follower row.
        final ServerState.User bob = other("bob", "1", "9");
        follows(me).add(bob.id);
        final UserProfileActivity online = openProfile(bob, me);
        waitFor(() -> text(online, R.id.txt_maps).equals("2 maps"));
        // Both the online screen's maps count and the stored follower row are awaited, so
        // something is stored before the server stops.
        waitFor(() -> stored(bob).getFollowers().size() == 1);
        // With the server stopped, the second screen's requests fail and the stored copy is its
        // only source of counts and maps.
        server.stop();

        final UserProfileActivity offline = openProfile(bob, me);
        waitFor(() -> text(offline, R.id.txt_followers).equals("1 follower"));
        assertEquals("2 maps", text(offline, R.id.txt_maps));
        assertEquals(2, list(fragment(offline, MapsFragment.class), R.id.rcv_maps_place).getAdapter().getItemCount());
    }
}
