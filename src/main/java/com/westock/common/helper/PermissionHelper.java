/*
 * Handles a permission request in steps. request returns at once for a missing or finishing
 * activity, and reports onGranted without asking when the permission is already held. Otherwise it
 * shows a dialog with the reason. Its OK button leads to ask, which on a FragmentActivity adds a
 * view-less RequestFragment carrying the permission and callback. That fragment asks in onCreate,
 * reports the first result in onRequestPermissionsResult and then removes itself. The Cancel
 * button reports onDenied without asking the system at all.
 */
package com.westock.common.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for a runtime permission with a reason shown first, and reports the answer. On an
 * AndroidX activity the answer is delivered to the callback; elsewhere the request is made and a
 * permission already held is reported as granted.
 */
public final class PermissionHelper {

    /** The user's answer. */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static final String FRAGMENT_TAG = "westock_permission_request";
    /**
     * A fixed code that lets RequestFragment tell its own answer from other results it receives.
     */
    private static final int REQUEST_CODE = 0x5e1;

    private PermissionHelper() {
    }

    /** Asks for the camera, explaining why with the given reason. */
    public static void requestCameraPermission(Activity activity, String reason, PermissionCallback callback) {
        request(activity, Manifest.permission.CAMERA, reason, callback);
    }

    private static void request(final Activity activity, final String permission, String reason,
                                final PermissionCallback callback) {
        // A null or finishing activity gets no dialog and no callback at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // Back presses and outside taps do not close this dialog, so it closes only through OK or
        // Cancel, and each of them reports to the callback.
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setPositiveButton(android.R.string.ok, (d, w) -> ask(activity, permission, callback))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (callback != null) {
                        callback.onDenied();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void ask(Activity activity, String permission, PermissionCallback callback) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.permission = permission;
            fragment.callback = callback;
            // The fields are set before the commit so that onCreate finds them.
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // The callback is not used on this path; the answer goes to the activity's own
            // onRequestPermissionsResult with REQUEST_CODE.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

    /** A view-less fragment that makes the request and receives its answer. */
    public static class RequestFragment extends Fragment {
        String permission;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved in arguments or in state, so a recreated fragment has them
            // null and only removes itself.
            if (permission == null) {
                // recreated after process death without a pending request
                remove();
                return;
            }
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Only one permission is asked for, so the first result decides; an empty result array
            // counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
            // The fragment is removed after it reports; a later request adds a new one.
            remove();
        }

        private void remove() {
            FragmentManager fm = getFragmentManager();
            // A fragment that is no longer added has nothing to remove.
            if (isAdded() && fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
