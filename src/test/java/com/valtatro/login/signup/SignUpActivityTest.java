/*
 * Robolectric tests for the sign-up flow, where one SignUpActivity swaps its steps in the
 * frm_sine_up container: account form, profile details, then profile photo. The main test creates
 * an account, fills the profile and picks and crops a gallery picture. It then answers the
 * location prompt and checks that the main screen and location service start. Finally it clears
 * the preferences, logs in again and checks that the server returns the profile, including the
 * photo bytes. The second test checks the refusals for mismatched passwords, a registered email
 * and a taken username.
 */
package com.valtatro.login.signup;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;

import com.valtatro.R;
import com.valtatro.login.AccountTestCase;
import com.valtatro.login.WelcomeActivity;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.service.UpdateUserLocationService;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the cropped photo is decoded for display. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpActivityTest extends AccountTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The sign-up screen as the welcome screen opens it, once the app has cached the city list. */
    private SignUpActivity openSignUp() throws Exception {
        // The city field's drop-down offers only cached cities, so the list must hold Amsterdam
        // before pick() can choose it.
        cacheCityList();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_sign_up).performClick();
        return Robolectric.buildActivity(SignUpActivity.class, nextActivity(SignUpActivity.class)).setup().get();
    }

    private static void createAccount(Activity activity, String email, String confirmPassword) {
        // The email is typed into the field whose id is et_current_password.
        type(activity, R.id.et_current_password, email);
        type(activity, R.id.et_password, "secret1");
        // Any confirmation other than "secret1" triggers the mismatch error.
        type(activity, R.id.et_confirm_password, confirmPassword);
        activity.findViewById(R.id.btn_save).performClick();
    }

    private static void fillProfile(Activity activity, String username) {
        pick((AutoCompleteTextView) activity.findViewById(R.id.et_where_do_you_leave), "Amsterdam");
        pick((AutoCompleteTextView) activity.findViewById(R.id.et_your_nationality), "Dutch");
        type(activity, R.id.et_full_name, "Anna Smit");
        type(activity, R.id.et_username, username);
        activity.findViewById(R.id.rbt_female).performClick();
        activity.findViewById(R.id.et_date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 2 is March and the saved date later
        // reads 1995-3-5.
        picker.updateDate(1995, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.btn_save).performClick();
    }

    private void waitForStep(SignUpActivity activity, Class<?> step) throws Exception {
        // Steps change only after the server answers, so the test polls the container's current
        // fragment.
        waitFor(() -> step.isInstance(activity.findFragmentByID(R.id.frm_sine_up)));
    }

    @Test
    public void signUpWithPhotoOpensMainScreenAndProfileComesBackOnNextLogIn() throws Exception {
        SignUpActivity activity = openSignUp();
        createAccount(activity, "anna@example.com", "secret1");
        waitForStep(activity, ProfileDetailFragment.class);
        fillProfile(activity, "annasmit");
        waitForStep(activity, ProfilePhotoFragment.class);

        // A picture from the gallery, then the square crop.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.img_profile_pic).performClick();
        // The gallery option starts an ACTION_PICK for a result, checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The same 8 by 8 PNG bytes serve as the picked picture and the crop output, so the photo
        // downloaded at the end must equal them exactly.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] photo = png.toByteArray();
        File picture = new File(app.getCacheDir(), "picture.png");
        Files.write(picture.toPath(), photo);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Receiving the picked file makes the screen start a crop whose output location comes in
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the cropped file itself, where a crop app would, before returning the
        // result.
        Files.write(new File(output.getPath()).toPath(), photo);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // Clearing the intents already started keeps waitForActivity below from returning on the
        // gallery and crop intents instead of the main screen.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btn_done).performClick();
        // The location prompt comes first; the screen stays until it is answered, then the
        // location service starts and the main screen opens.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertFalse(activity.isFinishing());
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The requested permissions travel as an extra on the prompt's intent; each one is granted
        // before the answer is delivered.
        String[] asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(asked);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length])); // all PERMISSION_GRANTED
        waitForActivity();
        nextActivity(NavigationActivity.class);
        Intent service;
        do {
            // Pops and discards other started services until the location service; if none
            // started, service is null and the assertion below throws.
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(UpdateUserLocationService.class.getName()));
        assertEquals(UpdateUserLocationService.class.getName(), service.getComponent().getClassName());

        // Clearing preferences makes every value checked after the next log-in come from the
        // server, not from what sign-up saved.
        PrefManager.delSharedPref(app);
        logIn(openLogin(), "anna@example.com", "secret1");
        waitForActivity();
        nextActivity(NavigationActivity.class);
        assertEquals("annasmit", PrefManager.getSharedPref(app, Constants.USER_NAME, ""));
        assertEquals("Dutch", PrefManager.getSharedPref(app, Constants.YOUR_NATIONALITY, ""));
        assertEquals("female", PrefManager.getSharedPref(app, Constants.GENDER, ""));
        assertEquals("1995-3-5", PrefManager.getSharedPref(app, Constants.DATE_OF_BIRTH, ""));
        // The saved large-image URL is downloaded and must return the uploaded bytes unchanged.
        try (InputStream in = new URL(PrefManager.getSharedPref(app, Constants.IMAGE_LARGE, "")).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void signUpRefusesMismatchRegisteredEmailAndTakenUsername() throws Exception {
        // An existing account already holds anna's address and the username "annasmit".
        server.state.addUser("anna@example.com", "secret1").profile.put("username", "annasmit");
        SignUpActivity activity = openSignUp();
        createAccount(activity, "bob@example.com", "secret2");
        // The password mismatch is caught on the device, so the error is already set without
        // waiting.
        assertEquals(activity.getString(R.string.Password_should_not_match),
                ((TextInputLayout) activity.findViewById(R.id.input_layout_confirm_password)).getError());

        createAccount(activity, "anna@example.com", "secret1");
        // Waiting until this snackbar has also timed out leaves none showing when the username
        // error arrives.
        waitForSnackbar(activity, "This email is already registered.");
        assertTrue(activity.findFragmentByID(R.id.frm_sine_up) instanceof SignUpFragment);

        createAccount(activity, "bob@example.com", "secret1");
        waitForStep(activity, ProfileDetailFragment.class);
        // "AnnaSmit" differs from the taken name only in letter case and is still refused, so the
        // flow stays on the details step.
        fillProfile(activity, "AnnaSmit");
        waitForSnackbar(activity, "This username is already taken.");
        assertTrue(activity.findFragmentByID(R.id.frm_sine_up) instanceof ProfileDetailFragment);
    }
}
