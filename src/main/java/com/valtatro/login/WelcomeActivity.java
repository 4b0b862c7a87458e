/*
 * Routes the three buttons of the landing screen: the Facebook log-in runs here through
 * FacebookLogin, while log-in and sign-up each open their own activity. Activity results are
 * forwarded to FacebookLogin, which passes them to the SDK so its callback can go on to the next
 * screen.
 */
package com.valtatro.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.login.signup.SignUpActivity;

/**
 * Landing screen of a logged-out user: log in, sign up or continue with Facebook.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Given to FacebookLogin as pageName, so a Facebook user with an incomplete profile reaches
     * SignUpActivity with this TAG as Constants.PAGENAME.
     */
    public static final String TAG = WelcomeActivity.class.getSimpleName();

    private FacebookLogin facebookLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initVariable() {
        facebookLogin = new FacebookLogin(this, TAG);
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
            facebookLogin.logIn();
        } else if (v.getId() == R.id.btn_login) {
            startNewActivity(new Intent(this, LoginActivity.class));
        } else if (v.getId() == R.id.btn_sign_up) {
            // No extras: SignUpActivity then starts with account creation.
            startNewActivity(new Intent(this, SignUpActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed for the Facebook path: the SDK result reaches FacebookLogin only through this
        // call.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
    }
}
