/*
 * Loads the first row of EVENT_POLINFO or EVENT_APPOINTMENT_INFO for an event into a ContentValues
 * map keyed by column name, with every value as text. Both methods get their cursor from the
 * GenericDAO for the static context set by the constructor and close it themselves. No row, a
 * failed query or a null cursor all give an empty map, and rows after the first are ignored.
 */
package arun.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class PolicyDetailDAO {

	private static final String TAG = "PolicyDetailDAO";
	private static final String TABLE_NAME = "EVENT_POLINFO";
	
	private static final String TABLE_NAME1 = "EVENT_APPOINTMENT_INFO";

	private static Context context;

	public PolicyDetailDAO(Context _context) {
		PolicyDetailDAO.context = _context;
	}

	public ContentValues getInfo(long evnKey) {
		ContentValues values = new ContentValues();
		// evnkeys is compared as quoted text, so evnKey 15 gives evnkeys = '15'.
		String commandText = "SELECT * FROM " + TABLE_NAME + " WHERE evnkeys = '" + String.valueOf(evnKey) + "'";
		Cursor cursor = null;
		try {
			cursor = GenericDAO.getInstance(context).getData(commandText);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for (int i = 0; i < nCols; i++) {
					// getString returns each column as text; a NULL column is stored as null under
					// its name.
					values.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return values;
	}
	
	public ContentValues getAppointmentInfo(long evnKey) {
		ContentValues values = new ContentValues();		
		String commandText = "SELECT * FROM " + TABLE_NAME1 + " WHERE evnkeys = '" + String.valueOf(evnKey) + "'";
		Cursor cursor = null;
		try {
			cursor = GenericDAO.getInstance(context).getData(commandText);
			if (cursor.moveToFirst()) {
				int nCols = cursor.getColumnCount();
				for (int i = 0; i < nCols; i++) {
					values.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandText + " error " + err.getMessage());
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return values;
	}
	
	
}
