package com.adcolony.sdk;

import android.app.Activity;
import android.graphics.Color;

/**
 * Stand-in for AdColony's SDK entry point. configure takes its options at once; every ad view
 * request after it is filled unless a test sets noFill.
 */
public final class AdColony {

    /** A test may set this to have every request answered as not filled. */
    public static boolean noFill;

    private static Activity activity;

    private AdColony() {
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId) {
        AdColony.activity = activity;
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        Activity host = activity;
        adstub.Placeholder.answer(host != null && !noFill, () -> {
            AdColonyAdView view = new AdColonyAdView(host);
            adstub.Placeholder.fill(view, Color.rgb(0x2E, 0x7D, 0x32), size.width, size.height);
            listener.onRequestFilled(view);
        }, () -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
        return activity != null;
    }
}
