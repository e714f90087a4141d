/*
 * Holds one native ad, either from InMobi or from Audience Network, depending on which constructor
 * was used.
 */
package in.galravik.ads;

import com.facebook.ads.Ad;
import com.inmobi.ads.InMobiNative;

public final class NativeAdHolder {
    private Ad facebookAd;

    private InMobiNative inMobiNativeAd;

    public NativeAdHolder(InMobiNative ad) {
        this.inMobiNativeAd = ad;
    }

    public NativeAdHolder(Ad ad) {
        this.facebookAd = ad;
    }
}
