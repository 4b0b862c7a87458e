package com.valtatro.hostel;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.hostel.social.CreatePostActivity;
import com.valtatro.hostel.social.PostsFragment;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.models.social.PostList;
import com.valtatro.server.ServerState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SocialTabActivityTest extends HostelGuestTestCase {

    private SocialTabActivity social;
    private RecyclerView feed;

    /** Opens the social screen from the hostel hub and waits for the hostel's feed. */
    private void openFeed(int posts) throws Exception {
        social = open(SocialTabActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SocialTabActivity.class).putExtra("is_notifaction", false));
        for (Fragment fragment : social.getSupportFragmentManager().getFragments())
            if (fragment instanceof PostsFragment)
                feed = (RecyclerView) fragment.getView().findViewById(R.id.rcv_post);
        waitFor(() -> count(feed) == posts);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsTheHostelPostsAndSwipeRefreshes() throws Exception {
        checkedIn("guest@example.com");
        openFeed(1);
        assertEquals("Welcome to Canal House!", text(feed, 0, R.id.et_post_title));
        assertEquals("Posted by Canal House Hostel", text(feed, 0, R.id.txt_posted_by));

        ServerState.User other = server.state.addUser("other@example.com", "secret1");
        other.profile.put("username", "other");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("post_id", "7");
        post.put("hostel_id", "1");
        post.put("user_id", other.id);
        post.put("title", "Anyone for the beach?");
        post.put("description", "Leaving at noon");
        server.state.seed("hostel_posts").add(post);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> count(feed) == 2);
        assertEquals("Posted by other", text(feed, 0, R.id.txt_posted_by));
    }

    @Test
    public void writtenPostIsTrimmedAndHandedBackToTheFeed() throws Exception {
        checkedIn("guest@example.com");
        openFeed(1);
        view(social, R.id.fab_add_place).performClick();
        Intent write = nextStarted();
        final CreatePostActivity create = open(CreatePostActivity.class, write);
        ((EditText) view(create, R.id.et_post_title)).setText("  Day trip to Haarlem ");
        ((EditText) view(create, R.id.et_post_description)).setText(" Who joins? ");
        view(create, R.id.txt_submit).performClick();
        waitFor(create::isFinishing);

        List<Map<String, Object>> posts = server.state.seed("hostel_posts");
        assertEquals("Day trip to Haarlem", posts.get(posts.size() - 1).get("title"));
        assertEquals("Who joins?", posts.get(posts.size() - 1).get("description"));
        Intent result = shadowOf(create).getResultIntent();
        assertEquals("Day trip to Haarlem", ((PostList) result.getParcelableExtra("data")).getTitle());
        shadowOf(social).receiveResult(write, shadowOf(create).getResultCode(), result);
        assertEquals("Day trip to Haarlem", text(feed, 0, R.id.et_post_title));
    }

    @Test
    public void postWithAnEmptyFieldIsRefused() throws Exception {
        checkedIn("guest@example.com");
        CreatePostActivity create = open(CreatePostActivity.class);
        ((EditText) view(create, R.id.et_post_title)).setText("Day trip");
        EditText description = view(create, R.id.et_post_description);
        description.setText("   ");
        view(create, R.id.txt_submit).performClick();
        assertNotNull(description.getError());
        assertFalse(create.isFinishing());
        assertEquals(2, server.state.seed("hostel_posts").size());
    }
}
