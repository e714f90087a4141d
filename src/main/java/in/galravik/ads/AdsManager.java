/*
 * Holds ad settings and SDK state in static fields and drives startup of the three ad networks
 * through the shared Companion initializer. initSdks reads the stored settings from the
 * "ads_preference" preferences and starts Audience Network. ensureTermsAndInit then shows a terms
 * dialog until the user accepts, and afterwards starts InitTimer, which initializes AdColony and
 * InMobi once Audience Network reports ready. InitListener and BannerAdView write some of the
 * static flags, and banners later read them to pick which network to try.
 */
package in.galravik.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.sdk.InMobiSdk;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdsManager {

    /**
     * This is not the SDK's own state. BannerAdView rewrites it after each Audience Network banner
     * error, setting it true only for error code 1002, and while it is true banners skip the
     * Facebook step.
     */
    private static boolean facebookInitialized;

    /**
     * Filled by loadSettings, defaulting to "fb", and logged by initSdks.
     */
    private static String primaryAdNetwork;

    /**
     * False until InitListener reports a successful InMobi init; a failed init sets it false
     * again.
     */
    private static boolean inMobiInitialized;

    private static boolean mediationEnabled;

    /**
     * Set by FbNativeAdListener from each Audience Network native error; AdPreloader loads InMobi
     * native ads only while it is true.
     */
    private static boolean inMobiEnabled;

    /**
     * Starts true, so reads made before loadSettings runs see native ads as enabled; loadSettings
     * also defaults it to true.
     */
    private static boolean nativeAdEnabled = true;

    /**
     * Shared Initializer instance through which other classes run setup and read or set the
     * network flags.
     */
    public static final Initializer Companion = new Initializer();

    public static final class Initializer {
        private Initializer() {
        }

        /**
         * apply() updates the in-memory preferences at once, so when onSuccess re-enters
         * ensureTermsAndInit, hasAcceptedTerms already reads true and the dialog is not shown
         * again.
         */
        private static final void onTermsAccepted(Activity activity, Runnable onSuccess, DialogInterface dialog, int i) {
            AdsManager.Companion.getPreferences(activity).edit().putBoolean("app_terms_agreed", true).apply();
            onSuccess.run();
        }

        /**
         * Copies the stored settings into the static fields; each missing key falls back to its
         * default: "fb", true and true.
         */
        private final void loadSettings(Context context) {
            SharedPreferences sharedPreferences = getPreferences(context);
            AdsManager.setPrimaryAdNetwork(sharedPreferences.getString("primaryAdNetwork", "fb"));
            // Keeps primaryAdNetwork non-null even if getString yields null, so later reads need
            // no null check.
            if (AdsManager.getPrimaryAdNetwork() == null) {
                AdsManager.setPrimaryAdNetwork("fb");
            }
            AdsManager.setMediationEnabled(sharedPreferences.getBoolean("isMediationEnabled", true));
            AdsManager.setNativeAdEnabled(sharedPreferences.getBoolean("isNativeAdEnabled", true));
        }

        /**
         * Called by InitTimer once Audience Network reports ready; returns without configuring
         * when the app id string resource is blank.
         */
        final void initAdColony(Activity activity) {
            String adColonyAppId = activity.getString(AdStringIds.adColonyAppId);
            if (StringsKt.isBlank(adColonyAppId)) {
                return;
            }

            Log.d("ExampleAdsUtil", "Initializing AdColony without mediation");

            // Privacy framework consent options.
            AdColonyAppOptions options = new AdColonyAppOptions()
                    .setTestModeEnabled(false)
                    .setPrivacyFrameworkRequired("GDPR", true)
                    .setPrivacyConsentString("GDPR", "1")
                    .setPrivacyFrameworkRequired("CCPA", true)
                    .setPrivacyConsentString("CCPA", "1");//US Privacy compliance

            AdColony.configure(activity, options, adColonyAppId);
        }

        private final void initFacebook(Context context) {
            Log.d("ExampleAdsUtil", "Initializing FB Ad Network without mediation");

            AudienceNetworkAds.initialize(context);
        }

        /**
         * Re-enters ensureTermsAndInit so the terms check runs again after acceptance and this
         * time starts InitTimer.
         */
        private static void continueInitAfterTerms(Activity activity, Runnable onInitSuccess) {
            AdsManager.Companion.ensureTermsAndInit(activity, onInitSuccess);
        }

        /**
         * Asks the Audience Network SDK itself, unlike isFacebookReady, which returns the static
         * flag that BannerAdView sets.
         */
        public final boolean isFacebookInitialized(Context context) {
            return AudienceNetworkAds.isInitialized(context);
        }

        public final boolean isFacebookReady() {
            return AdsManager.isFacebookInitialized();
        }

        private final boolean hasAcceptedTerms(Context context) {
            return getPreferences(context).getBoolean("app_terms_agreed", false);
        }

        public final boolean isInMobiReady() {
            return AdsManager.isInMobiInitialized();
        }

        /**
         * Called by InitTimer after Audience Network is ready; returns early on a blank app id,
         * and the result reaches AdsManager through InitListener.
         */
        final void initInMobi(Activity activity) {
            // Initialize the InMobi SDK with the consent options
            String inMobiAppId = activity.getString(AdStringIds.inMobiAppId);
            if (StringsKt.isBlank(inMobiAppId)) {
                return;
            }

            Log.d("ExampleAdsUtil", "Initializing InMobi without mediation");

            JSONObject consentObject = new JSONObject();
            try {
                consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true);
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                Log.e("ExampleAdsUtil", "InMobi consentObject creation failed: " + e.getMessage());
            }
            InMobiSdk.init(activity, inMobiAppId, consentObject, new InitListener());
        }

        /**
         * Every key this class reads or writes lives in the private "ads_preference" file.
         */
        private final SharedPreferences getPreferences(Context context) {
            return context.getSharedPreferences("ads_preference", Context.MODE_PRIVATE);
        }

        public final void setFacebookInitialized(boolean initialized) {
            AdsManager.setFacebookInitialized(initialized);
        }

        public final boolean isInMobiEnabled() {
            return AdsManager.isInMobiEnabled();
        }

        public final void setInMobiEnabled(boolean enabled) {
            AdsManager.setInMobiEnabled(enabled);
        }

        /**
         * Loads the stored ad settings and initializes the Audience Network SDK.
         */
        public final void initSdks(Application application) {
            // Settings are loaded first so the log line below reports the stored values rather
            // than the field defaults.
            loadSettings(application);

            Log.i("ExampleAdsUtil", "isMediationEnabled: " + AdsManager.isMediationEnabled() + "; " +
                    "PrimaryAdNetwork: " + AdsManager.getPrimaryAdNetwork() + "; " +
                    "isNativeAdEnabled: " + AdsManager.isNativeAdEnabled());
            initFacebook(application);
        }

        /**
         * Shows the terms dialog if not yet accepted, otherwise waits for the Audience Network SDK
         * and initializes the other networks.
         * @param context activity used for the dialog and the SDKs
         * @param onInitSuccess run on success
         */
        public final void ensureTermsAndInit(Activity context, Runnable onInitSuccess) {
            // Without accepted terms nothing is initialized here; the dialog callback re-enters
            // this method, which then starts the timer.
            if (!hasAcceptedTerms(context)) {
                showTermsDialog(context, () -> continueInitAfterTerms(context, onInitSuccess));
                return;
            }

            // InitTimer polls Audience Network for up to five seconds and runs onInitSuccess
            // either when it becomes ready or when time runs out.
            new InitTimer(context, onInitSuccess).start();
        }

        /**
         * Shows the non-cancelable terms dialog; onSuccess runs once the user accepts.
         */
        public final void showTermsDialog(final Activity activity, final Runnable onSuccess) {
            // The dialog is not cancelable, so it stays until the positive button is pressed; the
            // message is parsed as HTML.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(activity.getString(AdStringIds.termsMessage)))
                    .setPositiveButton(AdStringIds.termsPositiveButton, (d, i) -> onTermsAccepted(activity, onSuccess, d, i))
                    .show();

            // The message view exists only after show(); LinkMovementMethod makes the links in the
            // HTML message clickable.
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public static final boolean isFacebookInitialized() {
        return facebookInitialized;
    }

    public static final void setFacebookInitialized(boolean initialized) {
        facebookInitialized = initialized;
    }

    public static final String getPrimaryAdNetwork() {
        return primaryAdNetwork;
    }

    public static final void setPrimaryAdNetwork(String network) {
        primaryAdNetwork = network;
    }

    public static final boolean isInMobiInitialized() {
        return inMobiInitialized;
    }

    public static final void setInMobiInitialized(boolean initialized) {
        inMobiInitialized = initialized;
    }

    public static final boolean isMediationEnabled() {
        return mediationEnabled;
    }

    public static final void setMediationEnabled(boolean enabled) {
        mediationEnabled = enabled;
    }

    public static final boolean isInMobiEnabled() {
        return inMobiEnabled;
    }

    public static final void setInMobiEnabled(boolean enabled) {
        inMobiEnabled = enabled;
    }

    public static final boolean isNativeAdEnabled() {
        return nativeAdEnabled;
    }

    public static final void setNativeAdEnabled(boolean enabled) {
        nativeAdEnabled = enabled;
    }
}
