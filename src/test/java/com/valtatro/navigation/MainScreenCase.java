package com.valtatro.navigation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.valtatro.AppTestCase;
import com.valtatro.R;
import com.valtatro.server.ServerState;
import com.valtatro.utils.PrefManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tests: a signed-in user whose phone stands in Lisbon, the main screen started
 * as the splash starts it, and the services and permission prompts it leaves to the phone.
 */
@Config(shadows = MainScreenCase.LisbonGeocoder.class)
public abstract class MainScreenCase extends AppTestCase {

    /** The platform geocoder, which names the place of every position Lisbon, Portugal. */
    @Implements(Geocoder.class)
    public static class LisbonGeocoder {
        /**
         * Every position, whatever maxResults asks, gets exactly one address, so place names never
         * depend on the coordinates or on a network geocoder.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Lisbon");
            address.setCountryName("Portugal");
            return Collections.singletonList(address);
        }
    }

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ServerState.User user;
    protected ActivityController<NavigationActivity> controller;

    @Before
    public void signInWithThePhoneInLisbon() {
        user = signIn("ana@example.com");
        // Each test starts signed in, with a last known GPS fix in central Lisbon.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    protected NavigationActivity startMain(Intent intent) {
        // setup() runs create, start and resume, so the screen is live when this returns.
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        return controller.get();
    }

    protected NavigationActivity startMain() {
        return startMain(new Intent(app, NavigationActivity.class));
    }

    /** The screen in the main frame, once pending fragment changes are done. */
    protected Fragment shown() {
        // Pending fragment transactions only commit once the main looper idles, so the frame is
        // read after that.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findFragmentByID(R.id.frm_navigation_main);
    }

    /**
     * Runs the services the app started as the phone does, through onStartCommand: an
     * IntentService's onStart runs too, and its onHandleIntent on its worker thread.
     */
    protected void runServices() throws Exception {
        Intent service;
        // Drains the queue of started services, including those that the services run here start
        // themselves, until it is empty.
        while ((service = shadowOf(app).getNextStartedService()) != null)
            Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(Service.class), service).create().startCommand(0, 1);
    }

    /** Lets the drawer's slide run its course, as the frames drawn meanwhile would. */
    protected void settle(DrawerLayout drawer) throws InterruptedException {
        // One computeScroll between two waits moves the drawer to its resting place. The second
        // wait runs what the finished slide posts.
        later();
        drawer.computeScroll();
        later();
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Answers the last permission prompt as the system does, through the activity's result;
     * rationale is whether the system would explain before asking again.
     */
    protected void answerPermission(int result, boolean rationale) {
        NavigationActivity main = controller.get();
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        // The prompt lists the permissions asked for, so the answer covers exactly those, each
        // with the same result.
        String[] permissions = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        // The rationale is set before the result arrives, since the activity may ask for it while
        // handling the result.
        for (String permission : permissions)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs on the main looper whatever the activity posts in answer to the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets calls under way answer, then the main looper run the screens' delayed refreshes (3 s). */
    protected void later() throws InterruptedException {
        // The real sleep lets calls on other threads answer. The idle then moves the main looper's
        // clock 3 s so that delayed refreshes run.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Object root, int id) {
        // root must be a Dialog, a View or the main screen; any other type fails the cast.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id)
                : root instanceof View ? ((View) root).findViewById(id) : ((NavigationActivity) root).links(id);
        return ((TextView) view).getText().toString();
    }

    protected String pref(String key) {
        // A missing key reads as "" here and as false in flag.
        return PrefManager.getSharedPref(app, key, "");
    }

    protected boolean flag(String key) {
        return PrefManager.getSharedPref(app, key, false);
    }
}
