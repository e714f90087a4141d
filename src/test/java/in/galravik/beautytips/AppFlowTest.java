/*
 * Runs the app end to end from BeautyTipsActivity: the first-run terms and language choice, the
 * sync of categories, subcategories and info files into the database and app files, the screens in
 * turn with Back, settings, rate-us, and the tip-of-the-day refresh. AppHost prepares each
 * starting state: agreed(false) starts on the sync screen and agreed(null) on the language list,
 * matching the branches of showFirstScreen, while syncedHome(i) syncs the language at list index
 * i. Assertions read the request log, the database, preferences and the visible text.
 */
package in.galravik.beautytips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.TipRepository;
import app.fragment.CategoryFragment;
import app.fragment.CategorySyncFragment;
import app.fragment.HomeFragment;
import app.fragment.ImageFragment;
import app.fragment.LanguageFragment;
import app.fragment.SettingsFragment;
import app.fragment.SubCategoryFragment;
import app.model.Category;
import app.model.Tip;
import app.util.AppUtils;
import in.galravik.beautytips.activities.BeautyTipsActivity;
import in.galravik.beautytips.models.view.ArcProgress;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The app's screens, run from the launcher activity against the content server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Base of the tip content paths; requests(TIPS) keeps only the sync traffic.
     */
    private static final String TIPS = "http://www.tipsdata.example/beauty_tips/";

    @Before
    public void freshInstall() throws Exception {
        AppHost.freshProcess();
        // The request log is cleared, so requests() sees only this test's calls.
        AppHost.startServer().requests().clear();
    }

    private static String texts(BeautyTipsActivity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static List<String> requests(String part) throws Exception {
        // Requests match by substring, so a base path selects every request under it.
        return AppHost.startServer().requests().stream().filter(r -> r.contains(part)).collect(Collectors.toList());
    }

    private static int rows(Context context, String table) {
        // Opens the app's bt_data_storage database directly; try-with-resources closes the cursor
        // and the database even when the count fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("bt_data_storage").getPath(), null, 0);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void termsGateTheLanguageListOnFirstRunOnly() throws Exception {
        // The first launch shows a terms dialog that can't be cancelled and no screen until the
        // terms are accepted; the Play services toast is expected as well.
        BeautyTipsActivity activity = AppHost.launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertFalse(shadowOf(terms).isCancelable());
        assertNull(AppHost.screen(activity));
        assertEquals("Google Play Service is not installed/enabled in this device!", ShadowToast.getTextOfLatestToast());

        AppHost.acceptTerms();
        // Acceptance leads to the language list, opened with initial_setup true, after exactly one
        // POST for the languages.
        assertTrue(AppHost.settle(() -> texts(activity).contains("English\nespañol\n"), 5000));
        LanguageFragment languages = (LanguageFragment) AppHost.screen(activity);
        assertTrue(languages.getArguments().getBoolean("initial_setup"));
        assertEquals(List.of("POST http://www.apps.example/beauty_tips/db_connection/get_languages.php"), requests("languages"));

        // A second launch opens no new dialog, so the terms appear on the first run only.
        AppHost.launch();
        assertEquals(terms, ShadowDialog.getLatestDialog());
    }

    @Test
    public void languageListLeftWhileLoadingThenSelectionAndItsUnchangedNotice() throws Exception {
        AppHost.agreed(null);
        ActivityController<BeautyTipsActivity> controller = Robolectric.buildActivity(BeautyTipsActivity.class).setup();
        // Stopping and resuming while the list loads must still end with exactly two rows, not a
        // doubled list.
        controller.pause().stop().restart().resume();
        BeautyTipsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(res.ViewIds.list_recycler);
        assertTrue(AppHost.settle(() -> list.getChildCount() == 2, 5000));
        AppHost.settle(300);
        assertEquals(2, list.getAdapter().getItemCount());
        CheckBox english = (CheckBox) list.getChildAt(0);
        assertTrue(english.isChecked());

        // Picking the second row unchecks the first, so one language is chosen at a time.
        list.getChildAt(1).performClick();
        AppHost.settle(100);
        assertFalse(((CheckBox) list.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1)).isChecked());

        list.getChildAt(0).performClick();
        // Applying the language already in use only shows a notice: no activity starts and
        // sync_status stays unwritten, so the next launch still opens the language list.
        activity.findViewById(res.ViewIds.action_button).performClick();
        AppHost.settle(100);
        assertEquals("This language is already in use", AppHost.snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppUtils.getPreferences(activity).contains("sync_status"));
    }

    @Test
    public void englishSyncStoresEverythingInStepOrderAndEndsOnHome() throws Exception {
        BeautyTipsActivity home = AppHost.syncedHome(0);
        // There are eight requests: the two category lists first, then one info file per
        // subcategory, six in all, beginning with hair_oils.
        List<String> sync = requests(TIPS);
        assertEquals("GET " + TIPS + "db_connection/get_categories.php", sync.get(0));
        assertEquals("GET " + TIPS + "db_connection/get_sub_categories.php", sync.get(1));
        assertEquals("GET " + TIPS + "beauty_data/info_files/en/hair_oils.json", sync.get(2));
        assertEquals(8, sync.size());
        assertEquals(3, rows(home, "categories"));
        assertEquals(6, rows(home, "sub_categories"));
        // nail_shine.json, the last info file, is stored in the app's files, and sync_status is
        // now true, so later launches open home.
        assertTrue(home.getFileStreamPath("nail_shine.json").exists());
        assertTrue(AppUtils.getPreferences(home).getBoolean("sync_status", false));

        AppHost.settle(() -> texts(home).contains("Tip of the week\n"), 5000);
        String texts = texts(home);
        assertTrue(texts, texts.contains("Tip of the day\n") && texts.contains("Tip of the week\n"));
        assertTrue(texts, texts.contains("Hair Care\nSkin Care\nNail Care"));
        // The predicate rereads this same list, so it passes only as the log grows to include the
        // request for the home background image.
        List<String> all = AppHost.startServer().requests();
        assertTrue(AppHost.settle(() -> all.contains(
                "GET http://images.example/beauty_tips/beauty_data/images/highlight_background.jpg"), 5000));
    }

    @Test
    public void anotherLanguageSyncsFromItsOwnFiles() throws Exception {
        // Index 1 is Spanish, whose categories and subcategories come from JSON files under its
        // own info path instead of the query endpoints; the code preference becomes es.
        BeautyTipsActivity home = AppHost.syncedHome(1);
        List<String> sync = requests(TIPS);
        assertEquals("GET " + TIPS + "beauty_data/info_files/es/get_categories.json", sync.get(0));
        assertEquals("GET " + TIPS + "beauty_data/info_files/es/get_sub_categories.json", sync.get(1));
        assertEquals("GET " + TIPS + "beauty_data/info_files/es/hair_oils.json", sync.get(2));
        assertTrue(texts(home).contains("Cuidado del cabello"));
        assertEquals("es", AppUtils.getPreferences(home).getString("code", null));
    }

    @Test
    public void syncRetriesTheSameStepAfterARequestError() throws Exception {
        AppHost.agreed(false);
        // With the terms accepted and the server down, the app starts on the sync screen and its
        // first request fails.
        AppHost.stopServer();
        BeautyTipsActivity activity = AppHost.launch();
        assertTrue(AppHost.screen(activity) instanceof CategorySyncFragment);
        ArcProgress arc = activity.findViewById(ViewIds.arc_progress);
        assertTrue(AppHost.settle(() -> "The tips could not be loaded, trying again".equals(AppHost.snackbar(activity)), 5000));

        AppHost.startServer();
        assertTrue(AppHost.settle(() -> AppHost.screen(activity) instanceof HomeFragment, 15000));
        // After the server returns, the first logged request is again the category list, so the
        // retry repeats the failed step instead of skipping it; the arc ends at 100.
        assertEquals("GET " + TIPS + "db_connection/get_categories.php", AppHost.startServer().requests().get(0));
        assertEquals(100, arc.getProgress());
    }

    @Test
    public void syncLeftAndResumedMidwayStoresEachInfoFileUnderItsOwnName() throws Exception {
        AppHost.agreed(false);
        List<String> all = AppHost.startServer().requests();
        ActivityController<BeautyTipsActivity> controller = Robolectric.buildActivity(BeautyTipsActivity.class).setup();
        // At four requests the sync has reached the info files; the state is then saved and the
        // activity restarted in the middle of the sync.
        assertTrue(AppHost.settle(() -> all.size() >= 4, 5000));
        controller.pause().stop().saveInstanceState(new Bundle());
        AppHost.settle(500);
        controller.restart().resume();
        assertTrue(AppHost.settle(() -> AppHost.screen(controller.get()) instanceof HomeFragment, 15000));
        // Each stored info file must equal the served file of the same name, so no response lands
        // under another file's name after the restart; both sides go through JSONObject, so
        // formatting differences don't count.
        for (String name : List.of("hair_oils", "hair_masks", "face_packs", "glowing_skin", "strong_nails", "nail_shine")) {
            String served = Files.readString(Paths.get("stubs/content/beauty_tips/beauty_data/info_files/en", name + ".json"));
            assertEquals(name, new JSONObject(served).toString(), AppUtils.readJsonFromFile(controller.get(), name + ".json").toString());
        }
    }

    @Test
    public void offlineSyncShowsItsNoticeWithRetry() throws Exception {
        AppHost.agreed(false);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network means offline, so the sync sends no request and shows the offline
        // notice.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BeautyTipsActivity activity = AppHost.launch();
        AppHost.settle(300);
        assertEquals("No internet connection", AppHost.snackbar(activity));
        assertTrue(requests(TIPS).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TextView retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
        // The notice's action, labelled Retry, restarts the sync once a network is back.
        retry.performClick();
        assertTrue(AppHost.settle(() -> AppHost.screen(activity) instanceof HomeFragment, 15000));
    }

    @Test
    public void screensOpenInTurnAndBackReturnsEachTime() throws Exception {
        AppHost.syncedHome(0);
        // A second launch after the sync opens home straight away, the true branch of
        // showFirstScreen.
        BeautyTipsActivity activity = AppHost.launch();
        AppHost.settle(100);
        assertTrue(AppHost.screen(activity) instanceof HomeFragment);
        RecyclerView grid = activity.findViewById(res.ViewIds.category_grid);
        assertTrue(AppHost.settle(() -> grid.getChildCount() == 3, 5000));

        grid.getChildAt(0).performClick();
        AppHost.settle(100);
        RecyclerView subcategories = activity.findViewById(res.ViewIds.list_recycler);
        assertTrue(AppHost.settle(() -> subcategories.getChildCount() > 1, 5000));
        assertEquals("Hair Care", activity.getSupportActionBar().getTitle());
        assertTrue(texts(activity).contains("Hair Oils\n3 tips\nHair Masks\n3 tips"));
        // Rows 0 and 1 are the two subcategories, so clicking child 2 leaves the category screen
        // in place.
        subcategories.getChildAt(2).performClick(); // the footer
        AppHost.settle(100);
        assertTrue(AppHost.screen(activity) instanceof CategoryFragment);

        subcategories.getChildAt(0).performClick();
        AppHost.settle(100);
        TextView counter = activity.findViewById(ViewIds.counter_text);
        // The counter reads position/count: 1/3 on the first tip with Previous disabled, and 3/3
        // after two Next clicks with Next disabled.
        assertTrue(AppHost.settle(() -> "1/3".equals(counter.getText().toString()), 5000));
        assertTrue(texts(activity).contains("Coconut Oil\nWarm two spoons"));
        assertFalse(activity.findViewById(ViewIds.prev_button).isEnabled());
        activity.findViewById(ViewIds.next_button).performClick();
        activity.findViewById(ViewIds.next_button).performClick();
        AppHost.settle(100);
        assertEquals("3/3", counter.getText().toString());
        assertFalse(activity.findViewById(ViewIds.next_button).isEnabled());
        assertTrue(activity.findViewById(ViewIds.prev_button).isEnabled());
        assertTrue(texts(activity).contains("Hot Oil Wrap\nWarm olive oil"));

        // Tapping the tip image opens the image screen with that tip's image URL as its image_url
        // argument.
        activity.findViewById(ViewIds.tip_image).performClick();
        AppHost.settle(100);
        ImageFragment image = (ImageFragment) AppHost.screen(activity);
        assertEquals("http://www.content-server.example/beauty_tips/beauty_data/images/keys/hot_oil_wrap.jpg",
                image.getArguments().getString("image_url"));

        // Category, subcategory and image screens were each added to the back stack, so Back pops
        // image, then subcategory, and the up arrow goes through onBackPressed to pop category.
        activity.onBackPressed();
        AppHost.settle(100);
        assertTrue(AppHost.screen(activity) instanceof SubCategoryFragment);
        activity.onBackPressed();
        AppHost.settle(100);
        assertTrue(AppHost.screen(activity) instanceof CategoryFragment);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle(100);
        assertTrue(AppHost.screen(activity) instanceof HomeFragment);

        // Menu.FIRST is the settings item that onCreateOptionsMenu adds; the settings screen's
        // language summary shows the chosen language.
        activity.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        AppHost.settle(100);
        PreferenceFragment settings = (SettingsFragment) AppHost.screen(activity);
        assertEquals("English", settings.findPreference("key_language").getSummary());
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void rateUsFallsBackToTheStoreWebPageAsANewTaskAndOutlivesNoHandler() throws Exception {
        AppHost.agreed(null);
        BeautyTipsActivity activity = AppHost.launch();
        activity.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        AppHost.settle(100);
        SettingsFragment settings = (SettingsFragment) AppHost.screen(activity);
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, Robolectric throws when an intent has no handler; no start and
        // no crash mean the settings screen copes when no store handler exists.
        shadowOf(app).checkActivities(true);
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("key_rate_us"));
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Once a browser handles the web store page, rate-us falls back to that page and starts it
        // as a new task.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("key_rate_us"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(web.getData(), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tipOfTheDayIsKeptForADayThenRefreshed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TipRepository repository = TipRepository.getInstance(context);
        // The subcategory's tips are written to a file named after the last segment of its info
        // URL, the same way the sync stores info files.
        repository.saveSubCategory(new Category(7, "Hair Oils", "", "http://host/info_files/en/oils.json", 1, 0), false);
        AppUtils.writeJsonToFile(context, new JSONObject("{\"sub_categories_tips\": [{\"_id\": 1, \"title\": \"Coconut\","
                + " \"key\": \"Coconut Oil\", \"tip\": \"Warm it\"}]}"), "oils.json");
        long hour = 3600000L;
        SharedPreferences pref = AppUtils.getPreferences(context);
        pref.edit().putString("tip_of_the_day_content", "Kept").putString("tip_of_the_day_key", "Old")
                .putString("tip_of_the_day_time", String.valueOf(System.currentTimeMillis() - 23 * hour)).commit();
        assertEquals("Kept", ((Tip) repository.getTipTypes(context).get(0)).getSubtitle());

        // At 25 hours old, the tip is replaced by one from the files, shown as "title
        // (subcategory) : tip", and the stored time moves to now.
        pref.edit().putString("tip_of_the_day_time", String.valueOf(System.currentTimeMillis() - 25 * hour)).commit();
        Tip tip = (Tip) repository.getTipTypes(context).get(0);
        assertEquals("Tip of the day", tip.getTitle());
        assertEquals("Coconut (Hair Oils) : Warm it", tip.getSubtitle());
        assertTrue(Long.parseLong(pref.getString("tip_of_the_day_time", "0")) > System.currentTimeMillis() - hour);
    }
}
