/*
 * Drives the add-place screen end to end against the replacement server. Place names and locations
 * come from a shadowed geocoder or the stored city list, a tag and a rating are chosen, and
 * submitting schedules an upload task that starts AddPlaceService. The tests run those services
 * themselves, then check both the server's places and the app's local add_place table. That table
 * must be empty after a successful upload and keep the row while offline. All helpers share the
 * application and the main looper, so each step is followed by settle or waitFor before the screen
 * is read again.
 */
package com.valtatro.addPlace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.database.SQLManager;
import com.valtatro.models.AddPlace;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.network.RetrofitClient;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.server.Views;
import com.valtatro.service.AddPlaceService;
import com.valtatro.service.GCMNetworkMenagerService;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both shadows apply to every test in the class. The geocoder shadow makes name and position
 * lookups answer without any location service.
 */
@Config(shadows = {AddPlaceActivityTest.ShadowGeocoder.class, AddPlaceActivityTest.DeviceSpinner.class})
public class AddPlaceActivityTest extends AppTestCase {

    /**
     * Robolectric's spinner shadow calls the selection listener inside every setSelection; on a
     * phone it is called after layout, and only when the selection changed.
     */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends org.robolectric.shadows.ShadowAdapterView {
    }

    /** A geocoder that knows one address, found by any part of its name and lines. */
    @Implements(Geocoder.class)
    public static class ShadowGeocoder {
        /**
         * A new address and a new list are built on each call, so a caller that changes the result
         * does not change later answers.
         */
        private static List<Address> known() {
            Address address = new Address(Locale.US);
            address.setFeatureName("Anne Frank House");
            address.setAddressLine(0, "Prinsengracht 263");
            address.setAddressLine(1, "Amsterdam");
            address.setLatitude(52.3752);
            address.setLongitude(4.8840);
            return new ArrayList<>(Collections.singletonList(address));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // The typed text is matched, lower-cased, as a substring of the known name and lines.
            // "Anne" or "ams" find the address, while "Corner Cafe" gets an empty list.
            return "anne frank house, prinsengracht 263, amsterdam".contains(name.toLowerCase())
                    ? known() : new ArrayList<Address>();
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Any position resolves to the same address, so the current-location button always
            // fills in that address once coordinates are stored.
            return known();
        }
    }

    // JUnit builds a new test instance for each test, so this is the application of the running
    // test.
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen as the places-for-you tabs do, from the tab of the given category. */
    private Activity open(int tab) {
        // The tab is passed in the "tab_index" extra, and the first test expects the spinner to
        // preselect the same category position.
        return Robolectric.buildActivity(AddPlaceActivity.class,
                new Intent(app, AddPlaceActivity.class).putExtra("tab_index", tab)).setup().get();
    }

    /** Types into the field and taps the first suggestion of its drop-down. */
    private void pick(AutoCompleteTextView field, String typed) throws Exception {
        field.setText(typed);
        // The suggestions may arrive after the text changes, so the wait comes before the
        // drop-down is shown.
        waitFor(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        settle();
        // The latest list popup is the drop-down that showDropDown just opened, and clicking item
        // 0 acts as the user's choice.
        shadowOf(app).getLatestListPopupWindow().performItemClick(0);
    }

    private void tapTag(Activity activity, String tag) {
        // The tags are the text views inside flow_category, and the one whose label equals the
        // given text is clicked.
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.flow_category);
        for (int i = 0; i < tags.getChildCount(); i++)
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(tag))
                tags.getChildAt(i).performClick();
    }

    private static void settle() {
        // idleFor moves the looper's clock forward 100 ms, so delayed posts due in that time also
        // run, unlike the plain idle() in waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void submit(Activity activity) {
        // The same button moves from the details page to the rating page and later sends the
        // place, so the tests call submit once for each page.
        activity.findViewById(R.id.txt_submit).performClick();
        settle();
    }

    /** Waits until the app starts the given service (other services are not run) and takes it. */
    private Intent started(Class<?> service) throws Exception {
        // Any other service is popped and dropped unrun, so a service started in the meantime
        // cannot block the wait. The wanted intent is only peeked inside the loop and is taken
        // after it.
        ShadowApplication phone = shadowOf(app);
        waitFor(() -> {
            Intent next = phone.peekNextStartedService();
            if (next != null && !service.getName().equals(next.getComponent().getClassName()))
                phone.getNextStartedService();
            return next != null && service.getName().equals(next.getComponent().getClassName());
        });
        return phone.getNextStartedService();
    }

    /** Runs the scheduled upload task, then the AddPlaceService it starts. */
    private void runUpload(Intent task) throws Exception {
        // The task service started by the app is run first. The AddPlaceService intent it starts
        // is then awaited and handled.
        Robolectric.buildService(GCMNetworkMenagerService.class, task).create().startCommand(0, 1);
        Robolectric.buildIntentService(AddPlaceService.class, started(AddPlaceService.class)).create().handleIntent();
    }

    /** Rows of the add_place table, read on a connection of the test's own. */
    private int storedPlaces() {
        // Only the path of the app's database is borrowed. A separate read-only connection leaves
        // the app's own handle untouched.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SQLManager.getInstance(app).openDatabase().getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            return (int) DatabaseUtils.queryNumEntries(db, "add_place");
        } finally {
            db.close();
        }
    }

    private Map<String, Object> added(int places) throws Exception {
        // Success needs both conditions: the server holds one more place, and the local add_place
        // table is empty again.
        waitFor(() -> server.state.places().size() == places && storedPlaces() == 0);
        // The newest place is last in the server's list. For example, with 5 places before the
        // test the wait is for 6, and index 5 is read.
        return server.state.places().get(places - 1);
    }

    @Test
    public void addsPlaceWithPhotoFootnoteAndRatingThatTheServerShowsBack() throws Exception {
        signIn("me@example.org");
        int places = server.state.places().size();
        // Permissions are granted up front so the gallery pick is not stopped by a permission
        // request.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Activity activity = open(1);
        settle();
        // Tab 1 preselects category 1, which the server later stores as the place's category.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.sp_category)).getSelectedItemPosition());
        pick((AutoCompleteTextView) activity.findViewById(R.id.ac_place_name), "Anne");
        EditText location = (EditText) activity.findViewById(R.id.et_place_location);
        // The location field is filled from the geocoder after the pick. Submit is refused without
        // a location, as submitIsRefusedWithoutNameTagOrLocation shows.
        waitFor(() -> location.getText().length() > 0);
        tapTag(activity, "Burgers");
        // This first submit leaves the details page for the rating and photo page.
        submit(activity);

        ((RatingBar) activity.findViewById(R.id.rb_place)).setRating(4);
        ((EditText) activity.findViewById(R.id.et_footnote)).setText("Long queue");
        // image1 opens a dialog, and its gallery choice starts a picker activity. That picker's
        // result is faked with a three-byte temporary file.
        activity.findViewById(R.id.image1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        submit(activity);
        // The screen closes once the place is stored locally. The upload happens later through the
        // scheduled task.
        assertTrue(activity.isFinishing());
        runUpload(started(GCMNetworkMenagerService.class));

        Map<String, Object> place = added(places + 1);
        // The title is the geocoder's feature name, and the address is its two lines joined with
        // ", ".
        assertEquals("Anne Frank House|Prinsengracht 263, Amsterdam", place.get("title") + "|" + place.get("address"));
        assertEquals("Amsterdam|1|Burgers", place.get("city") + "|" + place.get("category") + "|" + place.get("tag"));
        assertEquals(52.3752, (Double) place.get("latitude"), 1e-6);
        // The server's own JSON view of the place is converted into the app's model and opened in
        // the detail screen, as a list answer would deliver it.
        PlaceList shown = new Gson().fromJson(new Gson().toJson(Views.place(server.state, place, null)), PlaceList.class);
        Activity detail = Robolectric.buildActivity(PlaceDetailActivity.class,
                new Intent(app, PlaceDetailActivity.class).putExtra("place_data", shown)).setup().get();
        // One photo and one footnote show that the rating page's extras reached the server and are
        // served back with the place.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rcv_photos)).getAdapter().getItemCount() == 1
                && ((RecyclerView) detail.findViewById(R.id.rcv_footnote)).getAdapter().getItemCount() == 1);
        assertEquals("Long queue", server.state.footnotes.get(0).get("footnote"));
        assertEquals(place.get("photo"), server.state.placePhotos.get(0).get("photo"));
    }

    @Test
    public void placeAddedOfflineStaysStoredUntilTheRetryReachesTheServer() throws Exception {
        signIn("me@example.org");
        int places = server.state.places().size();
        // The city list is stored the way the app stores a fetched one, so the location field can
        // suggest cities while offline.
        PrefManager.setCityList(app, "{\"city_list\":" + new Gson().toJson(server.state.seed("cities")) + "}");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app keeps the place locally. The API address is also changed,
        // so even a request that is attempted does not reach the replacement server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String url = System.getProperty(RetrofitClient.API_URL_PROPERTY);
        System.setProperty(RetrofitClient.API_URL_PROPERTY, "http://127.0.0.1:1/api/Main/");

        // Tab 0 is opened, the name is typed freely, and the location is picked from the stored
        // city list.
        Activity activity = open(0);
        settle();
        ((EditText) activity.findViewById(R.id.ac_place_name)).setText("Corner Cafe");
        pick((AutoCompleteTextView) activity.findViewById(R.id.et_place_location), "Ams");
        tapTag(activity, "Hiking");
        submit(activity);
        ((RatingBar) activity.findViewById(R.id.rb_place)).setRating(3);
        submit(activity);
        assertEquals("Place has been saved and will inserted once internet connected.", ShadowToast.getTextOfLatestToast());
        // The first task runs while offline. The new start of the task service that follows is
        // kept as the retry.
        runUpload(started(GCMNetworkMenagerService.class));
        Intent retry = started(GCMNetworkMenagerService.class);
        // Between tries the place stays in add_place and the server has no new place.
        assertEquals(1, storedPlaces());
        assertEquals(places, server.state.places().size());

        // Network and address are restored before the kept retry runs, and that retry must deliver
        // the stored row.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        System.setProperty(RetrofitClient.API_URL_PROPERTY, url);
        runUpload(retry);
        Map<String, Object> place = added(places + 1);
        assertEquals("Corner Cafe|0", place.get("title") + "|" + place.get("category"));
        // This differs from the geocoder's 52.3752, so these coordinates did not come from the
        // geocoder's address.
        assertEquals(52.3676, (Double) place.get("latitude"), 1e-6);
    }

    @Test
    public void submitIsRefusedWithoutNameTagOrLocation() throws Exception {
        signIn("me@example.org");
        Activity activity = open(2);
        settle();
        EditText name = (EditText) activity.findViewById(R.id.ac_place_name);
        submit(activity);
        // With nothing filled in, the error is shown on the name field first.
        assertEquals(activity.getString(R.string.add_place_name_needed), String.valueOf(name.getError()));
        name.setText("Somewhere");
        submit(activity);
        tapTag(activity, "Bar");
        submit(activity);
        // A missing rating bar shows that the screen is still on the details page after the name
        // alone, and then the name and tag, were submitted.
        assertNull(activity.findViewById(R.id.rb_place));
        EditText location = (EditText) activity.findViewById(R.id.et_place_location);
        activity.findViewById(R.id.img_get_current_location).performClick();
        // Without stored coordinates, the current-location button leaves the field empty.
        assertEquals("", location.getText().toString());

        // The button reads the last position from the "Latitude" and "Longitude" preferences. The
        // shadowed geocoder turns any position into the known address, with its lines joined by a
        // comma and no space.
        PrefManager.setSharedPref(app, "Latitude", "52.3752");
        PrefManager.setSharedPref(app, "Longitude", "4.8840");
        activity.findViewById(R.id.img_get_current_location).performClick();
        assertEquals("Prinsengracht 263,Amsterdam", location.getText().toString());
        submit(activity);
        assertNotNull(activity.findViewById(R.id.rb_place));
        // The place handed to the rating page is a serializable argument of PlaceImageFragment.
        // Its coordinates are the stored strings, unchanged.
        AddPlace sent = (AddPlace) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(PlaceImageFragment.TAG).getArguments().getSerializable("place_data");
        assertEquals("52.3752|4.8840", sent.getLatitude() + "|" + sent.getLongitude());
    }

    @Test
    public void opensOfflineBeforeAnyCityListWasStored() throws Exception {
        signIn("me@example.org");
        // With no network and no city list ever stored, the screen must still open, with an empty
        // list of location suggestions.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = open(0);
        settle();
        assertEquals(0, ((AutoCompleteTextView) activity.findViewById(R.id.et_place_location)).getAdapter().getCount());
    }

    @Test
    public void uploadAnsweredWithAnHttpErrorIsRetried() throws Exception {
        signIn("me@example.org");
        // A path that the server answers with 404 Not Found.
        System.setProperty(RetrofitClient.API_URL_PROPERTY, server.baseUrl() + "images/");
        // The place is built by hand and sent straight to AddPlaceService, without going through
        // the screen.
        AddPlace place = new AddPlace();
        place.setPlaceName("Corner Cafe");
        place.setPlaceLocation("Amsterdam");
        place.setTags("Hiking");
        place.setLatitude("52.3676");
        place.setLongitude("4.9041");
        place.setPlaceLocalID("1");
        place.setFootnote("");
        place.setPhoto(new HashMap<String, String>());
        File picture = File.createTempFile("picked", ".png");
        // There are two rounds, first without a photo and then with one under key "0", so both
        // upload paths meet the error answer.
        for (String photo : new String[]{null, picture.getPath()}) {
            if (photo != null)
                place.getPhoto().put("0", photo);
            Robolectric.buildIntentService(AddPlaceService.class, new Intent(app, AddPlaceService.class)
                    .putExtra("place_data", place)).create().handleIntent();
            // Each failed upload must start a new upload task, or waitFor fails the test.
            started(GCMNetworkMenagerService.class);
        }
    }
}
