package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network's banner view: a placeholder of the requested size. */
public class AdView extends TextView implements Ad {

    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * The placement id is ignored and no request is made: the answer comes from
     * AudienceNetworkAds.errorCode, unlike the real SDK, which loads an ad for the placement.
     */
    public void loadAd(AdViewLoadConfig config) {
        AudienceNetworkAds.answer(this, config.listener,
                () -> adstub.Placeholder.fill(this, Color.rgb(0x42, 0x67, 0xB2), size.width, size.height));
    }

    public void destroy() {
        adstub.Placeholder.release(this);
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
