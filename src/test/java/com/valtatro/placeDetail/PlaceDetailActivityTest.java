/*
 * Tests the detail screen of place 1 against the test server. seed signs in the user, holds the
 * server's place_reports list and adds a footnote with a photo by another user, ana. open builds
 * the place extra by converting the server's view of the place to PlaceList through JSON, then
 * waits until the photo and footnote lists hold the expected counts. Tests tap rows and dialog
 * buttons, then check the screen, the server's footnotes, photos and reports, and the activities
 * started.
 */
package com.valtatro.placeDetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.network.RetrofitClient;
import com.valtatro.server.ServerState;
import com.valtatro.server.Views;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceDetailActivityTest extends AppTestCase {

    /**
     * me is the signed-in user; ana writes the seeded footnote, so for these tests it is someone
     * else's.
     */
    private ServerState.User me, ana;
    /**
     * The server's own list, so tests can poll its size for new reports.
     */
    private List<Map<String, Object>> reports;

    @Before
    public void seed() {
        me = signIn("me@example.org");
        reports = server.state.seed("place_reports");
        ana = server.state.addUser("ana@example.org", "secret1");
        ana.profile.put("username", "ana");
        // Footnote text is kept encoded on the server, as the edit test's Very+nice also shows;
        // the screen shows this one as Go early.
        note(ana, "Go%20early", "http://127.0.0.1:9/ana.png");
    }

    /**
     * Adds a rating-4 footnote on place 1 plus a photo record copied from it with the photo URL
     * added, so each note adds one row to each list.
     */
    private Map<String, Object> note(ServerState.User author, String text, String photo) {
        Map<String, Object> footnote = new LinkedHashMap<>();
        footnote.put("footnote_id", server.state.newId());
        footnote.put("place_id", "1");
        footnote.put("user_id", author.id);
        footnote.put("footnote", text);
        footnote.put("rating", 4);
        server.state.footnotes.add(footnote);
        Map<String, Object> image = new LinkedHashMap<>(footnote);
        image.put("photo", photo);
        server.state.placePhotos.add(image);
        return footnote;
    }

    /** Opens place 1 as the lists do, and waits until its tabs hold the given counts. */
    private Activity open(int photos, int footnotes) throws Exception {
        // The JSON round trip turns the server's map view of the place into the PlaceList the
        // activity reads from place_data.
        PlaceList place = new Gson().fromJson(new Gson().toJson(
                Views.place(server.state, server.state.place("1"), me)), PlaceList.class);
        Activity activity = Robolectric.buildActivity(PlaceDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PlaceDetailActivity.class).putExtra("place_data", place))
                .setup().get();
        awaitCounts(activity, photos, footnotes);
        return activity;
    }

    private void awaitCounts(final Activity activity, final int photos, final int footnotes) throws Exception {
        // After both counts match, 100 ms of main-looper idle lets work posted after the data runs
        // before rows are read.
        waitFor(() -> list(activity, R.id.rcv_photos).getAdapter().getItemCount() == photos
                && list(activity, R.id.rcv_footnote).getAdapter().getItemCount() == footnotes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * A view id of 0 clicks the row itself instead of a child view.
     */
    private static void tapRow(Activity activity, int list, int row, int view) {
        View item = list(activity, list).findViewHolderForAdapterPosition(row).itemView;
        (view == 0 ? item : item.findViewById(view)).performClick();
    }

    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String rowText(Activity activity, int row) {
        return ((TextView) list(activity, R.id.rcv_footnote).findViewHolderForAdapterPosition(row)
                .itemView.findViewById(R.id.txt_comment)).getText().toString();
    }

    @Test
    public void showsPlaceWithItsPhotosAndFootnotes() throws Exception {
        Activity activity = open(1, 1);
        assertEquals("Rijksmuseum", ((TextView) activity.findViewById(R.id.txt_place_name)).getText().toString());
        // The tags show joined by a comma without a space.
        assertEquals("Museum,Gallery", ((TextView) activity.findViewById(R.id.txt_tag)).getText().toString());
        assertEquals("Go early", rowText(activity, 0));
    }

    @Test
    public void showsWhatWasKeptWhenTheServerCannotBeReached() throws Exception {
        // The first open lets the app keep place 1's data; the API property then points at an
        // address the test expects to be unreachable, yet the second open still shows the kept
        // footnote.
        open(1, 1).finish();
        System.setProperty(RetrofitClient.API_URL_PROPERTY, "http://127.0.0.1:1/api/Main/");
        Activity activity = open(1, 1);
        assertEquals("Go early", rowText(activity, 0));
    }

    @Test
    public void writesFootnoteWithPhotoOnTop() throws Exception {
        // Permissions come first, so the dialog's image slot can open the source chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Activity activity = open(1, 1);
        activity.findViewById(R.id.fab_add_footnote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rb_place)).setRating(5);
        ((EditText) dialog.findViewById(R.id.et_footnote)).setText("Free on Fridays");
        dialog.findViewById(R.id.image1).performClick();
        tapInDialog(R.id.txt_gallery);
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Returns the gallery pick to the activity with the temporary file's URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        dialog.findViewById(R.id.txt_submit).performClick();
        // Submitting adds one photo and one footnote, and the new footnote is expected at the top.
        awaitCounts(activity, 2, 2);
        assertEquals("Free on Fridays", rowText(activity, 0));
        // Index 1 is the new photo after the seeded one; it must belong to me and point under the
        // server's images path.
        Map<String, Object> photo = server.state.placePhotos.get(1);
        assertEquals(me.id, photo.get("user_id"));
        assertTrue(String.valueOf(photo.get("photo")).startsWith(server.baseUrl() + "images/"));
    }

    @Test
    public void footnoteOfAnAuthorWithoutUsernameShowsNoOtherName() throws Exception {
        me.profile.put("username", "");
        Activity activity = open(1, 1);
        activity.findViewById(R.id.fab_add_footnote).performClick();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rb_place)).setRating(3);
        // Submitting with only a rating, no text and no photo, adds a footnote but no photo, hence
        // counts 1 and 2.
        tapInDialog(R.id.txt_submit);
        awaitCounts(activity, 1, 2);
        assertEquals("", ((TextView) list(activity, R.id.rcv_footnote).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.txt_user_name)).getText().toString());
    }

    @Test
    public void reportsThePlaceWithTheReasonTapped() throws Exception {
        Activity activity = open(1, 1);
        activity.findViewById(R.id.txt_report_place).performClick();
        // Reporting the place itself sends the tapped reason's text with an empty footnote_id.
        tapInDialog(R.id.txt_place_closed);
        waitFor(() -> reports.size() == 1);
        assertEquals("This place has closed", reports.get(0).get("reason"));
        assertEquals("", reports.get(0).get("footnote_id"));
    }

    @Test
    public void ownFootnoteIsEditedThenDeleted() throws Exception {
        Map<String, Object> mine = note(me, "Nice", "http://127.0.0.1:9/me.png");
        // My footnote was added after ana's, yet the tests expect it at row 0.
        Activity activity = open(2, 2);
        tapRow(activity, R.id.rcv_footnote, 0, R.id.img_edit_footnote);
        // On one's own footnote the row's button offers edit and delete.
        tapInDialog(R.id.txt_edit_footnote);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_footnote)).setText("Very nice");
        tapInDialog(R.id.txt_submit);
        waitFor(() -> rowText(activity, 0).equals("Very nice"));
        // The server keeps the edited text form-encoded, with + for the space.
        assertEquals("Very+nice", mine.get("footnote"));

        tapRow(activity, R.id.rcv_footnote, 0, R.id.img_edit_footnote);
        tapInDialog(R.id.txt_delete_footnote);
        // Deleting leaves one footnote on the server and ana's at the top, while the photo count
        // stays 2.
        awaitCounts(activity, 2, 1);
        assertEquals(1, server.state.footnotes.size());
        assertEquals("Go early", rowText(activity, 0));
    }

    @Test
    public void othersFootnoteIsReportedAndItsAuthorOpensTheirProfile() throws Exception {
        Activity activity = open(1, 1);
        // On someone else's footnote the same button offers an offensive report, which carries
        // that footnote's id.
        tapRow(activity, R.id.rcv_footnote, 0, R.id.img_edit_footnote);
        tapInDialog(R.id.txt_offensive_footnote);
        waitFor(() -> reports.size() == 1);
        assertEquals(server.state.footnotes.get(0).get("footnote_id"), reports.get(0).get("footnote_id"));

        // Tapping the author's name starts UserProfileActivity with ana in userData.
        tapRow(activity, R.id.rcv_footnote, 0, R.id.txt_user_name);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ana.id, ((com.valtatro.models.followers.User) profile.getParcelableExtra("userData")).getUserId());
    }

    @Test
    public void photoOpensTheViewerWhoseBarsSlideAwayOnATap() throws Exception {
        Activity activity = open(1, 1);
        // Tapping a photo starts the viewer; its started intent builds the viewer activity
        // directly.
        tapRow(activity, R.id.rcv_photos, 0, 0);
        Activity viewer = Robolectric.buildActivity(ViewFootNotePhotoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("1 / 1", ((TextView) viewer.findViewById(R.id.txt_item_count)).getText().toString());
        // Each tap on the photo toggles the bars; two seconds of idle let the slide finish before
        // visibility is read.
        viewer.findViewById(R.id.img_photo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_top).getVisibility());
        viewer.findViewById(R.id.img_photo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll_bottom).getVisibility());
    }
}
