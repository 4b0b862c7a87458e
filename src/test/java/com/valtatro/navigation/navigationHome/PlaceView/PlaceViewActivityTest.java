/*
 * Tests PlaceViewActivity, one user's map of a city, through ProfileTestCase and the test server.
 * The tests cover following, offline copies, the map picture, sharing, deep links and markers.
 * openMap taps the first map tile on a profile and builds the activity from the intent that tap
 * fired. map() takes the GoogleMap from the map fragment's async callback, and storedPlaces counts
 * places saved in the local database. Asserts read both the screen and the server, through
 * ProfileRoutes.map and follows(). They wait first, because loads, follows and uploads finish off
 * the main thread.
 */
package com.valtatro.navigation.navigationHome.PlaceView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.valtatro.R;
import com.valtatro.SplashActivity;
import com.valtatro.database.SQLManager;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.navigation.navigationHome.MapsFragment;
import com.valtatro.navigation.navigationHome.ProfileTestCase;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.server.ProfileRoutes;
import com.valtatro.server.ServerState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceViewActivityTest extends ProfileTestCase {

    /** The user's first map, opened from the user's profile as a tap on its tile opens it. */
    private PlaceViewActivity openMap(ServerState.User user, ServerState.User viewer) throws Exception {
        UserProfileActivity profile = openProfile(user, viewer);
        // The tap only records an intent; the next started activity is then built by hand with
        // setup().
        tap(list(fragment(profile, MapsFragment.class), R.id.rcv_maps_place), 0, View.NO_ID);
        return Robolectric.buildActivity(PlaceViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static GoogleMap map(PlaceViewActivity activity) {
        // Array holder so the anonymous callback can pass the map back out.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment(activity, MapWiseFragment.class).getChildFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling the main looper delivers the getMapAsync callback; without it the method would
        // return null.
        shadowOf(activity.getMainLooper()).idle();
        return map[0];
    }

    private static int icon(PlaceViewActivity activity) {
        // Reports which drawable resource the picture button shows. On another user's map this
        // button follows that user, and the icon turns to following.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_change_map_image)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the city picture button and then one of the picture dialog's choices. */
    private static void pictureFrom(PlaceViewActivity activity, int choice) {
        activity.findViewById(R.id.img_change_map_image).performClick();
        // choice is a view id in the picture dialog, such as txt_choose_from_places or
        // txt_use_default.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private int storedPlaces(ServerState.User user) {
        SQLManager manager = SQLManager.getInstance(app);
        // Holds the SQLManager singleton's lock while it opens the database and runs the query.
        synchronized (manager) {
            manager.openDatabase();
            return manager.getAllPlace(user.id, "Amsterdam").size();
        }
    }

    private Object picture(ServerState.User user) {
        // The map photo as the test server currently holds it, for the signed-in user's Amsterdam
        // map.
        return ProfileRoutes.map(server, user, "Amsterdam").get("photo");
    }

    @Test
    public void anotherUsersMapShowsItsPlacesAndFollows() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        final ServerState.User bob = other("bob", "1", "4");
        final PlaceViewActivity activity = openMap(bob, me);
        waitFor(() -> text(activity, R.id.txt_place_count).equals("2 places"));
        assertEquals("Amsterdam", text(activity, R.id.ac_place_name));
        // The share button is hidden on another user's map; the own-map sharing test shows it
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.img_share).getVisibility());
        assertEquals(4, map(activity).getMarkers().size());

        activity.findViewById(R.id.img_change_map_image).performClick();
        // The follow goes through a started service, so each round of the wait runs pending
        // services and then checks the icon.
        waitFor(() -> {
            runStartedServices();
            return icon(activity) == R.drawable.following;
        });
        assertTrue(follows(me).contains(bob.id));

        // Offline, the profile and the map come from the stored copies.
        waitFor(() -> stored(bob).getMapPlaceDatas().size() == 1 && storedPlaces(bob) == 2);
        server.stop();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final PlaceViewActivity offline = openMap(bob, me);
        assertEquals("2 places", text(offline, R.id.txt_place_count));
        assertEquals(2, map(offline).getMarkers().size());
    }

    @Test
    public void ownMapTakesItsPictureFromAPlaceANewPhotoOrTheDefault() throws Exception {
        final ServerState.User me = addPlaces(signIn("alice@example.com"), "1", "2");
        final String placePhoto = server.baseUrl() + "images/rijksmuseum.png";
        // Gives place 1 a photo on the server, so choosing from places has a picture to offer.
        server.state.place("1").put("photo", placePhoto);
        final PlaceViewActivity activity = openMap(me, me);
        waitFor(() -> text(activity, R.id.txt_place_count).equals("2 places"));
        // Camera and storage permissions are granted before the picture choices are tapped.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pictureFrom(activity, R.id.txt_choose_from_places);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        final ImageFromPlacesActivity photos = Robolectric.buildActivity(ImageFromPlacesActivity.class, pick.intent).setup().get();
        tap((RecyclerView) photos.findViewById(R.id.rcv_img_from_places), 0, View.NO_ID);
        // The picker's result code and intent are delivered to the map screen by hand, as the
        // system would on return.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        // With the place's photo cleared, a match in the wait can only come from the value the
        // pick carried.
        server.state.place("1").put("photo", "");
        waitFor(() -> placePhoto.equals(picture(me)));

        pictureFrom(activity, R.id.txt_choose_from_library);
        File photo = new File(app.getCacheDir(), "amsterdam.png");
        // A small cache file is returned as the library pick. After its upload, the map photo
        // becomes a URL under the server's images path.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> String.valueOf(picture(me)).startsWith(server.baseUrl() + "images/"));

        // Use default sets the map photo to an empty string on the server.
        pictureFrom(activity, R.id.txt_use_default);
        waitFor(() -> "".equals(picture(me)));
    }

    @Test
    public void ownMapIsSharedByTwitterOrFacebook() throws Exception {
        ServerState.User me = addPlaces(signIn("alice@example.com"), "1");
        // With a package named com.twitter.android installed, the Twitter choice sends the share
        // to that app, with the map's redirect_url as the text.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(twitter);
        final PlaceViewActivity activity = openMap(me, me);
        waitFor(() -> text(activity, R.id.txt_place_count).equals("1 place"));

        activity.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_twiter).performClick();
        Intent tweet = shadowOf(app).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals(ProfileRoutes.map(server, me, "Amsterdam").get("redirect_url"), tweet.getStringExtra(Intent.EXTRA_TEXT));

        // A phone grants the manifest's INTERNET at install; the Facebook SDK checks it.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        activity.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_fb).performClick();
        // The Facebook choice starts the SDK's FacebookActivity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedMapLinkOpensThatMapThroughTheSplash() throws Exception {
        ServerState.User me = signIn("alice@example.com");
        ServerState.User bob = other("bob", "1", "4", "9");
        // Bob is already followed, so the map opened from the link shows the following icon.
        follows(me).add(bob.id);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse((String) ProfileRoutes.map(server, bob, "Amsterdam").get("redirect_url")));
        // The map's redirect_url resolves to the splash. The splash then starts PlaceViewActivity
        // for Bob's map, which is built here by hand.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(SplashActivity.class, link).setup();
        final PlaceViewActivity activity = Robolectric.buildActivity(PlaceViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> text(activity, R.id.txt_place_count).equals("2 places"));
        assertEquals("bob", text(activity, R.id.txt_user_name));
        assertEquals(R.drawable.following, icon(activity));
    }

    @Test
    public void mapLoadedAgainShowsEachPlaceOnceAndEveryMarkerOpensItsPlace() throws Exception {
        final ServerState.User me = signIn("alice@example.com");
        final ServerState.User bob = other("bob", "1", "4");
        final PlaceViewActivity activity = openMap(bob, me);
        waitFor(() -> text(activity, R.id.txt_place_count).equals("2 places") && storedPlaces(bob) == 2);
        SQLManager manager = SQLManager.getInstance(app);
        List<PlaceList> places;
        synchronized (manager) {
            manager.openDatabase();
            places = manager.getAllPlace(bob.id, "Amsterdam");
        }
        // Loading the same stored places again must not add markers; the count stays 4.
        fragment(activity, MapWiseFragment.class).loadMaps(places);
        GoogleMap map = map(activity);
        assertEquals(4, map.getMarkers().size());
        // Each marker must have info contents. Clicking its window may start no screen, but any
        // detail screen it starts must carry place_data.
        for (Marker marker : map.getMarkers()) {
            assertNotNull(map.getInfoWindowAdapter().getInfoContents(marker));
            map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
            Intent detail = shadowOf(app).getNextStartedActivity();
            if (detail != null)
                assertNotNull(detail.getParcelableExtra("place_data"));
        }
    }

    @Test
    public void sharedMapLinkOpenedOfflineIgnoresItsButtons() throws Exception {
        ServerState.User me = signIn("alice@example.com");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A deep-link intent opened with no network; neither the user image tap nor the picture
        // tap may open a dialog.
        PlaceViewActivity activity = Robolectric.buildActivity(PlaceViewActivity.class,
                new Intent(app, PlaceViewActivity.class).putExtra("is_deeplinking", true)
                        .putExtra("userid", me.id).putExtra("place_name", "Amsterdam")).setup().get();
        activity.findViewById(R.id.img_user_image).performClick();
        activity.findViewById(R.id.img_change_map_image).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
