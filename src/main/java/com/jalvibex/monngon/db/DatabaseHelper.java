/*
 * Copies a bundled SQLite file from the app's assets to the app's database path once, then opens
 * that copy read-write directly instead of through SQLiteOpenHelper's own create and upgrade path,
 * whose callbacks are empty. Callers must run createDatabase before openDatabase, because a
 * read-write open without the create flag fails when the file is missing. close releases both the
 * directly opened handle and any handle the base class holds.
 */
package com.jalvibex.monngon.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database ships in the assets and is copied to the app's database path on first use, so
 * changes such as favorites stay across starts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The same name is used for the asset and for the target file, so the two must stay in step.
     */
    private static final String DB_NAME = "monngon.db";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Returns at once when the copy already exists, so later edits to it, such as favourite flags,
     * survive every start.
     */
    public void createDatabase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        if (dbFile.exists()) return;
        // The databases folder may not exist before the app's first database open, so it is
        // created before the stream is.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDatabase() throws SQLException {
        // The file is opened by path, so the version 1 given to the base class is never checked
        // and onCreate and onUpgrade never run for this handle.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (database != null) database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
