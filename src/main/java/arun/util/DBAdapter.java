/*
 * Reads accident-event records from a local SQLite store through a shared GenericDAO, building
 * each SQL string by concatenating the caller's keys into it. The constructor must run before any
 * query: it stores the context and DAO in static fields that every method reads, so constructing a
 * newer instance replaces them for all instances. Lookups come in two shapes. Cursor methods hand
 * the open result to the caller to iterate and close, while ContentValues methods copy only the
 * first row and close their cursor themselves. PartyType supplies the integer codes matched
 * against party_type, and MoveType supplies codes for move kinds.
 */
package arun.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBAdapter {
	
	/**
	 * Default table for the party queries; the EVENT_DETAIL, EVENT_POLINFO, view and
	 * damage/document lookups name their tables inline instead.
	 */
	private static final String TABLE_NAME = "EVENT_PARTYINFO";
	private static final String TAG = "PartyInfoDAO";	
	/**
	 * Static, not per instance: every method reaches the database through these, and each
	 * constructor call overwrites them.
	 */
	private static Context context;
	private static GenericDAO dao;
	private static SQLiteDatabase db;
	/**
	 * Must be called before any query method, since dao and context stay null until it runs.
	 */
	public DBAdapter(Context ctx) { 
		context = ctx;
		dao = GenericDAO.getInstance(context);
	} 
	
	public enum MoveType {
		Lift, //Lift car
		Drag; //Drag car

		/**
		 * Maps Lift to 1 and Drag to 2. The -1 start value is only kept if a constant is added
		 * without a matching case.
		 */
		public int toInt() {
			int id = -1;
			switch(this){
			case Lift:
				id = 1;
				break;
			case Drag:
				id = 2;
				break;
			}
			return id;
		}
	};
	
	public enum PartyType {
	
		Insured, //partytype 
		ThirdPartyCar, 
		ThirdPartyInjury,
		ThirdPartyAsset;
		
		/**
		 * Codes are spelled out per constant rather than taken from ordinal(), so reordering the
		 * constants cannot change the values matched against stored party_type rows. Insured is 0,
		 * ThirdPartyCar 1, ThirdPartyInjury 2, ThirdPartyAsset 3.
		 */
		public int toInt() {
			int id = -1;
			switch(this){
			case Insured:
				id = 0;
				break;
			case ThirdPartyCar:
				id = 1;
				break;
			case ThirdPartyInjury:
				id = 2;
				break;
			case ThirdPartyAsset:
				id = 3;
				break;
			}
			return id;
		}
	};
	
	
	/**
	 * กริดรถยนต์-รถคู่กรณี;
	 **/
	public Cursor getInfo(long evnkey, 
			PartyType partyType, long partyKey) {
		// The code is embedded as a quoted literal. For example, evnkey 10, partyKey 2 and Insured
		// give "WHERE evnkeys = 10 AND party_keys = 2 AND party_type = '0'".
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " +
				"evnkeys = " + String.valueOf(evnkey)
				+ " AND party_keys = " + String.valueOf(partyKey)
				 +" AND party_type = '" + String.valueOf(partyType.toInt()) + "'";

		Cursor cursor = null;
		try {
			// If getData throws, cursor stays null and the method returns null after logging. An
			// empty result still returns the empty cursor.
			cursor = dao.getData(sql);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():" + "no record found.");
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		
		// The caller owns the returned cursor and must close it. dao.close() in the finally block
		// runs before this return.
		return cursor;
	}
	
	public Cursor getListInfo(long evnkey, 
			PartyType partyType) {
		
		// Concatenating the two keys gives each row a single text _id, as Android's CursorAdapter
		// requires. For example, evnkeys 10 and party_keys 2 yield "102".
		String sql = "SELECT (evnkeys || party_keys) AS _id, "
				+ "* FROM " + TABLE_NAME
				+ " WHERE " +
				"evnkeys = " + String.valueOf(evnkey)
				 + " AND party_type != '" + String.valueOf(partyType.toInt()) + "'";
		
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getListInfo():" + "no record found.");
			}
		} catch (Exception e) {
			Log.i(TAG, "getListInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		
		return cursor;
	}
	
	/**
	 * Matches the same evnkeys || party_keys expression that getListInfo exposes as _id, so an _id
	 * taken from that list's cursor finds its row here.
	 */
	public Cursor getInfo123(String _id) {
		// quotes doubled so the id cannot end the SQL literal
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " 
				+ "(evnkeys || party_keys) = '" + String.valueOf(_id).replace("'", "''") + "'";
		
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():" + "no record found.");
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		
		return cursor;
	}
	
	public ContentValues getInfo(long evnkey) {
		// Returns an empty ContentValues when the event has no EVENT_DETAIL row or the query
		// fails. Otherwise each column is stored under its name as a string.
		ContentValues content = new ContentValues();
		
		String sql = "SELECT * FROM  EVENT_DETAIL WHERE evnkeys = "
				+ String.valueOf(evnkey);
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			// Only the first row is copied; any further rows for the same key are ignored.
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			// The cursor can be closed here because its values were already copied into content.
			// This differs from the Cursor-returning methods.
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	
	//พนักงาน
	public ContentValues getEmployee() {
		ContentValues content = new ContentValues();
		
		// No WHERE clause, so the result is the first row of tbl_employee in whatever order SQLite
		// returns it.
		String sql = "SELECT * FROM  tbl_employee ";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	
	
	/**
	 * information insured
	 * */
	public ContentValues getInfo_Insure(long evnkey, PartyInfoDAO.PartyType insured, long party_keys) {
		ContentValues content = new ContentValues();
		
		// The type argument is PartyInfoDAO.PartyType, not this class's enum, so the party_type
		// code comes from that enum's toInt.
		String sql = "SELECT * FROM " + TABLE_NAME
				+ " WHERE " +
				"evnkeys = " + String.valueOf(evnkey)
				+ " AND party_keys = " + String.valueOf(party_keys)
				+  " AND party_type = '" + String.valueOf(insured.toInt()) + "'";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	
	public ContentValues getInfo_Insure1(long evnkey, long party_keys) {
		ContentValues content = new ContentValues();
		
		// Omits the party_type filter. Any party type with both keys matches, and the first such
		// row wins.
		String sql = "SELECT * FROM " + TABLE_NAME
				+ " WHERE " +
				"evnkeys = " + String.valueOf(evnkey)
				+ " AND party_keys = " + String.valueOf(party_keys);
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	/**
	 * EVENT_POLINFO
	 * */
	public ContentValues getPolinfo(long evnkey) {
		ContentValues content = new ContentValues();
		
		// Unlike the other lookups, evnkey is compared as a quoted string, for example evnkeys =
		// '10'.
		String sql = "SELECT * FROM " + "EVENT_POLINFO" + " WHERE evnkeys = '" + String.valueOf(evnkey) + "'";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	public ContentValues getPolinfo1() {
		ContentValues content = new ContentValues();
		
		// Reads the whole EVENT_POLINFO table and keeps only the first row returned, regardless of
		// event.
		String sql = "SELECT * FROM " + "EVENT_POLINFO";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	/**
	 * thirdparty car information
	 * */
	public ContentValues getEvent_partyInfo(long evnkey, PartyInfoDAO.PartyType thirdpartycar, long party_keys) {
		ContentValues content = new ContentValues();
		
		// Same query shape as getInfo_Insure. Only the PartyInfoDAO.PartyType passed in changes
		// the party_type code.
		String sql = "SELECT * FROM " + TABLE_NAME
				+ " WHERE " +
				"evnkeys = " + String.valueOf(evnkey)
				+ " AND party_keys = " + String.valueOf(party_keys)
				+  " AND party_type = '" + String.valueOf(thirdpartycar.toInt()) + "'"
				;
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	/**
	 * thirdparty injury information
	 * */
	public ContentValues getInfo_injury(long evnkey, PartyInfoDAO.PartyType thirdpartyinjury, long party_keys) {
		ContentValues content = new ContentValues();
		
		// Same shape again, selecting the row whose party_type matches the injury code passed in.
		String sql = "SELECT * FROM " + TABLE_NAME
				+ " WHERE " +
				"evnkeys = " + String.valueOf(evnkey)
				+ " AND party_keys = " + String.valueOf(party_keys)
				+  " AND party_type = '" + String.valueOf(thirdpartyinjury.toInt()) + "'"
				;
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	
	/**
	 * thirdparty asset information
	 * */
	public ContentValues getInfo_Asset(long evnkey, PartyInfoDAO.PartyType thirdpartyasset, long party_keys) {
		ContentValues content = new ContentValues();
		
		// The longs are concatenated directly, which produces the same digits String.valueOf
		// would.
		String sql = "SELECT * FROM " + TABLE_NAME
				+ " WHERE " +
				"evnkeys = " + evnkey
				+ " AND party_keys = " + party_keys
				+  " AND party_type = '" + String.valueOf(thirdpartyasset.toInt()) + "'"
				;
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	
	//ประเถทความเสียหาย VIEW
	public ContentValues getV_mst_sum_case(String item_id) {
		ContentValues content = new ContentValues();
		
		// String.valueOf turns a null item_id into the text "null", so a null argument searches
		// for the literal 'null' instead of failing. Single quotes are doubled before the id is
		// quoted.
		String sql = "select * from v_mst_sum_case"	+ " where item_id = " + " '" + String.valueOf(item_id).replace("'", "''") + "'";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	
	//ความรับผิดส่วนแรก
	public ContentValues getV_mst_deduct_type(String item_id) {
		ContentValues content = new ContentValues();
		
		// Same lookup as getV_mst_sum_case against the deduct-type view, with the same null and
		// quote handling.
		String sql = "select * from v_mst_deduct_type"	+ " where item_id = " + " '" + String.valueOf(item_id).replace("'", "''") + "'";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	
	
	
	//EVENT_DAMAGE_INFO
	public ContentValues getEvent_Damage_Info(long evnkey,String party_keys) {
		ContentValues content = new ContentValues();
		
		String sql = "select * from Event_Damage_Info";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++)
					content.put(cursor.getColumnName(i), cursor.getString(i));
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return content;
	}
	public Cursor getEvent_Damage_Info1(long evnkey,long party_keys) {
		// Returns every damage row for the event and party as a cursor the caller must close; null
		// if the query throws.
		String sql = "select * from Event_Damage_Info WHERE " +
				"evnkeys = "+ evnkey + " AND party_keys = " + party_keys ;

		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():" + "no record found.");
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		
		return cursor;
	}
	
	/*EVENT_DOCUMENT_INFO*/

	public Cursor getEvent_Document_Info(long evnkey, long party_keys) {
		// Same pattern as the damage cursor, over EVENT_DOCUMENT_INFO.
		String sql = "SELECT * FROM " + "EVENT_DOCUMENT_INFO" + " WHERE " 
				+	"evnkeys = " + evnkey + " AND party_keys = "+ party_keys;

		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():" + "no record found.");
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		
		return cursor;
	}
	
	
	
	/**
	 * รายการรถคู่กรณี
	 */
	public Cursor getLicensesThirdParty(long evkey) {

		// The party_type filter is fixed to ThirdPartyCar, code '1', whatever the caller needs.
		String sql = "SELECT DISTINCT(party_license) and evnkeys FROM " + TABLE_NAME
				+ " WHERE " 
				+ "evnkeys = " + String.valueOf(evkey) 
				+ " AND party_type = '" + String.valueOf(PartyType.ThirdPartyCar.toInt()) + "'";
		Cursor cursor = null;
		try {
			cursor = dao.getData(sql);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getInfo():" + "no record found.");
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		
		return cursor;
	}
	
	public long getNewPartyKey(long evnkey) {
		// Default key 2 is returned when the event has no parties yet, when MAX is NULL, when the
		// maximum is 1 or less, or when the query fails.
		int partyKeys = 2;
		final String sql = "SELECT MAX(party_keys) AS max_party_keys"
				+ " FROM " + TABLE_NAME
				+ " WHERE evnkeys = " + evnkey;
		Cursor cursor = null;
		try {
			// Fetches the DAO from the static context instead of using the dao field, so the
			// constructor must still have set context.
			cursor = GenericDAO.getInstance(context).getData(sql);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// MAX over no rows yields one NULL row, hence the isNull check. A stored
					// maximum of 5 gives 6, while a maximum of 1 gives the default 2.
					if(!cursor.isNull(0) && cursor.getInt(0) > 1)
						partyKeys = cursor.getInt(0) + 1;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}
		finally {
			// Only the cursor is closed here; unlike the other lookups, no dao.close() follows.
			if (cursor != null)
				cursor.close();
		}

		return partyKeys;
	}

	public boolean deleteInfo(String _id) {
		final String sql = "DELETE FROM " + TABLE_NAME
				 + " WHERE (" + "evnkeys" + " || " + "party_keys" + ") = " + "'" + _id + "'";
		dao.close();
		return false;
	}	
	
	
	
}
