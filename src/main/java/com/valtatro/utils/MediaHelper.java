package com.valtatro.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera app or picks one from the gallery for a screen (an Activity or
 * a support Fragment) and hands it to a MediaCallback as a file of the app's own. The screen must
 * pass its onActivityResult on to {@link #onActivityResult(int, int, Intent)}.
 * <p>
 * The camera writes into files/media through the FileProvider with the authority
 * "&lt;package&gt;.fileprovider" (res/xml/media_helper_paths.xml); a gallery picture is copied
 * there.
 */
public class MediaHelper {

    public enum Media {
        IMAGE
    }

    /**
     * Kept clear of the other request codes of the calling screens (Crop 6709 and 9162, the
     * place picker 199, Facebook 64207) and inside the 16 bits that a support Fragment allows.
     */
    private static final int REQUEST_CAMERA = 1101;
    private static final int REQUEST_GALLERY = 1102;
    private static final String MEDIA_FOLDER = "media";

    /**
     * Must be a support Fragment or an Activity; other types fail the casts in startForResult and
     * getContext.
     */
    private final Object host;
    private final Media mediaType;
    private MediaCallback callback;
    /**
     * Set while the camera is open; one helper handles one camera capture at a time.
     */
    private File cameraFile;

    /**
     * @param host the Activity or support Fragment that starts the camera or gallery and gets
     *             their result; it need not be attached yet
     */
    public MediaHelper(Object host, Media mediaType) {
        this.host = host;
        this.mediaType = mediaType;
    }

    public void takePictureFromCamera(MediaCallback callback) {
        // Stored before anything can fail, because fail() answers through it.
        this.callback = callback;
        Context context = getContext();
        try {
            // Only a name is made here; the camera app writes the file.
            cameraFile = newMediaFile(context);
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // paths, which is caught below.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grant flags cover the ClipData's URI, which lets the camera app write the file.
            intent.setClipData(ClipData.newRawUri(null, uri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startForResult(intent, REQUEST_CAMERA);
        } catch (IOException | IllegalArgumentException | ActivityNotFoundException e) {
            fail("Could not open the camera", e);
        }
    }

    public void takePictureFromGallery(MediaCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            fail("Could not open the gallery", e);
        }
    }

    /**
     * Answers the pending callback for a camera or gallery result; any other request code is left
     * alone. A cancelled or empty result gives onResult(false, null, type).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        // A result with no pending callback, for example one already answered, is dropped.
        if (callback == null) {
            return;
        }
        File file = null;
        if (requestCode == REQUEST_CAMERA) {
            // A capture that returns OK but leaves the file empty counts as no picture.
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
                file = cameraFile;
            } else if (cameraFile != null) {
                // A cancelled or empty capture removes its file, so no blank files pile up in the
                // folder.
                cameraFile.delete();
            }
            cameraFile = null;
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                file = copyToMediaFile(data.getData());
            } catch (IOException | SecurityException e) {
                fail("Could not read the picture", e);
                return;
            }
        }
        // file is still null after a cancelled gallery pick or an empty result, which gives
        // onResult(false, null, type).
        deliver(file);
    }

    private void deliver(File file) {
        // Cleared before onResult, so the callback can start another capture and every request is
        // answered once.
        MediaCallback answer = callback;
        callback = null;
        answer.file = file;
        answer.mediaType = mediaType;
        answer.onResult(file != null, file, mediaType);
    }

    private void fail(String message, Exception e) {
        // The message goes first, then onResult with false closes the request.
        callback.onMessageCallback(message, e);
        deliver(null);
    }

    private File copyToMediaFile(Uri uri) throws IOException {
        File file = newMediaFile(getContext());
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        // The content resolver returns null when the provider has nothing to open.
        if (in == null) {
            throw new IOException("No data at " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private File newMediaFile(Context context) throws IOException {
        File folder = new File(context.getFilesDir(), MEDIA_FOLDER);
        // A folder that cannot be made is reported as an IOException, so it ends in fail().
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void startForResult(Intent intent, int requestCode) {
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else {
            ((Activity) host).startActivityForResult(intent, requestCode);
        }
    }

    private Context getContext() {
        if (host instanceof Fragment) {
            // null while the fragment is not attached to an activity.
            return ((Fragment) host).getActivity();
        }
        return (Context) host;
    }
}
