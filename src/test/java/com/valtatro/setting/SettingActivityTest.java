/*
 * Tests the settings screen with a signed-in test user against the fake server. The screen hosts
 * swappable forms in frm_setting: the profile form, shown first, and the change-password form,
 * reached from a button. Tests type into fields, press a form's button and then check the errors
 * on its TextInputLayouts. They also check what reached the server, which is the user's profile
 * and password, and what was written to the shared preferences. Logging out, and a save made after
 * the server has issued the user another token, both end the session and open the welcome screen.
 */
package com.valtatro.setting;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.login.AccountTestCase;
import com.valtatro.login.WelcomeActivity;
import com.valtatro.server.ServerState;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.UserSingleTone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AccountTestCase {

    /**
     * Used to read values the screen writes to the shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings screen as the profile screen opens it. */
    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Gives the prefilled form what the signed-in test user lacks: a gender and a nationality. */
    private static void completeProfile(SettingActivity activity) {
        activity.findViewById(R.id.rbt_female).performClick();
        pick((AutoCompleteTextView) activity.findViewById(R.id.et_your_nationality), "Dutch");
    }

    /**
     * The error text shown on a form field's layout, or null when none is set.
     */
    private static CharSequence error(Fragment form, int layoutId) {
        return ((TextInputLayout) form.getView().findViewById(layoutId)).getError();
    }

    /**
     * Each call fills all three password fields and presses the form's own button, then returns
     * the form so the caller can read its errors.
     */
    private ChangePasswordFragment changePassword(SettingActivity activity, String current, String password,
                                                  String confirm) {
        // The form is opened only when it is not already showing, so repeated calls reuse the same
        // fragment and its fields.
        if (!(activity.findFragmentByID(R.id.frm_setting) instanceof ChangePasswordFragment)) {
            activity.findViewById(R.id.btn_change_password).performClick();
            // Idling the main looper lets the fragment change finish before the form is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChangePasswordFragment form = (ChangePasswordFragment) activity.findFragmentByID(R.id.frm_setting);
        type(activity, R.id.et_current_password, current);
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_confirm_password, confirm);
        // The click goes to the button inside the form's view, because the activity has a button
        // with the same id.
        form.getView().findViewById(R.id.btn_change_password).performClick();
        return form;
    }

    @Test
    public void editProfileSavesFieldsAndUpdatesStoredUser() throws Exception {
        ServerState.User anna = signIn("anna@example.com");
        cacheCityList();
        SettingActivity activity = openSettings();
        Fragment form = activity.findFragmentByID(R.id.frm_setting);
        assertEquals("Test anna", ((TextView) activity.findViewById(R.id.et_full_name)).getText().toString());
        // On the profile form, the et_current_password field holds the email, as the error it
        // raises on the next lines shows.
        type(activity, R.id.et_current_password, "");
        activity.findViewById(R.id.btn_save).performClick();
        // An empty email is refused first, with the email error on that field's layout.
        assertEquals(activity.getString(R.string.Email_should_not_be_empty), error(form, R.id.input_layout_current));

        // With a valid email but no full name, a short username and no gender or nationality,
        // nothing is sent: no request, so no progress dialog.
        type(activity, R.id.et_current_password, "anna@example.com");
        type(activity, R.id.et_full_name, "");
        type(activity, R.id.et_username, "ab");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Fullname is mandatory", error(form, R.id.input_layout_full_name));
        assertEquals(activity.getString(R.string.username_error), error(form, R.id.input_layout_username));
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.et_full_name, "Anna de Vries");
        type(activity, R.id.et_username, "annadv");
        completeProfile(activity);
        activity.findViewById(R.id.btn_save).performClick();
        // A successful save closes the screen; the server profile and the stored preferences then
        // both hold the new name and username.
        waitFor(activity::isFinishing);
        assertEquals("Anna de Vries", anna.profile.get("full_name"));
        assertEquals("annadv", anna.profile.get("username"));
        assertEquals("female", anna.profile.get("gender"));
        assertEquals("Anna de Vries", PrefManager.getSharedPref(app, Constants.FULL_NAME, ""));
        assertEquals("annadv", PrefManager.getSharedPref(app, Constants.USER_NAME, ""));
    }

    @Test
    public void changePasswordFormChecksItsFields() {
        signIn("anna@example.com");
        SettingActivity activity = openSettings();
        ChangePasswordFragment form = changePassword(activity, "", "secret2", "secret2");
        // An empty current password is refused.
        assertEquals(activity.getString(R.string.Password_should_not_be_empty), error(form, R.id.input_layout_current));
        changePassword(activity, "secret1", "abc", "abc");
        // Once the current password is filled, its error is cleared.
        assertNull(error(form, R.id.input_layout_current));
        // A 3-character new password gets the length error with " 6 characters" appended.
        assertEquals(activity.getString(R.string.Password_error) + " 6 characters", error(form, R.id.input_layout_password));
        changePassword(activity, "secret1", "secret2", "secret3");
        // A confirmation that differs from the new password is refused.
        assertEquals(activity.getString(R.string.Password_should_not_match), error(form, R.id.input_layout_confirm_password));
    }

    @Test
    public void changePasswordRefusesWrongCurrentPasswordThenChangesIt() throws Exception {
        ServerState.User anna = signIn("anna@example.com");
        SettingActivity activity = openSettings();
        changePassword(activity, "wrong-one", "secret2", "secret2");
        waitForSnackbar(activity, "The current password is wrong.");
        // A wrong current password leaves the server's password unchanged.
        assertEquals("secret1", anna.password);

        changePassword(activity, "secret1", "secret2", "secret2");
        waitForSnackbar(activity, "Your password is changed.");
        assertEquals("secret2", anna.password);
        // After a successful change the screen goes back to the profile form.
        assertTrue(activity.findFragmentByID(R.id.frm_setting) instanceof UpdateProfileDetailFragment);
    }

    @Test
    public void logOutEndsSessionOnServerAndApp() throws Exception {
        ServerState.User anna = signIn("anna@example.com");
        String token = anna.token;
        openSettings().findViewById(R.id.btn_logout).performClick();
        waitForActivity();
        nextActivity(WelcomeActivity.class);
        // The server no longer knows the old token, and the stored user id is empty.
        assertNull(server.state.userByToken(token));
        assertEquals("", PrefManager.getSharedPref(app, Constants.USERID, ""));
    }

    @Test
    public void unknownTokenEndsSessionAndShowsWelcome() throws Exception {
        ServerState.User anna = signIn("anna@example.com");
        // The server issues the test user another token while the app keeps the one from sign-in;
        // the save below must then end the session.
        server.state.issueToken(anna);
        cacheCityList();
        SettingActivity activity = openSettings();
        completeProfile(activity);
        activity.findViewById(R.id.btn_save).performClick();
        waitForActivity();
        nextActivity(WelcomeActivity.class);
        assertEquals("", UserSingleTone.getInstance().getmUserID());
        // Ending the session clears the user id in the singleton and the profile-complete flag.
        assertFalse(PrefManager.getSharedPref(app, Constants.IS_PROFILE_COMPLEATE, false));
    }
}
