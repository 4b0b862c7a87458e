/*
 * Drives the favourite picker from the home screen through to the server and back. Each test signs
 * a user in, builds the navigation screen and clicks one of its entries, then catches the intent
 * that click starts. It then either reads that intent or builds the picker from it. Picks are made
 * by tapping grid rows and then the confirm button. The tests check the favourites the fake server
 * stored, the saved preference and, after the navigation screen comes back to the front, the Do
 * tab's list. The navigation controller is kept in a field so a test can pause it and later resume
 * it around the picker.
 */
package com.valtatro.selectfavorite;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.models.favourite.Bite;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.navigation.navigationPlaceForYou.PlaceForYouTabFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabDoFragment;
import com.valtatro.server.CoreRoutes;
import com.valtatro.server.ServerState;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteActivityTest extends AppTestCase {

    /**
     * One application object serves the shadow lookups for started activities and the preference
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by pickerIntent so tests can look up this user's stored favourites by id.
     */
    private ServerState.User user;
    /**
     * Kept so openPicker can stop it and a test can later restart it and read its tab fragments.
     */
    private ActivityController<NavigationActivity> navigation;
    private FavoriteActivity picker;

    /** A user who chose nothing opens Home's entry; its tab opens the picker with this intent. */
    private Intent pickerIntent(int entry) throws Exception {
        user = signIn("ann@example.com");
        navigation = Robolectric.buildActivity(NavigationActivity.class).setup();
        navigation.get().findViewById(entry).performClick();
        // peek leaves the intent queued so the get on the next line can take it; waiting first
        // covers a start that happens after the click returns.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The Do picker, shown here. */
    private void openPicker() throws Exception {
        Intent intent = pickerIntent(R.id.txt_do);
        // Pausing and stopping the navigation screen mirrors the picker covering it, which lets a
        // test restart it later as if the picker had closed.
        navigation.pause().stop();
        picker = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
    }

    /**
     * Clicks each given grid position in order, then the confirm button once, so one call makes
     * the whole selection and submits it.
     */
    private void tap(int... positions) {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rcv_selection_do);
        for (int position : positions)
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        picker.findViewById(R.id.btn_lets_go).performClick();
    }

    @Test
    public void twoPicksAreSentAndTheTabThenListsPlaces() throws Exception {
        openPicker();
        // Positions 0 and 2 map to favourite ids "1" and "3", as the next assertion shows.
        tap(0, 2);
        waitFor(() -> picker.isFinishing());
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), server.state.favourites.get(user.id));
        // The stored flag is 1 once a Do selection has been sent.
        assertEquals(1, PrefManager.getSharedPref(app, "IS_DO_SELECTED", 0));

        // Searches the child fragments of the tab host for the Do tab and takes its list.
        RecyclerView list = null;
        for (Fragment tab : navigation.get().getSupportFragmentManager()
                .findFragmentByTag(PlaceForYouTabFragment.TAG).getChildFragmentManager().getFragments())
            if (tab instanceof TabDoFragment)
                list = (RecyclerView) tab.getView().findViewById(R.id.rcv_do);
        final RecyclerView doList = list;
        // Before the navigation screen comes back to the front, the Do list is still empty.
        assertEquals(0, doList.getAdapter().getItemCount());
        // Restarting and resuming the navigation screen is what lets the Do list fill, here to 3
        // rows.
        navigation.restart().start().resume();
        waitFor(() -> doList.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPickWithoutThumbnailShowsItsFullImage() throws Exception {
        // Writes a real 8x8 PNG so the server has an image to serve for the first seeded
        // favourite, which has no thumbnail key.
        File png = File.createTempFile("museum", ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.state.seed("favourites").get(0).put("image", server.storeImage(png.getPath()));
        openPicker();
        ImageView image = (ImageView) ((RecyclerView) picker.findViewById(R.id.rcv_selection_do))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_place_image);
        // Passes once row 0 shows a drawable that was not made from the placeholder resource,
        // meaning the full image was loaded.
        waitFor(() -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder_place);
    }

    @Test
    public void onlyExactlyTwoPicksAreSent() throws Exception {
        openPicker();
        tap(0);
        // Running the main looper lets the snackbar appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.select_your_2_favorites), ((TextView) picker
                .findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertFalse(picker.isFinishing());
        assertTrue(server.state.setOf(server.state.favourites, user.id).isEmpty());

        // A third pick is refused while two are chosen.
        tap(1, 2);
        waitFor(() -> picker.isFinishing());
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), server.state.favourites.get(user.id));
    }

    @Test
    public void bitePickerTakesEachImageFromItsOwnKey() throws Exception {
        // The seeded favourite with id "5" gets different thumb and large image values, so a swap
        // between the two keys would show up.
        Map<String, Object> breakfast = CoreRoutes.find(server.state.seed("favourites"), "favourite_id", "5");
        breakfast.put("image_thumb", "thumb.png");
        breakfast.put("image_large", "large.png");
        // The Bite entry's intent carries its list under "data"; its first element must read each
        // image from its own key.
        ArrayList<Bite> bites = pickerIntent(R.id.txt_bite).getParcelableArrayListExtra("data");
        assertEquals("thumb.png|large.png", bites.get(0).getImageThumb() + "|" + bites.get(0).getImageLarge());
    }
}
