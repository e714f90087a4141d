/*
 * Owns the app's SQLite database through a private SQLiteOpenHelper that creates two tables,
 * categories and sub_categories. It offers thin insert, query, update and random-row calls. Each
 * call first reopens the connection if close released it, so the object stays usable after close.
 * Invalid arguments return -1 or null instead of reaching SQLite.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class TipDatabase {

    private SQLiteDatabase db;
    private DatabaseHelper helper;

    /**
     * Opening here makes the helper run onCreate or onUpgrade right away, doing disk work on the
     * calling thread.
     */
    TipDatabase(Context context) {
        this.helper = new DatabaseHelper(context);
        this.db = helper.getWritableDatabase();
    }

    /**
     * getWritableDatabase returns the helper's open database or opens it again, which is how calls
     * made after close still work.
     */
    private void ensureOpen() {
        if (db != null && db.isOpen()) {
            return;
        }

        db = helper.getWritableDatabase();
    }

    public void close() {
        if (db != null) {
            // Nulling the field lets ensureOpen see that this instance was closed and reopen it.
            db.close(); db = null;
        }
    }

    public long insert(String table, ContentValues values) {
        ensureOpen();
        if (db == null || TextUtils.isEmpty(table) || values == null)
            return -1;
        // SQLite returns the new row id, or -1 on error such as a duplicate primary key; with a
        // null column hack an empty ContentValues fails instead of inserting a row of nulls.
        return db.insert(table, null, values);
    }

    public Cursor query(String table, String[] columns, String selection, String[]
            selectionArgs, String groupBy, String having, String orderBy) {
        ensureOpen();
        if (db == null || TextUtils.isEmpty(table))
            return null;
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor randomSubCategory() {
        ensureOpen();
        if (db == null)
            return null;
        // ORDER BY RANDOM() LIMIT 1 yields at most one random row; the cursor is empty when the
        // table is empty, and the caller must close it.
        return db.rawQuery("SELECT * FROM sub_categories ORDER " +
                "BY RANDOM() LIMIT 1", new String[0]);
    }

    public int update(String table, ContentValues values, String whereClause, String[]
            whereArgs) {
        ensureOpen();
        if (db != null && !TextUtils.isEmpty(table))
            return db.update(table, values, whereClause, whereArgs);
        return -1;
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1; raising it makes onUpgrade drop both tables and recreate them empty,
            // discarding all stored rows.
            super(context, "bt_data_storage", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (db == null)
                return;
            db.execSQL("CREATE TABLE IF NOT EXISTS categories ( category_id INTEGER PRIMARY KEY, category_title VARCHAR(1000) NOT NULL )");
            db.execSQL("CREATE TABLE IF NOT EXISTS sub_categories ( subcategory_id INTEGER PRIMARY KEY, subcategory_title VARCHAR(10000) NOT NULL, category_id INTEGER, items_count INTEGER, image_url TEXT, info_url TEXT )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (db == null)
                return;
            db.execSQL("DROP TABLE IF EXISTS categories");
            db.execSQL("DROP TABLE IF EXISTS sub_categories");
            onCreate(db);
        }
    }
}
