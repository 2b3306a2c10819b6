/*
 * Reads and updates event records in EVENT_DETAIL, and checks party records in EVENT_PARTYINFO,
 * through a GenericDAO held in static fields. Constructing any instance therefore replaces the
 * context and DAO used by all instances. Event status is stored as a text code, which
 * EventStatus.toInt and EventStatus.getCode convert to and from. The read methods call dao.close()
 * in finally after querying, and report failures only by logging and returning a default value.
 */
package arun.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class EventDetailDAO {
	private static final String TAG = "EventDetailDAO";
	private static final String TABLE_NAME      = "EVENT_DETAIL";
	private static final String TABLE_NAME_Partyinfo      = "EVENT_PARTYINFO";
	/**
	 * Static, so the most recent constructor call decides the context and DAO for every instance.
	 */
	private static Context context;
	private static GenericDAO dao;
	public EventDetailDAO(Context context){
		EventDetailDAO.context = context;
		dao = GenericDAO.getInstance(EventDetailDAO.context);
	}
	
	/**
	 * evnkeys is aliased as _id because Android's CursorAdapter needs a column of that name; rows
	 * come newest key first.
	 */
	public Cursor getList(){
		String sql = "SELECT evnkeys AS _id, * FROM " + TABLE_NAME +
				" ORDER BY evnkeys DESC";
		Cursor cursor = null;
		try{
			
			cursor = dao.getData(sql);
			if(cursor.getCount() == 0){
				Log.i(TAG, "getList():no record found.");
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return cursor;
	}
	
	/**
	 * Copies every column of the first matching row into the map as a string, keyed by column
	 * name; no match or an error gives an empty map.
	 */
	public ContentValues getInfo(long evnkey){
		ContentValues values = new ContentValues();
		
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE evnkeys = " + String.valueOf(evnkey);
		Cursor cursor = null;

		try{
			cursor = dao.getData(sql);
			if(cursor.moveToFirst()){
				int nCols = cursor.getColumnCount();
				for(int i = 0; i < nCols; i++){
					values.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
			
			dao.close();
		}
		
		return values;
	}
	
	/**
	 * Returns evnkeys of the first row whose status code is neither 4 (Finish) nor 1
	 * (ReadyToWork); returns 0 when there is no such row or on error.
	 */
	public int getEventKey()
	{
		String sql = "SELECT evnkeys FROM " + TABLE_NAME + " WHERE [event_status] NOT IN ('4','1')";
		int getevnkeys=0;
		try{
			Cursor cursor= dao.getData(sql);
			if(cursor.getCount() > 0){
				Log.i(TAG, "getList():no record found.");
				if(cursor.moveToFirst())
					getevnkeys = cursor.getInt(cursor.getColumnIndex("evnkeys"));
			}
			
		}catch(Exception e){
			Log.i(TAG, "getEventStatus:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return getevnkeys;
			 
	 }
	
	public int countClaim(){
		String sql = "SELECT COUNT(evnkeys) FROM " + TABLE_NAME;
		int eventStatus = 0;
		try{
			Cursor cursor= dao.getData(sql);
			if(cursor.getCount() > 0){
				Log.i(TAG, "getList():no record found.");
				if(cursor.moveToFirst())
					eventStatus = cursor.getInt(cursor.getColumnIndex("COUNT(evnkeys)"));	
			}
		}catch(Exception e){
			Log.i(TAG, "getEventStatus:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return eventStatus;
		
	}
	
	
	/**
	 * Status of the first event not in code 4 or 1. Returns ReadyToWork when no such event exists,
	 * and null on an error, including getCode rejecting an unknown code.
	 */
	public EventStatus getEventStatus(){
		String sql = "SELECT event_status FROM " + TABLE_NAME + " WHERE [event_status] NOT IN ('4','1')";
		try{
			Cursor cursor= dao.getData(sql);
			if(cursor.getCount() > 0){
				Log.i(TAG, "getList():no record found.");
				if(cursor.moveToFirst())
				return EventStatus.getCode(cursor.getString(cursor.getColumnIndex("event_status")));
			}else{
				return EventStatus.ReadyToWork;
			}
		}catch(Exception e){
			Log.i(TAG, "getEventStatus:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return null;
	}
	
	
	/**
	 * Returns ReadyToWork when the key has no row; returns null on an error or an unmapped status
	 * code.
	 */
	public EventStatus getEventStatus(long evnkey){
		String sql = "SELECT event_status FROM " + TABLE_NAME + " WHERE evnkeys = " + String.valueOf(evnkey);
		try{
			Cursor cursor= dao.getData(sql);
			if(cursor.getCount() > 0){
				Log.i(TAG, "getList():no record found.");
				if(cursor.moveToFirst())
					return EventStatus.getCode(cursor.getString(cursor.getColumnIndex("event_status")));
			}else{
				return EventStatus.ReadyToWork;
			}
		}catch(Exception e){
			Log.i(TAG, "getEventStatus:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return null;
	}
	
	public Cursor getStatusClaim(long evnkey){	
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE evnkeys = " + String.valueOf(evnkey);
		Cursor cursor = null;
		try{
			cursor = dao.getData(sql);
			if(cursor.getCount() ==  0){
				Log.i(TAG, "getList():no record found.");
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return cursor;
	}
	
	/**
	 * Trims before parsing, so " 12 " gives 12; text that is not numeric throws
	 * NumberFormatException to the caller before any SQL runs.
	 */
	private static long toEventKey(String evnkey){
		return Long.parseLong(evnkey.trim());
	}
	
	public void updateReceivedComplete(String evnkey){
		// Sets the status to code 2 and row_sync to 'P' in the same statement.
		String sql = "UPDATE " + TABLE_NAME + " SET row_sync = 'P', event_status = '" + EventStatus.Received.toInt() + "' WHERE evnkeys = " + toEventKey(evnkey);
		dao.executeNonQuery(sql);
	}
	
	public void updateEventStatus(String evnkey, EventStatus status){
		String sql = "UPDATE " + TABLE_NAME + " SET event_status = '" + status.toInt() + "' WHERE evnkeys = " + toEventKey(evnkey);
		dao.executeNonQuery(sql);
	}
	/**
	 * Prefers events with claim_type 1 that are not finished (code 4). Only when there are none
	 * does it run a second query over other claim types, which also excludes code 7.
	 */
	public Cursor getEvenkeyList(){
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE [event_status] NOT IN ('4') and [claim_type] = '1'";
		Cursor cursor = null;
		try{
			cursor = dao.getData(sql);
			
			if(cursor.getCount() ==  0){ 
				sql = "SELECT * FROM " + TABLE_NAME + " WHERE [event_status] NOT IN ('4','7') and [claim_type] != '1' "; 
				Log.i(TAG, "getList():no record found.");
				cursor = dao.getData(sql);
				if(cursor.getCount() ==  0){ 
					
					Log.i(TAG, "getList():no record found.");
				}
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return cursor;
	}
	
	/**
	 * Matches only when the event has status code 4 (Finish).
	 */
	public Cursor getSendClaimList(String evnkey){
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE event_status = '4' and evnkeys = " + toEventKey(evnkey);
		Cursor cursor = null;
		try{
			cursor = dao.getData(sql);
			if(cursor.getCount() ==  0){
				Log.i(TAG, "getList():no record found.");
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return cursor;
	}
	public Cursor getRowSync(String evnkey){
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE evnkeys = " + toEventKey(evnkey);
		Cursor cursor = null;

		try{
			cursor = dao.getData(sql);
			if(cursor.getCount() ==  0){
				Log.i(TAG, "getList():no record found.");
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		return cursor;
	}
	
	/**
	 * True only when the insured party (party_type '0') of the event has every listed field
	 * non-empty. A NULL field also excludes the row, because a comparison with NULL is never true
	 * in SQL.
	 */
	public boolean chkInputClaimInsured(long evnkeys){
		boolean retval = false;
		String sql = "SELECT * FROM " + TABLE_NAME_Partyinfo;
		sql += " where party_type = '0'";
		sql += " and party_title_desc != ''";
		sql += " and party_name !=''";
		sql += " and party_id_card != ''";
		sql += " and party_license != ''";
		sql += " and party_license_prov_desc !=''";
		sql += " and party_mobile !=''";
		sql += " and sum_case !=''";
		sql += " and evnkeys = "+ evnkeys;
		
		try{
			Cursor cursor = dao.getData(sql);
			if(cursor.getCount() > 0){
				Log.i(TAG, ":have record found , mean.. user inputed , insure data");
			   retval = true;
			}else{
				retval = false;
			}
			
		}catch(Exception e){
			Log.i(TAG, "getEventStatus:" + sql + " error " + e.getMessage());
		}finally{
			dao.close();
		}
		
		return retval;
	}
	
	/**
	 * Stored codes are 1, 2, 3, 4 and 7; toInt and getCode are inverses over these, and codes 5
	 * and 6 have no constant.
	 */
	public enum EventStatus{
		ReadyToWork,
		Received,
		Arrived,
		Finish,
		Acknow;
		
		/**
		 * Gives the Thai display label for each constant.
		 */
		public static String toTextThai(EventStatus value){
			switch(value){
				case ReadyToWork :
					return "พร้อมปฏิบัติการ";
				case Received:
					return "กำลังเดินทาง";
				case Arrived:
					return "ถึงที่เกิดเหตุ";
				case Finish:
					return "เสร็จภารกิจ";
				case Acknow:
					return "รับงานนัดหมาย";
			}
			return "";
		}
		
		public int toInt(){
			int result = 0;
			switch(this){
				case ReadyToWork:
					result = 1;
					break;
				case Received:
					result = 2;
					break;
				case Arrived:
					result = 3;
					break;
				case Finish:
					result = 4;
					break;
				case Acknow:
					result = 7;
					break;
				default:
					result = 0;
			}
			
			return result;
		}
		
		/**
		 * For example "7" gives Acknow, while "5" throws the checked Exception below, and
		 * non-numeric text throws NumberFormatException from parseInt.
		 */
		public static EventStatus getCode(String value) throws Exception{
			EventStatus type = null;
			switch(Integer.parseInt(value)){
				case 1:
					type = EventStatus.ReadyToWork;
					break;
				case 2:
					type = EventStatus.Received;
					break;
				case 3:
					type = EventStatus.Arrived;
					break;
				case 4:
					type = EventStatus.Finish;
					break;
				case 7:
					type = EventStatus.Acknow;
					break;
				default:
					throw new Exception("Argument '" + value + "' out of condittion.");
			}
			return type;
		}
	}
	
	/**
	 * Stored as codes 1 to 3, read through getCode; it has no toInt counterpart.
	 */
	public enum ClaimType{
		External,
		Appointment,
		Follow;
		
		public static String toTextThai(ClaimType value){
			String text = "";
			switch(value){
				case External:
					text = "เคลมสด";
					break;
				case Appointment:
					text = "เคลมนัดหมาย";
					break;
				case Follow:
					text = "เคลมติดตาม";
					break;
			}
			
			return text;
		}
		
		/**
		 * Any code outside 1 to 3 throws, as EventStatus.getCode does.
		 */
		public static ClaimType getCode(String value) throws Exception{
			ClaimType retval = null;
			switch(Integer.parseInt(value)){
				case 1:
					retval = ClaimType.External;
					break;
				case 2:
					retval = ClaimType.Appointment;
					break;
				case 3:
					retval = ClaimType.Follow;
					break;
				default:
					throw new Exception("Argument '" + value + "' out of condittion.");
			}
			
			return retval;
		}
	}
}
