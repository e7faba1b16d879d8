/*
 * Keeps two capped history lists in SQLite: searches matched by city name, and recently used
 * places matched by their code. Every save first deletes any duplicate, then removes one row if
 * the table is at its cap, then inserts. A re-saved entry therefore gets a fresh, larger id.
 * Searches filter with LIKE and return the newest rows first, and close releases both handles.
 */
package com.belbetra.navimate.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class HistoryStore {

	public static final String SEARCH_TABLE = "NMSeachHistoryTable";
	public static final String POI_TABLE = "NMPoiRecentUsedTable";
	
	private static final int MAX_RECORDS = 20;
	
	private SearchDbHelper dbHelper=null;
	private SQLiteDatabase readDb = null;
    private SQLiteDatabase writeDb = null;  
	/**
	 * Shared by countRows and search. The Cursor that search returns is this same object, and the
	 * caller must close it.
	 */
	private Cursor cursor = null;  
	
	public HistoryStore(Context context){
		 dbHelper = new SearchDbHelper(context, "sqlite_search", null, 1);
         readDb = dbHelper.getReadableDatabase();
         writeDb = dbHelper.getWritableDatabase();
	}
	
	private boolean isValidTable(String tablename){
		return SEARCH_TABLE == tablename || POI_TABLE == tablename;
	}
	
	public int countRows(String tablename) {
		int count = 0;
		cursor = readDb.query(tablename, new String[] {"id" }, null, null,
				null, null,null);
		if (cursor != null) {
			count = cursor.getCount();
		} 
		cursor.close();
		return count;
	}

	public Cursor search(String tablename, String keyword) {
		Cursor result = null;
		if(isValidTable(tablename)){		
			// The % on both sides lets LIKE match anywhere in the column, so "ang" matches
			// "Shanghai". Ordering by id desc lists the newest rows first because ids
			// autoincrement.
			keyword = "%"+keyword+"%";  
	     	if (tablename.equals(SEARCH_TABLE)) {
	     		cursor =  readDb.query(tablename, new String[] {"*" }, "cityname like ?", new String[]{keyword},
						null, null, " id desc");
			} else {
				cursor = readDb.query(tablename, new String[] {"*" },
						"poikcode like ?", new String[] { keyword }, null, null, " id desc");
			}
	     	result = cursor;
		}
		return result;
	}
	
	public void close() {
		readDb.close();
		writeDb.close();
	}

	public void saveSearch(String tablename, String cityname,String keyword, int citycode) {
		if(isValidTable(tablename)){
			ContentValues cv = new ContentValues();
			cv.put("cityname", cityname);
			cv.put("keyword", keyword);
			cv.put("citycode", citycode);
			// Deleting the same keyword and city first moves an existing search to the newest
			// position instead of storing it twice.
			writeDb.delete(tablename, "keyword=? and cityname = ?", new String[] {keyword,cityname});
			int count = countRows(tablename);
			int max = tablename == SEARCH_TABLE ? MAX_RECORDS : 0;
			// Example with 20 stored searches: the count of 20 meets the cap, so one row is
			// deleted before the insert and the table stays at 20.
			if (count >= max) {
				String sql = "delete from " +tablename+" where id = (select id from "+tablename+" limit 1)";
				writeDb.execSQL(sql);
			} 
			writeDb.insert(tablename, null, cv);
		}
	}

	public void savePoi(String tablename, String poiname,String poiaddress, String poikcode, String cityname) {
		if(isValidTable(tablename)){
			ContentValues cv = new ContentValues();
			cv.put("poiname", poiname);
			cv.put("poiaddress", poiaddress);
			cv.put("poikcode", poikcode);
			cv.put("cityname", cityname);
			if(tablename.equals(SEARCH_TABLE)){
				writeDb.delete(tablename, "keyword=?", new String[]{poikcode});
			}else{
				writeDb.delete(tablename, "poikcode=?", new String[]{poikcode});
			}
			if (countRows(tablename) >= MAX_RECORDS) {
				String sql = "delete from " +tablename+" where id = (select id from "+tablename+" limit 1)";
				writeDb.execSQL(sql);
			} 
			writeDb.insert(tablename,null, cv);
		}
	}

	public void clearTable(String tablename) {
		if(isValidTable(tablename)){
			writeDb.delete(tablename, null, null);
		}
	}
	
	

	
}
