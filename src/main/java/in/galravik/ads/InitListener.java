/*
 * Records the InMobi SDK init result in AdsManager. Success sets the ready flag that loadInMobi
 * checks; an error clears it and is logged.
 */
package in.galravik.ads;

import android.util.Log;

import com.inmobi.sdk.SdkInitializationListener;

public final class InitListener implements SdkInitializationListener {

    InitListener() {
    }

    @Override
    public void onInitializationComplete(Error error) {
        if (error != null) {
            AdsManager.setInMobiInitialized(false);
            Log.e("ExampleAdsUtil", "InMobi Init failed -" + error.getMessage());
        } else {
            AdsManager.setInMobiInitialized(true);
            Log.d("ExampleAdsUtil", "InMobi Init Successful");
        }
    }
}
