package com.valtatro.navigation.navigationHome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtatro.AppTestCase;
import com.valtatro.database.SQLManager;
import com.valtatro.models.followers.User;
import com.valtatro.models.userAllInOneUserData.DATA;
import com.valtatro.server.ServerState;
import com.valtatro.server.Views;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

/** Users with places, and the profile screen as the app opens it, for the profile area's tests. */
public abstract class ProfileTestCase extends AppTestCase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** Another user, known to the server, who added the given seed places. */
    protected ServerState.User other(String name, String... placeIds) {
        ServerState.User user = server.state.addUser(name + "@example.com", "secret1");
        user.profile.put("username", name);
        user.profile.put("full_name", "Test " + name);
        return addPlaces(user, placeIds);
    }

    /**
     * Each listed seed place gets this user as its owner by overwriting its user_id; no id given
     * changes nothing.
     */
    protected ServerState.User addPlaces(ServerState.User user, String... placeIds) {
        for (String id : placeIds)
            server.state.place(id).put("user_id", user.id);
        return user;
    }

    /**
     * Tests add to this set to seed who the user follows, and read it to check what the server
     * holds after a follow or unfollow.
     */
    protected Set<String> follows(ServerState.User user) {
        return server.state.setOf(server.state.follows, user.id);
    }

    /** The copy of a user's profile that the app keeps for offline use. */
    protected DATA stored(ServerState.User user) {
        SQLManager manager = SQLManager.getInstance(app);
        // The app stores it on a background thread that holds the manager's lock from opening the
        // database to closing it.
        synchronized (manager) {
            // Opened again under the lock, since a writer that has finished closes the database.
            manager.openDatabase();
            return manager.getAllInOneData(user.id);
        }
    }

    /** The profile screen as a follower's row, a footnote's author or a post's author opens it. */
    protected UserProfileActivity openProfile(ServerState.User user, ServerState.User viewer) {
        // The Gson round trip turns the server's view of the user into the app's User model, the
        // same shape the lists put in the "userData" extra.
        User row = new Gson().fromJson(new Gson().toJson(Views.user(server.state, user, viewer)), User.class);
        return Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("userData", row)).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at the activity's own fragments, not at child fragments, and returns the first
     * match; the test fails if none is attached.
     */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type);
    }

    protected static RecyclerView list(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    /** Clicks a view of a list's row (the row itself for View.NO_ID) once the row is laid out. */
    protected void tap(final RecyclerView list, final int position, int viewId) throws Exception {
        // The view holder stays null until the row is laid out, so the row is dereferenced only
        // after this wait.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == View.NO_ID ? row : row.findViewById(viewId)).performClick();
    }
}
