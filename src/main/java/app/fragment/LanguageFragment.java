/*
 * Lets the user pick the app language from a list fetched with a Volley request. The response is
 * parsed into Language entries, with the stored language marked, and shown in a RecyclerView.
 * Picking a different entry slides up an action panel, whose button saves the choice and restarts
 * the activity in the new locale. The loaded list survives stop and start, and a request still
 * pending at stop or destroy is cancelled by its tag. With the initial_setup argument, the back
 * button is hidden, the button uses the setup label and the panel shows for any new pick.
 */
package app.fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Language;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.ui.LanguageAdapter;
import app.util.AppUtils;
import in.galravik.beautytips.BTApplication;
import in.galravik.beautytips.activities.BeautyTipsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageFragment extends BaseFragment implements Response.Listener, Response.ErrorListener, LanguageAdapter.LanguageSelectListener, View.OnClickListener {
    private boolean initialSetup;
    private Language currentLanguage, selectedLanguage;

    private List languages;
    /**
     * Index of the checked entry in languages, or -1 when no entry is checked.
     */
    private int selectedIndex = -1;

    private View panel;
    private CheckBox defaultCheckBox;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LanguageAdapter adapter;

    private void saveSelectedLanguage() {

        // Choosing the stored language again only shows a notice. With no new selection, the
        // stored language is saved again with the current checkbox state.
        if (selectedLanguage != null && currentLanguage.getLanguageCode().equalsIgnoreCase(selectedLanguage.getLanguageCode())) {
            activity.showSnackbar(getString(StringIds.language_unchanged));
            return;
        }

        Language language = (selectedLanguage != null) ? selectedLanguage : currentLanguage;

        dataManager.saveLanguage(activity, language, defaultCheckBox.isChecked());
        activity.getSharedPreferences("bt_pref", Context.MODE_PRIVATE).edit().putBoolean("sync_status",false).apply();
        applyLanguageAndRestart(language.getLanguageCode(),defaultCheckBox.isChecked());
    }

    public void onLanguagesLoaded(JSONObject response) {
        // A null response leaves nothing to list, so the screen is closed.
        if (response == null) {
            getFragmentManager().popBackStack();
            return;
        }

        parseLanguages(response);

        showLanguageList();
    }

    private void parseLanguages(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("languages");

            // An empty array is handled like a failed request: the error path shows a notice and
            // pops this screen.
            if (jsonArray == null || jsonArray.length() <= 0) {
                onErrorResponse(new VolleyError());
                return;
            }

            if (languages == null) {
                languages = new ArrayList();
            }

            JSONObject jsonObject = null;

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);

                Language language = new Language(jsonObject.getInt("language_id"), jsonObject.getString("code"));

                // Codes are compared case-insensitively. The entry matching the stored language
                // starts checked and becomes the selection baseline. If none matches,
                // selectedIndex stays -1, so that any entry can be picked.
                if (currentLanguage.getLanguageCode().equalsIgnoreCase(language.getLanguageCode())) {
                    language.setSelected(true);
                    selectedIndex = i;
                }

                languages.add(language);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing array or field is handled like a load error too.
            onErrorResponse(new VolleyError(e));
        }
    }

    private void hidePanel() {
        // Slides the panel down by its own height, out of view, while it stays VISIBLE.
        panel.animate().translationY(panel.getHeight());
    }

    private void requestLanguages(String url) {
        // A POST with no body. The fragment is both the response and the error listener, and the
        // tag lets onStop and onDestroy cancel the request.
        Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, this, this);
        jsonObjectRequest.setTag("languages_req");
        BTApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void applyLanguageAndRestart(String languageCode, boolean setAsDefault) {

        // With the default box checked, the locale is set to "en" rather than the chosen code,
        // though the chosen language is still saved.
        if (!setAsDefault) {
            AppUtils.changeLocale(activity, languageCode);
        }else{
            AppUtils.changeLocale(activity,"en");
        }

        // The activity is restarted so its views are rebuilt in the new locale. Both
        // overridePendingTransition(0, 0) calls turn off the switch animations.
        startActivity(new Intent(activity, BeautyTipsActivity.class));
        activity.overridePendingTransition(0, 0);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private void showLanguageList() {
        // The adapter is built once and reused, so a later onStart shows the same list without
        // parsing again.
        if (adapter == null) {
            adapter = new LanguageAdapter(activity, languages, LanguageFragment.this);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // The panel is made visible but then slid off screen; only a selection brings it back.
        panel.setVisibility(View.VISIBLE);
        hidePanel();
    }

    private void showPanel() {
        panel.animate().translationY(0);
    }

    @Override
    public void onLanguageSelected(View view, int position) {

        // Tapping the entry that is already checked changes nothing.
        if (position == selectedIndex) return;

        if (selectedIndex >= 0) {
            ((Language) languages.get(selectedIndex)).setSelected(false);
        }

        Language language = (Language) languages.get(position);

        language.setSelected(true);

        selectedLanguage = language;

        selectedIndex = position;

        adapter.notifyDataSetChanged();

        // Outside initial setup, picking the stored language again hides the panel, since there is
        // nothing to apply. For example, with en stored and a list of [en, fr], picking fr shows
        // the panel and picking en again hides it.
        if (!initialSetup && currentLanguage.getLanguageCode().equalsIgnoreCase(language.getLanguageCode())) {
            hidePanel();
        } else {
            showPanel();
        }
    }

    @Override
    public void onResponse(Object response) {
       onLanguagesLoaded((JSONObject) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showSnackbar(getString(StringIds.language_load_error));
        getFragmentManager().popBackStack();
        Log.d("BeautyTips", "LanguageFragment onErrorResponse : " + error.getMessage());
    }

    @Override
    protected String getTitle() {
        return getString(StringIds.language_title);
    }

    @Override
    protected boolean isBackEnabled() {
      return !initialSetup;
    }

    @Override
    public void onClick(View v) {

        // Clicks from other views, or clicks before any language is loaded, are ignored.
        if (v.getId() != ViewIds.action_button || languages == null || languages.size() <= 0) return;

        saveSelectedLanguage();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // currentLanguage must be set before the response arrives, because parseLanguages compares
        // every code with it.
        currentLanguage = dataManager.getLanguage(activity);

        Bundle arguments = getArguments();
        if (arguments != null) {
            initialSetup = arguments.getBoolean("initial_setup", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(LayoutIds.list, container, false);

        progressBar = layout.findViewById(res.ViewIds.list_progress);

        recyclerView = layout.findViewById(res.ViewIds.list_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(manager);

        recyclerView.setNestedScrollingEnabled(true);

        panel = layout.findViewById(res.ViewIds.action_panel);

        defaultCheckBox = layout.findViewById(ViewIds.default_checkbox);

        Button button = layout.findViewById(ViewIds.action_button);
        // Labels the button either for first-run setup or for applying a change.
        button.setText(initialSetup ? StringIds.setup_button : res.StringIds.apply_button);
        button.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BTApplication.getInstance().getRequestQueue().cancelAll("languages_req");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The panel starts hidden on each start until a new selection is made.
        hidePanel();

        if (languages != null && languages.size() > 0) {
            showLanguageList();
        } else {
            requestLanguages("http://www.apps.example/beauty_tips/db_connection/get_languages.php");
        }
        // The activity's loader is hidden while this screen is started, and onStop shows it again.
        hideLoader();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A pending request is dropped; onStart asks again while the list is still empty.
        BTApplication.getInstance().getRequestQueue().cancelAll("languages_req");
        showLoader();
    }
}
