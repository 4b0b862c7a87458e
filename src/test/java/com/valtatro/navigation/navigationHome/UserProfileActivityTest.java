package com.valtatro.navigation.navigationHome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileActivityTest extends ProfileTestCase {

    private static int followIcon(Toolbar toolbar) {
        return shadowOf(toolbar.getMenu().findItem(R.id.action_follow).getIcon()).getCreatedFromResId();
    }

    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void anotherUsersProfileShowsMapsAndFollowersAndFollowsThenUnfollows() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        final ServerState.User bob = other("bob", "1", "2", "12");
        ServerState.User carol = other("carol");
        follows(bob).add(carol.id);
        follows(carol).add(bob.id);
        final UserProfileActivity activity = openProfile(bob, me);
        waitFor(() -> text(activity, R.id.txt_maps).equals("2 maps"));
        assertEquals("1 follower", text(activity, R.id.txt_followers));
        assertEquals("1 following", text(activity, R.id.txt_following));
        assertEquals("Test bob", text(activity, R.id.txt_userFullName));
        assertEquals(View.GONE, activity.findViewById(R.id.img_change_user_image).getVisibility());
        assertEquals(2, list(fragment(activity, MapsFragment.class), R.id.rcv_maps_place).getAdapter().getItemCount());

        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_follow, 0);
        waitFor(() -> {
            runStartedServices();
            return followIcon(toolbar) == R.drawable.following;
        });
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
    public void ownProfileFromTheDrawerChangesPhotoAndOpensInviteAndSettings() throws Exception {
        signIn("alice@example.com");
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        activity.findViewById(R.id.rel_navigation_header_layout).performClick();
        shadowOf(getMainLooper()).idle();
        View profile = fragment(activity, UserProfileTabsFragment.class).getView();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.img_change_user_image).getVisibility());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_invite, 0);
        assertEquals(InviteFriendsTabActivity.class.getName(), started());
        toolbar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(SettingActivity.class.getName(), started());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.img_user_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(CropImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void profileOfflineShowsTheStoredCopy() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        final ServerState.User bob = other("bob", "1", "9");
        follows(me).add(bob.id);
        final UserProfileActivity online = openProfile(bob, me);
        waitFor(() -> text(online, R.id.txt_maps).equals("2 maps"));
        waitFor(() -> stored(bob).getFollowers().size() == 1);
        server.stop();

        final UserProfileActivity offline = openProfile(bob, me);
        waitFor(() -> text(offline, R.id.txt_followers).equals("1 follower"));
        assertEquals("2 maps", text(offline, R.id.txt_maps));
        assertEquals(2, list(fragment(offline, MapsFragment.class), R.id.rcv_maps_place).getAdapter().getItemCount());
    }
}
