/*
 * Defines three tables: accounts and categories each hold an id and a name, and entry holds one
 * transaction with its account name and id, a yyyymmdd date, amount, tip, flags, image path and
 * category id.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, FeedReader.db: accounts, categories and their entries. Both steps run on
 * every launch, so each only makes what is missing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Schema version 2; opening a file made with an older version runs onUpgrade.
        super(context, "FeedReader.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade rerun these statements on a database that already has the
        // tables, and their rows are kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS accounts (id INTEGER PRIMARY KEY, account TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS categories (id INTEGER PRIMARY KEY, category TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS entry (id INTEGER PRIMARY KEY, account TEXT, accountId INTEGER,"
                + " date INTEGER, description TEXT, notes TEXT, amount REAL, tip REAL, status INTEGER,"
                + " image TEXT, category INTEGER, isCalc INTEGER, isCancelled INTEGER)");
        // Every entry needs a category, so there is always one to choose.
        if (DatabaseUtils.queryNumEntries(db, "categories") == 0) {
            ContentValues values = new ContentValues();
            values.put("category", "General");
            db.insert("categories", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
