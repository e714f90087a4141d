/*
 * Receives InMobi native load results for AdPreloader. Successes join the Facebook native list,
 * and failures are only logged, with no retry.
 */
package in.galravik.ads;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

public final class InMobiNativeAdListener extends NativeAdEventListener {

  final Context context;

  InMobiNativeAdListener(Context context) {
    this.context = context;
  }

  @Override
  public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
    super.onAdLoadFailed(ad, status);
    Log.e("VernalAdsUtil", "InMobi Native ad failed to load: " + status.getMessage());
  }

  @Override
  public void onAdLoadSucceeded(InMobiNative ad, AdMetaInfo info) {
    super.onAdLoadSucceeded(ad, info);
    Log.d("VernalAdsUtil", "InMobi Native ad is loaded and ready to be displayed!");

    // The holder goes into the same list that caps Facebook native ads at two, so InMobi ads count
    // toward that cap.
    AdPreloader.getFbAds().add(new NativeAdHolder(ad));
    if (AdPreloader.getFbAds().size() < 2) {
      // Chains directly to loadInMobiAd, bypassing the Facebook path.
      AdPreloader.startInMobiLoad(AdPreloader.instance, context);
    }
  }
}
