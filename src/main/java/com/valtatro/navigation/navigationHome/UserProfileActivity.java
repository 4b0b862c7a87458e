/*
 * Hosts the user profile tabs fragment and decides where back navigation leads. loadData passes
 * the profile to the fragment as "userData", taken either from the incoming extras or by parsing a
 * "user" JSON string, and it marks notification launches. onBackPressed then opens the main
 * navigation screen after such a launch.
 */
package com.valtatro.navigation.navigationHome;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.models.followers.User;
import com.valtatro.navigation.NavigationActivity;

public class UserProfileActivity extends BaseActivity {
    private boolean isNotifaction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar, true);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void postInitView() {

    }

    @Override
    public void loadData() {
        UserProfileTabsFragment userProfileTabsFragment = new UserProfileTabsFragment();
        // Without extras, the fragment is added with no arguments.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isNotifaction = getIntent().getBooleanExtra("is_notifaction", false);
            if (getIntent().getParcelableExtra("userData") == null) {
                // No parcelable user was passed, so the profile arrives as JSON in "user" and is
                // wrapped in a new bundle under the same "userData" key the other branch carries.
                // This path is always treated as a notification launch.
                User user = new Gson().fromJson(getIntent().getStringExtra("user"), User.class);
                Bundle bundle =new Bundle();
                bundle.putParcelable("userData", user);
                userProfileTabsFragment.setArguments(bundle);
                isNotifaction = true;
            } else {
                // The fragment receives every extra, including "is_notifaction".
                userProfileTabsFragment.setArguments(getIntent().getExtras());
            }
        }

        changeFragment(R.id.frm_navigation_main, userProfileTabsFragment, false, false, UserProfileTabsFragment.TAG);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After a notification launch, going back also starts NavigationActivity and finishes this
        // screen.
        if (isNotifaction) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        }
    }
}
