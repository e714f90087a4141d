package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

/** Stand-in for InMobi's banner view: a placeholder in the size its layout gives it. */
public class InMobiBanner extends TextView {

    private BannerAdEventListener listener;

    /**
     * placementId is ignored here; InMobi's banner requests ads for that placement.
     */
    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        adstub.Placeholder.answer(!InMobiSdk.noFill, () -> {
            adstub.Placeholder.fill(this, Color.rgb(0xF5, 0x7C, 0x00), 0, 0);
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        }, () -> listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill()));
    }

    public void destroy() {
        adstub.Placeholder.release(this);
    }
}
