/*
 * Keeps a video-chat app's contacts and call records in a local SQLite database with a contact
 * table and a callrecord table, and maps rows to Contact, CallRecord and RecordDetail beans.
 * Callers usually reach it through the shared instance from getInstance, then call one query,
 * insert, update or delete method at a time. Many methods limit their rows to the customer id that
 * RefreshUtils reports, which is stored in each row's userId column. A typical method opens the
 * database itself, runs one or two statements, closes what it opened in a finally block, and on a
 * caught exception logs it and returns a default such as 0, -1, false, null or an empty or partly
 * filled list. getContactsList also rebuilds the shared BaseUtils.sContactsList from what it
 * reads.
 */
package com.zalmevik.videochat.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.videochat.base.R;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.RecordDetail;
import com.zalmevik.videochat.base.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * @className DatabaseHelper
 * @function database manager class
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private String TAG = "DatabaseHelper";
    /**
     * Marked volatile so that the double-checked locking in getInstance never hands another thread
     * a reference to a helper whose construction it cannot yet see.
     */
    private static volatile DatabaseHelper sInstance;
    /**
     * Used only to build Columns.CONTENT_URI below.
     */
    private static final String AUTHORITY = "com.zalmevik.data.videochat";
    private static final String DATABASE_NAME = "videochat_database.db";
    /**
     * onUpgrade only logs, so raising this number opens the existing tables unchanged and alters
     * no schema.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * getDateToString reads the today and yesterday strings through this context; getInstance
     * passes the application context, so the shared helper does not keep a shorter-lived context
     * alive.
     */
    private Context mContext;
    /**
     * Only insertCallHistory writes this field, and it assigns a fresh ContentValues on each call
     * before filling it.
     */
    private ContentValues mContentValues = new ContentValues();
    private static final String TABLE_RECORD = "callrecord";
    public static final String TABLE_CONTACT = "contact";
    public static final String TABLE_UPDATE_TIME = "updatetime";
    private SQLiteDatabase mDb;
    /**
     * Holds 24 * 60 * 60 * 1000 = 86,400,000, the number of milliseconds in a day. getDateToString
     * subtracts it from System.currentTimeMillis() to get the same clock time one day earlier.
     */
    private int ONE_DAY_SECONDS = 24 * 60 * 60 * 1000;
    /**
     * Per-user limit of 100. insertCallHistory drops one old row when a user already has this many
     * records, and getCallHistory and getCallRecordList() return at most this many rows.
     */
    private final int MAX_RECORD_NUM = 100;

    // Create the sql of two tables
    private static final String CREATE_CONTACT_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CONTACT
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT, number INTEGER  UNIQUE ON CONFLICT REPLACE , customerId INTEGER , "
            + Columns.USERID + " INTEGER," + Columns.HEADID + " INTEGER, "
            + Columns.COLLECTED + " INTEGER," + Columns.REGISTED + " INTEGER )";
    /**
     * The UNIQUE clause spans name, number, beginTime, callType, resultType, duration and userId
     * with ON CONFLICT REPLACE. Inserting a record equal to a stored one in all seven columns
     * deletes the stored row and keeps the new one under a new id, so saving the same call twice
     * leaves one row. customerId and inOut are not part of the key, so two records that differ
     * only there still replace each other.
     */
    private static final String CREATE_RECORD_HISTORY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_RECORD
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT, number INTEGER, customerId INTEGER,"
            + " beginTime INTEGER, callType INTEGER, resultType INTEGER,inOut INTEGER,duration INTEGER,userId INTEGER,"
            + "UNIQUE(name, number, beginTime, callType, "
            + "resultType, duration, userId) ON CONFLICT REPLACE )";

    /**
     * @className Columns
     * @function two tables column
     */
    public static final class Columns implements BaseColumns {
        /**
         * Column names used in selections, ContentValues keys and getColumnIndex lookups. id,
         * name, number, customerId and userId occur in both tables, beginTime, duration, callType,
         * resultType and inOut only in callrecord, and headId, isCollected and isRegisted only in
         * contact.
         */
        static final String ID = "id";
        static final String NAME = "name";
        static final String NUMBER = "number";
        static final String CUSTOMERID = "customerId";
        static final String USERID = "userId";
        static final String BEGINTIME = "beginTime";
        static final String DURATION = "duration";
        static final String CALLTYPE = "callType";
        static final String RESULTTYPE = "resultType";
        static final String INOUTTYPE = "inOut";
        static final String COLLECTED = "isCollected";
        static final String REGISTED = "isRegisted";
        static final String UPDATETIME = "updatetime";
        static final String HEADID = "headId";
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE_RECORD);
    }

    /*
     * @className Code @function sql sentence
     */
    public static final class Code implements BaseColumns {
        /**
         * SQL fragments joined by plain string concatenation; most are padded with spaces so that
         * adjacent pieces stay separate words. EQULE and LIKE each carry one "?" placeholder, so
         * the selection arguments must follow the same order in which those fragments appear in
         * the selection.
         */
        static final String SELECT = "select ";
        static final String ALL = " * ";
        static final String FROM = " from ";
        /**
         * "limit 0,1" means skip zero rows and return one, so a subquery built with it yields at
         * most a single id.
         */
        static final String LIMIT_ONE = " limit 0,1";
        static final String IN = " in ";
        static final String LEFT_BRACKET = " (";
        static final String RIGHT_BRACKET = ")";
        /**
         * Builds "column = ?" comparisons; two uses joined by AND need exactly two selection
         * arguments, first for the left column, then for the right.
         */
        static final String EQULE = " = ? ";
        static final String AND = " and ";
        static final String LIKE = " like ? ";
        static final String DESC = " DESC ";
        static final String ORDER_BY = " order by ";
    }

    /**
     * Values stored in the contact table's isCollected column: collectContact writes one of them
     * and checkIfCollected compares the stored value with COLLECTED.
     */
    private class CollectType {
        static final int COLLECTED = 1;
        static final int UNCOLLECTED = 0;
    }

    /**
     * @className RegistType
     * @function regist type
     */
    private class RegistType {
        /**
         * Values stored in isRegisted. getContactsList, deleteRegistContacts and
         * getUnregistContactsList select rows by them, and checkIfRegisted returns UNREGISTED when
         * it finds no row.
         */
        static final int REGISTED = 1;
        static final int UNREGISTED = 0;
    }

    /**
     * if DatabaseHelper is null,make a DatabaseHelper
     */
    public static DatabaseHelper getInstance(Context context) {
        // The first null check skips the lock once the helper exists. The second check, made
        // inside the lock, stops two threads that both saw null from each building a helper.
        if (sInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (sInstance == null) {
                    // Only the first call's context is used; later calls return the existing
                    // helper whatever context they pass.
                    sInstance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * default constructor
     */
    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper does not open the file here. The first getReadableDatabase or
        // getWritableDatabase call opens or creates it, and onCreate runs when the file is new.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Create the table if the table does not exist.
     * 
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create the table if the table does not exist
        db.execSQL(CREATE_CONTACT_TABLE);
        // Both statements use CREATE TABLE IF NOT EXISTS, so running them against a database that
        // already holds the tables changes nothing.
        db.execSQL(CREATE_RECORD_HISTORY);
    }

    /**
     * if Database is updated,do some work
     * 
     * @param db SQLiteDatabase
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration runs here, so a version change keeps both tables and their rows exactly as
        // they are.
        Log.i(TAG, "oldVersion=" + oldVersion + "  newVersion=" + newVersion);
    }

    /**
     * Returns the contact name of a number, or the number itself if no name is stored.
     */
    public String getCallNameByBeNumber(String beNumber) {
        SQLiteDatabase mSqliteDatabase = null;
        Cursor mCursor = null;
        String callNumberName = "";
        mSqliteDatabase = getReadableDatabase();
        // Contacts are stored per user id, so this lookup only sees rows saved while the same
        // customer id was current.
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "getCallRecordList---userId=" + userId);
        try {
            // The number column is declared UNIQUE in the contact table, so together with the
            // userId condition at most one row matches and the loop keeps that row's name.
            mCursor = mSqliteDatabase.query("contact", new String[] {
                Code.ALL
            }, Columns.NUMBER + Code.EQULE + Code.AND
                    + Columns.USERID + Code.EQULE, new String[] {
                    String.valueOf(beNumber), String.valueOf(userId)
            }, null, null, Columns.ID + Code.DESC);
            if (null != mCursor) {
                while (mCursor.moveToNext()) {
                    callNumberName = mCursor.getString(mCursor
                            .getColumnIndex(Columns.NAME));
                }
            }
            // Covers both a missing row and a row whose name is null or empty; in either case the
            // caller gets the number back. If the query throws, this fallback is skipped and the
            // empty string is returned.
            if (TextUtils.isEmpty(callNumberName)) {
                callNumberName = beNumber;
            }
        } catch (Exception e) {
            Log.e(TAG, "getCallRecordlist ", e);
        } finally {
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return callNumberName;
    }

    /**
     * @Title: getHeadIdByBeNumber
     * @param beNumber
     * @return long
     */
    public long getHeadIdByBeNumber(String beNumber) {
        SQLiteDatabase mSqliteDatabase = null;
        Cursor mCursor = null;
        // -1 is returned when no contact matches the number for the current user or when the query
        // throws; otherwise the stored headId is returned.
        long headerId = -1;
        mSqliteDatabase = getReadableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "getCallRecordList---userId=" + userId);
        try {
            // Same lookup as getCallNameByBeNumber: an exact number match for the current user,
            // read for its headId column instead of its name.
            mCursor = mSqliteDatabase.query("contact", new String[] {
                Code.ALL
            }, Columns.NUMBER + Code.EQULE + Code.AND
                    + Columns.USERID + Code.EQULE, new String[] {
                    String.valueOf(beNumber), String.valueOf(userId)
            }, null, null, Columns.ID + Code.DESC);
            if (null != mCursor) {
                while (mCursor.moveToNext()) {
                    headerId = mCursor.getLong(mCursor
                            .getColumnIndex(Columns.HEADID));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCallRecordlist ", e);
        } finally {
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return headerId;
    }

    /**
     * @Title: getCustomerIdByBeNumber
     * @param beNumber
     * @return long
     */
    public long getCustomerIdByBeNumber(String beNumber) {
        SQLiteDatabase mSqliteDatabase = null;
        Cursor mCursor = null;
        Cursor mRecordCursor = null;
        // 0 stands for "not found"; it is also the value that triggers the call-record fallback
        // below.
        long beCallCustomerId = 0;
        mSqliteDatabase = getReadableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "getCustomerIdByBeNumber---userId=" + userId);
        try {
            // First looks in the contact table, where the UNIQUE number column leaves at most one
            // matching row for this user.
            mCursor = mSqliteDatabase.query("contact", new String[] {
                Code.ALL
            }, Columns.NUMBER + Code.EQULE + Code.AND
                    + Columns.USERID + Code.EQULE, new String[] {
                    beNumber, String.valueOf(userId)
            }, null, null, Columns.ID + Code.DESC);
            if (null != mCursor) {
                while (mCursor.moveToNext()) {
                    beCallCustomerId = mCursor.getLong(mCursor
                            .getColumnIndex(Columns.CUSTOMERID));
                }
            }
            // Runs when the contact table has no row for the number or its stored customerId is 0,
            // so a number that has only appeared in calls can still resolve.
            if (beCallCustomerId == 0) {
                mRecordCursor = mSqliteDatabase.query("callrecord", new String[] {
                    Code.ALL
                }, Columns.NUMBER + Code.EQULE + Code.AND + Columns.USERID
                        + Code.EQULE,
                        new String[] {
                                beNumber, String.valueOf(userId)
                        }, null, null, Columns.ID + Code.DESC);
                // Rows come newest id first and each pass overwrites the value, so the result is
                // the customerId of the matching record with the lowest id. Example: records id 7
                // with customerId 55 and id 3 with customerId 42 give 42.
                while (mRecordCursor.moveToNext()) {
                    beCallCustomerId = mRecordCursor.getLong(mRecordCursor
                            .getColumnIndex(Columns.CUSTOMERID));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCustomerIdByBeNumber ", e);
        } finally {
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
            if (null != mCursor) {
                mCursor.close();
            }
            if (null != mRecordCursor) {
                mRecordCursor.close();
            }
        }
        return beCallCustomerId;
    }

    /**
     * @Title: getCallRecordList
     * @param number
     * @return List<CallRecord>
     */
    public List<CallRecord> getCallRecordList(String number) {
        SQLiteDatabase mSqliteDatabase = null;
        Cursor mCursor = null;
        mSqliteDatabase = getReadableDatabase();
        List<CallRecord> callRecordList = new ArrayList<CallRecord>();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "getCallRecordList---userId=" + userId);
        try {
            // The LIKE pattern wraps the argument in %, so any stored number containing those
            // digits matches: "12" finds 3125 and 120 alike. SQLite compares the INTEGER number
            // column as text for LIKE. Rows come newest id first.
            mCursor = mSqliteDatabase.query("callrecord", new String[] {
                Code.ALL
            }, Columns.NUMBER + Code.LIKE + Code.AND
                    + Columns.USERID + Code.EQULE, new String[] {
                    '%' + number + '%', String.valueOf(userId)
            }, null, null, Columns.ID
                    + Code.DESC);
            if (null != mCursor) {
                while (mCursor.moveToNext()) {
                    CallRecord callRecord = new CallRecord();
                    callRecord.setId(mCursor.getInt(mCursor
                            .getColumnIndex(Columns.ID)));
                    mCursor.getString(mCursor.getColumnIndex(Columns.NAME));
                    mCursor.getString(mCursor.getColumnIndex(Columns.NUMBER));
                    callRecord.setName(mCursor.getString(mCursor
                            .getColumnIndex(Columns.NAME)));
                    callRecord.setNumber(mCursor.getLong(mCursor
                            .getColumnIndex(Columns.NUMBER)));
                    callRecord.setBeginTime(mCursor.getLong(mCursor
                            .getColumnIndex(Columns.BEGINTIME)));
                    callRecord.setDuration(mCursor.getInt(mCursor
                            .getColumnIndex(Columns.DURATION)));
                    callRecord.setResultType(mCursor.getInt(mCursor
                            .getColumnIndex(Columns.RESULTTYPE)));
                    callRecord.setCallType(mCursor.getInt(mCursor
                            .getColumnIndex(Columns.CALLTYPE)));
                    callRecord.setInOutType(mCursor.getInt(mCursor
                            .getColumnIndex(Columns.INOUTTYPE)));
                    // customerId is read with getInt here, as a 32-bit value, while getCallHistory
                    // and getCallRecordList() read the same column with getLong.
                    callRecord.setCustomerId(mCursor.getInt(mCursor
                            .getColumnIndex(Columns.CUSTOMERID)));
                    callRecordList.add(callRecord);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCallRecordlist ", e);
        } finally {
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return callRecordList;
    }

    /**
     * Returns the call records of a number grouped by day.
     */
    public List<RecordDetail> getRecordList(String number) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        sqLiteDatabase = getReadableDatabase();
        List<RecordDetail> recordDetails = new ArrayList<RecordDetail>();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "getRecordList---userId=" + userId);
        try {
            // Exact number match for the current user, newest id first; the day grouping below
            // depends on this order keeping rows of one day next to each other.
            cursor = sqLiteDatabase.query(TABLE_RECORD, new String[] {
                Code.ALL
            }, Columns.NUMBER + Code.EQULE
                    + Code.AND + Columns.USERID + Code.EQULE, new String[] {
                    number, String.valueOf(userId)
            }, null, null, Columns.ID + Code.DESC);
            Log.v(TAG, "getCallHistory getCount() " + cursor.getCount());
            CallRecord callRecord = null;
            RecordDetail recordDetail = null;
            // Starts empty so that the first row, whose label comes from getDateToString, opens
            // the first group.
            String lastDateStr = "";
            while (cursor.moveToNext()) {
                callRecord = new CallRecord();
                callRecord.setId(cursor.getInt(cursor.getColumnIndex(Columns.ID)));
                callRecord
                        .setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
                callRecord.setNumber(cursor.getLong(cursor
                        .getColumnIndex(Columns.NUMBER)));
                callRecord.setBeginTime(cursor.getLong(cursor
                        .getColumnIndex(Columns.BEGINTIME)));
                callRecord.setDuration(cursor.getInt(cursor
                        .getColumnIndex(Columns.DURATION)));
                callRecord.setResultType(cursor.getInt(cursor
                        .getColumnIndex(Columns.RESULTTYPE)));
                callRecord.setCallType(cursor.getInt(cursor
                        .getColumnIndex(Columns.CALLTYPE)));
                callRecord.setInOutType(cursor.getInt(cursor
                        .getColumnIndex(Columns.INOUTTYPE)));
                Log.v(TAG, "getRecordList ID:" + cursor.getInt(cursor.getColumnIndex(Columns.ID))
                        + "  NAME:" + cursor.getString((cursor.getColumnIndex(Columns.NAME)))
                        + "  NUMBER:" + cursor.getString((cursor.getColumnIndex(Columns.NUMBER)))
                        + "  BEGINTIME:" + cursor.getLong((cursor.getColumnIndex(Columns.BEGINTIME)))
                        + "  DURATION:" + cursor.getLong((cursor.getColumnIndex(Columns.DURATION)))
                        + "  CALLTYPE:" + cursor.getInt((cursor.getColumnIndex(Columns.CALLTYPE)))
                        + "  IN_OUT:" + cursor.getInt((cursor.getColumnIndex(Columns.INOUTTYPE))));
                // Rows join the open group while their day label equals the previous row's; a
                // different label closes the open group and starts a new one. Example: labels
                // today, today, yesterday, today give three groups of two, one and one records,
                // because only neighbouring rows are merged.
                if (StringUtils.equals(lastDateStr, getDateToString(callRecord.getBeginTime()))) {
                    if (null != recordDetail) {
                        recordDetail.addItem(callRecord);
                    }
                } else {
                    if (null != recordDetail) {
                        recordDetails.add(recordDetail);
                    }
                    // The group title is the same label as the one compared above, computed again
                    // from the row's beginTime column.
                    recordDetail = new RecordDetail(getDateToString(cursor
                            .getLong(cursor
                                    .getColumnIndex(Columns.BEGINTIME))));
                    recordDetail.addItem(callRecord);
                }
                lastDateStr = getDateToString(callRecord.getBeginTime());
            }
            // The loop only adds a group when the next label differs, so the last open group has
            // to be added here. When the cursor is empty recordDetail stays null and the list
            // stays empty.
            if (null != recordDetail) {
                recordDetails.add(recordDetail);
            }
            Log.v(TAG, "getRecordList list size:" + recordDetails.size());
        } catch (Exception e) {
            // On an exception the list holds only the groups closed before the failure; the group
            // still open at that moment is not added.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                // Close the cursor to release resources.
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return recordDetails;

    }

    /**
     * deal record beginTime
     */
    private String getDateToString(long time) {
        // Formats the record time, the current time and the time one day earlier with the same
        // yyyy/MM/dd pattern in the default time zone, then compares the day strings. Example: a
        // call at 23:50 checked at 00:30 the next morning gets the yesterday label, although only
        // 40 minutes have passed.
        Date d = new Date(time);
        Date today = new Date(System.currentTimeMillis());
        Date yesterDay = new Date(System.currentTimeMillis() - ONE_DAY_SECONDS);
        String sf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(d);
        String sToday = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(today);
        String sYesterDay = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(yesterDay);
        Log.i(TAG, "getDateToString ->time= " + sf);
        String dateStr = "";
        // Exact string equality of the formatted days, so any time on the current calendar day
        // counts as today.
        if (StringUtils.equals(sf, sToday)) {
            dateStr = mContext.getResources().getString(R.string.today);
        } else if (StringUtils.equals(sf, sYesterDay)) {
            dateStr = mContext.getResources().getString(R.string.yesterday);
        } else {
            // Any other day gets its numeric date text, the same string already held in sf.
            dateStr = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(d);
        }
        return dateStr;
    }

    /**
     * @Title: getCallHistory
     * @return List<CallRecord>
     */
    public List<CallRecord> getCallHistory() {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        sqLiteDatabase = getReadableDatabase();
        List<CallRecord> callRecords = new ArrayList<CallRecord>();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "getCallHistory---userId=" + userId);
        // userId is a long, so the concatenated SQL holds only its digits. The LEFT JOIN keeps
        // records with no matching contact, and for those c.name is null. The c.userId condition
        // sits in the ON clause, so it only decides whether a name is joined and never removes a
        // record. Sorting by beginTime DESC with LIMIT 0,100 returns the 100 newest calls.
        String SQL = "SELECT "
                + "r.id, r.number, r.beginTime, r.callType, r.resultType, r.inOut, r.duration,c.name,r.customerId"
                + " FROM " + TABLE_RECORD + " AS r"
                + " LEFT JOIN " + TABLE_CONTACT + " AS c"
                + " ON r.number = c.number "
                + " AND " + "c.userId = " + userId
                + " WHERE r.userId = " + userId
                + " ORDER BY " + "r.beginTime DESC"
                + " LIMIT 0,"
                + MAX_RECORD_NUM + " ";
        try {
            // rawQuery gets no arguments because the SQL contains no placeholders.
            cursor = sqLiteDatabase.rawQuery(SQL, null);
            Log.v(TAG, "getCallHistory getCount() " + cursor.getCount());
            CallRecord callRecord = null;
            while (cursor.moveToNext()) {
                callRecord = new CallRecord();
                // The selected columns keep their bare names (id, number, name and so on), so the
                // unqualified Columns constants find them. The name read here is the contact's
                // name from the join, not the name stored in the record row.
                callRecord.setId(cursor.getInt(cursor.getColumnIndex(Columns.ID)));
                callRecord
                        .setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
                callRecord.setNumber(cursor.getLong(cursor
                        .getColumnIndex(Columns.NUMBER)));
                callRecord.setCustomerId(cursor.getLong(cursor
                        .getColumnIndex(Columns.CUSTOMERID)));
                callRecord.setBeginTime(cursor.getLong(cursor
                        .getColumnIndex(Columns.BEGINTIME)));
                callRecord.setDuration(cursor.getInt(cursor
                        .getColumnIndex(Columns.DURATION)));
                callRecord.setResultType(cursor.getInt(cursor
                        .getColumnIndex(Columns.RESULTTYPE)));
                callRecord.setCallType(cursor.getInt(cursor
                        .getColumnIndex(Columns.CALLTYPE)));
                callRecord.setInOutType(cursor.getInt(cursor
                        .getColumnIndex(Columns.INOUTTYPE)));
                Log.v(TAG, "getCallHistory ID:" + cursor.getInt(cursor.getColumnIndex(Columns.ID))
                        + "  NAME:" + cursor.getString((cursor.getColumnIndex(Columns.NAME)))
                        + "  NUMBER:" + cursor.getString((cursor.getColumnIndex(Columns.NUMBER)))
                        + "  BEGINTIME:" + cursor.getLong((cursor.getColumnIndex(Columns.BEGINTIME)))
                        + "  DURATION:" + cursor.getLong((cursor.getColumnIndex(Columns.DURATION)))
                        + "  CALLTYPE:" + cursor.getInt((cursor.getColumnIndex(Columns.CALLTYPE)))
                        + "  IN_OUT:" + cursor.getInt((cursor.getColumnIndex(Columns.INOUTTYPE))));
                callRecords.add(callRecord);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getCallHistory", e);
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                // Close the cursor to release resources.
                cursor.close();
            }
        }
        return callRecords;
    }

    public List<CallRecord> getCallRecordList() {
        Cursor cursor = null;
        long userId = RefreshUtils.getInstance().getCustomerId();
        // Same join, filter, order and limit as getCallHistory, with c.headId added so the head id
        // of the matching contact comes along with each record.
        String sql = "SELECT "
                + "r.id,r.number,r.beginTime,r.callType,r.resultType,r.inOut,r.duration,c.name,r.customerId,c.headId"
                + " FROM " + TABLE_RECORD + " AS r"
                + " LEFT JOIN " + TABLE_CONTACT + " AS c"
                + " ON r.number = c.number "
                + " AND " + "c." + Columns.USERID + " = " + userId
                + " WHERE r." + Columns.USERID + " = " + userId
                + " ORDER BY " + "r." + Columns.BEGINTIME + " DESC"
                + " LIMIT 0,"
                + MAX_RECORD_NUM + " ";
        SQLiteDatabase mSqliteDatabase = getReadableDatabase();
        List<CallRecord> callRecordList = new ArrayList<CallRecord>();
        try {
            cursor = mSqliteDatabase.rawQuery(sql, null);
            // The null check guards the loop so that a null cursor yields an empty list instead of
            // an exception.
            while (null != cursor && cursor.moveToNext()) {
                CallRecord callRecord = new CallRecord();
                callRecord.setId(cursor.getInt(cursor.getColumnIndex(Columns.ID)));
                callRecord.setNumber(cursor.getLong(cursor
                        .getColumnIndex(Columns.NUMBER)));
                callRecord.setBeginTime(cursor.getLong(cursor
                        .getColumnIndex(Columns.BEGINTIME)));
                callRecord.setDuration(cursor.getLong(cursor
                        .getColumnIndex(Columns.DURATION)));
                callRecord.setCallType(cursor.getInt(cursor
                        .getColumnIndex(Columns.CALLTYPE)));
                callRecord.setInOutType(cursor.getInt(cursor
                        .getColumnIndex(Columns.INOUTTYPE)));
                callRecord.setResultType(cursor.getInt(cursor
                        .getColumnIndex(Columns.RESULTTYPE)));
                // Taken from the joined contact row, so records whose number has no contact for
                // this user get a null name.
                callRecord.setName(cursor.getString(cursor
                        .getColumnIndex(Columns.NAME)));
                callRecord.setCustomerId(cursor.getLong(cursor
                        .getColumnIndex(Columns.CUSTOMERID)));
                // headId also comes from the joined contact; records without a contact have no
                // value in this column.
                callRecord.setHeadId(cursor.getLong(cursor.getColumnIndex(Columns.HEADID)));
                callRecordList.add(callRecord);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getCallRecordList ", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return callRecordList;
    }

    /**
     * @Title: insertCallHistory
     * @param info
     * @return long
     */
    public long insertCallHistory(CallRecord info) {
        SQLiteDatabase sqLiteDatabase = null;
        long row = 0;
        sqLiteDatabase = getWritableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "insertCallHistory---userId=" + userId);
        try {
            // Drop the oldest record once the record limit is reached.
            Cursor c = sqLiteDatabase.query(TABLE_RECORD, null,
                    Columns.USERID + Code.EQULE,
                    new String[] {
                        String.valueOf(userId)
                    }, null, null, null);
            // The count covers only the current user's records, so each user's history is limited
            // separately.
            Log.v(TAG, "insertCallHistory getCount  " + c.getCount());
            // Example: with exactly 100 rows stored, one row is deleted here and one inserted
            // below, leaving 100. The test runs before the insert, so the limit is checked against
            // the count as it stands.
            if (c.getCount() >= MAX_RECORD_NUM) {
                Log.v(TAG, "insertCallHistory getCount = MAX_RECORD_NUM ");
                // Builds "select id from callrecord where userId = ? order by id limit 0,1", which
                // picks the lowest id, that is the earliest inserted record, of the user.
                String deleteInfoSql = Code.SELECT + Columns.ID + Code.FROM
                        + TABLE_RECORD + " where " + Columns.USERID + Code.EQULE
                        + Code.ORDER_BY
                        + Columns.ID + Code.LIMIT_ONE;
                // The single selection argument fills the "?" inside the subquery, so only that
                // one oldest record of this user is deleted.
                sqLiteDatabase.delete(TABLE_RECORD, Columns.ID + Code.IN
                        + Code.LEFT_BRACKET + deleteInfoSql
                        + Code.RIGHT_BRACKET, new String[] {
                            String.valueOf(userId)
                        });
            }
            c.close();
            // Assigning a fresh object keeps values from an earlier call out of this insert.
            mContentValues = new ContentValues();
            mContentValues.put(Columns.NAME, info.getName());
            mContentValues.put(Columns.NUMBER, info.getNumber());
            Log.i(TAG, "recordCallHistory---NUMBER=" + info.getNumber());
            mContentValues.put(Columns.CUSTOMERID, info.getCustomerId());
            mContentValues.put(Columns.INOUTTYPE, info.getInOutType());
            mContentValues.put(Columns.CALLTYPE, info.getCallType());
            mContentValues.put(Columns.RESULTTYPE, info.getResultType());
            mContentValues.put(Columns.BEGINTIME, info.getBeginTime());
            mContentValues.put(Columns.DURATION, info.getDuration());
            // The row is stamped with the current user's id, whatever the CallRecord carries, so
            // the per-user queries above find it.
            mContentValues.put(Columns.USERID, userId);
            // insert returns the new row id, or -1 when the insert fails. When all seven
            // unique-key columns equal those of an existing row, the REPLACE rule deletes that row
            // first.
            row = sqLiteDatabase.insert(TABLE_RECORD, Columns.ID, mContentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return row;
    }

    /**
     * @Title: clearCallRecord
     * @param number
     * @return int
     */
    public int clearCallRecord(String number) {
        SQLiteDatabase sqLiteDatabase = null;
        int row = 0;
        sqLiteDatabase = getWritableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        try {
            // Deletes every record of this number for the current user and returns how many rows
            // were removed, 0 when none matched.
            row = sqLiteDatabase.delete(TABLE_RECORD, Columns.NUMBER
                    + Code.EQULE + Code.AND + Columns.USERID + Code.EQULE, new String[] {
                number, String.valueOf(userId)
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return row;
    }

    /**
     * @Title: getContactByCustomerId
     * @param customerId
     * @return Contact
     */
    public Contact getContactByCustomerId(long customerId) {
        Cursor cursor = null;
        SQLiteDatabase mSqliteDatabase = null;
        mSqliteDatabase = getReadableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        try {
            // The limit "1" makes the cursor hold at most the first matching contact. null is
            // returned both when no contact has this customerId for the current user and when the
            // query throws.
            cursor = mSqliteDatabase
                    .query(TABLE_CONTACT, new String[] {
                        Code.ALL
                    }, Columns.CUSTOMERID + Code.EQULE
                            + Code.AND + Columns.USERID + Code.EQULE,
                            new String[] {
                                    String.valueOf(customerId),
                                    String.valueOf(userId)
                            }, null, null, null, "1");
            if (null != cursor) {
                // The return inside the try still runs the finally block, so cursor and database
                // are closed before the contact reaches the caller.
                if (cursor.moveToNext()) {
                    Contact contact = new Contact();
                    contact.setId(cursor.getInt(cursor.getColumnIndex(Columns.ID)));
                    contact.setName(cursor.getString(cursor
                            .getColumnIndex(Columns.NAME)));
                    contact.setNumber(cursor.getLong(cursor
                            .getColumnIndex(Columns.NUMBER)));
                    contact.setCustomerId(cursor.getLong(cursor
                            .getColumnIndex(Columns.CUSTOMERID)));
                    contact.setHead(cursor.getLong(cursor.getColumnIndex(Columns.HEADID)));
                    contact.setIsCollected(cursor.getInt(cursor
                            .getColumnIndex(Columns.COLLECTED)));
                    contact.setIsRegisted(cursor.getInt(cursor
                            .getColumnIndex(Columns.REGISTED)));
                    return contact;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getContactByCustomerId", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
        }
        return null;
    }

    /**
     * make contactInfo via cursor
     * 
     * @param contactName contactName
     */
    public Contact getContactByName(String contactName) {
        Cursor cursor = null;
        SQLiteDatabase mSqliteDatabase = null;
        mSqliteDatabase = getReadableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        try {
            // Matches the name exactly for the current user. String.valueOf turns a null name into
            // the text "null", which is then searched for as a name.
            cursor = mSqliteDatabase
                    .query(TABLE_CONTACT, new String[] {
                        Code.ALL
                    }, Columns.NAME + Code.EQULE
                            + Code.AND + Columns.USERID + Code.EQULE,
                            new String[] {
                                    String.valueOf(contactName),
                                    String.valueOf(userId)
                            }, null, null, null, "1");
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    Contact contact = new Contact();
                    contact.setId(cursor.getInt(cursor.getColumnIndex(Columns.ID)));
                    contact.setName(cursor.getString(cursor
                            .getColumnIndex(Columns.NAME)));
                    contact.setNumber(cursor.getLong(cursor
                            .getColumnIndex(Columns.NUMBER)));
                    contact.setCustomerId(cursor.getLong(cursor
                            .getColumnIndex(Columns.CUSTOMERID)));
                    contact.setHead(cursor.getLong(cursor.getColumnIndex(Columns.HEADID)));
                    contact.setIsCollected(cursor.getInt(cursor
                            .getColumnIndex(Columns.COLLECTED)));
                    contact.setIsRegisted(cursor.getInt(cursor
                            .getColumnIndex(Columns.REGISTED)));
                    return contact;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getContactByCustomerId", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
        }
        return null;
    }

    /**
     * get contact info via number
     * 
     * @param number number
     */
    public Contact getContactByNumber(String number) {
        Cursor cursor = null;
        SQLiteDatabase mSqliteDatabase = null;
        mSqliteDatabase = getReadableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        try {
            // Exact number match for the current user; the UNIQUE number column leaves at most one
            // such row anyway, and the limit keeps the cursor to one row.
            cursor = mSqliteDatabase
                    .query(TABLE_CONTACT, new String[] {
                        Code.ALL
                    }, Columns.NUMBER + Code.EQULE
                            + Code.AND + Columns.USERID + Code.EQULE,
                            new String[] {
                                    String.valueOf(number),
                                    String.valueOf(userId)
                            }, null, null, null, "1");
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    Contact contact = new Contact();
                    contact.setId(cursor.getInt(cursor.getColumnIndex(Columns.ID)));
                    contact.setName(cursor.getString(cursor
                            .getColumnIndex(Columns.NAME)));
                    contact.setNumber(cursor.getLong(cursor
                            .getColumnIndex(Columns.NUMBER)));
                    contact.setCustomerId(cursor.getLong(cursor
                            .getColumnIndex(Columns.CUSTOMERID)));
                    contact.setHead(cursor.getLong(cursor.getColumnIndex(Columns.HEADID)));
                    contact.setIsCollected(cursor.getInt(cursor
                            .getColumnIndex(Columns.COLLECTED)));
                    contact.setIsRegisted(cursor.getInt(cursor
                            .getColumnIndex(Columns.REGISTED)));
                    return contact;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getContactByCustomerId", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
        }
        return null;
    }

    public List<Contact> getContactListByNumber(String number) {
        List<Contact> contactList = new ArrayList<Contact>();
        Cursor mCursor = null;
        long userId = RefreshUtils.getInstance().getCustomerId();
        SQLiteDatabase mSqliteDatabase = getReadableDatabase();
        try {
            // Substring match like getCallRecordList(String): '%' on both sides finds every
            // contact of the current user whose number contains the given digits, newest id first.
            mCursor = mSqliteDatabase
                    .query(TABLE_CONTACT, new String[] {
                        Code.ALL
                    }, Columns.NUMBER + Code.LIKE + Code.AND
                            + Columns.USERID + Code.EQULE, new String[] {
                            '%' + number + '%', String.valueOf(userId)
                    }, null, null, Columns.ID
                            + Code.DESC);
            while (null != mCursor && mCursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setId(mCursor.getInt(mCursor.getColumnIndex(Columns.ID)));
                contact.setName(mCursor.getString(mCursor
                        .getColumnIndex(Columns.NAME)));
                contact.setNumber(mCursor.getLong(mCursor
                        .getColumnIndex(Columns.NUMBER)));
                contact.setIsCollected(mCursor.getInt(mCursor
                        .getColumnIndex(Columns.COLLECTED)));
                contact.setIsRegisted(mCursor.getInt(mCursor
                        .getColumnIndex(Columns.REGISTED)));
                contact.setCustomerId(mCursor.getLong(mCursor
                        .getColumnIndex(Columns.CUSTOMERID)));
                contact.setHead(mCursor.getLong(mCursor
                        .getColumnIndex(Columns.HEADID)));
                contactList.add(contact);
            }
        } catch (Exception e) {
            Log.e(TAG, "getContactListByNumber ", e);
        } finally {
            if (mSqliteDatabase != null) {
                mSqliteDatabase.close();
            }
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return contactList;
    }

    /**
     * @return List<Contact>
     */
    public synchronized List<Contact> getTvContactList() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = null;
        List<Contact> contactList = new ArrayList<Contact>();
        long userId = RefreshUtils.getInstance().getCustomerId();
        try {
            // Every contact of the current user, newest id first; unlike the other contact readers
            // it fills only id, name, number, customerId and head.
            cursor = sqLiteDatabase.query(TABLE_CONTACT, new String[] {
                    Code.ALL
            }, Columns.USERID
                    + Code.EQULE, new String[] {
                    String.valueOf(userId)
            }, null, null, Columns.ID + Code.DESC);
            while (null != cursor && cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setId(cursor.getLong(cursor.getColumnIndex(Columns.ID)));
                contact.setName(cursor
                        .getString(cursor.getColumnIndex(Columns.NAME)));
                contact.setNumber(cursor.getLong(cursor
                        .getColumnIndex(Columns.NUMBER)));
                contact.setCustomerId(cursor.getLong(cursor
                        .getColumnIndex(Columns.CUSTOMERID)));
                contact.setHead(cursor.getLong(cursor.getColumnIndex(Columns.HEADID)));
                contactList.add(contact);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTvContactList", e);
            // On an exception the partly filled list is replaced, so the caller gets either every
            // row or an empty list.
            contactList = new ArrayList<Contact>();
        } finally {
            // The isOpen and isClosed checks skip close calls on objects that are already closed.
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return contactList;
    }

    /**
     * inter contacts list
     */
    public List<Contact> getContactsList() {

        List<Contact> contactList = new ArrayList<Contact>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursorRegist = null;
        Cursor cursorUnregist = null;
        Contact contact = null;
        sqLiteDatabase = getReadableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "getContactsList---userId=" + userId);
        try {
            // First query: registered contacts (isRegisted = 1) of the current user, newest id
            // first; they fill the front of the returned list.
            cursorRegist = sqLiteDatabase.query(TABLE_CONTACT, null, Columns.USERID + Code.EQULE
                    + Code.AND + Columns.REGISTED + Code.EQULE, new String[] {
                    String.valueOf(userId), String.valueOf(RegistType.REGISTED)
            }, null, null,
                    Columns.ID + Code.DESC);
            Log.v(TAG, "getContactsList cursorRegist getCount() " + cursorRegist.getCount());
            while (cursorRegist.moveToNext()) {
                contact = new Contact();
                contact.setId(cursorRegist.getInt(cursorRegist.getColumnIndex(Columns.ID)));
                contact.setName(cursorRegist.getString(cursorRegist.getColumnIndex(Columns.NAME)));
                contact.setNumber(cursorRegist
                        .getLong(cursorRegist.getColumnIndex(Columns.NUMBER)));

                contact.setCustomerId(cursorRegist.getLong(cursorRegist.getColumnIndex(Columns.CUSTOMERID)));
                contact.setHead(cursorRegist.getInt(cursorRegist.getColumnIndex(Columns.HEADID)));
                contact.setIsCollected(cursorRegist.getInt(cursorRegist
                        .getColumnIndex(Columns.COLLECTED)));
                contact.setIsRegisted(cursorRegist.getInt(cursorRegist
                        .getColumnIndex(Columns.REGISTED)));
                contact.setCustomerId(cursorRegist.getLong(cursorRegist
                        .getColumnIndex(Columns.CUSTOMERID)));
                Log.v(TAG, "getContactsList ID:"
                        + cursorRegist.getInt(cursorRegist.getColumnIndex(Columns.ID))
                        + "   NAME:" + cursorRegist.getString((cursorRegist.getColumnIndex(Columns.NAME)))
                        + "   NUMBER:" + cursorRegist.getString((cursorRegist.getColumnIndex(Columns.NUMBER)))
                        + "   HEADID:" + cursorRegist.getString((cursorRegist.getColumnIndex(Columns.HEADID)))
                        + "   IS_COLLECTED:" + cursorRegist.getInt((cursorRegist.getColumnIndex(Columns.COLLECTED)))
                        + "   IS_REGISTED:" + cursorRegist.getInt((cursorRegist.getColumnIndex(Columns.REGISTED)))
                        + "   CUSTOMERID:" + cursorRegist.getLong((cursorRegist.getColumnIndex(Columns.CUSTOMERID))));

                contactList.add(contact);
            }
            // Second query: contacts with isRegisted = 0, newest id first; they are appended after
            // all registered ones, so the list is ordered by registration state first and by id
            // second.
            cursorUnregist = sqLiteDatabase.query(TABLE_CONTACT, null, Columns.REGISTED + Code.EQULE,
                    new String[] {
                        String.valueOf(RegistType.UNREGISTED)
                    }, null, null,
                    Columns.ID + Code.DESC);
            Log.v(TAG, "getContactsList  Unregist getCount() " + cursorUnregist.getCount());
            while (cursorUnregist.moveToNext()) {
                contact = new Contact();
                contact.setId(cursorUnregist.getInt(cursorUnregist.getColumnIndex(Columns.ID)));
                contact.setName(cursorUnregist.getString(cursorUnregist.getColumnIndex(Columns.NAME)));
                contact.setNumber(cursorUnregist
                        .getLong(cursorUnregist.getColumnIndex(Columns.NUMBER)));

                contact.setCustomerId(cursorUnregist
                        .getLong(cursorUnregist.getColumnIndex(Columns.CUSTOMERID)));
                contact.setIsCollected(cursorUnregist.getInt(cursorUnregist
                        .getColumnIndex(Columns.COLLECTED)));
                contact.setIsRegisted(cursorUnregist.getInt(cursorUnregist
                        .getColumnIndex(Columns.REGISTED)));
                contact.setCustomerId(cursorUnregist.getLong(cursorUnregist
                        .getColumnIndex(Columns.CUSTOMERID)));
                Log.v(TAG, "getContactsList  Unregist ID:"
                        + cursorUnregist.getInt(cursorUnregist.getColumnIndex(Columns.ID))
                        + " getContactsList  Unregist NAME:"
                        + cursorUnregist.getString((cursorUnregist.getColumnIndex(Columns.NAME)))
                        + " getContactsList  Unregist NUMBER:"
                        + cursorUnregist.getString((cursorUnregist.getColumnIndex(Columns.NUMBER)))
                        + " getContactsList  Unregist CUSTOMERID:"
                        + cursorUnregist.getLong((cursorUnregist.getColumnIndex(Columns.CUSTOMERID))));

                contactList.add(contact);
            }
            // The shared list is cleared and rebuilt from the contacts just read, so other code
            // that reads BaseUtils.sContactsList sees this result. If an exception occurs earlier,
            // the clear is never reached and the previous contents stay.
            BaseUtils.sContactsList.clear();
            for (Contact contactTmp : contactList) {
                CallRecord callRecord = new CallRecord();
                callRecord.setName(contactTmp.getName());
                callRecord.setNumber(contactTmp.getNumber());
                // Each shared entry carries only name, number and a registered flag, which is true
                // only when isRegisted equals 1.
                callRecord.setRegisted(contactTmp.getIsRegisted() == 1);
                BaseUtils.sContactsList.add(callRecord);
            }
            Log.v(TAG, "BaseUtils.sContactsList size " + BaseUtils.sContactsList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (null != cursorRegist) {
                cursorRegist.close();
            }
            if (null != cursorUnregist) {
                cursorUnregist.close();
            }
        }
        return contactList;
    }

    public int deleteRegistContacts() {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        sqLiteDatabase = getReadableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "deleteRegistContacts---userId=" + userId);
        try {
            // Removes the current user's registered contacts and returns how many were deleted;
            // contacts with isRegisted = 0 stay.
            result = sqLiteDatabase.delete(TABLE_CONTACT,
                    Columns.USERID + Code.EQULE + Code.AND + Columns.REGISTED + Code.EQULE,
                    new String[] {
                            String.valueOf(userId), String.valueOf(RegistType.REGISTED)
                    });
            Log.v(TAG, "deleteRegistContacts deleteResult " + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    public List<Contact> getUnregistContactsList() {
        List<Contact> contactList = new ArrayList<Contact>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        Contact contact = null;
        sqLiteDatabase = getReadableDatabase();
        try {
            // Selects rows by isRegisted = 0 alone, newest id first.
            cursor = sqLiteDatabase.query(TABLE_CONTACT, null, Columns.REGISTED + Code.EQULE,
                    new String[] {
                        String.valueOf(RegistType.UNREGISTED)
                    }, null, null,
                    Columns.ID + Code.DESC);
            Log.v(TAG, "getUnregistContactsList getCount() " + cursor.getCount());
            while (cursor.moveToNext()) {
                contact = new Contact();
                contact.setId(cursor.getInt(cursor.getColumnIndex(Columns.ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(Columns.NAME)));
                contact.setNumber(cursor.getLong(cursor.getColumnIndex(Columns.NUMBER)));
                contact.setCustomerId(cursor.getLong(cursor.getColumnIndex(Columns.CUSTOMERID)));
                contact.setIsCollected(cursor.getInt(cursor.getColumnIndex(Columns.COLLECTED)));
                contact.setIsRegisted(cursor.getInt(cursor.getColumnIndex(Columns.REGISTED)));
                contact.setCustomerId(cursor.getLong(cursor.getColumnIndex(Columns.CUSTOMERID)));
                Log.v(TAG, "getUnregistContactsList ID:"
                        + cursor.getInt(cursor.getColumnIndex(Columns.ID))
                        + " getUnregistContactsList NAME:"
                        + cursor.getString((cursor.getColumnIndex(Columns.NAME)))
                        + " getUnregistContactsList NUMBER:"
                        + cursor.getString((cursor.getColumnIndex(Columns.NUMBER)))
                        + " getUnregistContactsList CUSTOMERID:"
                        + cursor.getLong((cursor.getColumnIndex(Columns.CUSTOMERID))));
                contactList.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                // Close the cursor to release resources.
                cursor.close();
            }
        }
        return contactList;

    }

    /**
     * insert contact list
     * 
     * @param contactList contactList
     * @return
     *         status
     */
    public int insertContactsList(List<Contact> contactList) {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        sqLiteDatabase = getWritableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "insertContactsList---userId=" + userId);
        try {
            // All ContentValues are prepared before the transaction starts.
            List<ContentValues> values = new ArrayList<ContentValues>();
            for (Contact object : contactList) {
                String nameStr = object.getName();
                ContentValues contentValues = new ContentValues();
                contentValues.put(Columns.NAME, nameStr);
                contentValues.put(Columns.NUMBER, object.getNumber());
                contentValues.put(Columns.CUSTOMERID, object.getCustomerId());
                contentValues.put(Columns.HEADID, object.getHead());
                contentValues.put(Columns.COLLECTED, object.getIsCollected());
                contentValues.put(Columns.REGISTED, object.getIsRegisted());
                contentValues.put(Columns.CUSTOMERID, object.getCustomerId());
                contentValues.put(Columns.USERID, userId);
                Log.i(TAG,
                        "insertContactsList---NAME=" + nameStr + "  --NUMBER="
                                + object.getNumber() + " -CUSTOMERID="
                                + object.getCustomerId());
                values.add(contentValues);
            }
            // Inserts run in one transaction so the batch is stored completely or not at all.
            sqLiteDatabase.beginTransaction();
            boolean insertResult = true;
            for (ContentValues valueData : values) {
                // insert returns -1 on failure. Because the number column is UNIQUE ON CONFLICT
                // REPLACE, a number already in the table replaces the stored row instead of
                // failing, so duplicates do not abort the batch.
                long insertId = sqLiteDatabase.insert(TABLE_CONTACT, null, valueData);
                if (insertId <= 0) {
                    insertResult = false;
                    break;
                }
            }
            // The transaction is only committed when every insert succeeded.
            if (insertResult) {
                sqLiteDatabase.setTransactionSuccessful();
            }
            // Without setTransactionSuccessful, endTransaction rolls back every insert of the
            // batch. Example: three contacts where the second insert returns -1 leave the table as
            // before and return 0. An empty list runs no insert and returns 1.
            sqLiteDatabase.endTransaction();
            result = insertResult ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    /**
     * @param object contact to insert
     * @return row id, or 0 if the number already exists
     */
    public long insertContact(Contact object) {
        SQLiteDatabase sqLiteDatabase = null;
        long result = 0;
        Cursor cursor = null;
        sqLiteDatabase = getWritableDatabase();
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "insertContact---userId=" + userId);
        try {
            String nameStr = object.getName();
            long newPhone = object.getNumber();
            // Looks for a contact with the same number under the current user before writing
            // anything.
            cursor = sqLiteDatabase.query(TABLE_CONTACT, new String[] {
                    Code.ALL
            }, Columns.USERID
                    + Code.EQULE + Code.AND + Columns.NUMBER
                    + Code.EQULE, new String[] {
                    String.valueOf(userId), String.valueOf(newPhone)
            }, null, null, null);
            Log.i(TAG, "insertContact---cursor.getCount()=" + cursor.getCount());
            // An existing contact is left untouched and 0 is returned, so 0 means "already
            // present" here.
            if (cursor.getCount() != 0) {
                result = 0;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(Columns.NAME, nameStr);
                contentValues.put(Columns.NUMBER, object.getNumber());
                contentValues.put(Columns.CUSTOMERID, object.getCustomerId());
                contentValues.put(Columns.HEADID, object.getHead());
                contentValues.put(Columns.COLLECTED, object.getIsCollected());
                contentValues.put(Columns.REGISTED, object.getIsRegisted());
                contentValues.put(Columns.CUSTOMERID, object.getCustomerId());
                contentValues.put(Columns.USERID, userId);
                // Returns the new row id, or -1 on failure. The unique constraint covers number
                // alone, so a row with the same number stored under another userId is replaced by
                // this insert.
                result = sqLiteDatabase.insert(TABLE_CONTACT, Columns.NUMBER, contentValues);
                Log.i(TAG, "insertContact---NAME= " + nameStr + " insertContact---NUMBER= "
                        + object.getNumber() + " insertContact---REGISTED="
                        + object.getIsRegisted() + " insertContact---line= "
                        + result + " insertContact---CUSTOMERID= " + object.getCustomerId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * check contact if or not not be collected
     * 
     * @param number number
     */
    public boolean checkIfCollected(String number) {
        Log.i(TAG, "checkIfCollected ->number=" + number);
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        sqLiteDatabase = getReadableDatabase();
        try {
            // The lookup matches the number alone, with no userId condition, and moveToFirst reads
            // the first matching row.
            cursor = sqLiteDatabase.query(TABLE_CONTACT, new String[] {
                    Code.ALL
            }, Columns.NUMBER + Code.EQULE,
                    new String[] {
                        number
                    }, null,
                    null, null);
            if (cursor.moveToFirst()) {
                Log.v(TAG, "checkIfCollected IS_COLLECTED:"
                        + cursor.getInt(cursor.getColumnIndex(Columns.COLLECTED)));
                // true only when isCollected equals CollectType.COLLECTED, which is 1; false when
                // it holds any other value, when no row matches or when the query throws.
                return cursor.getInt(cursor.getColumnIndex(Columns.COLLECTED)) == CollectType.COLLECTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * check contact if or not not be registed
     * 
     * @param number number
     */
    public int checkIfRegisted(String number) {
        Log.i(TAG, "checkIfRegisted ->number=" + number);
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        sqLiteDatabase = getReadableDatabase();
        try {
            cursor = sqLiteDatabase.query(TABLE_CONTACT, new String[] {
                    Code.ALL
            }, Columns.NUMBER + Code.EQULE,
                    new String[] {
                        number
                    }, null,
                    null, null);
            if (cursor.moveToFirst()) {
                Log.v(TAG, "checkIfRegisted  REGISTED:"
                        + cursor.getInt(cursor.getColumnIndex(Columns.REGISTED)));
                // The stored isRegisted value is returned as it is, so callers compare it against
                // 1 and 0 themselves.
                return cursor.getInt(cursor.getColumnIndex(Columns.REGISTED));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        // Returned when no contact has this number or when the query throws.
        return RegistType.UNREGISTED;
    }

    /**
     * mark a contact as collected or not collected
     * 
     * @param info whether the contact is collected
     * @return
     *         update status
     */
    public int collectContact(String number, boolean info) {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            Log.i(TAG, "collectContact---collect=" + info);
            if (info) {
                contentValues.put(Columns.COLLECTED, CollectType.COLLECTED);
            } else {
                contentValues.put(Columns.COLLECTED, CollectType.UNCOLLECTED);
            }
            // Updates by number alone and returns the count of changed rows, so 0 means no contact
            // has this number.
            result = sqLiteDatabase.update(TABLE_CONTACT, contentValues, Columns.NUMBER + Code.EQULE,
                    new String[] {
                        number
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    /*
     * Updates the name stored in the call records of a number.
     */
    public int updateRecord(String phone, String newName) {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Columns.NAME, newName);
            // Renames every call record with this number, whatever its userId, and returns the
            // count of changed rows.
            result = sqLiteDatabase.update(TABLE_RECORD, contentValues,
                    Columns.NUMBER + Code.EQULE, new String[] {
                        phone
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    /**
     * @param value value
     * @return update status
     */
    public int updateContact(Contact value, String oldPhone) {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        Cursor cursor = null;
        sqLiteDatabase = getWritableDatabase();
        try {
            String mName = value.getName();

            long newPhone = value.getNumber();

            // userId is not put, so the contact keeps its owner; the row's id is also unchanged
            // because update works in place.
            ContentValues contentValues = new ContentValues();
            contentValues.put(Columns.NAME, mName);
            contentValues.put(Columns.NUMBER, value.getNumber());
            contentValues.put(Columns.CUSTOMERID, value.getCustomerId());
            contentValues.put(Columns.HEADID, value.getHead());
            contentValues.put(Columns.COLLECTED, value.getIsCollected());
            contentValues.put(Columns.REGISTED, value.getIsRegisted());
            contentValues.put(Columns.CUSTOMERID, value.getCustomerId());
            Log.i(TAG, "updateContact---NUMBER=" + value.getNumber() + " originNumber=" + oldPhone);
            // Compares the new number, written as a decimal string, with oldPhone as given.
            // Example: a contact moving from "100" to 200 takes the check path, while 100 against
            // "100" updates directly.
            if (!StringUtils.equals(String.valueOf(newPhone), oldPhone)) {
                // Needed because the number column is UNIQUE ON CONFLICT REPLACE: updating onto a
                // number another contact already has would silently delete that contact. When such
                // a contact exists, 0 is returned and nothing changes.
                cursor = sqLiteDatabase.query(TABLE_CONTACT, new String[] {
                    Code.ALL
                }, Columns.NUMBER
                        + Code.EQULE, new String[] {
                    String.valueOf(newPhone)
                }, null, null, null);
                Log.i(TAG, "updateContact---cursor.getCount()=" + cursor.getCount());
                if (cursor.getCount() != 0) {
                    result = 0;
                } else {
                    // The row is found by its old number and receives all fields, including the
                    // new number.
                    result = sqLiteDatabase.update(TABLE_CONTACT, contentValues, Columns.NUMBER
                            + Code.EQULE, new String[] {
                        oldPhone
                    });
                }
            } else {
                // Number unchanged, so no other row can collide and the update goes ahead
                // directly.
                result = sqLiteDatabase.update(TABLE_CONTACT, contentValues, Columns.NUMBER
                        + Code.EQULE, new String[] {
                    oldPhone
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * @param list contacts to update
     * @return update status
     */
    public int updateContactsList(List<Contact> list) {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        sqLiteDatabase = getWritableDatabase();
        try {
            List<ContentValues> values = new ArrayList<ContentValues>();
            for (Contact object : list) {
                ContentValues contentValues = new ContentValues();
                // The number is written back to itself and also serves as the key of the update
                // below, so each entry updates the contact that already has this number.
                contentValues.put(Columns.NUMBER, object.getNumber());
                contentValues.put(Columns.REGISTED, object.getIsRegisted());
                contentValues.put(Columns.CUSTOMERID, object.getCustomerId());
                Log.i(TAG, "updateContactsList---REGISTED=" + object.getIsRegisted());
                values.add(contentValues);
            }
            sqLiteDatabase.beginTransaction();
            boolean insertResult = true;
            for (ContentValues valueData : values) {
                // update returns the count of changed rows; a number with no contact gives 0,
                // which counts as a failure and stops the loop.
                long insertId = sqLiteDatabase.update(TABLE_CONTACT, valueData,
                        Columns.NUMBER + Code.EQULE,
                        new String[] {
                            valueData.getAsString(Columns.NUMBER)
                        });
                if (insertId <= 0) {
                    // 其中有一条失败就说明更新失败
                    insertResult = false;
                    break;
                }
            }
            if (insertResult) {
                sqLiteDatabase.setTransactionSuccessful(); // 事务标记为成功，如果没设置则是失败的
            }
            // 1 only when every update changed a row; an empty list runs no update and returns 1.
            result = insertResult ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                // endTransaction in the finally block commits only when setTransactionSuccessful
                // was called, so one failed update undoes the whole batch.
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    /**
     * clear contact
     * 
     * @return result
     */
    public int clearContactList() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        int deleteNumber = 0;
        long userId = RefreshUtils.getInstance().getCustomerId();
        try {
            // Deletes every contact of the current user and returns the count removed.
            deleteNumber = sqLiteDatabase.delete(TABLE_CONTACT, Columns.USERID
                    + Code.EQULE, new String[] {
                String.valueOf(userId)
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "clearContactList", e);
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return deleteNumber;
    }

    /**
     * @Title: updateContactCustomerid
     * @param phone
     * @param customerId
     * @return int
     */
    public int updateContactCustomerid(String phone, long customerId) {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Columns.CUSTOMERID, customerId);
            Log.i(TAG, "updateContactCustomerid---CUSTOMERID=" + customerId);
            // Updates by number alone and returns the count of changed rows, 0 when no contact has
            // this number.
            result = sqLiteDatabase.update(TABLE_CONTACT, contentValues, Columns.NUMBER + Code.EQULE,
                    new String[] {
                        phone
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    /**
     * mark a contact as registed
     * 
     * @param number number of the contact
     * @return result
     */
    public int updateContactRegisted(String number) {
        SQLiteDatabase sqLiteDatabase = null;
        int result = 0;
        sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            // Android binds a Boolean true as the integer 1, which equals RegistType.REGISTED.
            contentValues.put(Columns.REGISTED, true);
            Log.i(TAG, "updateContactRegisted---NUMBER=" + number);
            result = sqLiteDatabase.update(TABLE_CONTACT, contentValues, Columns.NUMBER + Code.EQULE,
                    new String[] {
                        number
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return result;
    }

    /**
     * delete record
     * 
     * @param id record id
     * @return result
     */
    public int deleteRecordById(long id) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // -1 means the delete threw; otherwise the result is the count removed, 0 when no record
        // has this id. The id alone selects the row, whatever its userId.
        int result = -1;
        try {
            result = sqLiteDatabase.delete(TABLE_RECORD,
                    Columns.ID
                            + Code.EQULE,
                    new String[] {
                        String.valueOf(id)
                    });
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteRecordById", e);
        }
        return result;
    }

    /**
     * delete all record
     * 
     * @return result
     */
    public int deleteAllRecord() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Deletes all of the current user's call records; -1 signals an exception, otherwise the
        // deleted count is returned.
        int result = -1;
        long userId = RefreshUtils.getInstance().getCustomerId();
        try {
            result = sqLiteDatabase.delete(TABLE_RECORD,
                    Columns.USERID + Code.EQULE, new String[] {
                        String.valueOf(userId)
                    });
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteAllRecord", e);
        }
        return result;
    }

    /**
     * delete contact
     * 
     * @param number number of the contact
     * @return
     *         result
     */
    public int deleteContact(String number) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        int resultCode = 0;
        long userId = RefreshUtils.getInstance().getCustomerId();
        Log.i(TAG, "deleteContact---userId=" + userId + " number " + number);
        try {
            // Removes the contact with this number only if it belongs to the current user; the
            // logged result is the count deleted, 0 when none matched.
            resultCode = sqLiteDatabase.delete(
                    TABLE_CONTACT,
                    Columns.NUMBER
                            + Code.EQULE
                            + Code.AND + Columns.USERID + Code.EQULE,
                    new String[] {
                            number, String.valueOf(userId)
                    });
            Log.i(TAG, "deleteContact---resultCode=" + resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return resultCode;
    }

    /**
     * judge if the last character is a Chinese character or not
     * 
     * @param string string
     */
    private String getPicString(String string) {
        // Returns the last character of the input when it matches the one-character class in
        // regex, otherwise an empty string; a null or empty input also yields an empty string.
        String firstStr = "";
        boolean mBoolean = false;
        String regex = "[\u4e00-\u9fa5]";
        if (StringUtils.isNotEmpty(string)) {
            // Get the last string.
            String src = string
                    .substring(string.length() - 1, string.length());
            mBoolean = Pattern.matches(regex, src);
            if (mBoolean) {
                Log.i(TAG, "getPicString-- 是汉字");
                firstStr = string.substring(string.length() - 1, string.length());
            }
        } else {
            Log.i(TAG, "getPicString--string=null");
        }
        return firstStr;
    }

}
