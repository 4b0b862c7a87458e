package com.valtatro;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application under Robolectric: the Facebook SDK binds to Play services' advertising-id
 * service, which the test phone lacks, so that binding is refused before the app starts.
 */
public class TestApplicationMain extends ApplicationMain {

    @Override
    public void onCreate() {
        // Must come before super.onCreate, because the binding is requested while the app starts.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
