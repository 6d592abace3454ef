package com.my.tattoo.photos.name.styles.body.editor.databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The app's database, tattoo.sqlite (a copy of the asset of that name): the how-to-draw data kept
 * for offline use, and the favourite photos. The constructor only keeps the context, since screens
 * build this before their onCreate.
 */
public class DBAdapter {
    public static final String DATABASE_NAME = "tattoo.sqlite";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_OFFLINE_DATA = "offline_data";
    public static final String KEY_ID = "id";
    public static final String KEY_DATA = "data";
    public static final String TABLE_FAVOURITE = "favourite";
    public static final String KEY_IMAGE_PATH = "image_path";
    /** Where the database lives, known once a DBAdapter has opened it; ImportDatabase copies there. */
    static File databaseFile;

    private final Context context;
    private DatabaseHelper helper;

    public DBAdapter(Context context) {
        this.context = context;
    }

    public DBAdapter open() {
        database();
        return this;
    }

    public void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private SQLiteDatabase database() {
        if (helper == null) {
            helper = new DatabaseHelper(context);
            databaseFile = context.getDatabasePath(DATABASE_NAME);
        }
        return helper.getWritableDatabase();
    }

    /** Keeps the how-to-draw JSON as the one offline data row, in place of the one before. */
    public void addData(String json) {
        SQLiteDatabase db = database();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, 1);
        values.put(KEY_DATA, json);
        db.insertWithOnConflict(TABLE_OFFLINE_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The kept how-to-draw JSON, or null when there is none. */
    public String getOfflineData() {
        try (Cursor cursor = database().query(TABLE_OFFLINE_DATA, new String[]{KEY_DATA}, KEY_ID + " = ?", new String[]{"1"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The favourite photos, oldest first, with their KEY_IMAGE_PATH. */
    public Cursor getFavData() {
        return database().query(TABLE_FAVOURITE, null, null, null, null, null, KEY_ID);
    }

    public void addFavData(String imagePath) {
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGE_PATH, imagePath);
        database().insert(TABLE_FAVOURITE, null, values);
    }

    public void removeFavData(String imagePath) {
        database().delete(TABLE_FAVOURITE, KEY_IMAGE_PATH + " = ?", new String[]{imagePath});
    }

    public boolean isFavourite(String imagePath) {
        return DatabaseUtils.queryNumEntries(database(), TABLE_FAVOURITE, KEY_IMAGE_PATH + " = ?", new String[]{imagePath}) > 0;
    }

    public void deleteFavData() {
        database().delete(TABLE_FAVOURITE, null, null);
    }

    /** How many favourites there are. */
    public int GetRowCountofTable() {
        return (int) DatabaseUtils.queryNumEntries(database(), TABLE_FAVOURITE);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /** The asset's schema, for a database made before the asset is copied. */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_DATA + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_DATA + " TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_IMAGE_PATH + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
