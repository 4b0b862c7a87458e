package com.valtatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valtatro.login.WelcomeActivity;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.navigation.navigationHome.PlaceView.PlaceViewActivity;
import com.valtatro.utils.UserSingleTone;

/**
 * Launcher screen. A stored session goes on to the main screen, or to the map that a shared link
 * names; anything else to the welcome screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // ApplicationMain sets the context on a background thread, so it may not be there yet.
        UserSingleTone.getInstance().setmContext(getApplicationContext());
        // An empty user id means no stored session.
        if (UserSingleTone.getInstance().getmUserID().equals(""))
            startActivity(new Intent(this, WelcomeActivity.class));
        else if (getIntent().getData() != null)
            // A shared map link (the map's redirect_url) opens that user's map of that city.
            startActivity(new Intent(this, PlaceViewActivity.class)
                    .putExtra("is_deeplinking", true)
                    .putExtra("userid", getIntent().getData().getQueryParameter("userid"))
                    .putExtra("place_name", getIntent().getData().getQueryParameter("place_name")));
        else
            startActivity(new Intent(this, NavigationActivity.class));
        // Splash finishes, so back from the next screen leaves the app instead of returning here.
        finish();
    }
}
