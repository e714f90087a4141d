package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for InMobi's SDK entry point. init succeeds at once, and every ad request is filled
 * unless a test sets noFill.
 */
public final class InMobiSdk {

    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    /** A test may set this to have every request answered with InMobi's no-fill status. */
    public static boolean noFill;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        listener.onInitializationComplete(null);
    }
}
