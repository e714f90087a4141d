/*
 * Process-wide singleton that stores categories and subcategories in TipDatabase, keeps language
 * settings in the bt_pref preferences, and builds the daily and weekly tip cards. getTipTypes
 * builds each card through loadTip, which reuses a tip cached in preferences under a key prefix
 * until it is older than its period. Otherwise fetchTip picks a random subcategory, reads that
 * subcategory's tips from a JSON file via parseTips, chooses a random single-line tip and writes
 * it back to preferences. Subcategory rows store a file name derived from the info URL instead of
 * the URL itself.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import app.model.Category;
import app.model.Keyword;
import app.model.Language;
import app.model.Tip;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class TipRepository {

    private TipDatabase database;
    /**
     * Created lazily by getInstance; the Context from the first call is the one the database
     * helper keeps.
     */
    private static TipRepository instance;

    private TipRepository(Context context) {
        this.database = new TipDatabase(context);
    }

    /**
     * Reads content from index 0 and key from index 1, the order in which fetchTip and loadTip add
     * them; the id is always 1 and the image is a fixed background URL.
     */
    private Tip buildTip(String title, String[] tip) {
        String content = tip[0];
        String key = tip[1];
        return new Tip(1, title, content, "http://images.example/beauty_tips/beauty_data/" +
                "images/highlight_background.jpg", key);
    }

    private Tip fetchTip(Context context, SharedPreferences pref, String title, String keyPrefix) {
        // The cursor is closed on both paths; an empty sub_categories table ends the fetch with
        // null.
        Cursor cursor = database.randomSubCategory();
        Category category;
        if (cursor != null && cursor.moveToFirst()) {
            category = Category.fromSubcategoryCursor(cursor);
            cursor.close();
        } else {
            if (cursor != null) cursor.close();
            return null;
        }

        // parseTips returns an empty list when the array is missing or the JSON is bad, which also
        // yields null here.
        List infos = parseTips(context, category);
        if (infos.size() <= 0) {
            return null;
        }

        Keyword keyword = (Keyword) infos.get(new Random().nextInt(infos.size()));
        // only single-line tips are used; otherwise pick again
        if (keyword.getLines().length > 1) {
            // The retry starts over with a new random subcategory, not another tip from this one.
            return fetchTip(context, pref, title, keyPrefix);
        }
        // For name "Hydrate", category title "Skin" and line "Drink water", content becomes
        // "Hydrate (Skin) : Drink water".
        String content = keyword.getName()+" ("+category.getTitle()+") : "+keyword.getLines()[0];
        LinkedHashSet set = new LinkedHashSet();
        set.add(content);
        set.add(keyword.getKey());
        set.add(String.valueOf(System.currentTimeMillis()));
        // Writes prefix_content, prefix_key and prefix_time, the keys loadTip reads back; apply
        // saves asynchronously.
        pref.edit().putString(keyPrefix+"_content", content)
                .putString(keyPrefix+"_key", keyword.getKey())
                .putString(keyPrefix+"_time", String.valueOf(System.currentTimeMillis()))
                .apply();
        // The set's third element, the timestamp, is passed along, but buildTip reads only the
        // first two.
        return buildTip(title, toArray(set));
    }

    private Tip loadTip(Context context, SharedPreferences pref, String title, String
            keyPrefix, long expiry) {
        Tip tip = null;
        LinkedHashSet set = new LinkedHashSet();
        // Missing preferences fall back to the default tip text, "key" and time "0"; a time of
        // zero forces a fresh fetch below.
        set.add(pref.getString(keyPrefix+"_content", context.getString(StringIds.defaultTip)));
        set.add(pref.getString(keyPrefix+"_key", "key"));
        set.add(pref.getString(keyPrefix+"_time", "0"));

        if (set.size() <= 0) {
            tip = fetchTip(context, pref, title, keyPrefix);
        } else {
            String[] storedTip = toArray(set);
            long ts = Long.parseLong(storedTip[2]);
            // With the daily expiry of 86,400,000 ms, a tip stored at time T is reused until T +
            // 86,400,000 and fetched anew after that.
            if (ts != 0 && ts+expiry >= System.currentTimeMillis()) {
                tip = buildTip(title, storedTip);
            } else {
                Log.d("BeautyTips", keyPrefix+" Expired. Refreshing....");
                // fetchTip may return null, and that null is returned to getTipTypes as is.
                tip = fetchTip(context, pref, title, keyPrefix);
            }
        }
        return tip;
    }

    /**
     * synchronized stops two threads from each creating an instance on concurrent first calls.
     */
    public static synchronized TipRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TipRepository(context);
        }
        return instance;
    }

    private Tip dailyTip(Context context, SharedPreferences pref) {
        return loadTip(context, pref, context.getString(StringIds.tipOfTheDay), "tip_of_the_day", DateUtils.DAY_IN_MILLIS);
    }

    private Tip weeklyTip(Context context, SharedPreferences pref) {
        return loadTip(context, pref, context.getString(StringIds.tipOfTheWeek), "tip_of_the_week", DateUtils.WEEK_IN_MILLIS);
    }

    /**
     * Elements come out in insertion order, as LinkedHashSet preserves it.
     */
    private String[] toArray(LinkedHashSet set) {
        return (String[]) set.toArray(new String[set.size()]);
    }

    /**
     * With update set, the row whose category_id matches is rewritten. Otherwise a row is
     * inserted, and inserting an id that already exists fails with -1, which is ignored here.
     */
    public void saveCategory(Category category, boolean update) {
        if (database == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("category_id", category.getId());
        values.put("category_title", category.getTitle());

        if (update) {
            String[] selectionArgs = {String.valueOf(category.getId())};
            database.update("categories", values, "category_id = ?", selectionArgs);
        } else {
            database.insert("categories", values);
        }
    }

    public void saveSubCategory(Category category, boolean update) {
        if (database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("subcategory_id", category.getId());
        values.put("subcategory_title", category.getTitle());
        values.put("image_url", category.getImageUrl());
        // Stores the value AppUtils.getFileName derives from the info URL, not the URL itself.
        values.put("info_url", AppUtils.getFileName(category.getInfoUrl()));
        values.put("category_id", category.getCategoryId());
        values.put("items_count", category.getItemsCount());

        if (update) {
            String[] selectionArgs = {String.valueOf(category.getId())};
            database.update("sub_categories", values, "subcategory_id = ?", selectionArgs);
        } else {
            database.insert("sub_categories", values);
        }
    }

    public void close() {
        if (database != null)
            database.close();
    }

    /**
     * Rows come ordered by category_id; a null cursor gives an empty list.
     */
    public List getCategories() {
        List items = new ArrayList<>();
        Cursor cursor = database.query("categories", null, null, null, null, null, "category_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(Category.fromCategoryCursor(cursor));
            }
            cursor.close();
        }
        return items;
    }

    public Language getLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("bt_pref", Context.MODE_PRIVATE);
        // Defaults are id 0 and code "en" until saveLanguage writes values.
        return new Language(pref.getInt("language_id", 0), pref.getString("code", "en"));
    }

    /**
     * The list always holds two entries, daily first and weekly second, and either may be null.
     */
    public List getTipTypes(Context context) {
        List types = new ArrayList();
        SharedPreferences pref = context.getSharedPreferences("bt_pref", Context.MODE_PRIVATE);
        types.add(dailyTip(context, pref));
        types.add(weeklyTip(context, pref));
        return types;
    }

    public SparseArray getTitlesById(String table) {
        SparseArray titles = new SparseArray();
        String idField = null, titleField = null;
        if (!TextUtils.isEmpty(table) && database != null) {
            // Any table name other than "categories" reads the subcategory id and title columns.
            switch (table) {
                case "categories":
                    idField = "category_id";
                    titleField = "category_title";
                    break;
                case "sub_categories":
                default:
                    idField = "subcategory_id";
                    titleField = "subcategory_title";
                    break;
            }
            Cursor cursor = database.query(table, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Maps each row's integer id to its title, for lookup of titles by id.
                    titles.put(cursor.getInt(cursor.getColumnIndex(idField)),
                            cursor.getString(cursor.getColumnIndex(titleField)));
                }
                cursor.close();
            }
        }
        return titles;
    }

    public List getSubCategories(Category category) {
        List items = new ArrayList<>();
        if (category == null) {
            return items;
        }
        String[] selectionArgs = {String.valueOf(category.getId())};
        // Selects only subcategories whose category_id equals the given category's id, ordered by
        // subcategory_id.
        Cursor cursor = database.query("sub_categories", null, "category_id = ?", selectionArgs, null, null, "subcategory_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(Category.fromSubcategoryCursor(cursor));
            }
            cursor.close();
        }
        return items;
    }

    public List parseTips(Context context, Category category) {
        List tips = new ArrayList<>();
        // The category's info URL names the JSON file to read, whose "sub_categories_tips" array
        // holds the tip entries.
        JSONObject json = AppUtils.readJsonFromFile(context, category.getInfoUrl());
        try {
            JSONArray jsonArray = json.getJSONArray("sub_categories_tips");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    tips.add(new Keyword(object.getInt("_id"),
                            object.getString("title"), object.getString("key"), object.getString
                            ("tip")));
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and the tips added before the failing entry are
            // still returned.
            e.printStackTrace();
        }
        return tips;
    }

    /**
     * Writes the same keys getLanguage reads, plus only_tip_language.
     */
    public void saveLanguage(Context context, Language language, boolean onlyTipLanguage) {
        context.getSharedPreferences("bt_pref", Context.MODE_PRIVATE).edit()
                .putInt("language_id", language.getId())
                .putString("code", language.getLanguageCode())
                .putBoolean("only_tip_language", onlyTipLanguage)
                .apply();
    }

    /**
     * Changes only items_count on the subcategory row with id catId; an unknown id matches no row
     * and changes nothing.
     */
    public void updateItemCount(int catId, int itemCount) {
        if (database == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("items_count", itemCount);

        String[] selectionArgs = {String.valueOf(catId)};
        database.update("sub_categories", values, "subcategory_id = ?", selectionArgs);
    }
}
