/*
 * Robolectric tests for logging in through the helpers in AccountTestCase. Each test seeds the
 * fake server with an account, opens the log-in screen as the welcome screen does, types and taps.
 * It then checks the next screen started, the token held in UserSingleTone and the saved
 * preferences. The cases cover email log-in with a complete and an incomplete profile, checks on
 * the fields, the reset-password messages, and Facebook log-in for a new user and then the same
 * user again.
 */
package com.valtatro.login;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import com.valtatro.R;
import com.valtatro.login.signup.SignUpActivity;
import com.valtatro.models.login.Login;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.server.ServerState;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.UserSingleTone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AccountTestCase {

    /**
     * Every account gets the password "secret1"; a null username leaves the profile incomplete,
     * which sends log-in to the profile step.
     */
    private ServerState.User register(String email, String username) {
        ServerState.User user = server.state.addUser(email, "secret1");
        if (username != null)
            user.profile.put("username", username);
        return user;
    }

    @Test
    public void logInWithEmailAndPasswordOpensMainScreen() throws Exception {
        ServerState.User anna = register("anna@example.com", "anna");
        logIn(openLogin(), "anna@example.com", "secret1");
        // The answer comes from a background request, so the test waits for a started screen
        // before taking it.
        waitForActivity();
        nextActivity(NavigationActivity.class);
        assertEquals(anna.token, UserSingleTone.getInstance().getmAccessToken());
        assertEquals("anna", PrefManager.getSharedPref(RuntimeEnvironment.getApplication(), Constants.USER_NAME, ""));
    }

    @Test
    public void logInWithIncompleteProfileGoesToProfileStep() throws Exception {
        ServerState.User bob = register("bob@example.com", null);
        logIn(openLogin(), "bob@example.com", "secret1");
        waitForActivity();
        Intent intent = nextActivity(SignUpActivity.class);
        // PAGENAME tells the sign-up screen it was opened from log-in, and the Login parcel
        // carries the server's user id.
        assertEquals(LoginActivity.TAG, intent.getStringExtra(Constants.PAGENAME));
        assertEquals(bob.id, ((Login) intent.getParcelableExtra(Constants.USERDATA)).getDATA().getUserId());
    }

    @Test
    public void logInRefusesEmptyFieldAndWrongPassword() throws Exception {
        register("anna@example.com", "anna");
        LoginActivity login = openLogin();
        // An empty email is refused on the device: the error appears on the input layout without
        // any wait.
        logIn(login, "", "secret1");
        assertEquals(login.getString(R.string.Email_should_not_be_empty),
                ((TextInputLayout) login.findViewById(R.id.input_layout_email)).getError());

        logIn(login, "anna@example.com", "wrong-password");
        waitForToast();
        assertEquals("The email or password is wrong.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The failed log-in starts no screen and leaves the token as an empty string.
        assertEquals("", UserSingleTone.getInstance().getmAccessToken());
    }

    @Test
    public void forgotPasswordShowsServerMessageForTypedEmail() throws Exception {
        register("anna@example.com", "anna");
        LoginActivity login = openLogin();
        type(login, R.id.et_email, "anna@example.com");
        login.findViewById(R.id.txt_forgot_password).performClick();
        waitForToast();
        assertEquals("A link to reset your password was sent to anna@example.com.", ShadowToast.getTextOfLatestToast());

        // Clearing the toast makes waitForToast wait for the second message instead of seeing the
        // first one again.
        ShadowToast.reset();
        type(login, R.id.et_email, "nobody@example.com");
        login.findViewById(R.id.txt_forgot_password).performClick();
        waitForToast();
        assertEquals("No account is registered with this email.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookLogInOpensProfileStepForNewUserAndMainScreenOnceComplete() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_facebook_login).performClick();
        // The first Facebook answer makes the server create a user with this Facebook id but no
        // username, so the profile step opens.
        facebookAnswers(welcome, "1234567890");
        waitForActivity();
        Intent intent = nextActivity(SignUpActivity.class);
        assertEquals(WelcomeActivity.TAG, intent.getStringExtra(Constants.PAGENAME));
        ServerState.User user = server.state.users.get(0);
        assertEquals("1234567890", user.facebookId);
        assertEquals(user.token, UserSingleTone.getInstance().getmAccessToken());

        // Giving the user a username completes the profile, so the second Facebook log-in goes to
        // the main screen.
        user.profile.put("username", "facebooker");
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_facebook_login).performClick();
        facebookAnswers(login, "1234567890");
        waitForActivity();
        nextActivity(NavigationActivity.class);
        // The second log-in with the same Facebook id reuses the account instead of creating
        // another.
        assertEquals(1, server.state.users.size());
    }
}
