// Stand-in for Crashlytics Answers: event logging that sends nothing.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    /** Nothing is sent: there is no Answers backend here. */
    public void logSignUp(SignUpEvent event) {
    }
}
