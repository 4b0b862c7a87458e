package com.valtatro.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.utils.PrefManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps that the log-in, sign-up and settings tests share: the screens as the app opens them,
 * typing and the Facebook SDK's answer.
 */
public abstract class AccountTestCase extends AppTestCase {

    /** ApplicationMain sets up the Facebook SDK on its own thread; the welcome screen needs it. */
    @Before
    public void waitForFacebookSdk() throws Exception {
        waitFor(FacebookSdk::isInitialized);
    }

    /** The log-in screen as the welcome screen opens it. */
    public LoginActivity openLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        // Built from the intent the welcome screen started, so the log-in screen gets the same
        // extras the app gives it.
        return Robolectric.buildActivity(LoginActivity.class, nextActivity(LoginActivity.class)).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the app's start-up services until the city list that the profile forms offer is cached. */
    public void cacheCityList() throws Exception {
        waitFor(() -> {
            runStartedServices();
            // Amsterdam is the city that the profile forms later pick.
            return PrefManager.getCityList(RuntimeEnvironment.getApplication(), "").contains("Amsterdam");
        });
    }

    /** Taps the entry in the field's drop-down list. */
    public static void pick(AutoCompleteTextView view, String entry) {
        view.showDropDown();
        // The drop-down is the private field "mPopup", read by reflection; performItemClick acts
        // as a tap on the entry.
        ListPopupWindow list = ReflectionHelpers.getField(view, "mPopup");
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            if (entry.equals(view.getAdapter().getItem(i)))
                list.performItemClick(i);
        // Fails when the entry is not in the adapter, since nothing is clicked then.
        assertEquals(entry, view.getText().toString());
    }

    public static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The next screen started, which must be of the given class. */
    public static Intent nextActivity(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public void waitForActivity() throws Exception {
        // Only peeks, leaving the started screen for nextActivity to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    public void waitForToast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Whether the view, or one inside it, is a snackbar showing the text. */
    public static boolean showsSnackbar(View view, String text) {
        if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsSnackbar(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * Waits, with the clock running, until the snackbar shows and then until it has timed out. The
     * support library holds a snackbar queued behind another only weakly, so a garbage collection
     * could lose it: the next snackbar is to find none showing.
     */
    public void waitForSnackbar(Activity activity, String text) throws Exception {
        waitFor(() -> {
            // Moving the clock 100 ms at a time lets the snackbar's animation and timeout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return showsSnackbar(activity.getWindow().getDecorView(), text);
        });
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !showsSnackbar(activity.getWindow().getDecorView(), text);
        });
    }

    /** Answers the Facebook log-in that the screen started, as the SDK's own screen would. */
    public static void facebookAnswers(Activity activity, String facebookId) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the started screens, so the Facebook screen is not taken for the next one the app
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")
                .getParcelable("request");
        AccessToken token = new AccessToken("fb-token-" + facebookId, FacebookSdk.getApplicationId(), facebookId,
                Arrays.asList("public_profile", "email"), null, null, null, null);
        // The SDK's LoginClient.Result, built from its parcel form (the class is not public).
        Parcel parcel = Parcel.obtain();
        parcel.writeString("com.facebook.login.LoginClient$Result");
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(token, 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(request, 0);
        parcel.writeInt(-1);
        // Rewinds, so the parcel is read from the start.
        parcel.setDataPosition(0);
        // The SDK's class loader is used, so the Result class named in the parcel can be found.
        Parcelable result = parcel.readParcelable(AccessToken.class.getClassLoader());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));
    }
}
