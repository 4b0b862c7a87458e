package com.valtatro.hostel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.hostel.social.PostActivity;
import com.valtatro.hostel.social.ViewCommentPhotoActivity;
import com.valtatro.models.social.PostList;
import com.valtatro.server.ServerState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostActivityTest extends HostelGuestTestCase {

    private PostActivity post;
    private RecyclerView comments;

    private void openPost(Intent intent) throws Exception {
        post = open(PostActivity.class, intent);
        comments = view(post, R.id.rcv_comment);
        waitFor(() -> count(comments) == 1);
    }

    private Map<String, Object> send(String text, int comment) throws Exception {
        ((EditText) view(post, R.id.et_comment)).setText(text);
        view(post, R.id.img_send).performClick();
        waitFor(() -> count(comments) == comment + 1);
        List<Map<String, Object>> stored = server.state.seed("hostel_comments");
        return stored.get(stored.size() - 1);
    }

    @Test
    public void commentWithoutPhotoOnAPostOpenedFromTheFeed() throws Exception {
        checkedIn("guest@example.com");
        PostList fromFeed = new com.google.gson.Gson().fromJson("{\"post_id\":\"1\",\"title\":\"Welcome to Canal House!\","
                + "\"user\":{\"username\":\"Canal House Hostel\"},\"is_posted_by_hostel\":true}", PostList.class);
        openPost(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("data", fromFeed));
        assertEquals("Posted by Canal House Hostel", ((TextView) view(post, R.id.txt_posted_by)).getText().toString());

        Map<String, Object> stored = send("  See you at the bar ", 1);
        assertEquals("See you at the bar", stored.get("text"));
        assertEquals("", stored.get("image"));
        assertEquals("", ((EditText) view(post, R.id.et_comment)).getText().toString());
    }

    @Test
    public void commentWithPhotoOnAPostOpenedByItsId() throws Exception {
        ServerState.User guest = checkedIn("guest@example.com");
        openPost(new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("post_id", "1"));
        assertEquals("Welcome to Canal House!", ((TextView) view(post, R.id.txt_title_post)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(post, R.id.img_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        byte[] photo = "a photo of the canal".getBytes(StandardCharsets.UTF_8);
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), photo);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Map<String, Object> stored = send("The view from our room", 1);
        assertEquals(guest.id, stored.get("user_id"));
        String url = (String) stored.get("image");
        assertTrue(url.startsWith(server.baseUrl() + "images/"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }

        row(comments, 1).findViewById(R.id.img_comment).performClick();
        Intent full = nextStarted();
        assertEquals(ViewCommentPhotoActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(new File(full.getStringExtra("image_medium")).isFile());
        ViewCommentPhotoActivity photoScreen = open(ViewCommentPhotoActivity.class, full);
        view(photoScreen, R.id.img_close).performClick();
        assertTrue(photoScreen.isFinishing());
    }
}
