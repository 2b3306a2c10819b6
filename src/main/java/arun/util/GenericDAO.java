/*
 * Wraps the app's SQLite database. The helper and application context are static, so all instances
 * share one connection; bind replaces them only when a different application context arrives. The
 * first open creates the tables by running the schema script in assets. Query methods return open
 * cursors for the caller to read and close, except the list and single-value helpers, which close
 * their own. The write helpers build INSERT, UPDATE and DELETE statements from {column, value}
 * arrays, binding every value through ? placeholders.
 */
package arun.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Access to the app's local database. Every instance, whether from getInstance or new, uses one
 * shared connection, created from assets/schema.sql the first time it is opened.
 */
public class GenericDAO {
	private static final String TAG = "GenericDAO";
	private static final String DB_NAME = "mtiuat.db";
	private static final String SCHEMA = "schema.sql";

	/**
	 * Cached for getInstance only; constructing with new does not update it.
	 */
	private static GenericDAO instance;
	/**
	 * The application context the helper was built with, compared against new contexts to decide
	 * whether to rebuild.
	 */
	private static Context appContext;
	private static SQLiteOpenHelper helper;

	public GenericDAO(Context context) {
		bind(context);
	}

	public static synchronized GenericDAO getInstance(Context context) {
		// Builds a new instance when none is cached or the application context differs; a null
		// context reuses the cached instance.
		if (instance == null || (context != null && context.getApplicationContext() != appContext)) {
			instance = new GenericDAO(context);
		}
		return instance;
	}

	private static synchronized void bind(Context context) {
		// Same application context: the existing helper and its open connection are kept.
		if (context == null || context.getApplicationContext() == appContext) {
			return;
		}
		if (helper != null) {
			// The old helper's connection is closed before it is replaced.
			helper.close();
		}
		appContext = context.getApplicationContext();
		// Version 1 with an empty onUpgrade, so an existing database file keeps its schema as it
		// is.
		helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				try {
					InputStream in = appContext.getAssets().open(SCHEMA);
					// The "\\A" delimiter reads the whole stream as one token; an empty file gives
					// "".
					Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
					String schema = scanner.hasNext() ? scanner.next() : "";
					in.close();
					// Removes lines starting with "--", then splits on ";". For example "--
					// note\nCREATE TABLE a(b);\n" leaves one statement; blank pieces are skipped.
					for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
						if (sql.trim().length() > 0) {
							db.execSQL(sql);
						}
					}
				} catch (java.io.IOException e) {
					// Rethrown unchecked, so opening the database fails when the schema cannot be
					// read.
					throw new RuntimeException("cannot read " + SCHEMA, e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private static synchronized SQLiteDatabase db() {
		// The first call opens the file, creating it through onCreate if needed; the helper then
		// returns the same open database.
		return helper.getWritableDatabase();
	}

	/**
	 * Creates the database from the schema when it does not exist yet; an existing one is kept.
	 */
	public void createDataBase() {
		db();
	}

	/**
	 * Leaves the shared connection open: callers close in finally blocks before they read the
	 * cursors they got, and other threads use the same connection.
	 */
	public void close() {
	}

	public Cursor getData(String sql) {
		return db().rawQuery(sql, null);
	}

	public Cursor getCursorTableSendClaim(String tableName, String sql) {
		return db().rawQuery(sql, null);
	}

	public void executeNonQuery(String sql) {
		db().execSQL(sql);
	}

	public void executeNonQuery(String sql, Object[] args) {
		db().execSQL(sql, args);
	}

	/**
	 * Returns returnColumn from the first row where whereColumn equals value. It returns "" when
	 * no row matches, the value is null or the query fails (the failure is logged). Only value is
	 * bound; the table and column names go into the SQL as text.
	 */
	public String MSTquery(String table, String value, String whereColumn, String returnColumn) {
		String result = "";
		try {
			Cursor cursor = db().rawQuery("SELECT " + returnColumn + " FROM " + table + " WHERE " + whereColumn + " = ?", new String[] { value });
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				result = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "MSTquery:" + table + " " + e.getMessage());
		}
		return result;
	}

	public ArrayList<String> getListOfSpinner(String table, String column, String where) {
		// where is inserted as raw SQL text, and null means no filter.
		return getList("SELECT " + column + " FROM " + table + (where == null ? "" : " WHERE " + where));
	}

	public ArrayList<String> getListOfSpinnerOrderBy(String table, String column, String orderBy) {
		return getList("SELECT " + column + " FROM " + table + " ORDER BY " + orderBy);
	}

	/**
	 * Collects the first column of each row through SQLiteDatabase.query; on an error it logs and
	 * returns the rows gathered so far.
	 */
	public ArrayList<String> getlist(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			Cursor cursor = db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "getlist:" + table + " " + e.getMessage());
		}
		return list;
	}

	private ArrayList<String> getList(String sql) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			Cursor cursor = db().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "getListOfSpinner:" + sql + " " + e.getMessage());
		}
		return list;
	}

	/**
	 * Inserts one row from {column, value} pairs; rows without a column are skipped and a null
	 * value is stored as "", as the forms read every saved value back as a string.
	 */
	public void AddDataTab(String table, String[][] colvals) {
		// Example: {{"a","1"},{"b",null}} builds INSERT INTO t (a, b) VALUES (?, ?) with "1" and
		// "".
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		ArrayList<Object> args = new ArrayList<Object>();
		for (String[] colval : colvals) {
			if (colval == null || colval[0] == null) {
				continue;
			}
			columns.append(args.isEmpty() ? "" : ", ").append(colval[0]);
			marks.append(args.isEmpty() ? "?" : ", ?");
			args.add(colval[1] == null ? "" : colval[1]);
		}
		// If every pair is skipped, the column list is empty and SQLite rejects the statement with
		// an SQLException.
		db().execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", args.toArray());
	}

	/**
	 * SET pairs follow AddDataTab's rules, then the criteria are ANDed into a WHERE clause; empty
	 * criteria update every row.
	 */
	public void UpdDataTab(String table, String[][] colvals, String[][] criteria) {
		StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
		ArrayList<Object> args = new ArrayList<Object>();
		for (String[] colval : colvals) {
			if (colval == null || colval[0] == null) {
				continue;
			}
			sql.append(args.isEmpty() ? "" : ", ").append(colval[0]).append(" = ?");
			args.add(colval[1] == null ? "" : colval[1]);
		}
		// where adds its values after the SET values, so the argument order matches the
		// placeholders.
		db().execSQL(sql.append(where(criteria, args)).toString(), args.toArray());
	}

	public void DelDataTab(String table, String[][] criteria) {
		ArrayList<Object> args = new ArrayList<Object>();
		db().execSQL("DELETE FROM " + table + where(criteria, args), args.toArray());
	}

	/**
	 * Example: {{"evnkeys","42"},{"party_keys","1"}} gives " WHERE evnkeys = ? AND party_keys = ?"
	 * and adds "42", "1" to args. Empty criteria give "". Unlike the SET values, null criterion
	 * values are not turned into "".
	 */
	private String where(String[][] criteria, ArrayList<Object> args) {
		StringBuilder where = new StringBuilder();
		for (String[] criterion : criteria) {
			if (criterion == null || criterion[0] == null) {
				continue;
			}
			where.append(where.length() == 0 ? " WHERE " : " AND ").append(criterion[0]).append(" = ?");
			args.add(criterion[1]);
		}
		return where.toString();
	}

	public Cursor getLoginName() {
		// Returns every row; callers read only the first.
		return db().rawQuery("SELECT * FROM tbl_employee", null);
	}

	public Cursor getOldPassword(String userId) {
		return db().rawQuery("SELECT password FROM tbl_employee WHERE user_id = ?", new String[] { userId });
	}

	/**
	 * Stores the registered user as the only row of tbl_employee.
	 */
	public void insert(String userId, String name, String zoneId, String telNo, String userName, String password, boolean isVolunteer) {
		// One transaction: if the insert throws, endTransaction runs without success, the delete
		// is rolled back and the previous row stays.
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM tbl_employee");
			db.execSQL("INSERT INTO tbl_employee (user_id, name_t, zone_id, tel_no, user_name, password, is_volunteer) VALUES (?, ?, ?, ?, ?, ?, ?)",
					new Object[] { userId, name, zoneId, telNo, userName, password, isVolunteer ? "Y" : "N" });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Cursor getLicenseInsure(String evnkey) {
		return db().rawQuery("SELECT * FROM EVENT_PARTYINFO WHERE evnkeys = ? AND party_type = '0'", new String[] { evnkey });
	}

	/**
	 * Pictures of the event taken but not sent yet.
	 */
	public Cursor getImage(int evnkey) {
		return db().rawQuery("SELECT * FROM TXN_ClaimPicture WHERE claim_corp_id = ? AND send_flag = 'N' AND image_name <> ''", new String[] { String.valueOf(evnkey) });
	}

	public String getIdCar(String brandName, String modelName) {
		String result = "";
		Cursor cursor = db().rawQuery("SELECT model_id FROM v_mst_car_model WHERE brand_name = ? AND model_name = ?", new String[] { brandName, modelName });
		if (cursor.moveToFirst() && cursor.getString(0) != null) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	public Cursor getDeductList(long evnkey, long partyKey) {
		return db().rawQuery("SELECT * FROM EVENT_DEDUCT_INFO WHERE evnkeys = ? AND party_keys = ?", new String[] { String.valueOf(evnkey), String.valueOf(partyKey) });
	}

	public int getNewImageNo(String corpId, String claimId, String claimYear, String claimSequence, String custType, String custOrder) {
		Cursor cursor = db().rawQuery("SELECT MAX(image_no) FROM TXN_ClaimPicture WHERE claim_corp_id = ? AND claim_id = ? AND claim_year = ? AND claim_sequence = ? AND cust_type = ? AND cust_order = ?",
				new String[] { corpId, claimId, claimYear, claimSequence, custType, custOrder });
		// Next number after the highest stored one, e.g. 3 when image 2 is the highest for that
		// claim and customer.
		int imageNo = cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
		cursor.close();
		return imageNo;
	}

	public Cursor getCursorSearchMST_Police_Station(String keyword) {
		// The keyword is wrapped in % for a substring match. rowid is aliased as _id, the column
		// name Android's CursorAdapter requires.
		return db().rawQuery("SELECT rowid AS _id, item_desc FROM mst_police_station WHERE item_desc LIKE ?", new String[] { "%" + keyword + "%" });
	}

	public Cursor getCursorMST_Police_Station(String id) {
		return db().rawQuery("SELECT rowid AS _id, item_desc FROM mst_police_station WHERE rowid = ?", new String[] { id });
	}
}
