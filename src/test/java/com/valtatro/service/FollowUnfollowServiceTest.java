/*
 * Follows and unfollows another user from the rows of a user's own profile lists, then checks that
 * the server, both lists, the following count and the locally stored user copy agree. Carol
 * already follows the user, so she first appears only in the followers list. Tapping her row's
 * button follows her back, and tapping it again in the following list, then confirming in the
 * dialog, undoes that. Each wait runs the services the app started before it checks the list, so
 * the updates those services make can land.
 */
package com.valtatro.service;

import android.support.v7.widget.RecyclerView;

import com.valtatro.R;
import com.valtatro.models.userAllInOneUserData.DATA;
import com.valtatro.navigation.navigationHome.FollowersFragment;
import com.valtatro.navigation.navigationHome.FollowingFragment;
import com.valtatro.navigation.navigationHome.ProfileTestCase;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.server.ServerState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FollowUnfollowServiceTest extends ProfileTestCase {

    @Test
    public void rowButtonsFollowAndUnfollowKeepingBothListsAndTheStoredCopyInStep() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        ServerState.User carol = other("carol");
        // Carol follows the signed-in user from the start, so she is the only row in the followers
        // list.
        follows(carol).add(me.id);
        final UserProfileActivity profile = openProfile(me, me);
        // Waits until the stored copy holds her as a follower, so the lists built from it are
        // ready.
        waitFor(() -> stored(me).getFollowers().size() == 1);
        RecyclerView followers = list(fragment(profile, FollowersFragment.class), R.id.rcv_followers);
        // Both fragments use the rcv_followers id for their lists.
        final RecyclerView following = list(fragment(profile, FollowingFragment.class), R.id.rcv_followers);

        // Follows carol back from her row in the followers list.
        tap(followers, 0, R.id.img_follow_unfollow);
        waitFor(() -> {
            runStartedServices();
            return following.getAdapter().getItemCount() == 1;
        });
        assertTrue(follows(me).contains(carol.id));
        assertEquals("1 following", text(profile, R.id.txt_following));
        DATA copy = stored(me);
        // Her follower entry in the stored copy now marks her as followed, and she is the first
        // following entry.
        assertEquals(1, copy.getFollowers().get(0).getIsFollowing());
        assertEquals(carol.id, copy.getFollowing().get(0).getUserId());

        tap(following, 0, R.id.img_follow_unfollow);
        // Unfollowing asks for confirmation in a dialog, and only its unfollow button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_unFollow).performClick();
        waitFor(() -> {
            runStartedServices();
            return following.getAdapter().getItemCount() == 0;
        });
        assertFalse(follows(me).contains(carol.id));
        assertEquals("0 following", text(profile, R.id.txt_following));
        copy = stored(me);
        // After the unfollow, her follower entry drops back to 0 and the following list is empty.
        assertEquals(0, copy.getFollowers().get(0).getIsFollowing());
        assertTrue(copy.getFollowing().isEmpty());
    }
}
