package com.google.android.gms.gcm;

/** Stand-in for GCM's client: the scope of a push registration token. */
public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
