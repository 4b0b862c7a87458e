package com.valtatro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Shared helpers of the screens: network and GPS state, messages, fragment changes, resources,
 * keyboard and text encoding.
 */
public class Util {

    private static final String UTF_8 = "UTF-8";

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGPSEnable(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location alone gives false.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to switch GPS on; "Settings" opens the system location settings.
     */
    public void showSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The context is the one the dialog was built with, so it must be an activity.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message in a snackbar under the given view. A fragment whose view is already gone
     * passes null, and then nothing is shown.
     */
    public static void showSnackbar(View view, String message) {
        if (view == null) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Replaces the content of the container with the fragment.
     *
     * @param isAddToBackStack true puts the change on the back stack, so Back returns to the
     *                         previous fragment
     * @param isAnimation      true plays the opening transition
     */
    public static void changeFragment(Context context, int containerId, Fragment fragment,
                                      boolean isAddToBackStack, boolean isAnimation, String tag) {
        // The context must be a FragmentActivity; any other context fails this cast.
        FragmentTransaction transaction =
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(containerId, fragment, tag);
        if (isAddToBackStack) {
            // The back stack entry is named by the same tag.
            transaction.addToBackStack(tag);
        }
        // This commits even after the activity's state was saved, where commit() would throw. The
        // change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Switches the container between the two views of a screen (map and list, calendar and
     * event list). The switch is not put on the back stack.
     *
     * @param isReverse true when going back to the screen's first view, which plays the closing
     *                  transition; false plays the opening one
     */
    public static void changeFragmentForMap(Context context, int containerId, Fragment fragment,
                                            boolean isReverse, String tag) {
        FragmentTransaction transaction =
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // Only the transition differs; both directions replace the fragment.
        transaction.setTransition(isReverse ? FragmentTransaction.TRANSIT_FRAGMENT_CLOSE
                : FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public static Fragment findFragmentByTag(Context context, String tag) {
        return ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Loads a drawable that may be a vector drawable.
     */
    public Drawable getVectorImage(Resources resources, int drawableRes, Resources.Theme theme) {
        return VectorDrawableCompat.create(resources, drawableRes, theme);
    }

    public static void setVectorImage(ImageView imageView, int drawableRes) {
        imageView.setImageDrawable(VectorDrawableCompat.create(imageView.getResources(), drawableRes,
                imageView.getContext().getTheme()));
    }

    /**
     * Puts the drawable at the left of the text.
     */
    public static void drawableLeft(TextView textView, int drawableRes) {
        Drawable drawable = VectorDrawableCompat.create(textView.getResources(), drawableRes,
                textView.getContext().getTheme());
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * The size of the screen in pixels.
     */
    public Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, at densityDpi 480 the factor is 480 / 160 = 3, so 10 dp is 30 px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still reaches the keyboard.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard opened for the given field.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The text with its leading count (the digits of number) in bold, e.g. "12 followers".
     */
    public static SpannableStringBuilder setSpan(int number, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // For example, 12 with "12 followers" bolds characters 0 to 2. A negative number counts
        // its '-', and the min keeps the span inside a shorter text.
        int end = Math.min(String.valueOf(number).length(), text.length());
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Encodes the text (emoji included) as UTF-8 URL encoding for the server.
     */
    public static String encodeUTF8(String text) {
        try {
            // Form encoding turns a space into '+'. UTF-8 is supported on every Java platform, so
            // the catch is never reached.
            return URLEncoder.encode(text, UTF_8);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Reverses {@link #encodeUTF8(String)}. Text that was stored without encoding and cannot be
     * decoded is returned as it is.
     */
    public static String decodeUTF8(String text) throws UnsupportedEncodingException {
        try {
            // A stray '%', as in "100%", makes decode throw, and the text is returned unchanged.
            // Note that a '+' in plain text still comes back as a space.
            return URLDecoder.decode(text, UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            // The result of delete() is not checked.
            file.delete();
        }
    }

    /**
     * Downloads the image; null when the URL is empty or the download fails. Blocks, so it is
     * called off the main thread.
     */
    public static Bitmap getBitmapFromURL(Context context, String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // Network access on the main thread throws NetworkOnMainThreadException.
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null for data that is not an image.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection.
                connection.disconnect();
            }
        }
    }
}
