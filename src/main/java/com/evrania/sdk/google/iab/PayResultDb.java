/*
 * Keeps payment results in a local SQLite table so they can be resent later, and deletes them by
 * order id once they have been sent. Each method opens the writable database, does one operation
 * and closes it again, so callers hold no open handle between calls.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.PayResult;

import java.util.ArrayList;

public class PayResultDb extends SQLiteOpenHelper {
	public static final String DB_NAME = "r2_iab_result_db";
	/**
	 * Raising this number makes SQLite call onUpgrade on devices that already have the database.
	 */
	public static final int DB_VERSION = 10;
	public static final String TABLE_NAME = "r2_iab_results";
	
	public static final String COLUMN_ORDER_ID = "order_id";
	public static final String COLUMN_PUBLIC_KEY = "public_key";
	public static final String COLUMN_PRODUCT_ID = "product_id";
	public static final String COLUMN_ORIGINAL_JSON = "original_json";
	public static final String COLUMN_PURCHASE_SIG = "pruchase_sig";
	public static final String COLUMN_GAME_ID = "game_id";
	public static final String COLUMN_SERVER_ID = "server_id";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_ROLE_ID = "role_id";
	public static final String COLUMN_LANG_ID = "lang_id";
	public static final String COLUMN_TRANS_ID = "trans_id";
	
	public PayResultDb(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
	}
	
	public long insertResult(PayResult result){
		long id = -1;
		if (result != null) {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				// Returns the new row id, or -1 if SQLite rejects the insert; the table has no
				// key, so the same order can be stored more than once.
				id = db.insert(TABLE_NAME,  null, result.toContentValues());
				if (id > 0) {
					DebugLog.logInfo("a new pay result is inserted to db successfully");
				}
				if (db != null) {
					try {
						db.close();
					} catch (Exception ignore) {
					}
				}
			}
		}
		return id;
	}
	
	public ArrayList<PayResult> getAllResults(){
		ArrayList<PayResult> list = new ArrayList<PayResult>();
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					// Rows for which fromCursor returns null are skipped, so the list can be
					// shorter than the table; an empty table yields an empty list, never null.
					PayResult result = PayResult.fromCursor(c);
					if (result != null) {
						list.add(result);
					}
					c.moveToNext();
				}
			}
			if (c != null) {
				try {
					c.close();
				} catch (Exception ignore) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception ignore) {
				}
			}
		}
		return list;
	}
	
	public long deleteResult(PayResult result){
		long count = 0;
		if (result != null) {
			String orderId = result.getOrderId();
			// A null or empty order id deletes nothing and returns 0; otherwise every row sharing
			// that order id is removed, duplicates included.
			if (orderId != null && !"".equals(orderId)) {
				SQLiteDatabase db = getWritableDatabase();
				if (db != null) {
					count = db.delete(TABLE_NAME, COLUMN_ORDER_ID + "=?", new String[]{orderId});
					if(count > 0){
						DebugLog.logInfo("a pay result is deleted from db successfully");
					}
					if (db != null) {
						try {
							db.close();
						} catch (Exception ignore) {
						}
					}
				}
			}
		}
		return count;
	}
	
	public boolean deleteAllResults(){
		boolean succ = false;
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			int count = db.delete(TABLE_NAME, null, null);
			if (db != null) {
				try {
					db.close();
				} catch (Exception ignore) {
				}
			}
			// An already empty table also yields false, because nothing was deleted.
			if (count > 0) {
				succ = true;
			}
		}
		return succ;
	}
	
	public void closeDatabase(){
		SQLiteDatabase db = getWritableDatabase();
		db.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All columns are varchar and there is no primary key; "if not exists" lets onUpgrade
		// reuse this statement without failing.
		db.execSQL("create table if not exists " + 
				TABLE_NAME + "(" + 
				COLUMN_ORDER_ID + " varchar(512)," +
				COLUMN_PUBLIC_KEY + " varchar(2048)," +
				COLUMN_PRODUCT_ID + " varchar(512)," +
				COLUMN_ORIGINAL_JSON + " varchar(1024)," +
				COLUMN_PURCHASE_SIG + " varchar(1024)," +
				COLUMN_GAME_ID + " varchar(512)," +
				COLUMN_SERVER_ID + " varchar(512)," +
				COLUMN_USER_ID + " varchar(512)," +
				COLUMN_ROLE_ID + " varchar(512)," +
				COLUMN_LANG_ID + " varchar(512)," +
				COLUMN_TRANS_ID + " varchar(512)" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because the create statement skips an existing table, an upgrade keeps the current
		// table, its columns and its rows unchanged.
		onCreate(db);
	}
}
