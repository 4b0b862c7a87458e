package com.valtatro.login;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.login.signup.SignUpActivity;
import com.valtatro.models.login.Login;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;

import java.util.Arrays;

import retrofit2.Call;

/**
 * The Facebook log-in of the welcome and log-in screens: the SDK's log-in, then the Facebook id
 * sent to facebook_login_check, then the screen that follows a log-in.
 */
class FacebookLogin implements FacebookCallback<LoginResult>, ResponseListener {

    private final BaseActivity activity;
    private final String pageName;
    /**
     * Each instance has its own manager, so this screen's Facebook callback gets only the results
     * this screen forwards.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * @param pageName the TAG of the screen, handed to the sign-up when the profile is not complete
     */
    FacebookLogin(BaseActivity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
        // The Facebook result arrives here only when onActivityResult hands it to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    void logIn() {
        // Asks for the profile and the email. The answer comes back through the activity's
        // onActivityResult, not from this call.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // This check comes after the Facebook log-in has already succeeded. Without a connection
        // only a toast shows, and no progress dialog is open that would need closing.
        if (!Util.isNetworkConnected(activity)) {
            Util.showToast(activity, activity.getString(R.string.network_error));
            return;
        }
        // This dialog is closed in onResponse, and only when the answer is a Login.
        activity.displayCustomProgressDialog(false);
        Call<Login> call = RetrofitClient.getInstance().getApiInterface()
                .facebookLogin(loginResult.getAccessToken().getUserId(), Constants.DEVICE_TYPE);
        new ParsingManager(this).facebookLogin(call);
    }

    @Override
    public void onCancel() {
        Util.showToast(activity, activity.getString(R.string.account_facebook_login_cancelled));
    }

    @Override
    public void onError(FacebookException error) {
        Util.showToast(activity, error.getMessage());
    }

    @Override
    public void onResponse(Object object) {
        // Answers of any other type are ignored here.
        if (object instanceof Login) {
            Login login = (Login) object;
            activity.closeCustomProgressDialog();
            if (login.getSTATUS() == 1) {
                // The token and user id are set before openNextScreen stores the rest of DATA.
                UserSingleTone.getInstance().setmAccessToken(login.getDATA().getAccessToken());
                UserSingleTone.getInstance().setmUserID(login.getDATA().getUserId());
                openNextScreen(activity, login, pageName);
            } else {
                Util.showToast(activity, login.getMESSAGE());
            }
        }
    }

    /**
     * Stores the user, then opens the main screen, or the profile step of the signup with the
     * user's fields when the profile is not complete yet.
     */
    static void openNextScreen(BaseActivity activity, Login login, String pageName) {
        // The user is stored before either screen opens, so both screens can read it.
        UserSingleTone.getInstance().setUserData(login.getDATA());
        if (login.getDATA().getIsProfileComplete() == 1) {
            // CLEAR_TASK drops the welcome and log-in screens, so Back from the main screen cannot
            // return to them.
            activity.startNewActivity(new Intent(activity, NavigationActivity.class).setFlags(Intent
                    .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        } else {
            Intent intent = new Intent(activity, SignUpActivity.class);
            intent.putExtra(Constants.PAGENAME, pageName);
            intent.putExtra(Constants.USERDATA, login);
            // This screen is not finished, so Back from the sign-up returns here.
            activity.startNewActivity(intent);
        }
    }
}
