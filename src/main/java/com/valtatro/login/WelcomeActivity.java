package com.valtatro.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
 * Landing screen of a logged-out user: log in, sign up or continue with Facebook.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = WelcomeActivity.class.getSimpleName();

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initVariable() {
        callbackManager = CallbackManager.Factory.create();
        // The Facebook result arrives here only when onActivityResult hands it to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callAPIForFacebookLogin(loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                Util.showToast(WelcomeActivity.this, getString(R.string.account_facebook_login_cancelled));
            }

            @Override
            public void onError(FacebookException error) {
                Util.showToast(WelcomeActivity.this, error.getMessage());
            }
        });
    }

    @Override
    public void findViews() {

    }

    @Override
    public void postInitView() {
        links(R.id.btn_facebook_login).setOnClickListener(this);
        links(R.id.btn_login).setOnClickListener(this);
        links(R.id.btn_sign_up).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_facebook_login) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } else if (v.getId() == R.id.btn_login) {
            startNewActivity(new Intent(this, LoginActivity.class));
        } else if (v.getId() == R.id.btn_sign_up) {
            // No extras: SignUpActivity then starts with account creation.
            startNewActivity(new Intent(this, SignUpActivity.class));
        }
    }

    private void callAPIForFacebookLogin(String facebookId) {
        if (!Util.isNetworkConnected(this)) {
            Util.showToast(this, getString(R.string.network_error));
            return;
        }
        displayCustomProgressDialog(false);
        Call<Login> call = RetrofitClient.getInstance().getApiInterface()
                .facebookLogin(facebookId, Constants.DEVICE_TYPE);
        new ParsingManager(this).facebookLogin(call);
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Login) {
            Login login = (Login) object;
            closeCustomProgressDialog();
            if (login.getSTATUS() == 1) {
                UserSingleTone.getInstance().setmAccessToken(login.getDATA().getAccessToken());
                UserSingleTone.getInstance().setmUserID(login.getDATA().getUserId());
                UserSingleTone.getInstance().setUserData(login.getDATA());
                // A complete profile goes to the main screen; otherwise the profile step of the
                // signup is filled with the user's fields.
                if (login.getDATA().getIsProfileComplete() == 1) {
                    startNewActivity(new Intent(this, NavigationActivity.class).setFlags(Intent
                            .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    Intent intent = new Intent(this, SignUpActivity.class);
                    intent.putExtra(Constants.PAGENAME, TAG);
                    intent.putExtra(Constants.USERDATA, login);
                    startNewActivity(intent);
                }
            } else {
                Util.showToast(this, login.getMESSAGE());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
