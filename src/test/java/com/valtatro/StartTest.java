/*
 * Checks the app's first start against the replacement server. On a fresh install the splash
 * screen leads to the welcome screen and the city list from the server ends up stored. The version
 * check stores whether the installed version is still the current one.
 */
package com.valtatro;

import android.app.Application;
import android.content.Intent;

import com.valtatro.login.WelcomeActivity;
import com.valtatro.service.CheckAppVersionService;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void launchOnFreshInstallShowsWelcomeAndStoresCityList() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With the session cleared by AppTestCase, the first activity the splash screen starts
        // must be the welcome screen.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Services are run inside the wait because the city list comes from a started service,
        // whose answer may arrive on a network thread after the splash screen is set up.
        waitFor(() -> {
            runStartedServices();
            return PrefManager.getCityList(app, "").contains("Amsterdam");
        });
    }

    @Test
    public void versionCheckStoresValidOrOutdated() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildIntentService(CheckAppVersionService.class).create().handleIntent();
        waitFor(() -> PrefManager.getSharedPref(app, Constants.IS_VALID_VERSION, false));

        // The server now reports 1.1 against the installed 1.0, as the last assertion confirms.
        // Waiting for false with a default of true proves the flag was written, not merely absent.
        server.currentAppVersion = "1.1";
        Robolectric.buildIntentService(CheckAppVersionService.class).create().handleIntent();
        waitFor(() -> !PrefManager.getSharedPref(app, Constants.IS_VALID_VERSION, true));
        assertFalse(PrefManager.getSharedPref(app, Constants.IS_VALID_VERSION, true));
        assertTrue(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName.equals("1.0"));
    }
}
