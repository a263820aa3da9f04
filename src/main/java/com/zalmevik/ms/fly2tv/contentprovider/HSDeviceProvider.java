package com.zalmevik.ms.fly2tv.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/*
 * HSDeviceProvider
 * Content provider for the stored Hisense devices table.
 */
public class HSDeviceProvider extends ContentProvider {
    
	// Logcat log.
    private static final String TAG = "HSDeviceProvider";
	
    private static final String DATABASE_NAME = "HisenseDevice5.db";
    private static final int DATABASE_VERSION = 2;
    
	private HSDeviceDatabase mOpenHelper;
    private static final int DEVICES = 1;
    private static final int DEVICE_ID = 2;
    
    
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    

    static {
        // Both "devices/" and "devices/#" map to DEVICE_ID; a numeric id in the path, when present,
        // limits the rows to that device.
        sUriMatcher.addURI("com.zalmevik.ms.fly2tv.provider.HisenseDevice", "devices", DEVICES);
        sUriMatcher.addURI("com.zalmevik.ms.fly2tv.provider.HisenseDevice", "devices/", DEVICE_ID);
        sUriMatcher.addURI("com.zalmevik.ms.fly2tv.provider.HisenseDevice", "devices/#", DEVICE_ID);
    }
    
    
    @Override
    public boolean onCreate() {
    	mOpenHelper = new HSDeviceDatabase(getContext(), DATABASE_NAME, DATABASE_VERSION);
    
        return true;
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {   	 
    	
    	// 从缓冲中取出数据库
    	SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	Cursor cursor;
    	Log.d("sql","uri:"+uri+"    ");
        // Both patterns filter by the caller's selection; DEVICE_ID also filters by the id in the
        // path when one is given.
        switch (sUriMatcher.match(uri)) {
            // 如果是查询所有记录
            case DEVICES:
            	// 执行查询
            	cursor = db.query("hisensedevices", projection,
            			selection, selectionArgs, null, null, sortOrder);
                
                break;

            // The single-device URI also applies the id in the path, when present.
            case DEVICE_ID:
            	// 执行查询
            	cursor = db.query("hisensedevices", projection, withIdSelection(uri, selection),
            			selectionArgs, null, null, sortOrder);
            	
                break;
            default:
            	 // If the URI is not recognized, you should do some error handling here. 
            	throw new IllegalArgumentException("Unknown URI " + uri);
        	
        }
        return cursor;
    	
 
    }
    @Override
    public String getType(Uri uri) {
    	Log.d("gettype","uri:"+uri+"    ");
    	switch (sUriMatcher.match(uri)) {
        // MIME type for the device list
        case DEVICES:
            return "vnd.android.cursor.dir/vnd.google.note";

        // MIME type for a single device
        case DEVICE_ID:
            return "vnd.android.cursor.item/vnd.google.note";
            
        default:
        	// if the pattern match fail, throw an exception
        	throw new IllegalArgumentException("Unknown URI " + uri);
    	}
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    	Uri insertUri = null;
    	
    	Log.d("sql","uri:"+uri+"    ");
    	 // Both patterns insert the same way, so the URI form does not affect which row is
    	 // created.
    	 switch (sUriMatcher.match(uri)) {
         case DEVICES:
         case DEVICE_ID:
	         // Performs the insert and returns the ID of the new row.
	         long rowId = db.insert(
	         		"hisensedevices", // The table to insert into.
	         		null,  // A hack, SQLite sets this column value to null
	                // if values is empty.
	                values // A map of column names, and the values to insert
	                // into the columns.
	                );

	         // SQLiteDatabase.insert returns -1 on failure; then null is returned and no change is
	         // notified.
	         if (rowId > 0) {
	             insertUri = ContentUris.withAppendedId(HSDevice.Devices.CONTENT_ID_URI_BASE, rowId);
	             getContext().getContentResolver().notifyChange(insertUri, null);
	         }
	         break;
         default:
         	//someone use URI error
         	throw new IllegalArgumentException("Unknown URI " + uri);
    	 }
    	 return insertUri;

    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {    	   	
    	Log.d("sql","uri:"+uri+"    ");
        return 0;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
    	
    	Log.d("sql","uri:"+uri+"    ");
		// 从缓冲中取出数据库
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		
		// Both patterns update with the caller's selection; DEVICE_ID also limits the update to
		// the id in the path when one is given.
		switch (sUriMatcher.match(uri)) {
		case DEVICES:
			count = db.update("hisensedevices",
					values, selection, selectionArgs);
			break;
		case DEVICE_ID:
			count = db.update("hisensedevices",
					values, withIdSelection(uri, selection), selectionArgs);
			 break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
    }

    // Adds the row id from a "devices/#" URI to the selection; "devices/" keeps the selection as is.
    private static String withIdSelection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String idClause = "rowid = " + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? idClause : idClause + " AND (" + selection + ")";
    }


}
