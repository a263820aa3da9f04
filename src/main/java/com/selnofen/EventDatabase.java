/*
 * Keeps pending analytics events in a SQLite table so they last until they are sent. Every public
 * operation calls openDatabase first when the handle is null or closed, so calls made after close
 * work again. loadEvents marks the rows it returns as stored, which lets callers tell them apart
 * from new events. deleteEvent removes every row that matches an event id.
 */
package com.selnofen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class EventDatabase {

    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public EventDatabase(Context context) {
        helper = new DbHelper(context.getApplicationContext());
        if (database == null || !database.isOpen()) {
            openDatabase();
        }
    }

    /**
     * Returns the helper's writable database. If opening throws, the exception is dropped and the
     * previous handle is returned, which may be null.
     */
    public synchronized SQLiteDatabase openDatabase() {
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
        }
        return database;
    }

    public void insertEvent(AnalyticsEvent e) {
        ContentValues values = new ContentValues();
        values.put("event_id", e.eventId);
        values.put("event_info", e.eventInfo);

        if (database == null || !database.isOpen()) {
            openDatabase();
        }
        database.insert(DbHelper.TABLE_NAME, null, values);
    }

    public void deleteEvent(AnalyticsEvent e) {
        if (database == null || !database.isOpen()) {
            openDatabase();
        }
        // Rows are deleted by event_id rather than by the _id key, so all rows that share that id
        // are removed together.
        database.delete(DbHelper.TABLE_NAME, "event_id = ?", new String[]{String.valueOf(e.eventId)});
    }

    public List<AnalyticsEvent> loadEvents(int maxCount) {
        List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
        if (database == null || !database.isOpen()) {
            openDatabase();
        }
        // maxCount limits how many rows come back, and no ordering clause is given. For example, 2
        // gives at most the first two rows the query yields, and 0 gives an empty list.
        Cursor cursor = database.rawQuery("select * from " + DbHelper.TABLE_NAME + " limit 0," + maxCount, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AnalyticsEvent ae = new AnalyticsEvent();
                ae.eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                ae.eventInfo = cursor.getString(cursor.getColumnIndex("event_info"));
                ae.stored = true;
                events.add(ae);
            }
            cursor.close();
        }
        return events;
    }

    public void close() {
        if (database != null) database.close();
        database = null;
    }

    class DbHelper extends SQLiteOpenHelper {

        static final String TABLE_NAME = "analytics_v3";
        static final String DB_NAME = "app_analytics.db";

        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Schema version 1. _id autoincrements, and event_id and event_info must not be null,
            // so an event missing either value cannot be inserted.
            sqLiteDatabase.execSQL("create table " + TABLE_NAME + " (_id integer primary key autoincrement, event_id text not null, event_info text not null);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }
}
