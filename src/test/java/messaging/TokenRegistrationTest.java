/*
 * Checks that AppUtils.scheduleTokenRegistration stores a push token, a device id and the
 * registration time in the app preferences. It also checks that registration runs again only once
 * the stored time is more than twenty days old.
 */
package messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;
import app.util.PrefKeys;
import in.galravik.beautytips.AppHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = AppUtils.getPreferences(context);

    private boolean registered() {
        // Registration counts as done once the token key appears, and the key is given up to 3 s
        // because it may be written from another thread.
        return AppHost.settle(() -> pref.contains(PrefKeys.gcmTokenKey), 3000);
    }

    @Test
    public void registrationRecordsTokenDeviceIdAndTime() {
        long before = System.currentTimeMillis();
        AppUtils.scheduleTokenRegistration(context);
        assertTrue(registered());
        assertEquals(32, pref.getString(PrefKeys.gcmTokenKey, "").length());
        assertNotNull(pref.getString(PrefKeys.deviceIdKey, null));
        assertTrue(pref.getLong("gcm_token_reg_at", 0) >= before);
    }

    @Test
    public void registrationRunsAgainOnlyAfterTwentyDays() {
        long now = System.currentTimeMillis();
        // 19 days ago is inside the window, so no token may appear during the 3 s wait; this half
        // of the test always spends those 3 s.
        pref.edit().putLong("gcm_token_reg_at", now - TimeUnit.DAYS.toMillis(19)).commit();
        AppUtils.scheduleTokenRegistration(context);
        assertFalse(registered());

        // 21 days ago is past the window, so the same call now registers and moves the stored time
        // to at least now.
        pref.edit().putLong("gcm_token_reg_at", now - TimeUnit.DAYS.toMillis(21)).commit();
        AppUtils.scheduleTokenRegistration(context);
        assertTrue(registered());
        assertTrue(pref.getLong("gcm_token_reg_at", 0) >= now);
    }
}
