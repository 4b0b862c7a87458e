/*
 * Checks what the instance ID service does when the registration token is refreshed. With a
 * signed-in user, the refresh starts UpdateFirebaseToken and passes the current token in its
 * intent. With no session, the refresh starts no service at all.
 */
package com.valtatro.utils.firebase;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valtatro.AppTestCase;
import com.valtatro.service.UpdateFirebaseToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseInstanceIDServiceTest extends AppTestCase {

    /** The service the app starts on a token refresh, past those its start began. */
    private Intent refreshToken() {
        // Clearing first drops services started earlier, so the next started service is the one
        // the refresh started.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void refreshedTokenIsSentThroughUpdateFirebaseToken() {
        signIn("guest@example.com");
        Intent update = refreshToken();
        assertEquals(UpdateFirebaseToken.class.getName(), update.getComponent().getClassName());
        // The token sent is the current instance token, under the "firebase_token" extra.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), update.getStringExtra("firebase_token"));
    }

    @Test
    public void withoutASessionTheTokenIsNotSent() {
        // Without sign-in, the refresh starts no service.
        assertNull(refreshToken());
    }
}
