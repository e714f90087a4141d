/*
 * Preloads up to two Facebook native ads and two native banner ads, with InMobi native ads as a
 * fallback that shares the native list. init builds the handler on the calling thread and starts
 * both Facebook loads. The listener classes then add finished ads, chain more loads until a list
 * holds two, and schedule delayed retries through the static bridges and setters. Each kind keeps
 * a loading flag and a retry counter in static state; the counter starts at five and is reset on
 * success.
 */
package in.galravik.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.inmobi.ads.InMobiNative;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.text.StringsKt;

/**
 * Manages preloading of ads, handles retries, and InMobi fallback.
 */
public final class AdPreloader {

    public static final AdPreloader instance = new AdPreloader();

    private static InMobiNative inMobiNative;
    /**
     * Created in init; listeners post retry tasks on it, and it stays null until init runs.
     */
    private static Handler handler;

    /**
     * Attempts left for Facebook native loads; listeners decrement it on error and reset it to 5
     * on success.
     */
    private static final AtomicInteger fbRetryCount = new AtomicInteger(5);
    private static Runnable fbRetryTask;
    /**
     * Holds native ad holders from both Facebook and InMobi; loads stop once it has two entries.
     */
    private static final ArrayList fbAds = new ArrayList();

    private static final AtomicInteger bannerRetryCount = new AtomicInteger(5);
    private static Runnable fbBannerRetryTask;
    private static final ArrayList bannerAds = new ArrayList();

    /**
     * Set while a Facebook native load or its scheduled retry is pending; listeners clear it
     * before starting the next load.
     */
    private static boolean fbNativeLoading;
    private static boolean fbBannerLoading;

    private AdPreloader() {
    }

    /**
     * These static bridges let the listener classes reach the private loaders, which synchronize
     * on the passed instance.
     */
    public static final long retryDelay(AdPreloader adPreloader, int errorCode, int retriesLeft) {
        return adPreloader.computeRetryDelay(errorCode, retriesLeft);
    }

    public static final Handler getHandler() {
        return handler;
    }

    public static final AtomicInteger getFbRetryCount() {
        return fbRetryCount;
    }

    public static final Runnable getFbRetryTask() {
        return fbRetryTask;
    }

    public static final ArrayList getFbAds() {
        return fbAds;
    }

    public static final AtomicInteger getBannerRetryCount() {
        return bannerRetryCount;
    }

    public static final Runnable getBannerRetryTask() {
        return fbBannerRetryTask;
    }

    public static final ArrayList getBannerAds() {
        return bannerAds;
    }

    public static final void startFbNativeLoad(AdPreloader adPreloader, Context context) {
        adPreloader.loadFbNativeAd(context);
    }

    public static final void startFbBannerLoad(AdPreloader adPreloader, Context context) {
        adPreloader.loadFbBannerAd(context);
    }

    public static final void startInMobiLoad(AdPreloader adPreloader, Context context) {
        adPreloader.loadInMobiAd(context);
    }

    public static final void setFbNativeLoading(boolean loading) {
        fbNativeLoading = loading;
    }

    public static final void setFbRetryTask(Runnable runnable) {
        fbRetryTask = runnable;
    }

    public static final void setFbBannerLoading(boolean loading) {
        fbBannerLoading = loading;
    }

    public static final void setFbBannerRetryTask(Runnable runnable) {
        fbBannerRetryTask = runnable;
    }

    // Error 1001 waits longer the fewer retries are left, error 1002 waits 30 minutes, anything else one minute.
    private final long computeRetryDelay(int errorCode, int retriesLeft) {
        // For 1001 after the first failure, retriesLeft is 4, so the delay is 60000 × 2 = 120000
        // ms; with 1 left it is 300000 ms.
        return errorCode != 1001 ? errorCode != 1002 ? 60000L : 1800000L : 60000L * ((5 - retriesLeft) + 1);
    }

    private final synchronized void loadFbNativeAd(Context context) {
        String placementId = context.getString(AdStringIds.fbNativeAdUnitId);
        // A blank placement, no retries left, or a load already in flight each route to the InMobi
        // fallback, but a full list returns early.
        if (!StringsKt.isBlank(placementId) && fbRetryCount.get() > 0 && !fbNativeLoading) {
            if (fbAds.size() >= 2) return;
            fbNativeLoading = true;
            Log.d("VernalAdsUtil", "Loading FB Native ad");
            NativeAd nativeAd = new NativeAd(context, placementId);
            FbNativeAdListener fbNativeAdListener = new FbNativeAdListener(context, nativeAd);
            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withMediaCacheFlag(
                    NativeAdBase.MediaCacheFlag.ALL).withAdListener(fbNativeAdListener).build();
            nativeAd.loadAd(loadAdConfig);
            return;
        }
        loadInMobiAd(context);
    }

    private final synchronized void loadFbBannerAd(Context context) {
        String placementId = context.getString(AdStringIds.fbNativeBannerAdUnitId);
        // Banner loads have no fallback; they simply do nothing when any condition fails.
        if (!StringsKt.isBlank(placementId) && bannerAds.size() < 2 && bannerRetryCount.get() > 0 && !fbBannerLoading) {
            fbBannerLoading = true;
            Log.d("VernalAdsUtil", "Loading FB Native Banner ad");
            NativeBannerAd nativeBannerAd = new NativeBannerAd(context, placementId);
            FbNativeBannerAdListener fbNativeBannerAdListener = new FbNativeBannerAdListener(context, nativeBannerAd);
            NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig().withMediaCacheFlag(
                    NativeAdBase.MediaCacheFlag.ALL).withAdListener(fbNativeBannerAdListener).build();
            nativeBannerAd.loadAd(loadAdConfig);
        }
    }

    private final synchronized void loadInMobiAd(Context context) {
        String placement = context.getString(AdStringIds.inMobiNativeAdUnitId);
        // FbNativeAdListener.onError sets the InMobi switch to whether its error code was 1002.
        if (!StringsKt.isBlank(placement) && fbAds.size() < 2 && AdsManager.Companion.isInMobiEnabled()) {
            Log.d("VernalAdsUtil", "Loading InMobi Native ad");
            // Long.parseLong throws NumberFormatException if the placement string is not a plain
            // number.
            long placementId = Long.parseLong(placement);
            inMobiNative = new InMobiNative(context, placementId, new InMobiNativeAdListener(context));
            inMobiNative.load();
        }
    }

    public final void init(Context context) {

        // init should run on a thread that has a Looper, because retries are posted to this
        // handler's thread.
        Looper looper = Looper.myLooper();

        handler = new Handler(looper);
        startFbBannerLoad(this, context);
        startFbNativeLoad(this, context);
    }
}
