/*
 * Opens prisadex.db through SQLiteOpenHelper, which creates the ads table on first use;
 * advertisements are looked up and upserted by id.
 */
package com.prisadex.advertising;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database and its one table, ads: each stored advertisement's id and url.
 */
final class ab extends SQLiteOpenHelper {

	ab(Context context) {

		super(context, "prisadex.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE ads (id TEXT PRIMARY KEY, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Whether the advertisement's id is stored.
	 */
	boolean c(ae advertisement) {

		// Counts rows that match the id through a bound argument; the primary key keeps the count
		// at 0 or 1.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "ads", "id = ?", new String[] { advertisement.d() }) > 0;
	}

	/**
	 * Inserts the advertisement, or replaces the one stored under its id.
	 */
	void a(ae advertisement) {

		ContentValues values = new ContentValues();
		values.put("id", advertisement.d());
		values.put("url", advertisement.url);
		// On a duplicate id, CONFLICT_REPLACE swaps the old row for the new one, so each id keeps
		// one row with the latest url.
		getWritableDatabase().insertWithOnConflict("ads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

}
