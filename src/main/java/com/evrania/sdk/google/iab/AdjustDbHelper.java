/*
 * Stores per-product tracking data (product id, token and amount) in one SQLite table. Each public
 * method opens the database through SQLiteOpenHelper, runs one query or change and closes it
 * again, so callers hold no connection between calls. insertRecord uses findByProductId and
 * deleteRecord to replace a matching stored row instead of adding a second one.
 */
package com.evrania.sdk.google.iab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.AdjustData;

import java.util.ArrayList;

public class AdjustDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "r2_adjust_track_db";
	public static final String TABLE_NAME = "r2_adjust_table";
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	public static final int DB_VERSION = 10;
	
	public static final String COLUMN_PRODUCT_ID = "google_product_id";
	public static final String COLUMN_TOKEN = "token";
	public static final String COLUMN_AMOUNT = "amount";
	
	public AdjustDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Returns the new row ID, or -1 when the input is null or invalid, no writable database is
	 * available, or the insert fails.
	 */
	public long insertRecord(AdjustData adjustData) {
		long result = -1;
		
		if (adjustData == null || adjustData.isInvalid())
			return result;
		
		// A stored row for the same product, as judged by AdjustData.isSameProduct, is deleted
		// first, so launching again for that product replaces its token and amount.
		AdjustData record = findByProductId(adjustData.getProductId());
		if (record != null && adjustData.isSameProduct(record)) {
			DebugLog.logInfo(record.toString() + " is already in the db,delete it firstly anyway");
			deleteRecord(record);
		}
		
		SQLiteDatabase database = this.getWritableDatabase();
		if (database == null) {
			return result;
		}
		
		ContentValues values = adjustData.toContentValues();
		
		result = database.insert(TABLE_NAME, null, values);
		
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				
			}
		}
		
		if (result > 0) {
			DebugLog.logInfo(adjustData.toString() + " is inserted to db successfully");
		}
		else {
			DebugLog.logError("failed to insert " + adjustData.toString());
		}
		
		return result;
	}
	
	
	/**
	 * Returns the first row whose product id matches, mapped by AdjustData.fromCursor, or null for
	 * a null or empty id, an unavailable database or no match.
	 */
	public AdjustData findByProductId(String productId) {
		AdjustData adjustData = null;
		
		if (productId == null || "".equals(productId))
			return adjustData;
		
		SQLiteDatabase database = getReadableDatabase();
		if (database == null)
			return adjustData;
		
		// Distinct query limited to "1", so at most one row comes back even if several rows share
		// the id.
		Cursor cursor = database.query(true, 
				                       TABLE_NAME,
				                       null,
				                       COLUMN_PRODUCT_ID + "=?", 
				                       new String[] { productId }, 
				                       null, 
				                       null, 
				                       null, 
				                       "1");
		
		if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
			adjustData = AdjustData.fromCursor(cursor);
		}
		
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				
			}
		}
		
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				
			}
		}
		
		return adjustData;
	}
	
	/**
	 * Returns every row as AdjustData, dropping rows that fromCursor maps to null or that report
	 * isInvalid; the list is empty, never null, when the database can't be opened or the table is
	 * empty.
	 */
	public ArrayList<AdjustData> loadAll() {
		ArrayList<AdjustData> list = new ArrayList<AdjustData>();
		
		SQLiteDatabase database = getWritableDatabase();
		if (database == null)
			return list;
		
		Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				AdjustData adjustData = AdjustData.fromCursor(cursor);
				if (adjustData != null && !adjustData.isInvalid()) {
					list.add(adjustData);
				}
				
				cursor.moveToNext();
			}
		}
		
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				
			}
		}
		
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				
			}
		}
		
		return list;
	}
	
	
	/**
	 * Deletes every row with this record's product id and returns how many went: 0 for a null
	 * record, a null or empty id, or no match.
	 */
	public long deleteRecord(AdjustData adjustData) {
		long rows = 0;
		
		if (adjustData == null)
			return rows;
		
		String productId = adjustData.getProductId();
		if (productId == null || "".equals(productId))
			return rows;
		
		SQLiteDatabase database = getWritableDatabase();
		if (database == null)
			return rows;
		
		rows = database.delete(TABLE_NAME, COLUMN_PRODUCT_ID + "=?", new String[] { productId });
		
		if (rows > 0) {
			DebugLog.logInfo(adjustData.toString() + " is deleted from db successfully");
		}
		else {
			DebugLog.logError("failed to delete " + adjustData.toString());
		}
		
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				
			}
		}
		
		return rows;
	}
	
	/**
	 * True only when at least one row was removed, so clearing an already empty table returns
	 * false.
	 */
	public boolean deleteAll() {
		long result = 0;
		
		SQLiteDatabase database = this.getWritableDatabase();
		if (database == null)
			return false;
		
		result = database.delete(TABLE_NAME, null, null);
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				
			}
		}
		
		return (result > 0);
	}
	 
	
	public void closeDatabase() {
		this.getWritableDatabase().close();
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createSQL = "create table if not exists " +
				            TABLE_NAME + 
				            "("+ 
				           COLUMN_PRODUCT_ID+ " varchar(512)," +
				           COLUMN_TOKEN + " varchar(512)," +
                           COLUMN_AMOUNT+" double"+
				            ");";
		db.execSQL(createSQL);
	}

	/**
	 * Reuses onCreate, whose "if not exists" leaves an existing table and its rows unchanged, so a
	 * version change only creates the table when it is missing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
