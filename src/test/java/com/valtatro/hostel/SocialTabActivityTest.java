/*
 * Checks the social screen's post feed. It shows the hostel's seeded post, and a swipe refresh
 * picks up a newer post. A written post is trimmed, stored and added to the feed through the
 * activity result, including on a recreated screen. A post with a blank field is refused.
 */
package com.valtatro.hostel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valtatro.R;
import com.valtatro.hostel.social.CreatePostActivity;
import com.valtatro.hostel.social.PostsFragment;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.models.social.PostList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SocialTabActivityTest extends HostelGuestTestCase {

    /**
     * These fields are set by openFeed and showFeed. showFeed reads them again after a recreate,
     * because the new activity has new views.
     */
    private ActivityController<SocialTabActivity> controller;
    private SocialTabActivity social;
    private RecyclerView feed;

    /** Opens the social screen from the hostel hub and waits for the hostel's feed. */
    private void openFeed() throws Exception {
        checkedIn("guest@example.com");
        controller = Robolectric.buildActivity(SocialTabActivity.class,
                new Intent(app(), SocialTabActivity.class).putExtra("is_notifaction", false)).setup();
        showFeed();
    }

    private void showFeed() throws Exception {
        social = controller.get();
        feed = view(social, PostsFragment.class, R.id.rcv_post);
        // Hostel 1 has one seeded post.
        waitFor(() -> count(feed) == 1);
    }

    @Test
    public void feedShowsTheHostelPostsAndSwipeRefreshes() throws Exception {
        openFeed();
        assertEquals("Welcome to Canal House!", text(row(feed, 0), R.id.et_post_title));
        assertEquals("Posted by Canal House Hostel", text(row(feed, 0), R.id.txt_posted_by));

        server.state.seed("hostel_posts").add(entry("post_id", "7", "hostel_id", "1", "user_id", otherGuest().id,
                "title", "Anyone for the beach?", "description", "Leaving at noon"));
        // setRefreshing does not call the refresh listener, so the listener is read by reflection
        // from the feed's parent SwipeRefreshLayout and called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.getParent())).onRefresh();
        waitFor(() -> count(feed) == 2);
        // The new post is at the top of the feed, shown with its poster's name, "other".
        assertEquals("Posted by other", text(row(feed, 0), R.id.txt_posted_by));
    }

    @Test
    public void writtenPostIsTrimmedAndHandedBackToTheFeed() throws Exception {
        openFeed();
        view(social, R.id.fab_add_place).performClick();
        // The intent the add button started is kept, because the result must be delivered against
        // it.
        Intent write = nextStarted();
        CreatePostActivity create = open(CreatePostActivity.class, write);
        ((EditText) view(create, R.id.et_post_title)).setText("  Day trip to Haarlem ");
        ((EditText) view(create, R.id.et_post_description)).setText(" Who joins? ");
        view(create, R.id.txt_submit).performClick();
        // The create screen finishes once the post is submitted, so the server has the post when
        // this wait ends.
        waitFor(create::isFinishing);

        List<Map<String, Object>> posts = server.state.seed("hostel_posts");
        // The description is stored trimmed.
        assertEquals("Who joins?", posts.get(posts.size() - 1).get("description"));
        Intent result = shadowOf(create).getResultIntent();
        assertEquals("Day trip to Haarlem", ((PostList) result.getParcelableExtra("data")).getTitle());
        // Hands the create screen's result code and intent back to the social screen as the answer
        // to its write request.
        shadowOf(social).receiveResult(write, shadowOf(create).getResultCode(), result);
        assertEquals("Day trip to Haarlem", text(row(feed, 0), R.id.et_post_title));
    }

    @Test
    public void writtenPostReachesTheFeedOfARecreatedScreen() throws Exception {
        openFeed();
        // recreate builds a new activity instance, so showFeed must pick up the new screen and its
        // feed.
        controller.recreate();
        showFeed();
        PostList written = new Gson().fromJson("{\"post_id\":\"7\",\"title\":\"Day trip to Haarlem\","
                + "\"user\":{\"username\":\"guest\"}}", PostList.class);
        // The result is delivered straight to the recreated activity with request code 1, without
        // starting the create screen.
        shadowOf(social).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", written));
        assertEquals("Day trip to Haarlem", text(row(feed, 0), R.id.et_post_title));
    }

    @Test
    public void postWithAnEmptyFieldIsRefused() throws Exception {
        checkedIn("guest@example.com");
        CreatePostActivity create = open(CreatePostActivity.class);
        ((EditText) view(create, R.id.et_post_title)).setText("Day trip");
        EditText description = view(create, R.id.et_post_description);
        // A description of spaces only counts as empty.
        description.setText("   ");
        view(create, R.id.txt_submit).performClick();
        // The description shows an error, the screen stays open, and the server still holds only
        // its two seeded posts.
        assertNotNull(description.getError());
        assertFalse(create.isFinishing());
        assertEquals(2, server.state.seed("hostel_posts").size());
    }
}
