/*
 * Runs a runtime permission request for phone state, external storage writes and fine location on
 * behalf of a StartActivity, and reports the outcome through its onPermissionGranted,
 * onPermissionDenied, onNeverAskAgain and showRationale methods. requestPermissions starts the
 * flow, and the system's answer must then be passed to handleResult. When a rationale is shown, a
 * PermissionCallback lets the activity either send the request again or report the denial.
 */
package com.syritra.reader.view;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {

    private static final int REQUEST_CODE = 0x0;
    /**
     * Checked and requested as one group, so all three must be granted before onPermissionGranted
     * is called.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private PermissionHelper() {
    }

    static void requestPermissions(StartActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            activity.showRationale(new PermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handleResult(StartActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // When the app targets a level below M, grantResults is not trusted and the
                // current permission state is checked again instead.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
                    activity.onPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onPermissionGranted();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.onPermissionDenied();
                } else {
                    // PermissionDenied with checking "Do not ask again". 权限已被拒绝时
                    activity.onNeverAskAgain();
                }
                break;
            default:
                break;
        }
    }

    private static final class PermissionCallback implements PermissionRequest {

        /**
         * Held weakly so a pending rationale does not keep a destroyed activity alive; once it is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<StartActivity> activityRef;

        private PermissionCallback(StartActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            StartActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            StartActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.onPermissionDenied();
        }
    }
}
