/*
 * Wraps runtime permission checks for one Activity. requestPermission reports an already granted
 * permission straight to the callback, hands a permission that needs an explanation to
 * onShowRationale, and otherwise starts the system request dialog. The Activity must then pass its
 * permission result, with a callback, to onPermissionResult to get onGranted or onDenied.
 */
package app.cache;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public final void requestPermission(String permission, int requestCode, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }

        // When a rationale is due, no system request is made here; what happens next is left to
        // the callback.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onShowRationale(permission);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public final void onPermissionResult(
        int requestCode,
        String[] permissions,
        int[] grantResults,
        PermissionCallback callback
    ) {
        // Only the first grant result is read. An empty array, which Android delivers when the
        // request is interrupted, counts as denied.
        boolean isGranted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (isGranted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
        void onShowRationale(String permission);
    }
}
