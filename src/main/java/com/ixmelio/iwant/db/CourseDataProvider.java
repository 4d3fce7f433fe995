/*
 * Exposes three SQLite tables through a content provider. The shared static matcher turns each URI
 * into a table name, and query, insert, update and delete pass the caller's arguments straight to
 * the database from the helper built in onCreate. Writes then notify observers of the URI that was
 * passed in, so cursors watching it can reload. onCreate must run before any other call, since
 * that is where dbHelper is set.
 */
package com.ixmelio.iwant.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class CourseDataProvider extends ContentProvider {
	/**
	 * The last path segment of each of these URIs is also the table name; the segment of dbUri is
	 * not registered with the matcher.
	 */
	public static final Uri downloadMarkUri = Uri.parse("content://com.ixmelio.iwant.db.CourseDataProvider/downloadmark");
	public static final Uri newMessagesUri = Uri.parse("content://com.ixmelio.iwant.db.CourseDataProvider/newmessages");
	public static final Uri loginInfoUri = Uri.parse("content://com.ixmelio.iwant.db.CourseDataProvider/loginfo");
	public static final Uri dbUri = Uri.parse("content://com.ixmelio.iwant.db.CourseDataProvider/IWant_DB.db");
	
	private DatabaseHelper dbHelper;
	
	/**
	 * Codes 1 to 3 are the values getTableName switches on, so new tables need a matching case
	 * there.
	 */
	public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.ixmelio.iwant.db.CourseDataProvider", "downloadmark", 1);
        uriMatcher.addURI("com.ixmelio.iwant.db.CourseDataProvider", "newmessages", 2);
        uriMatcher.addURI("com.ixmelio.iwant.db.CourseDataProvider", "loginfo", 3);
    }
	
	/**
	 * Example: a URI ending in "newmessages" matches code 2 and gives "newmessages"; any
	 * unregistered path, dbUri included, yields NO_MATCH and falls through to "downloadmark".
	 */
	private static String getTableName(Uri uri) {
		int code = uriMatcher.match(uri);
		switch (code) {
			case 1:
				return "downloadmark";
			case 2:		
				return "newmessages";
			case 3:
				return "loginfo";	
			default:
				return "downloadmark";
		}
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		dbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
		// The notification runs after the delete and uses the caller's URI, so only observers of
		// that URI hear of it.
		getContext().getContentResolver().notifyChange(uri, null);
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		dbHelper.getWritableDatabase().insert(getTableName(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return null;
	}

	@Override
	public boolean onCreate() {
		// The helper is given this provider as well as the context.
		dbHelper = new DatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// No grouping or having clause is applied; the cursor is returned open, so the caller must
		// close it.
		Cursor cursor = dbHelper.getReadableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		dbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return 0;
	}
}
