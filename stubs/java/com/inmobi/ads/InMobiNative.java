package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

/** Stand-in for InMobi's native ad: a load answers its listener. */
public class InMobiNative {

    private final NativeAdEventListener listener;

    /**
     * Context and placementId are ignored; InMobi loads for that placement.
     */
    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        adstub.Placeholder.answer(!InMobiSdk.noFill, () -> listener.onAdLoadSucceeded(this, new AdMetaInfo()),
                () -> listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill()));
    }
}
