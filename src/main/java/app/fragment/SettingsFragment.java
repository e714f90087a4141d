/*
 * Shows the settings preferences from an XML resource and acts on clicks by preference key: store
 * page, feedback and contact mails, sharing, other apps, the language screen and the terms page.
 * Each start sets the action bar to the settings title with a back button and shows the stored
 * language's name as the language summary.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import app.cache.TipRepository;
import app.model.Language;
import res.StringIds;
import app.util.AppUtils;
import in.galravik.beautytips.activities.BeautyTipsActivity;

public class SettingsFragment extends PreferenceFragment {

    private BeautyTipsActivity activity;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BeautyTipsActivity) getActivity();
        addPreferencesFromResource(res.XmlIds.settings_preferences);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == null) return false;

        // A preference without a key gets no action, and the click is reported as not handled.
        String key = preference.getKey();

        if (key == null) return false;

        switch (key) {
            case "key_rate_us":
                AppUtils.openAppInStore(getActivity().getApplicationContext());
                break;
            case "key_feedback":
                AppUtils.sendFeedbackEmail(getActivity().getApplicationContext(), getString(res.StringIds.app_name) + " : " + "Feedback");
                break;
            case "contact_us":
                AppUtils.sendFeedbackEmail(getActivity().getApplicationContext(), "Android Application Development");
                break;
            case "key_share":
                AppUtils.shareApp(getActivity().getApplicationContext());
                break;
            case "key_apps_from_us":
                AppUtils.startActivityWithFallback(getActivity().getApplicationContext(), Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), null);
                break;
            case "key_language":
                // The language screen loads its list over the network, so without a connection
                // only a notice is shown.
                if (AppUtils.isNetworkAvailable(activity)) {
                    activity.showFragment(new LanguageFragment(), true);
                } else {
                    activity.showSnackbar(getString(StringIds.no_network));
                }
                break;
            case "key_terms":
                AppUtils.startActivityWithFallback(getActivity().getApplicationContext(), Intent.ACTION_VIEW, Uri.parse("http://apps.example/web/termsAndConditions.php?appId=2"), null);
                break;
        }

        // Keys not listed above fall through with no action, and every keyed click still reaches
        // the superclass handler.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.updateActionBar(getString(StringIds.settings_title), "", true);
        // Reading the stored language on each start keeps the summary in step with the last saved
        // choice.
        Preference languagePreference = findPreference("key_language");

        if (languagePreference != null) {

            Language language = TipRepository.getInstance(activity).getLanguage(activity);

            if (language != null) {
                // When no language is stored, the summary from the XML is left as it is.
                languagePreference.setSummary(language.getLanguageName());
            }
        }

    }
}
