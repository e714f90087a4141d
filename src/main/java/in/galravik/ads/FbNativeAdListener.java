/*
 * Handles load results for one Facebook native ad and updates AdPreloader's shared state. A
 * success stores the ad and chains another load until two are held. An error switches InMobi on or
 * off, schedules a delayed retry while attempts remain, and then tries InMobi.
 */
package in.galravik.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public final class FbNativeAdListener implements NativeAdListener {

  final Context context;
  final NativeAd nativeAd;

  FbNativeAdListener(Context context, NativeAd nativeAd) {
    this.context = context;
    this.nativeAd = nativeAd;
  }

  private static final void retryFbNativeLoad(Context context) {
    // The flag must be cleared first, or loadFbNativeAd would see a load in flight and go to
    // InMobi.
    AdPreloader.setFbNativeLoading(false);
    AdPreloader.startFbNativeLoad(AdPreloader.instance, context);
  }

  @Override
  public void onAdClicked(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native ad clicked!");
  }

  @Override
  public void onAdLoaded(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native ad is loaded and ready to be displayed!");

    AdPreloader.getFbAds().add(new NativeAdHolder(nativeAd));
    AdPreloader.getFbRetryCount().set(5);
    if (AdPreloader.getFbAds().size() < 2) {
      AdPreloader.setFbNativeLoading(false);
      AdPreloader.startFbNativeLoad(AdPreloader.instance, context);
    }
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    Log.e("VernalAdsUtil", "Fb Native ad failed to load: " + adError.getErrorMessage());

    // InMobi is enabled only for error 1002; any other code turns it off.
    AdsManager.Companion.setInMobiEnabled(
            adError.getErrorCode() == 1002
    );

    if (AdPreloader.getFbRetryCount().decrementAndGet() > 0 &&
            AdPreloader.getFbAds().size() < 2
    ) {
      // Stays true while the retry waits, so other load calls skip Facebook until it runs.
      AdPreloader.setFbNativeLoading(true);

      AdPreloader.setFbRetryTask(() -> retryFbNativeLoad(context));
      Handler handler = AdPreloader.getHandler();
      if (handler != null) {
        Runnable runnable = AdPreloader.getFbRetryTask();
        if (runnable == null) return;
        // The delay uses the count after the decrement: a first 1001 error leaves 4, giving 120000
        // ms, while a 1002 error waits 1800000 ms.
        handler.postDelayed(runnable,
                AdPreloader.retryDelay(AdPreloader.instance, adError.getErrorCode(), AdPreloader.getFbRetryCount().get())
        );
      }
    }

    // Runs whether or not a retry was scheduled, but loads only if InMobi is enabled and the list
    // has room.
    AdPreloader.startInMobiLoad(AdPreloader.instance, context);
  }

  @Override
  public void onLoggingImpression(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native ad impression logged!");
  }

  @Override
  public void onMediaDownloaded(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native ad finished downloading all assets.");
  }
}
