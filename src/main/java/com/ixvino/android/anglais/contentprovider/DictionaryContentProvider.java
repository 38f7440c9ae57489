/*
 * An SQLite-backed content provider for the single entries table. The UriMatcher sorts each URI
 * into the whole table or one row by _id. DatabaseHelper creates the table, seeds it from an asset
 * file on first creation, and rebuilds it on a version change. query narrows item URIs to their
 * _id. insert writes any values and notifies observers. update and delete are not supported.
 */
package com.ixvino.android.anglais.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixvino.android.anglais.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dictionary entries: "entries" is the whole table, "entries/#" the entry with that _id.
 */
public class DictionaryContentProvider extends ContentProvider {

	/**
	 * Item URIs are this URI with the row id appended, as insert builds them.
	 */
	public static final Uri CONTENT_URI_ENTRIES = Uri.parse("content://" + Constants.AUTHORITY + "/entries");

	private static final String TABLE_ENTRIES = "entries";
	private static final int ENTRIES = 1;
	private static final int ENTRY_ID = 2;
	/**
	 * The # wildcard matches digits only, so entries/abc gives NO_MATCH, and query rejects it.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(Constants.AUTHORITY, "entries", ENTRIES);
		uriMatcher.addURI(Constants.AUTHORITY, "entries/#", ENTRY_ID);
	}

	/**
	 * Created in onCreate; the database file opens only on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	private DatabaseHelper dbHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			// Once the version stored in the file differs from DB_VERSION, SQLiteOpenHelper calls
			// onUpgrade.
			super(context, Constants.DB_NAME, null, Constants.DB_VERSION);
			this.context = context;
		}

		/**
		 * Storing a word again in the same dictionary replaces its row. On a first start the
		 * default dictionary is filled from the init file: source word, meaning, is_verb.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The replaced row is deleted and a new one is inserted. Because _id is AUTOINCREMENT
			// and not supplied, the word gets a new _id.
			db.execSQL("CREATE TABLE " + TABLE_ENTRIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " dict_id INTEGER NOT NULL, source_word TEXT NOT NULL, meaning TEXT,"
					+ " is_verb INTEGER DEFAULT 0, UNIQUE (dict_id, source_word) ON CONFLICT REPLACE)");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(Constants.DB_INIT_FILE), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// split takes a regular expression, and it drops trailing empty fields.
					String[] fields = line.split(Constants.DB_INIT_FILE_SEPARATOR);
					ContentValues values = new ContentValues();
					values.put("dict_id", Constants.DB_DEFAULT_TARGET_DICT_ID);
					values.put("source_word", fields[0]);
					values.put("meaning", fields[1]);
					values.put("is_verb", Integer.parseInt(fields[2]));
					db.insert(TABLE_ENTRIES, null, values);
				}
				reader.close();
			} catch (IOException e) {
				// After a read failure the table still exists, filled with whatever lines came
				// before, and creation goes on.
				Log.e(DictionaryContentProvider.class.getName(), "Could not read " + Constants.DB_INIT_FILE, e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every stored entry, imported ones included, is dropped, and only the init file's
			// entries come back.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRIES);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		// Returning true reports the provider as loaded even though no database has been opened
		// yet.
		return true;
	}

	/**
	 * The sort order is passed on as it is, so it may end with a LIMIT.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		switch (uriMatcher.match(uri)) {
		case ENTRIES:
			break;
		case ENTRY_ID:
			// For entries/7 with selection "dict_id=?" and args ["1"], this gives "_id=? AND
			// (dict_id=?)" with args ["7","1"]. The id goes first because its placeholder comes
			// first.
			selection = "_id=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
			List<String> args = new ArrayList<String>();
			args.add(uri.getLastPathSegment());
			if (selectionArgs != null)
				args.addAll(Arrays.asList(selectionArgs));
			selectionArgs = args.toArray(new String[0]);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_ENTRIES, projection, selection,
				selectionArgs, null, null, sortOrder);
		// A notifyChange for this URI, such as the one insert sends, then reaches observers of the
		// returned cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI is not matched, so the values go into the entries table for any path.
		// SQLiteDatabase.insert returns -1 on failure, which gives a URI ending in /-1.
		long id = dbHelper.getWritableDatabase().insert(TABLE_ENTRIES, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(CONTENT_URI_ENTRIES, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// update and delete throw for every URI, so rows change only through insert and its
		// replace-on-conflict.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
