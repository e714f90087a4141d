package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for GCM's InstanceID: issues one random id and one random token for each sender and
 * scope per install, and keeps them in its own preferences.
 */
public class InstanceID {

    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getId() {
        return issue("id");
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return issue("token|" + authorizedEntity + "|" + scope);
    }

    private synchronized String issue(String key) {
        String value = store.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(key, value).commit();
        }
        return value;
    }
}
