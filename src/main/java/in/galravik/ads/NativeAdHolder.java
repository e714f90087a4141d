package in.galravik.ads;

import com.facebook.ads.Ad;
import com.inmobi.ads.InMobiNative;

/**
 * Holds one network's native ad; whichever constructor is used sets its field, the other stays
 * null.
 */
public final class NativeAdHolder {
    public static final Companion Companion = new Companion();

    private Ad facebookAd;

    private InMobiNative inMobiNativeAd;

    private NativeAdHolder() {
    }

    public NativeAdHolder(InMobiNative ad) {
        this();
        this.inMobiNativeAd = ad;
    }

    public NativeAdHolder(Ad ad) {
        this();
        this.facebookAd = ad;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
