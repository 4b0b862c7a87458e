package com.valtatro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runtime permissions for screens (an Activity or a support Fragment). A request names permissions
 * or permission groups; a group stands for the permissions of that group that the app asks for.
 * The callbacks are kept under the request code until the screen forwards its
 * onRequestPermissionsResult here.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {

        /**
         * Every permission asked for is granted.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * At least one permission was refused. isAutoDenied is true when the system refused
         * without asking (the user turned the prompt off earlier), so only the settings screen
         * can grant it now.
         */
        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAutoDenied);

        /**
         * The user refused in the prompt and asked not to be asked again.
         */
        void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms);
    }

    /**
     * Maps a group name to its member permissions. Any name not listed here is passed through as a
     * single permission.
     */
    private static final Map<String, String[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put(Manifest.permission_group.CAMERA, new String[]{Manifest.permission.CAMERA});
        GROUPS.put(Manifest.permission_group.STORAGE, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put(Manifest.permission_group.LOCATION, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * A request waiting for its result, with the permissions whose rationale the system offered
     * before asking.
     */
    private static class PendingRequest {
        PermissionCallbacks callbacks;
        Object host;
        Set<String> rationaleBefore;
    }

    /**
     * Keyed by request code. A second request with the same code replaces the first, and the first
     * one's callbacks are never called.
     */
    private static final Map<Integer, PendingRequest> pendingRequests = new HashMap<>();

    /**
     * Calls onPermissionsGranted at once when everything is granted already; otherwise asks the
     * system (after showing the rationale, when the system says one is due) and answers once the
     * result is forwarded to {@link #onRequestPermissionsResult(int, String[], int[])}.
     *
     * @param host an Activity or a support Fragment; the result comes back to its
     *             onRequestPermissionsResult
     */
    public static void requestPermissions(final Object host, final PermissionCallbacks callbacks,
                                          String rationale, final int requestCode, String... perms) {
        // Groups are expanded before the check, so each member is checked on its own.
        final String[] permissions = expand(perms);
        if (hasPermissions(getContext(host), permissions)) {
            callbacks.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            return;
        }

        final PendingRequest request = new PendingRequest();
        request.callbacks = callbacks;
        request.host = host;
        // Recorded before asking. After a refusal, this lets the result tell a prompt the user
        // just turned off from one the system skipped.
        request.rationaleBefore = new HashSet<>();
        for (String permission : permissions) {
            if (shouldShowRationale(host, permission)) {
                request.rationaleBefore.add(permission);
            }
        }
        // Stored before any dialog or system prompt, so the forwarded result always finds it.
        pendingRequests.put(requestCode, request);

        if (request.rationaleBefore.isEmpty()) {
            askSystem(host, requestCode, permissions);
        } else {
            // Not cancelable, so the dialog ends only through a button. The request is then either
            // asked or removed.
            new AlertDialog.Builder(getContext(host))
                    .setCancelable(false)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askSystem(host, requestCode, permissions);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removed so a later result with this code is ignored.
                            pendingRequests.remove(requestCode);
                            // The user turned down the rationale, not the system, so this is not
                            // an automatic denial.
                            callbacks.onPermissionsDenied(requestCode, denied(getContext(host),
                                    permissions), false);
                        }
                    })
                    .show();
        }
    }

    /**
     * Hands the system's answer to the callbacks registered under requestCode; an unknown code is
     * ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Removing the entry means each request is answered once; a repeated result for the code
        // is dropped.
        PendingRequest request = pendingRequests.remove(requestCode);
        if (request == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted; nothing was granted.
        if (permissions.length == 0) {
            request.callbacks.onPermissionsDenied(requestCode, denied, false);
            return;
        }
        if (denied.isEmpty()) {
            request.callbacks.onPermissionsGranted(requestCode, granted);
            return;
        }

        // The system offers a rationale again after a plain refusal. No rationale afterwards means
        // the prompt is off: either the user just turned it off (a rationale was due before) or
        // the system refused without asking at all.
        boolean rationaleNow = false;
        boolean rationaleBefore = false;
        for (String permission : denied) {
            // Any single denied permission decides. For example, CAMERA had a rationale before and
            // has none now, so it is reported as permanently declined.
            rationaleNow |= shouldShowRationale(request.host, permission);
            rationaleBefore |= request.rationaleBefore.contains(permission);
        }
        if (rationaleNow) {
            request.callbacks.onPermissionsDenied(requestCode, denied, false);
        } else if (rationaleBefore) {
            request.callbacks.onPermissionsPermanentlyDeclined(requestCode, denied);
        } else {
            request.callbacks.onPermissionsDenied(requestCode, denied, true);
        }
    }

    /**
     * True when every permission (or group) is granted; always true before Android 6, where the
     * manifest grants them.
     */
    private static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Expanding again lets a group name be checked on its own when called from denied.
        for (String permission : expand(perms)) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks each permission separately, so only those still missing are reported.
     */
    private static List<String> denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermissions(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static String[] expand(String[] perms) {
        List<String> permissions = new ArrayList<>();
        for (String perm : perms) {
            String[] members = GROUPS.get(perm);
            if (members != null) {
                permissions.addAll(Arrays.asList(members));
            } else {
                permissions.add(perm);
            }
        }
        // Duplicates are kept: listing a group and one of its members yields that member twice.
        return permissions.toArray(new String[permissions.size()]);
    }

    private static void askSystem(Object host, int requestCode, String[] permissions) {
        // A Fragment host asks through the Fragment, so the result reaches that Fragment's
        // onRequestPermissionsResult.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else {
            // Any host that is neither a support Fragment nor an Activity fails this cast.
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }

    private static boolean shouldShowRationale(Object host, String permission) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission);
    }

    private static Context getContext(Object host) {
        if (host instanceof Fragment) {
            // The Fragment must be attached; otherwise getActivity returns null.
            return ((Fragment) host).getActivity();
        }
        return (Context) host;
    }
}
