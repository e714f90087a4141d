package messaging;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;
import app.util.PrefKeys;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import in.galravik.beautytips.BTApplication;

import java.io.IOException;
import java.util.Calendar;

import res.StringIds;

/**
 * Asks the push service for this install's registration token and records it, the device id and
 * the time in bt_pref. AppUtils.scheduleTokenRegistration runs it on its own thread.
 */
public class TokenRegistrationTask implements Runnable {

    @Override
    public void run() {
        Context context = BTApplication.getInstance();
        try {
            InstanceID instanceID = InstanceID.getInstance(context);
            String token = instanceID.getToken(context.getString(StringIds.gcmSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            AppUtils.getPreferences(context).edit()
                    .putString(PrefKeys.gcmTokenKey, token)
                    .putString(PrefKeys.deviceIdKey, instanceID.getId())
                    .putLong("gcm_token_reg_at", Calendar.getInstance().getTimeInMillis())
                    .apply();
        } catch (IOException e) {
            Log.e("BeautyTips", "Token registration failed. " + e.getMessage());
        }
    }
}
