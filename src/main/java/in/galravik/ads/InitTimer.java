/*
 * Polls once per second, for up to five seconds, whether Audience Network has initialized. On the
 * first success it starts AdPreloader, AdColony and InMobi and runs the callback. If time runs out
 * first, it runs the callback without starting them.
 */
package in.galravik.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

public final class InitTimer extends CountDownTimer {
    final Activity activity;
    final Runnable onInitSuccess;

    InitTimer(Activity activity, Runnable onInitSuccess) {
        super(5000L, 1000L);
        this.activity = activity;
        this.onInitSuccess = onInitSuccess;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.d("ExampleAdsUtil", "checkAdInitStatus onTick");
        if (AdsManager.Companion.isFacebookInitialized(activity)) {
            AdPreloader.instance.init(activity);
            // Init AdColony SDK
            AdsManager.Companion.initAdColony(activity);
            AdsManager.Companion.initInMobi(activity);
            onInitSuccess.run();
            // cancel() stops further ticks and keeps onFinish from running the callback a second
            // time.
            cancel();
        }
    }

    @Override
    public void onFinish() {
        Log.d("ExampleAdsUtil", "checkAdInitStatus onFinish");
        onInitSuccess.run();
    }
}
