/*
 * A BannerAdView that requests medium-rectangle ads instead. It swaps in rectangle sizes and
 * placement ids for each of the three networks and drops the border, while the loading order and
 * fallback stay those of BannerAdView.
 */
package in.galravik.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.adcolony.sdk.AdColonyAdSize;
import com.facebook.ads.AdSize;

public final class RectangleBannerAd extends BannerAdView {

    /**
     * Required for layout inflater.
     */
    public RectangleBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This runs after the super constructor but before onFinishInflate posts startLoading, so
        // applyBorder sees false and draws no stroke.
        setShowBorder(false);
    }

    @Override
    public AdColonyAdSize getAdColonyBannerAdSize() {
        return AdColonyAdSize.MEDIUM_RECTANGLE;
    }

    @Override
    public int getAdColonyBannerAdUnitId() {
        return AdStringIds.adColonyRectangleAdUnitId;
    }

    @Override
    public AdSize getFbBannerAdSize() {
        return AdSize.RECTANGLE_HEIGHT_250;
    }

    @Override
    public int getFbBannerAdUnitId() {
        return AdStringIds.fbRectangleAdUnitId;
    }

    @Override
    public int getInMobiBannerHeight() {
        return AdImageIds.inMobiRectangleHeight;
    }

    @Override
    public int getInMobiBannerWidth() {
        return AdImageIds.inMobiRectangleWidth;
    }

    @Override
    public int getInMobiBannerAdUnitId() {
        return AdStringIds.inMobiRectangleAdUnitId;
    }
}
