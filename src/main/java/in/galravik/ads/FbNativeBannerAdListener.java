/*
 * Handles load results for one Facebook native banner ad. A success stores it, resets the attempts
 * and chains another load until two are held. An error schedules a delayed retry while attempts
 * remain and offers no fallback.
 */
package in.galravik.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public final class FbNativeBannerAdListener implements NativeAdListener {

  final Context context;
  final NativeBannerAd bannerAd;

  FbNativeBannerAdListener(Context context, NativeBannerAd bannerAd) {
    this.context = context;
    this.bannerAd = bannerAd;
  }

  private static final void retryFbBannerLoad(Context context) {
    // The flag must be cleared first, or loadFbBannerAd would treat the retry as a duplicate and
    // skip it.
    AdPreloader.setFbBannerLoading(false);
    AdPreloader.startFbBannerLoad(AdPreloader.instance, context);
  }

  @Override
  public void onAdClicked(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native Banner ad clicked!");
  }

  @Override
  public void onAdLoaded(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native Banner ad is loaded and ready to be displayed!");

    AdPreloader.getBannerAds().add(new NativeAdHolder(bannerAd));
    AdPreloader.getBannerRetryCount().set(5);
    if (AdPreloader.getBannerAds().size() < 2) {
      AdPreloader.setFbBannerLoading(false);
      AdPreloader.startFbBannerLoad(AdPreloader.instance, context);
    }
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    Log.e("VernalAdsUtil", "Fb Native Banner ad failed to load: " + adError.getErrorMessage());

    // The fifth error in a row decrements the count to zero, so no retry is scheduled.
    if (AdPreloader.getBannerRetryCount().decrementAndGet() > 0 &&
            AdPreloader.getBannerAds().size() < 2
    ) {
      // Stays true during the wait, so other banner load calls do nothing until the retry runs.
      AdPreloader.setFbBannerLoading(true);

      AdPreloader.setFbBannerRetryTask(() -> retryFbBannerLoad(context));
      Handler handler = AdPreloader.getHandler();
      if (handler != null) {
        Runnable runnable = AdPreloader.getBannerRetryTask();
        if (runnable == null) return;
        // For example, a first 1001 error leaves 4 attempts, giving 60000 × 2 = 120000 ms.
        handler.postDelayed(runnable,
                AdPreloader.retryDelay(AdPreloader.instance, adError.getErrorCode(), AdPreloader.getBannerRetryCount().get())
        );
      }
    }
  }

  @Override
  public void onLoggingImpression(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native Banner ad impression logged!");
  }

  @Override
  public void onMediaDownloaded(Ad ad) {
    Log.d("VernalAdsUtil", "Fb Native Banner ad finished downloading all assets.");
  }
}
