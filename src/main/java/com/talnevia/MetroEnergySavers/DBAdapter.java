package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's one SQLite database, built from assets/schema.sql. Every screen shares the instance;
 * openDataBase and close are counted, so one caller's close does not shut another's connection.
 */
public class DBAdapter {
    private static final String DB_NAME = "denim.db";
    // Login runs an upgrade step for the versions before this one (see upgradeDatabase).
    private static final String CURRENT_VERSION = "8";
    private static DBAdapter instance;

    private final Context context;
    private SQLiteDatabase db;
    private int openCount;

    private DBAdapter(Context context) {
        this.context = context;
    }

    /** One instance per application (a test run starts a new application for each test). */
    public static synchronized DBAdapter getDBAdapterInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBAdapter(context.getApplicationContext());
        }
        return instance;
    }

    /** Creates the database from the schema asset when it does not exist yet. */
    public synchronized void createDataBase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        SQLiteDatabase newDb = SQLiteDatabase.openOrCreateDatabase(file, null);
        boolean created = false;
        try {
            runSchema(newDb);
            created = true;
        } finally {
            newDb.close();
            if (!created) {
                file.delete();
            }
        }
    }

    public synchronized void openDataBase() {
        if (openCount == 0) {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        openCount++;
    }

    public synchronized void close() {
        if (openCount > 0 && --openCount == 0) {
            db.close();
        }
    }

    /**
     * Runs any statement. A SELECT gives its rows as lists of column strings (null for NULL);
     * any other statement is executed and gives an empty list.
     */
    public synchronized ArrayList<ArrayList<String>> selectRecordsFromDBList(String sql, String[] args) {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        if (DatabaseUtils.getSqlStatementType(sql) != DatabaseUtils.STATEMENT_SELECT) {
            db.execSQL(sql, args == null ? new Object[0] : args);
            return rows;
        }
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Brings an older database to the current schema; Login picks the step from the version row
     * (none: 1, empty: 2, 5: 3, 6: 4, 7: 5). Steps 4 and 5 follow Login's clearTemplateInfo: the
     * template table is rebuilt, and the next template request fills it again.
     */
    public synchronized void upgradeDatabase(String step) throws IOException {
        db.beginTransaction();
        try {
            if (step.equals("4") || step.equals("5")) {
                db.execSQL("DROP TABLE IF EXISTS dnm_outlet_template");
            }
            runSchema(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void runSchema(SQLiteDatabase target) throws IOException {
        InputStream in = context.getAssets().open("schema.sql");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
        }
        for (String statement : out.toString("UTF-8").replaceAll("(?m)^--.*$", "").split(";")) {
            if (!statement.trim().isEmpty()) {
                target.execSQL(statement);
            }
        }
        target.execSQL("DELETE FROM version");
        target.execSQL("INSERT INTO version VALUES (?)", new Object[]{CURRENT_VERSION});
    }
}
