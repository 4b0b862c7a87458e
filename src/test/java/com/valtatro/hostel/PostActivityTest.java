/*
 * Checks the post screen. A comment is trimmed and stored by the fake server. A post that failed
 * to load ignores taps on its header. A photo picked from the gallery is uploaded, served back
 * under the server's images path, and opened full screen from its comment row. Posts are opened
 * through openPost, which waits for the one seeded comment, and each send raises the count to two.
 */
package com.valtatro.hostel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valtatro.R;
import com.valtatro.hostel.social.PostActivity;
import com.valtatro.hostel.social.ViewCommentPhotoActivity;
import com.valtatro.models.social.PostList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PostActivityTest extends HostelGuestTestCase {

    /**
     * These fields are set by openPost and read by send, so openPost must run before send.
     */
    private PostActivity post;
    private RecyclerView comments;

    /** Opens the post and waits for its one seeded comment. */
    private void openPost(Intent intent) throws Exception {
        post = open(PostActivity.class, intent);
        comments = view(post, R.id.rcv_comment);
        waitFor(() -> count(comments) == 1);
    }

    /** Sends the comment and returns it as the server stored it. */
    private Map<String, Object> send(String text) throws Exception {
        ((EditText) view(post, R.id.et_comment)).setText(text);
        view(post, R.id.img_send).performClick();
        // A second row means the sent comment came back into the list.
        waitFor(() -> count(comments) == 2);
        List<Map<String, Object>> stored = server.state.seed("hostel_comments");
        // The newest comment is the last one the server stored.
        return stored.get(stored.size() - 1);
    }

    @Test
    public void commentWithoutPhotoOnAPostOpenedFromTheFeed() throws Exception {
        checkedIn("guest@example.com");
        // A post from the feed carries only its id and poster's name, so the title checked below
        // has to come from the server.
        PostList fromFeed = new Gson().fromJson("{\"post_id\":\"1\",\"user\":{\"username\":\"Canal House Hostel\"}}", PostList.class);
        openPost(new Intent(app(), PostActivity.class).putExtra("data", fromFeed));
        assertEquals("Welcome to Canal House!", text(post.getWindow().getDecorView(), R.id.txt_title_post));

        // The leading and trailing spaces are trimmed before storing, and a comment without a
        // photo is stored with an empty image. The input box is cleared after sending.
        Map<String, Object> stored = send("  See you at the bar ");
        assertEquals("See you at the bar", stored.get("text"));
        assertEquals("", stored.get("image"));
        assertEquals("", text(post.getWindow().getDecorView(), R.id.et_comment));
    }

    @Test
    public void headerOfAPostThatDidNotLoadOpensNoProfile() throws Exception {
        checkedIn("guest@example.com");
        // Post 99 is not seeded, so the server answers that it does not exist.
        post = open(PostActivity.class, new Intent(app(), PostActivity.class).putExtra("post_id", "99"));
        waitFor(() -> "This post does not exist.".equals(ShadowToast.getTextOfLatestToast()));
        view(post, R.id.ll_post_detail).performClick();
        // A null intent means tapping the header started no activity.
        assertNull(nextStarted());
    }

    @Test
    public void commentWithPhotoIsStoredServedBackAndOpensFullScreen() throws Exception {
        checkedIn("guest@example.com");
        openPost(new Intent(app(), PostActivity.class).putExtra("post_id", "1"));
        // Granting the permissions beforehand lets the photo chooser open without a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(post, R.id.img_photo).performClick();
        // The chooser dialog's gallery option starts a pick for a result, which is answered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        // A temporary PNG file with known bytes is handed back as the picked image through its
        // file URI.
        File picked = File.createTempFile("picked", ".png");
        byte[] photo = "a photo of the canal".getBytes();
        Files.write(picked.toPath(), photo);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        String url = (String) send("The view from our room").get("image");
        // The stored image is a URL under the server's images path, and fetching it must return
        // the same bytes that were picked.
        assertTrue(url.startsWith(server.baseUrl() + "images/"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }

        row(comments, 1).findViewById(R.id.img_comment).performClick();
        Intent full = nextStarted();
        // The full-screen intent carries a path to a local file under "image_medium", not the URL.
        assertTrue(new File(full.getStringExtra("image_medium")).isFile());
        ViewCommentPhotoActivity photoScreen = open(ViewCommentPhotoActivity.class, full);
        view(photoScreen, R.id.img_close).performClick();
        assertTrue(photoScreen.isFinishing());
    }
}
