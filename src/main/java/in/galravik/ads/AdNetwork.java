/*
 * Names an ad network; BannerAdView's fallback chain steps through these values.
 */
package in.galravik.ads;

public enum AdNetwork {
    UNKNOWN,
    FACEBOOK,
    ADCOCLONY,
    INMOBI;
}
