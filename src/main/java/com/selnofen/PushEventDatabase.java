/*
 * Keeps pending push events in their own SQLite file and table, with the same insert, delete-by-id
 * and bounded load operations as the main event store. The database opens lazily: each operation
 * calls open when the handle is null or closed, and close releases it so the next operation opens
 * it again. Loaded events are marked stored.
 */
package com.selnofen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * manage pending push event data
 * and store them in a local database
 *
 * */

public class PushEventDatabase {

    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public PushEventDatabase(Context context) {
        helper = new PushDbHelper(context.getApplicationContext());
    }


    public void insertEvent(AnalyticsEvent e){
        ContentValues values = new ContentValues();
        values.put("event_id", e.eventId);
        values.put("event_info", e.eventInfo);

        if(database == null || !database.isOpen()) open();
        database.insert(PushDbHelper.TABLE_NAME, null, values);
    }

    public void deleteEvent(AnalyticsEvent e){
        if(database == null || !database.isOpen()) open();
        // Removes every row whose event_id equals the event's id. String.valueOf turns a null id
        // into the text "null", so such a call matches only rows holding that text.
        database.delete(PushDbHelper.TABLE_NAME, "event_id = ?", new String[]{String.valueOf(e.eventId)});
    }

    public List<AnalyticsEvent> loadEvents(int maxCount) {
        List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
        if(database == null || !database.isOpen())
            open();
        // Returns at most maxCount rows in no set order: maxCount 5 over 3 rows gives 3, and 0
        // gives an empty list.
        Cursor cursor = database.rawQuery("select * from " + PushDbHelper.TABLE_NAME + " limit 0," + maxCount, null);
        if(cursor != null){
            while(cursor.moveToNext()) {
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

    public void open(){
        // Unlike the main event store, this store lets errors from getWritableDatabase reach the
        // caller.
        database = helper.getWritableDatabase();
    }

    class PushDbHelper extends SQLiteOpenHelper {

        static final String TABLE_NAME = "analytics_push";
        static final String DB_NAME = "app_analytics_push.db";

        PushDbHelper(Context context){
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Schema version 1. Both text columns are not null, so an event that has no id or no
            // info is not inserted.
            db.execSQL("create table " + TABLE_NAME + " (_id integer primary key autoincrement, event_id text not null, event_info text not null);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

        }

    }
    public void close() {
        if (database != null) database.close();
        database = null;
    }

}
