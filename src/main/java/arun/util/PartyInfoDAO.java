/*
 * Reads party rows of EVENT_PARTYINFO for one event through the shared GenericDAO and returns raw
 * Cursors. party_type holds the number from PartyType.toInt, compared as quoted text. Each query
 * method builds its SQL, runs it, and logs when the result is empty or the query fails, returning
 * null on failure. It calls dao.close() before returning the cursor. Rows are found either by
 * evnkeys plus party_keys or by the composite id of ID_COLUMN. Any new instance replaces the
 * static context and dao for all instances.
 */
package arun.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PartyInfoDAO {

	private static final String TAG = "PartyInfoDAO";
	private static final String TABLE_NAME = "EVENT_PARTYINFO";
	// Row key of the party lists: evnkeys, then party_keys padded to six digits.
	private static final String ID_COLUMN = "(evnkeys || substr('000000' || party_keys, -6))";

	private static Context context;
	private static GenericDAO dao;
	private static SQLiteDatabase db;

	public enum PartyType {
		// รถคู่กรณี = 1 บุคคลคู่กรณี = 2 ทรัพย์สินคู่กรณี = 3
		Insured, ThirdPartyCar, ThirdPartyInjury, ThirdPartyAsset;

		/**
		 * Every constant has a case (Insured 0, ThirdPartyCar 1, ThirdPartyInjury 2,
		 * ThirdPartyAsset 3), so -1 is never returned.
		 */
		public int toInt() {
			int value;
		    switch (this) {
		      case Insured:
		    	  value = 0;
		          break;
		      case ThirdPartyCar:
		    	  value = 1;
		          break;
		      case ThirdPartyInjury:
		    	  value = 2;
		          break;
		      case ThirdPartyAsset:
		    	  value = 3;
		          break;
		      default:
		    	  value = -1;
		          break;
		    }
		    return value;
		}
	}

	public enum MoveType {
		// ยกมา = 1 ลากมา = 2
		Lift, Drag;

		/**
		 * Both constants have cases (Lift 1, Drag 2), so -1 is never returned.
		 */
		public int toInt() {
			int value;
		    switch (this) {
		      case Lift:
		    	  value = 1;
		          break;
		      case Drag:
		    	  value = 2;
		          break;
		      default:
		    	  value = -1;
		          break;
		    }
		    return value;
		}
	}

	public PartyInfoDAO(Context _context) {
		PartyInfoDAO.context = _context;
		dao = GenericDAO.getInstance(PartyInfoDAO.context);
	}

	/**
	 * Used for string arguments only; long keys are concatenated directly as digits.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public Cursor getInfo(long evnKey, PartyType partyType, long partyKey) {

		Cursor cursor = null;
		// For event 15, ThirdPartyCar and party 3, this gives ... evnkeys = 15 AND party_keys = 3
		// AND party_type = '1'.
		String commandText = "SELECT * FROM " + TABLE_NAME + " WHERE evnkeys = "
				+ String.valueOf(evnKey) + " AND party_keys = "
				+ String.valueOf(partyKey) + " AND party_type = '"
				+ String.valueOf(partyType.toInt()) + "'";
		try {
			cursor = dao.getData(commandText);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():no record found.");
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			dao.close();
		}
		return cursor;
	}
	
	public Cursor getListInfo(long evnKey, PartyType partyType) {

		Cursor cursor = null;
		// _id is ID_COLUMN: 15 and 3 give "15000003", and 1 and 53 give "1000053". This method
		// returns every party whose type differs from partyType.
		String commandText = "SELECT " + ID_COLUMN + " AS _id, * FROM " + TABLE_NAME + " " +
		 					 "WHERE evnkeys = " + String.valueOf(evnKey) + 
						 		" AND party_type != '" + String.valueOf(partyType.toInt()) + "'";
		try {
			cursor = dao.getData(commandText);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getListInfo():no record found.");
			}
		} catch (Exception err) {
			Log.i(TAG, "getListInfo:" + commandText + " error " + err.getMessage());
		} finally {
			dao.close();
		}
		return cursor;
	}

	public Cursor getInfo(String _id) {

		Cursor cursor = null;		
		// The id expression is computed for each row, so an _id value read from getListInfo finds
		// the same row again.
		String commandText = "SELECT * FROM " + TABLE_NAME + " " +
							 "WHERE " + ID_COLUMN + " = " + sqlLiteral(_id);
		try {
			cursor = dao.getData(commandText);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():no record found.");
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			dao.close();
		}
		return cursor;
	}

	public Cursor getLicensesThirdParty(long evnKey) {

		Cursor cursor = null;
		// Lists each distinct license of the event's third-party cars; getLicensesPartyKeys then
		// finds the rows for one license.
		String commandText = "SELECT DISTINCT(party_license) FROM " + TABLE_NAME + " " + 
							 "WHERE evnkeys = " + String.valueOf(evnKey) + 
							 	" AND party_type = '" + String.valueOf(PartyType.ThirdPartyCar.toInt()) + "'"; 
		try {
			cursor = dao.getData(commandText);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():no record found.");
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			dao.close();
		}
		return cursor;
	}

	public Cursor getOutsource() {
		Cursor cursor = null;
		// Reads the mst_outsource table rather than party rows, limited to names with is_used =
		// 'Y'.
		String commandText = "SELECT outsource_name FROM mst_outsource WHERE is_used = 'Y' ";

		try {
			cursor = dao.getData(commandText);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():no record found.");
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			dao.close();
		}
		return cursor;
	}

	public Cursor getLicensesPartyKeys(long evnKey, String partyLicense) {

		Cursor cursor = null;
		String commandText = "SELECT * FROM " + TABLE_NAME + " " + 
             				 "WHERE evnkeys = " + String.valueOf(evnKey) + 
							 	" AND party_type = '" + String.valueOf(PartyType.ThirdPartyCar.toInt()) +
							 	"' AND party_license = " + sqlLiteral(partyLicense);
		try {
			cursor = dao.getData(commandText);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():no record found.");
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			dao.close();
		}
		return cursor;
	}

	public long getNewPartyKey(long evnKey) {
		// Starts at 2 and becomes MAX + 1 only when MAX is above 1. No rows (a NULL MAX) gives 2,
		// a MAX of 1 gives 2, and a MAX of 5 gives 6. This method closes its own cursor instead of
		// calling dao.close().
		long partyKeys = 2;
		String commandText = "SELECT MAX(party_keys) AS max_party_keys FROM " + TABLE_NAME + " " + 
	             			 "WHERE evnkeys = " + evnKey;
		Cursor cursor = null;
		try {
			cursor = GenericDAO.getInstance(context).getData(commandText);
			if (cursor != null && cursor.getCount() > 0) {
				if(cursor.moveToFirst() && !cursor.isNull(0)) {
					partyKeys = cursor.getInt(0) > 1 ? cursor.getInt(0) + 1 : partyKeys;
				}				
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			if(cursor != null)
				cursor.close();
		}
		
		return partyKeys;
	}

	
	public boolean deleteInfo(String _id) {

		String commandText = "DELETE FROM " + TABLE_NAME + " " + 
				 "WHERE " + ID_COLUMN + " = " + sqlLiteral(_id);
		dao.close();
		return false;
	}

}
