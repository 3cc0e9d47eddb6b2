/*
 * Creates the idiom database on first open and fills table i from a bundled text file, one row per
 * line. Ids count from zero in file order. The version is fixed at 1 and onUpgrade does nothing.
 */
package com.dormelin.stepforward.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** The local idiom database: table i (_id, w word, p pinyin), filled from assets/idioms.txt. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, "idiom.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE i (_id INTEGER PRIMARY KEY, w TEXT, p TEXT)");
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(context.getAssets().open("idioms.txt"), "UTF-8"))) {
            String line;
            for (int id = 0; (line = in.readLine()) != null; id++) {
                // Each line must hold the word and the pinyin separated by a tab; a line without a
                // tab makes f[1] throw ArrayIndexOutOfBoundsException.
                String[] f = line.split("\t");
                ContentValues row = new ContentValues();
                row.put("_id", id);
                row.put("w", f[0]);
                row.put("p", f[1]);
                db.insert("i", null, row);
            }
        } catch (IOException e) {
            // A read failure aborts onCreate, and the exception propagates out of the call that
            // opened the database.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
