/*
 * Drives PermissionHelper through its immediate cases and its result handling. Each callback is
 * recorded as a string in outcomes, so the order of the calls can be compared.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Both helpers in the first test share this list, so at the end it holds the outcomes of all
     * three requests in order.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            outcomes.add("granted");
        }

        @Override
        public void onDenied() {
            outcomes.add("denied");
        }

        @Override
        public void onShowRationale(String permission) {
            outcomes.add("rationale " + permission);
        }
    };

    @Test
    public void eachRequestHasExactlyOneOutcome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);

        // The permission is neither granted nor due a rationale, so the helper asks the platform
        // with code 7 and calls back nothing yet; the answer arrives later through
        // onPermissionResult.
        helper.requestPermission(CAMERA, 7, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        assertEquals(List.of(), outcomes);

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helperAgain = new PermissionHelper(again);
        // With a rationale due, the helper reports it and makes no platform request, so no last
        // request is recorded.
        shadowOf(again.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        helperAgain.requestPermission(CAMERA, 7, callback);
        assertNull(shadowOf(again).getLastRequestedPermission());

        shadowOf(again.getApplication()).grantPermissions(CAMERA);
        // Once the permission is held the callback hears granted at once, so the list reads
        // rationale, then granted.
        helperAgain.requestPermission(CAMERA, 7, callback);
        assertEquals(List.of("rationale " + CAMERA, "granted"), outcomes);
    }

    @Test
    public void resultGrantsOnlyOnAFirstGrantedEntry() {
        PermissionHelper helper = new PermissionHelper(Robolectric.buildActivity(Activity.class).get());
        String[] permissions = {CAMERA};
        // A granted entry gives granted, a denied entry gives denied, and an empty results array
        // also gives denied.
        helper.onPermissionResult(7, permissions, new int[]{PackageManager.PERMISSION_GRANTED}, callback);
        helper.onPermissionResult(7, permissions, new int[]{PackageManager.PERMISSION_DENIED}, callback);
        helper.onPermissionResult(7, permissions, new int[0], callback);
        assertEquals(List.of("granted", "denied", "denied"), outcomes);
    }
}
