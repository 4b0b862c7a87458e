/*
 * Runs the app from its launcher entry against a local replacement server, with no device. It
 * builds each activity the app starts in turn and runs the services it started between screens.
 * The last screen reached has its visible texts printed and is drawn into a PNG file. The server
 * address is set as a system property before any screen is built, because that property is how the
 * app is pointed at the replacement server.
 */
package com.valtatro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatro.network.RetrofitClient;
import com.valtatro.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the phone's part. It starts the replacement server, launches the manifest's
 * launcher activity, follows the screens and services the app starts, then prints the screen it
 * reaches and saves it as target/start-screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The method is written as a JUnit test so that Robolectric's runner supplies the Android
     * environment. It asserts nothing and only reports.
     */
    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        System.setProperty(RetrofitClient.API_URL_PROPERTY, server.begin());
        try {
            // The launcher activity is resolved from the manifest through the package manager, so
            // the run always starts at whatever activity the manifest marks as launcher.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launcher, 0);
            // resolveActivity only reports the match. The class name is set on the intent so that
            // the loop can read its component.
            launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity screen = null;
            Intent next = launcher;
            // The loop builds at most 20 screens. It ends earlier once a screen starts no further
            // activity, and screen then holds the last one built.
            for (int step = 0; step < 20 && next != null; step++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // setup() creates, starts and resumes the activity and makes it visible, as a
                // phone does when bringing a screen to the front.
                screen = Robolectric.buildActivity(type, next).setup().get();
                settle();
                // Only the next started activity is taken. Earlier screens stay created and are
                // not finished.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            // Each side is raised to at least 1 because createBitmap rejects a zero size, which a
            // decor view without a size would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative, so the file lands in target under the working directory, and
            // that directory must already exist for the stream to open.
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved: " + png.getAbsolutePath());
        } finally {
            // The server is stopped in finally, so a screen that throws does not leave it running.
            server.stop();
        }
    }

    /** Runs the services the app started and the main looper until both are quiet. */
    private void settle() throws Exception {
        // The loop runs a fixed 40 rounds with 50 ms sleeps, about two seconds, so network threads
        // have time to post their answers. A service started by another service runs in the next
        // round.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AppTestCase.runStartedServices();
            Thread.sleep(50);
        }
    }

    private void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk stops there. Only non-empty texts are
        // printed, indented under the screen's name.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
