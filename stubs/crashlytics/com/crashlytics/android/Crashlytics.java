// Stand-in for Crashlytics: a Fabric kit that keeps the user name and e-mail set for crash
// reports; nothing is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static String userName;
    private static String userEmail;

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }
}
