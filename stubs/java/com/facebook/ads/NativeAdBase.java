package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network's native ads: a load answers its listener. */
public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    public interface NativeLoadAdConfig {
    }

    public interface NativeAdLoadConfigBuilder {
        NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag);

        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);

        NativeLoadAdConfig build();
    }

    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder() {
            @Override
            public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
                return this;
            }

            @Override
            public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
                listener = adListener;
                return this;
            }

            @Override
            public NativeLoadAdConfig build() {
                return new NativeLoadAdConfig() {
                };
            }
        };
    }

    /**
     * The config is ignored: this stub answers the listener that was last set through any builder,
     * unlike the real SDK, which takes the listener from the config.
     */
    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener adListener = listener;
        AudienceNetworkAds.answer(this, adListener, () -> {
        });
    }
}
