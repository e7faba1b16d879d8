/*
 * Creates the two history tables that HistoryStore reads and writes, the first time the database
 * file is made.
 */
package com.belbetra.navimate.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SearchDbHelper extends SQLiteOpenHelper{

	/**
	 * Both tables use an autoincrement id, so later inserts get larger ids; HistoryStore's id desc
	 * ordering relies on this.
	 */
	private final String[] createStatements = { 
			"create table if not exists "+HistoryStore.SEARCH_TABLE+" (id integer primary key autoincrement," +
			"cityname varchar(64) not null," +
			"keyword varchar(64) not null," +
			"citycode integer)",
			
			"create table if not exists "+HistoryStore.POI_TABLE+" (id integer primary key autoincrement," +
			"poiname varchar(64) not null, " +
			"poiaddress  varchar(64) not null," +
			"poikcode varchar(64) not null," +
			"cityname varchar(64) not null)" 
	};

	public SearchDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * The if-not-exists clause makes a repeated run leave existing tables and their rows
	 * untouched.
	 */
	private void createTables(SQLiteDatabase db) {
		for(int i=0;i<createStatements.length;i++){
			Log.i("times", Integer.toString(i));
            db.execSQL(createStatements[i]);
        }
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not yet exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	
}
