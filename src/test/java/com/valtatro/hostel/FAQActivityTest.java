package com.valtatro.hostel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FAQActivityTest extends HostelGuestTestCase {

    @Test
    public void hostelFaqAnswerOpensAndClosesOnTap() throws Exception {
        checkedIn("guest@example.com");
        FAQActivity screen = open(FAQActivity.class);
        final RecyclerView list = view(screen, R.id.recyclerview);
        waitFor(() -> count(list) == 3);
        View row = row(list, 1);
        assertEquals("Is breakfast included?", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        View answer = row.findViewById(R.id.txt_desc);
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.txt_title).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        row.findViewById(R.id.img_expand).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void endedCheckInEndsItInTheAppToo() throws Exception {
        server.state.checkIns.remove(checkedIn("guest@example.com").id);
        open(FAQActivity.class);
        waitFor(() -> !PrefManager.getSharedPref(RuntimeEnvironment.getApplication(), "is_check_in", true));
        assertEquals(NavigationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PrefManager.getSharedPref(RuntimeEnvironment.getApplication(), "check_in_city_name", "")
                .length() > 0);
    }
}
