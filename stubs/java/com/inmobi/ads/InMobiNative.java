package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

/** Stand-in for InMobi's native ad: a load answers its listener. */
public class InMobiNative {

    private final NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean noFill = InMobiSdk.noFill;
        adstub.Placeholder.answer(() -> {
            if (noFill) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            } else {
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }
}
