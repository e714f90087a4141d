/*
 * A card view that, once inflated, fills itself with one banner ad by trying Audience Network,
 * then InMobi, then AdColony until one loads. onFinishInflate posts startLoading, which draws the
 * border, either hides the card or shows a spinner, and enters loadNetwork. Every failure or
 * skipped step calls loadNetwork with the network just tried to move on, and every success goes
 * through showAdContent to reveal the card. Subclasses change the requested sizes and placement
 * ids by overriding the public getters. The owner has to call destroyAds to release the SDK views.
 */
package in.galravik.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import kotlin.text.StringsKt;

public class BannerAdView extends MaterialCardView {

    /**
     * The most recent view created for each network; removeAdViews detaches them before a new
     * request and destroyAds releases them.
     */
    private AdView facebookAdView;

    private AdColonyAdView adColonyBanner;

    private InMobiBanner inMobiBanner;

    private ProgressBar loadingIndicator;

    /*
     * Whether a stroke border is drawn around the ad; subclasses may turn it off.
     */
    private boolean showBorder = true;

    /*
     * When set, a progress indicator is shown while loading;
     * otherwise the view stays hidden until an ad is loaded.
     */
    private boolean showLoadingIndicator;

    /**
     * Required for layout inflater.
     */
    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize attribute values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleableIds.adAttrs, 0, 0);

        // A missing attribute reads as false; recycle sits in finally so the TypedArray is
        // released even if reading throws.
        try {
            showLoadingIndicator = typedArray.getBoolean(AdStyleableIds.adAttrId, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void loadAdColony() {
        // Returns without loading when there is no context, which also ends the fallback chain.
        if (getContext()==null){
            return;
        }
        String adColonyBannerId = getContext().getString(getAdColonyBannerAdUnitId());
        // A blank AdColony placement id ends the chain, because loadNetwork has no case for
        // ADCOCLONY.
        if (StringsKt.isBlank(adColonyBannerId)) {
            loadNetwork(AdNetwork.ADCOCLONY);
            return;
        }

        Log.d("ExampleAdsUtil", "Loading AdColony " + this.getClass().getSimpleName() + " Ad without mediation");
        removeAdViews();
        AdColony.requestAdView(adColonyBannerId, new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                // Stored so that removeAdViews and destroyAds can reach it later.
                adColonyBanner = ad;
                addView(adColonyBanner, createCenteredParams());
                showAdContent();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone error) {
                super.onRequestNotFilled(error);
                // On no fill the card is hidden and the chain ends here, since AdColony is the
                // last network.
                setVisibility(GONE);
                Log.e("ExampleAdsUtil", "AdColony Banner Ad loading failed.");
                loadNetwork(AdNetwork.ADCOCLONY);
            }
        }, getAdColonyBannerAdSize());
    }

    /**
     * RectangleBannerAd overrides this and the other size and id getters to request rectangle ads.
     */
    public AdColonyAdSize getAdColonyBannerAdSize() {
        return AdColonyAdSize.BANNER;
    }

    public int getAdColonyBannerAdUnitId() {
        return AdStringIds.adColonyBannerAdUnitId;
    }

    private void loadFacebook() {
        // When the flag is true (set after an Audience Network error with code 1002), Facebook is
        // skipped and InMobi is tried next. Any other error code clears the flag, so the next
        // banner tries Facebook again.
        if (AdsManager.Companion.isFacebookReady()) {
            loadNetwork(AdNetwork.FACEBOOK);
            return;
        }
        Log.d("ExampleAdsUtil", "Loading FB " + this.getClass().getSimpleName() + " Ad without mediation");

        // Clears any earlier ad view so retries never stack two ads in the card.
        removeAdViews();

        String placementId = getContext().getString(getFbBannerAdUnitId());
        facebookAdView =
                new AdView(getContext(), placementId, getFbBannerAdSize());
        addView(facebookAdView, createCenteredParams());

        // Set a listener to get notified on changes or when the user interacts with the ad.
        AdListener adListener =
                new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        setVisibility(GONE);
                        Log.e("ExampleAdsUtil", "FaceBook Banner Ad loading failed. Error: "
                                + adError.getErrorCode() + " - " + adError.getErrorMessage());
                        // The shared flag is rewritten on every error, so it reflects only the
                        // most recent error code.
                        AdsManager.Companion.setFacebookInitialized(adError.getErrorCode() == 1002);
                        loadNetwork(AdNetwork.FACEBOOK);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        showAdContent();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

        // Request an ad
        if (facebookAdView != null) {
            // The listener is attached through the load config, so load errors and load success
            // arrive in the callbacks above.
            facebookAdView.loadAd(
                    facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }

    public AdSize getFbBannerAdSize() {
        return AdSize.BANNER_HEIGHT_50;
    }

    public int getFbBannerAdUnitId() {
        return AdStringIds.fbBannerAdUnitId;
    }

    private void loadInMobi() {
        if (getContext() == null) {
            return;
        }
        String inMobiBannerId = getContext().getString(getInMobiBannerAdUnitId());
        // InMobi is tried only after InitListener reported success and only with a non-blank
        // placement id; if either is missing, the chain moves on to AdColony.
        if (AdsManager.Companion.isInMobiReady() && !StringsKt.isBlank(inMobiBannerId)) {
            Log.d("ExampleAdsUtil", "Loading InMobi " + this.getClass().getSimpleName() + " Ad without mediation");
            removeAdViews();

            Context context = getContext();

            // The placement id string must parse as a decimal long, or Long.parseLong throws
            // NumberFormatException.
            InMobiBanner banner = new InMobiBanner(context, Long.parseLong(inMobiBannerId));
            banner.setListener(new BannerAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info) {
                    super.onAdLoadSucceeded(ad, info);
                    showAdContent();
                }

                @Override
                public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
                    super.onAdLoadFailed(ad, status);
                    // Only the InMobi view is hidden here; the card keeps its current visibility
                    // while AdColony is tried.
                    banner.setVisibility(View.GONE);
                    Log.e("ExampleAdsUtil", "InMobi Banner Ad loading failed. " + status.getMessage());
                    loadNetwork(AdNetwork.INMOBI);
                }
            });
            inMobiBanner = banner;

            // getDimension gives pixels for the current density as a float, and the cast
            // truncates, e.g. 320.75 becomes 320.
            int width = (int) getContext().getResources().getDimension(getInMobiBannerWidth());
            int height = (int) getContext().getResources().getDimension(getInMobiBannerHeight());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            addView(inMobiBanner, params);

            if (inMobiBanner != null) {
                inMobiBanner.load();
            }

            return;
        }
        loadNetwork(AdNetwork.INMOBI);//Fallback case
    }

    public int getInMobiBannerHeight() {
        return AdImageIds.inMobiBannerHeight;
    }

    public int getInMobiBannerWidth() {
        return AdImageIds.inMobiBannerWidth;
    }

    public int getInMobiBannerAdUnitId() {
        return AdStringIds.inMobiBannerAdUnitId;
    }

    /**
     * MaterialCardView is a FrameLayout, so FrameLayout params with center gravity keep each ad
     * centered in the card.
     */
    private FrameLayout.LayoutParams createCenteredParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private static void postStartLoading(BannerAdView bannerAdView) {
        bannerAdView.startLoading();
    }

    private void startLoading() {
        applyBorder();
        // Without the spinner the card is hidden until some network loads; with it, the card keeps
        // its visibility and shows the spinner meanwhile.
        if (!showLoadingIndicator)
            setVisibility(GONE);
        if (showLoadingIndicator) {
            loadingIndicator = new ProgressBar(getContext());
            loadingIndicator.setIndeterminate(true);
            addView(loadingIndicator, createCenteredParams());
        }
        loadNetwork(AdNetwork.UNKNOWN);
    }

    // Loads the network that follows the given one: Facebook, then InMobi, then AdColony.
    private void loadNetwork(AdNetwork network) {
        // ADCOCLONY has no case, so passing it ends the chain. For example, a Facebook error leads
        // to loadNetwork(FACEBOOK) and loadInMobi, an InMobi failure leads to loadAdColony, and an
        // AdColony no fill leads to nothing further.
        switch (network) {
            case UNKNOWN:
                loadFacebook();
                break;
            case FACEBOOK:
                loadInMobi();
                break;
            case INMOBI:
                loadAdColony();
                break;
        }
    }

    private void showAdContent() {
        // The spinner exists only when showLoadingIndicator was set, hence the null check.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        // post defers startLoading to the view's message queue, so loading begins after inflation
        // has returned.
        post(() -> postStartLoading(this));
        super.onFinishInflate();
    }

    /**
     * The owner must call this when the banner is discarded; each network's view is destroyed if
     * one was created.
     */
    public final void destroyAds() {
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (adColonyBanner != null) {
            adColonyBanner.destroy();
        }
        if (inMobiBanner != null) {
            inMobiBanner.destroy();
        }
        Log.d("ExampleAdsUtil", this.getClass().getSimpleName() + " destroyed.");
    }

    private void removeAdViews() {
        removeView(facebookAdView);
        if (adColonyBanner != null) {
            removeView(adColonyBanner);
        }
        if (inMobiBanner != null) {
            removeView(inMobiBanner);
        }
    }

    private void applyBorder() {
        if (!showBorder) {
            return;
        }
        // The stroke is 1 pixel wide, since setStrokeWidth takes pixels.
        setStrokeColor(ContextCompat.getColor(getContext(), AdResourceIds.borderColorId));
        setStrokeWidth(1);
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found; returns null when the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        Log.d("ExampleAdsUtil", "Failed to extract Activity Instance. Skipping Banner ads loading!");
        return null;
    }

    protected final boolean getShowBorder() {
        return showBorder;
    }

    protected final void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
}
