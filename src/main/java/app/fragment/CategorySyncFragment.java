/*
 * Downloads the tip catalogue in stages into the local cache, then opens the home screen. The
 * syncStep counter drives a loop. continueSync issues the request for the current step, and Volley
 * hands the JSON to onResponse. A SyncTask then parses it on a background thread by that same
 * step, and its onPostExecute calls continueSync again. Each completed parse therefore either
 * advances the step or repeats it. Sub-categories parsed in the second step are queued in
 * categories, and each info file consumes the head of that queue, which also feeds the arc
 * progress.
 */
package app.fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.TipRepository;
import app.model.Category;
import app.model.Language;
import app.util.AppUtils;

import in.galravik.beautytips.BTApplication;
import in.galravik.beautytips.LayoutIds;
import in.galravik.beautytips.StringIds;
import in.galravik.beautytips.ViewIds;
import in.galravik.beautytips.models.view.ArcProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySyncFragment extends BaseFragment implements Response.Listener, Response.ErrorListener {

    /**
     * Read from the cache in onCreate; its code picks English server endpoints or per-language
     * JSON paths, and is inserted into every info URL.
     */
    Language language;

    private BTApplication app;
    private TipRepository cache;

    /**
     * Queue of sub-categories still awaiting their info file; parseInfoFile drops the head once
     * its file is written, so the size is the number left.
     */
    private List categories;

    /**
     * Queue size right after sub-categories were parsed, used as the denominator in
     * progressPercent.
     */
    private int subCategoryCount;
    // 5000: categories, 5001: sub categories, 5002: info files, 600: finished
    private int syncStep = 5000;

    /**
     * Latest parse task, kept only so cancelSync can stop it.
     */
    private SyncTask syncTask;

    private ArcProgress progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = BTApplication.getInstance();
        cache = TipRepository.getInstance(activity);

        categories = new ArrayList<>();
        language = cache.getLanguage(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_category_sync, container, false);
        progressView = view.findViewById(ViewIds.arc_progress);
        return view;
    }

    /**
     * Every request's JSON takes this path whatever the step; syncStep, not the response, decides
     * how SyncTask parses it.
     */
    @Override
    public void onResponse(Object response) {
        startSync((JSONObject) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // syncStep is left unchanged here, so continueSync re-issues the request for the same
        // step.
        Log.d("BeautyTips", "onErrorResponse :: " + error.getMessage());
        activity.showSnackbar(getString(StringIds.sync_failed_message));
        continueSync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSync();
    }

    /**
     * Drops the pending request and parse, so that nothing runs on while the screen is stopped and
     * the restart asks for the current step once.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelSync();
    }

    /**
     * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a dropped parse never
     * reaches continueSync.
     */
    private void cancelSync() {
        app.getRequestQueue().cancelAll("data_sync_req");
        if (syncTask != null && syncTask.getStatus() != AsyncTask.Status.FINISHED) {
            syncTask.cancel(true);
        }
    }

    @Override
    public void onStart() {
        // Resumes from whatever stage syncStep holds, so a stop mid-sync restarts that stage
        // rather than the whole sync.
        super.onStart();
        hideActionBar();
        if (AppUtils.isNetworkAvailable(activity)) {
            continueSync();
        } else {
            showRetryDialog();
        }
    }

    /**
     * Every request carries the "data_sync_req" tag so onStop and onDestroy can drop them
     * together.
     */
    private void fetchUrl(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, this, this);
        request.setTag("data_sync_req");
        app.addToRequestQueue(request);
    }

    /**
     * Each tap checks the network again and re-shows the snackbar while still offline, letting the
     * user retry repeatedly.
     */
    private void showRetryDialog() {
        activity.showSnackbarWithAction(getString(StringIds.no_internet_message), getString(StringIds.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    continueSync();
                } else {
                    showRetryDialog();
                }
            }
        });
    }

    /**
     * Requests only one info file per round: the first non-null queued entry with a non-empty info
     * URL. The next round starts from SyncTask.onPostExecute after parseInfoFile. An empty queue
     * jumps straight to the finished step.
     */
    private void syncInfoFiles() {
        if (categories.size() <= 0) {
            syncStep = 600;
            continueSync();
            return;
        }
        for (Object object : categories) {
            Category category = (Category) object;
            if (category == null) {
                continue;
            }
            String infoUrl = category.getInfoUrl();
            if (!TextUtils.isEmpty(infoUrl)) {
                fetchUrl(infoUrl);
                break;
            }
        }
    }

    /**
     * Each category is saved along with whether its id already has a cached title. The step moves
     * to 5001 only when the array is non-empty and every entry parses. A missing array, an empty
     * array or a JSONException leaves it at 5000, so the categories request is sent again.
     */
    private void parseCategories(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray jsonArray = json.getJSONArray("categories");

            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }

            SparseArray titles = cache.getTitlesById("categories");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    int id = jsonObject.getInt("category_id");
                    Category category = new Category(id, jsonObject.getString("category_title"));
                    boolean exists = titles.get(id) != null;
                    cache.saveCategory(category, exists);
                }
            }
            syncStep = 5001;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One action per call; a step value outside the four cases does nothing.
     */
    private void continueSync() {
        switch (syncStep) {
            case 5000:
                fetchUrl(categoriesUrl());
                break;

            case 5001:
                fetchUrl(subCategoriesUrl());
                break;

            case 5002:
                syncInfoFiles();
                break;

            case 600:
                // Records sync_status as true in the private "bt_pref" preferences; apply writes
                // asynchronously before the home screen is shown.
                SharedPreferences prefs = activity.getSharedPreferences("bt_pref", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("sync_status", true).apply();
                activity.showHomeScreen();
                break;
        }
    }

    /**
     * Treats the response as belonging to the queue head. Only when the file write succeeds and
     * the tips array is present does it store the tip count and dequeue the head. Otherwise the
     * head stays, and the next round fetches the same info URL.
     */
    private void parseInfoFile(JSONObject response) {
        if (response == null) {
            return;
        }

        // Write json file to disk, then store the number of tips it holds
        Category category = (Category) categories.get(0);
        if (category != null) {
            boolean success = AppUtils.writeJsonToFile(activity, response,
                    AppUtils.getFileName(category.getInfoUrl()));
            if (success) {
                try {
                    JSONArray jsonArray = response.getJSONArray("sub_categories_tips");
                    if (jsonArray != null) {
                        cache.updateItemCount(category.getId(),
                                jsonArray.length());
                        categories.remove(0);
                    }
                } catch (JSONException e) {
                    Log.e("BeautyTips", "JSONException in parseInfoFile. " + e.getMessage());
                }
            }
        }
    }

    public void startSync(JSONObject response) {
        syncTask = new SyncTask(response);
        syncTask.execute();
    }

    /**
     * Each entry becomes a Category with image URL, language-specific info URL, parent category id
     * and a zero item count. It is saved with an already-cached flag and appended to the queue. A
     * failure leaves the step at 5001.
     */
    private void parseSubCategories(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray jsonArray = json.getJSONArray("sub_categories");

            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }

            SparseArray titles = cache.getTitlesById("sub_categories");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    int id = jsonObject.getInt("subcategory_id");
                    Category category = new Category(id,
                            jsonObject.getString("subcategory_title"),
                            jsonObject.getString("image_url"),
                            appendLanguage(jsonObject.getString("info_url"), language),
                            jsonObject.getInt("category_id"),
                            0);
                    boolean exists = titles.get(id) != null;
                    cache.saveSubCategory(category, exists);
                    categories.add(category);
                }
            }

            subCategoryCount = categories.size();
            syncStep = 5002;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts "/" plus the language code before the last slash, e.g. "a/b/file.json" with code
     * "fr" gives "a/b/fr/file.json". The URL must contain a slash: with none, lastIndexOf gives -1
     * and insert throws.
     */
    private String appendLanguage(String url, Language language) {
        int i = url.lastIndexOf("/");
        StringBuilder sb = new StringBuilder(url);
        sb.insert(i, "/" + language.getLanguageCode());
        return sb.toString();
    }

    /**
     * English, compared case-insensitively, uses a server script; any other code uses a static
     * JSON file under that language's folder.
     */
    private String categoriesUrl() {
        String url;
        if ("en".equalsIgnoreCase(language.getLanguageCode())) {
            url = "http://www.tipsdata.example/beauty_tips/db_connection/get_categories.php";
        } else {
            url = appendLanguage("http://www.tipsdata.example/beauty_tips/beauty_data/info_files/get_categories.json", language);
        }
        return url;
    }

    /**
     * Share of queued info files already stored, e.g. 20 queued with 15 left gives 5 * 100 / 20 =
     * 25.
     */
    private int progressPercent() {
        return Math.round((subCategoryCount - categories.size()) * 100f / subCategoryCount);
    }

    private String subCategoriesUrl() {
        String url;
        if ("en".equalsIgnoreCase(language.getLanguageCode())) {
            url = "http://www.tipsdata.example/beauty_tips/db_connection/get_sub_categories.php";
        } else {
            url = appendLanguage("http://www.tipsdata.example/beauty_tips/beauty_data/info_files/get_sub_categories.json", language);
        }
        return url;
    }

    /**
     * Runs one parse per response off the main thread, choosing the parser by syncStep; progress
     * values reach the view on the main thread.
     */
    private class SyncTask extends AsyncTask<Void, Integer, Void> {

        private final JSONObject json;

        SyncTask(JSONObject json) {
            super();
            this.json = json;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            switch (syncStep) {
                case 5000:
                    parseCategories(json);
                    // A small non-zero value shows that categories are done; the sub-category step
                    // publishes nothing.
                    publishProgress(1);
                    break;

                case 5001:
                    parseSubCategories(json);
                    break;

                case 5002:
                    parseInfoFile(json);
                    publishProgress(progressPercent());
                    break;

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            continueSync();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d("BeautyTips", "onProgressUpdate :: " + Arrays.toString(values));
            super.onProgressUpdate(values);
            progressView.setProgress(values[0]);
        }
    }

}
