package com.valtatro.hostel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.AppTestCase;
import com.valtatro.server.ServerState;
import com.valtatro.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A guest checked in to hostel 1 (Canal House Hostel), as the server and the app's preferences
 * hold it after a check-in, and the steps the hostel screens' tests share.
 */
public abstract class HostelGuestTestCase extends AppTestCase {

    protected ServerState.User checkedIn(String email) {
        ServerState.User user = signIn(email);
        server.state.checkIns.put(user.id, "1");
        PrefManager.setSharedPref(RuntimeEnvironment.getApplication(), "is_check_in", true);
        PrefManager.setSharedPref(RuntimeEnvironment.getApplication(), "check_in_city_name", "Canal House Hostel");
        PrefManager.setSharedPref(RuntimeEnvironment.getApplication(), "check_in_city_location", "Prinsengracht 10, Amsterdam");
        return user;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the list out and returns its row at position, or null when there is none. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity screen, int id) {
        return (T) screen.findViewById(id);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
