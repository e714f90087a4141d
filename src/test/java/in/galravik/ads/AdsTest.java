/*
 * Checks the ad flow that starts once the terms are accepted: the rectangle banner trying its
 * networks in turn, the native and banner preload pools, and their retry delays. Static switches
 * on the network SDK classes, such as AudienceNetworkAds.errorCode and the noFill flags, make a
 * network fail, and the effect is checked after AppHost.settle.
 */
package in.galravik.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdView;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import in.galravik.beautytips.AppHost;
import in.galravik.beautytips.ViewIds;
import in.galravik.beautytips.activities.BeautyTipsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner chain and the native preloader, as the app starts them after its terms. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * start() sets this field, and banner() and the preload calls need it, so those tests call
     * start() first.
     */
    private BeautyTipsActivity activity;

    @Before
    public void freshInstall() throws Exception {
        AppHost.freshProcess();
        AppHost.startServer();
    }

    /** Starts the app with its terms accepted, so that the networks and the preloader start. */
    private void start() {
        AppHost.agreed(null);
        activity = AppHost.launch();
        AppHost.settle(100);
    }

    /** A home layout's rectangle banner, attached so that it loads, once its chain has answered. */
    private RectangleBannerAd banner() {
        // Each call inflates a new home layout into the container, so each step of the chain test
        // checks a freshly loaded banner.
        ViewGroup container = activity.findViewById(ViewIds.container);
        View home = LayoutInflater.from(activity).inflate(res.LayoutIds.home, container, false);
        container.addView(home);
        AppHost.settle(100);
        return home.findViewById(res.ViewIds.rectangle_banner_ad);
    }

    private static View ad(RectangleBannerAd banner) {
        // The loaded ad view is expected as the banner's last child.
        return banner.getChildAt(banner.getChildCount() - 1);
    }

    @Test
    public void homeScreenRectangleIsFilledByAudienceNetwork() throws Exception {
        // Index 0 syncs English; the rectangle on the real home screen ends up holding an AdView.
        BeautyTipsActivity home = AppHost.syncedHome(0);
        RectangleBannerAd banner = home.findViewById(res.ViewIds.rectangle_banner_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(ad(banner) instanceof AdView);
        assertEquals("Ad", ((AdView) ad(banner)).getText().toString());
    }

    @Test
    public void bannerChainFallsBackInOrderAndHidesWhenTheLastAnswersNoFill() {
        start();
        // Error 1001 from the first network moves the banner to InMobiBanner.
        AudienceNetworkAds.errorCode = 1001;
        RectangleBannerAd banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(ad(banner) instanceof InMobiBanner);

        // When that network also gives no fill, AdColonyAdView fills the banner.
        InMobiSdk.noFill = true;
        banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(ad(banner) instanceof AdColonyAdView);

        InMobiSdk.noFill = false;
        // InMobi fills again but is marked uninitialized, so it is skipped and AdColony still
        // fills the banner.
        AdsManager.setInMobiInitialized(false);
        banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(ad(banner) instanceof AdColonyAdView);

        AdColony.noFill = true;
        // No fill from the last network hides the banner with GONE instead of leaving an empty
        // slot.
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void preloaderFillsBothPoolsToTwoAndNoFurther() {
        start();
        assertEquals(2, AdPreloader.getFbAds().size());
        assertEquals(2, AdPreloader.getBannerAds().size());

        // Clearing the loading flags and starting both loads again still leaves two ads in each
        // pool, so the cap holds even when a new load starts.
        AdPreloader.setFbNativeLoading(false);
        AdPreloader.setFbBannerLoading(false);
        AdPreloader.startFbNativeLoad(AdPreloader.instance, activity);
        AdPreloader.startFbBannerLoad(AdPreloader.instance, activity);
        AppHost.settle(100);
        assertEquals(2, AdPreloader.getFbAds().size());
        assertEquals(2, AdPreloader.getBannerAds().size());
    }

    @Test
    public void retryDelaysGrowAsRetriesRunOut() {
        // For error 1001 the delay is 120000 ms with 4 as the last argument and 300000 ms with 1;
        // error 1002 gives 1800000 ms and error 2000 gives 60000 ms.
        assertEquals(120000L, AdPreloader.retryDelay(AdPreloader.instance, 1001, 4));
        assertEquals(300000L, AdPreloader.retryDelay(AdPreloader.instance, 1001, 1));
        assertEquals(1800000L, AdPreloader.retryDelay(AdPreloader.instance, 1002, 4));
        assertEquals(60000L, AdPreloader.retryDelay(AdPreloader.instance, 2000, 4));
    }

    @Test
    public void failedPreloadRetriesAfterItsDelay() {
        AudienceNetworkAds.errorCode = 1001;
        start();
        assertEquals(0, AdPreloader.getFbAds().size());
        // Error 1001 leaves the native pool empty and does not turn isInMobiEnabled on.
        assertFalse(AdsManager.Companion.isInMobiEnabled());

        AudienceNetworkAds.errorCode = 0;
        // 110 s is short of the 120000 ms retry delay for 1001, so nothing has loaded yet; ten
        // more seconds reach it and both pools fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertEquals(0, AdPreloader.getFbAds().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHost.settle(100);
        assertEquals(2, AdPreloader.getFbAds().size());
        assertEquals(2, AdPreloader.getBannerAds().size());
    }

    @Test
    public void audienceNetworkError1002TurnsNativeAdsToInMobi() {
        AudienceNetworkAds.errorCode = 1002;
        start();
        // Error 1002 turns isInMobiEnabled on: the native pool still reaches two ads, but the
        // banner pool stays empty.
        assertTrue(AdsManager.Companion.isInMobiEnabled());
        assertEquals(2, AdPreloader.getFbAds().size());
        assertEquals(0, AdPreloader.getBannerAds().size());
    }
}
