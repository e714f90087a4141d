package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's entry point. Initialising succeeds at once, and every
 * request is filled unless a test sets errorCode to the error that the network should answer.
 */
public final class AudienceNetworkAds {

    /** 0 fills each request; a test may set an error code, such as 1001 for no fill. */
    public static int errorCode;

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Answers a request on the main thread: filled, or the error that a test has set. */
    static void answer(Ad ad, AdListener listener, Runnable fill) {
        int error = errorCode;
        adstub.Placeholder.answer(error == 0, () -> {
            fill.run();
            listener.onAdLoaded(ad);
        }, () -> listener.onError(ad, new AdError(error, error == AdError.NO_FILL_ERROR_CODE ? "No fill" : "Error " + error)));
    }
}
