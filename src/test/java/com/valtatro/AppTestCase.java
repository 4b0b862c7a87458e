package com.valtatro;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valtatro.network.RetrofitClient;
import com.google.gson.Gson;
import com.valtatro.database.SQLHelper;
import com.valtatro.database.SQLManager;
import com.valtatro.models.login.DATA;
import com.valtatro.server.ReplacementServer;
import com.valtatro.server.ServerState;
import com.valtatro.server.Views;
import com.valtatro.service.GetCityListService;
import com.valtatro.utils.UserSingleTone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh replacement server for each test, points the app at it and forgets any session
 * that an earlier test left in the app's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer();
        // Points the app's API at this test's server before any test step makes a request.
        System.setProperty(RetrofitClient.API_URL_PROPERTY, server.begin());
        // Singletons outlive a test: each test starts with its own phone's database, and with no
        // snackbar of an earlier test still waiting for its time-out.
        for (Class<?> type : new Class<?>[]{SQLManager.class, SQLHelper.class,
                Class.forName("android.support.design.widget.SnackbarManager")}) {
            // Every name is tried on every class, and a class without that field is skipped. A
            // static set to null makes the next getInstance build a fresh object.
            for (String name : new String[]{"instance", "mDatabaseHelper", "sSnackbarManager"}) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        UserSingleTone.getInstance().setmContext(RuntimeEnvironment.getApplication());
        // Empty token and user id make each test start signed out until signIn fills them.
        UserSingleTone.getInstance().setmAccessToken("");
        UserSingleTone.getInstance().setmUserID("");
    }

    /**
     * ApplicationMain sets its flags and starts the version check and the city list from its own
     * thread. Each test begins once that is done, so that none of it comes in the middle of a test.
     */
    @Before
    public void waitForApplicationStart() throws Exception {
        // That thread may still be adding to the list of started services while it is read.
        waitFor(() -> {
            try {
                // The start-up thread is taken as done once it has asked to start
                // GetCityListService.
                return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                        .anyMatch(service -> GetCityListService.class.getName().equals(service.getComponent().getClassName()));
            } catch (ConcurrentModificationException e) {
                // The list changed while it was read; it is read again on the next round.
                return false;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A user known to the server, with a complete profile in Amsterdam, whose session the app has
     * stored as a log-in would store it.
     */
    protected ServerState.User signIn(String email) {
        ServerState.User user = server.state.addUser(email, "secret1");
        // The name is the part before '@'; an address without '@' makes substring throw.
        user.profile.put("username", email.substring(0, email.indexOf('@')));
        user.profile.put("full_name", "Test " + email.substring(0, email.indexOf('@')));
        user.profile.put("city", "Amsterdam");
        user.profile.put("latitude", "52.3702");
        user.profile.put("longitude", "4.8952");
        server.state.issueToken(user);
        // The round trip through JSON builds the app's DATA the same way a log-in answer would.
        DATA data = new Gson().fromJson(new Gson().toJson(Views.loginData(server.state, user)), DATA.class);
        UserSingleTone.getInstance().setmAccessToken(data.getAccessToken());
        UserSingleTone.getInstance().setmUserID(data.getUserId());
        UserSingleTone.getInstance().setUserData(data);
        return user;
    }

    /** Runs the services that the app asked to start, as the phone would. */
    public static void runStartedServices() throws Exception {
        Intent service;
        // Runs until the queue is empty, so services started by a running service are run as well.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName())
                    .asSubclass(Service.class);
            // An IntentService does its work in handleIntent on this thread. Other services get
            // onStartCommand with flags 0 and start id 1.
            if (IntentService.class.isAssignableFrom(type))
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent();
            else
                Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    /** The manager's fragments; the support library gives no list until its first fragment is added. */
    protected static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        return fragments == null ? Collections.<Fragment>emptyList() : fragments;
    }

    /** Runs the main looper, with short pauses for network threads, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 600 rounds of 25 ms give about 15 seconds, plus the looper's own time, before the test
        // fails.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(25);
        }
        fail("condition not reached");
    }
}
