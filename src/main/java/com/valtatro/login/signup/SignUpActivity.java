/*
 * Hosts the sign-up fragments in frm_sine_up. With no intent extras it starts at the email and
 * password form. When pageName matches the login or welcome screen's TAG, it starts at the profile
 * details step and passes all the extras on as that fragment's arguments.
 */
package com.valtatro.login.signup;

import android.os.Bundle;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.login.LoginActivity;
import com.valtatro.login.WelcomeActivity;
import com.valtatro.utils.Util;

public class SignUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        setToolbar(R.id.toolbar, true);
    }

    @Override
    public void postInitView() {

        // Extras whose pageName matches neither screen's TAG add no fragment at all.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("pageName")
                    .equals(LoginActivity.TAG) || getIntent().getStringExtra("pageName")
                    .equals(WelcomeActivity.TAG)) {
                ProfileDetailFragment profileDetailFragment = new ProfileDetailFragment();
                profileDetailFragment.setArguments(getIntent().getExtras());

                Util.changeFragment(this, R.id.frm_sine_up, profileDetailFragment, false, false, ProfileDetailFragment.TAG);
            }
        } else {
            changeFragment(R.id.frm_sine_up, new SignUpFragment(), false, false, SignUpFragment.TAG);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }
}
