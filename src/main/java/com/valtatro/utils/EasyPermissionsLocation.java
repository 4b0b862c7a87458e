package com.valtatro.utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the location permission from a fragment and reports the outcome to PermissionCallbacks:
 * granted, denied (isAutoDenied when the system declined without showing its prompt) or
 * permanently declined (the user has just chosen "never ask again"). The fragment forwards its
 * onRequestPermissionsResult here.
 */
public class EasyPermissionsLocation {

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAutoDenied);

        void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms);
    }

    /**
     * The request waiting for its result; only one is asked at a time.
     */
    private static Request pendingRequest;

    private static class Request {
        Fragment fragment;
        PermissionCallbacks callbacks;
        int requestCode;
        String[] perms;
        /**
         * Whether the system would have shown a rationale before asking. Compared with the same
         * answer after the result, it tells a plain denial from "never ask again".
         */
        boolean wasRationaleShown;
        AlertDialog rationaleDialog;
    }

    /**
     * Calls back onPermissionsGranted at once when the permissions are already held. Otherwise it
     * asks the system, first explaining why with the rationale when the user has declined before.
     * The location permission group stands for the fine and coarse location permissions.
     */
    public static void requestPermissions(final Fragment fragment, final PermissionCallbacks callbacks,
                                          String rationale, final int requestCode, String... perms) {
        // The location group is expanded here, so the check, the rationale and the system request
        // all see the fine and coarse permissions. Other names pass through unchanged.
        final String[] permissions = toPermissions(perms);
        // Every permission must already be held to skip asking. If even one is missing, the whole
        // list is requested.
        if (hasPermissions(fragment, permissions)) {
            callbacks.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        // A rationale still on screen is left to be answered instead of stacking another one.
        if (pendingRequest != null && pendingRequest.rationaleDialog != null
                && pendingRequest.rationaleDialog.isShowing() && pendingRequest.fragment.isAdded()) {
            return;
        }

        final Request request = new Request();
        request.fragment = fragment;
        request.callbacks = callbacks;
        request.requestCode = requestCode;
        request.perms = permissions;
        // Read before asking, because after the user answers the same query can give a different
        // result. That difference is what onRequestPermissionsResult compares.
        request.wasRationaleShown = shouldShowRationale(fragment, permissions);
        // Only the latest request is kept, and a result is matched to it by request code alone.
        pendingRequest = request;

        if (request.wasRationaleShown) {
            request.rationaleDialog = new AlertDialog.Builder(fragment.getActivity())
                    .setCancelable(false)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog can outlast its fragment. A fragment that is no longer
                            // added cannot ask, so the click then does nothing.
                            if (fragment.isAdded()) {
                                fragment.requestPermissions(permissions, requestCode);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared before the callback, so the callback may start a new request
                            // at once.
                            pendingRequest = null;
                            callbacks.onPermissionsDenied(requestCode, Arrays.asList(permissions), false);
                        }
                    })
                    .create();
            request.rationaleDialog.show();
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Hands the system's answer to the callbacks of the request with this code. Any location
     * permission granted (coarse alone is enough) counts as granted.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        Request request = pendingRequest;
        // A result with another code, or one that arrives when nothing is pending, is ignored.
        if (request == null || request.requestCode != requestCode) {
            return;
        }
        // Cleared before any callback runs, so a callback can ask again.
        pendingRequest = null;

        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Both bounds are checked, so if the arrays differ in length the extra entries are
        // skipped.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // The branches run in this order: any grant wins, then empty arrays, then rationale still
        // due, then "never ask again", then auto-denied. A fragment that is no longer added is not
        // asked about a rationale and falls to the last two.
        if (!granted.isEmpty()) {
            request.callbacks.onPermissionsGranted(requestCode, granted);
        } else if (denied.isEmpty()) {
            // An interrupted request answers with empty arrays: nothing was decided.
            request.callbacks.onPermissionsDenied(requestCode, Arrays.asList(request.perms), false);
        } else if (request.fragment.isAdded()
                && shouldShowRationale(request.fragment, denied.toArray(new String[denied.size()]))) {
            // The user said no this time and may still be asked again.
            request.callbacks.onPermissionsDenied(requestCode, denied, false);
        } else if (request.wasRationaleShown) {
            // The rationale was due before and is not any more: "never ask again" was just chosen.
            request.callbacks.onPermissionsPermanentlyDeclined(requestCode, denied);
        } else {
            // No rationale before or after: the system declined without prompting.
            request.callbacks.onPermissionsDenied(requestCode, denied, true);
        }
    }

    /**
     * Order is kept and duplicates are not removed. For example, {LOCATION group, CAMERA} becomes
     * {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA}.
     */
    private static String[] toPermissions(String... perms) {
        List<String> permissions = new ArrayList<>();
        for (String perm : perms) {
            if (Manifest.permission_group.LOCATION.equals(perm)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                permissions.add(perm);
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * True only when all are granted. An empty list gives true.
     */
    private static boolean hasPermissions(Fragment fragment, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * One permission with a due rationale is enough. An empty list gives false.
     */
    private static boolean shouldShowRationale(Fragment fragment, String... perms) {
        for (String perm : perms) {
            if (fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
