/*
 * Opens a SQLite database holding one sticker table, where each row stores an integer ID key, a
 * type and a path; the table is created only when the database file is first made.
 */
package com.beldero.postermaker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadedStickerDatabse extends SQLiteOpenHelper {
    private static String TABLE_NAME = "STICKER";
    private static final String DATABASE_NAME = "DOWNLOADEDSTICKER";
    private static final int VERSION = 1;
    /**
     * This string is built once, when the class loads, using the table name set on the line above,
     * so a later change to TABLE_NAME does not change this CREATE statement.
     */
    private static final String CREATE_TABLE_DOWNLOADED_STICKER = "CREATE TABLE " + TABLE_NAME + "("
            + "ID" + " INTEGER PRIMARY KEY," + "type" + " TEXT," + "path" + " TEXT" + ")";
    public static String[] stickerCatName = {"Offer", "Sale", "Stricker", "Banner", "Ribbon", "Arrow", "Decoration", "Word", "Vintage", "Celebration", "Party", "Love", "", "", "", "", "Nature", "Sport", "Car", "Emoji", "", "", "", "", "", "", "", ""};


    public DownloadedStickerDatabse(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.isOpen();
        db.execSQL(CREATE_TABLE_DOWNLOADED_STICKER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }


}
