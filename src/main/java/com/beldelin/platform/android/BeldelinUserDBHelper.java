/*
 * Keeps one age per user id in a local SQLite table. Each read or write opens the database, runs a
 * single query or replace, and closes it, so no connection stays open between calls.
 */
package com.beldelin.platform.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BeldelinUserDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "beldelin_user.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase db;

    public BeldelinUserDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on uid is what lets setUserAge's replace overwrite an earlier row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_age(_id INTEGER PRIMARY KEY AUTOINCREMENT,uid VARCHAR UNIQUE,age SMALLINT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getUserAge(String userid) {
        this.db = getReadableDatabase();
        // Stays 0 when no row matches, so an unknown user and a stored age of 0 look the same.
        int age = 0;
        Cursor c = this.db.query("user_age", null, "uid=?", new String[]{userid}, null, null, null);
        if (c.moveToNext()) {
            age = c.getInt(c.getColumnIndex("age"));
        }
        c.close();
        this.db.close();
        return age;
    }

    public void setUserAge(String userid, int age) {
        this.db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", userid);
        values.put("age", age);
        // On a uid conflict, replace deletes the old row and inserts a new one, which gets a new
        // _id.
        this.db.replace("user_age", null, values);
        this.db.close();
    }
}
