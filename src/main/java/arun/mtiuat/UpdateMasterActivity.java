/*
 * Lets the user pick master tables and refresh them from a web service into the local database.
 * searchListView loads the mst_tabinfo rows into a checkbox list through CustomSqlCursorAdapter,
 * whose rows record ticked table codes in the shared tableNames list. GetTableInfoAsyncTask runs
 * either a table-info fetch or a master-data fetch for the ticked codes off the UI thread, then
 * replaces each returned table's rows by deleting them and inserting the received ones. On success
 * it calls searchListView again, which builds a new adapter and so clears the ticks. onCreate must
 * bind masterTableListView before the first searchListView call.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import arun.util.DotNetWebService;
import arun.util.GenericDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateMasterActivity extends Activity {

	private static final String TAG = "UpdateMasterActivity";
	/**
	 * Sync types reach the task as strings and are parsed back with Integer.parseInt, so these
	 * constants must stay distinct integers that the switch in doInBackground handles.
	 */
	private static final int SYNCTYPE_TABLE_INFO = 0;
	private static final int SYNCTYPE_MASTER_DATA = 1;

	/**
	 * Shared statically across instances; searchListView closes the previous cursor before
	 * assigning a new one.
	 */
	private static Cursor currentCursor;
	private static GenericDAO dao;
	private static CustomSqlCursorAdapter cursorAdapter;
	
	private int[] uiFields;
	private String[] dbFields;
	
	/**
	 * Codes of the ticked tables in tick order, one entry per code; a new empty list is made by
	 * each CustomSqlCursorAdapter constructor, and getTableNamesSelected reads it.
	 */
	private ArrayList<String> tableNames;	
	
	ListView masterTableListView;	
	Button refreshTableInfoButton;
	Button backButton;
	Button syncButton;

	/**
	 * Reads from the cursor's current row, so the caller must position the cursor first, as
	 * getView does with moveToPosition.
	 */
	private String getStringCursor(Cursor c, String columnName) {
		return c.getString(c.getColumnIndex(columnName));
	}

	/**
	 * Wraps a name in double quotes for SQL and doubles any embedded quote, so my"tab becomes
	 * "my""tab" and cannot close the identifier early.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private void searchListView() throws Exception {
		if (currentCursor != null) {
			currentCursor.close();
		}
		// table_code is aliased to _id because cursor adapters look rows up by an _id column.
		currentCursor = dao
				.getData("SELECT table_code AS _id, * FROM mst_tabinfo ORDER BY table_name");

		// With no local table info yet, a table-info fetch starts; the adapter below is still
		// built on the empty cursor and is replaced when the fetch succeeds and calls back into
		// this method.
		if (currentCursor.getCount() <= 0) {
			(new GetTableInfoAsyncTask()).execute(String
					.valueOf(SYNCTYPE_TABLE_INFO));
		}

		try {
			uiFields = new int[] { R.id.line1TextView };
			dbFields = new String[] { BaseColumns._ID, "table_code" };
			// getView is overridden, so this from/to mapping does not fill the rows; the text is
			// set from table_name there instead.
			cursorAdapter = new CustomSqlCursorAdapter(this,
					R.layout.adapter_checkboxlist, currentCursor, dbFields,
					uiFields);
		} catch (Exception e) {
			Log.e("CustomSqlCursorAdapter", e.getMessage());
		}

		// Needs masterTableListView already bound, which is why onCreate calls this method last.
		masterTableListView.setAdapter(cursorAdapter);

	}

	/**
	 * Binds each mst_tabinfo row to a checkbox row and keeps tick state in the outer tableNames
	 * list rather than in the recycled views.
	 */
	public class CustomSqlCursorAdapter extends SimpleCursorAdapter implements
			OnClickListener {

		private Cursor cursor;
		private Context context;
		private LayoutInflater mInflater;

		public CustomSqlCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
			this.cursor = c;
			this.context = context;
			mInflater = LayoutInflater.from(context);
			// Replacing the list here drops every earlier tick whenever the list is rebuilt.
			tableNames = new ArrayList<String>();
			Log.i(TAG, "Pass Class CustomSqlCursorAdapter");
		}

		@Override
		public Filter getFilter() {
			return null;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "Pass getView of CustomSqlCursorAdapter");
			ViewHolder holder;
			// New rows are inflated once and cache their child views in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_checkboxlist,
						null);

				holder = new ViewHolder();
				holder.line1TextView = (TextView) convertView
						.findViewById(R.id.line1TextView);
				holder.selectItemCheckBox = (CheckBox) convertView
						.findViewById(R.id.selectItemCheckBox);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// The adapter's own cursor is moved to the requested row before any column is read.
			cursor.moveToPosition(position);

			holder.line1TextView.setText(getStringCursor(cursor, "table_name"));

			// tableNames holds the ticked tables' codes, kept as rows are recycled
			final String tableCode = getStringCursor(cursor, "table_code");
			// The old listener is detached first, because setChecked on a recycled row would
			// otherwise fire the listener bound to a different table code and edit the wrong
			// entry.
			holder.selectItemCheckBox.setOnCheckedChangeListener(null);
			holder.selectItemCheckBox.setChecked(tableNames.contains(tableCode));
			holder.selectItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Removing before adding keeps one entry per code: unticking leaves it out,
					// ticking appends it once.
					tableNames.remove(tableCode);
					if (isChecked)
						tableNames.add(tableCode);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView line1TextView;
			CheckBox selectItemCheckBox;
		}

		public void onClick(View arg0) {

		}
	}

	/**
	 * Joins the ticked codes with commas, so [A, B] gives "A,B"; with nothing ticked it throws,
	 * and doInBackground turns that message into an error result shown as a toast.
	 */
	private String getTableNamesSelected() throws Exception {
		StringBuilder selectedList = new StringBuilder();
		for (String tableName : tableNames) {
			selectedList.append(tableName + ",");
		}
		if (selectedList.length() == 0) {
			throw new Exception("ยังไม่ได้เลือกรายการ");
		}

		// drop the trailing comma
		StringBuilder result = new StringBuilder(selectedList.substring(0,
				selectedList.length() - 1));
		return result.toString();

	}

	/**
	 * Runs one sync in the background behind a progress dialog; its result is null when the
	 * service returned nothing, an empty string on success, or PREFIX_ERROR plus the exception
	 * message on failure.
	 */
	private class GetTableInfoAsyncTask extends AsyncTask<String, Void, String> {

		private static final String PREFIX_ERROR = "Error:";
		private final ProgressDialog dialog = new ProgressDialog(
				UpdateMasterActivity.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("กำลังรับงาน...");
			this.dialog.show();
		}

		@Override
		protected void onPostExecute(String errMsg) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// A null result shows nothing; only the "Error" prefix tells failure apart from the
			// empty success string.
			if (errMsg != null) {
				if (errMsg.startsWith("Error")) {
					Toast.makeText(UpdateMasterActivity.this,
							"ไม่สามารถรับงานได้เนื่องจาก " + errMsg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UpdateMasterActivity.this, "รับงานสำเร็จ",
							Toast.LENGTH_SHORT).show();
					try {
						// Reloads the list so newly fetched table info appears.
						searchListView();
					} catch (Exception e) {
						Log.i(TAG, "searchListView():" + e.getMessage());
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... syncType) {
			String response = null;
			try {
				JSONObject returnData;

				// A non-numeric or unknown type ends in the catch block and becomes an error
				// result.
				switch (Integer.parseInt(syncType[0])) {
				case SYNCTYPE_TABLE_INFO:
					returnData = DotNetWebService.getInstance(getBaseContext())
							.wsGetTableInfo();
					break;
				case SYNCTYPE_MASTER_DATA:
					returnData = DotNetWebService.getInstance(getBaseContext())
							.wsGetMasterTable(getTableNamesSelected());
					break;
				default:
					throw new Exception("Argument 'syncType' out of condition.");
				}

				if (returnData != null) {
					// each key except WS_RETURN_DATA is a table to replace with the received rows
					JSONArray tableNames = returnData.names();
					for (int t = 0; t < tableNames.length(); t++) {
						if (tableNames.getString(t).equalsIgnoreCase(
								"WS_RETURN_DATA")) {
						} else {
							JSONArray tableData = returnData
									.getJSONArray(tableNames.getString(t));
							// Existing rows are deleted before the received rows are inserted, so
							// after a full run each returned table holds only the server's rows.
							String sqlCommand = String.format(
									"DELETE FROM %s ", quoteIdentifier(tableNames.getString(t)));
							GenericDAO.getInstance(getBaseContext())
									.executeNonQuery(sqlCommand);
							for (int d = 0; d < tableData.length(); d++) {
								StringBuilder fields = new StringBuilder();
								StringBuilder values = new StringBuilder();
								JSONObject colItems = tableData
										.getJSONObject(d);
								JSONArray colNames = colItems.names();
								// Column names and values are built from the same names() order,
								// keeping each value aligned with its column.
								for (int c = 0; c < colNames.length(); c++) {
									fields.append(quoteIdentifier(colNames.getString(c)) + ",");
									// Every value, numbers included, is written as a quoted string
									// literal with single quotes doubled, so O'Neil becomes
									// 'O''Neil'.
									values.append("'"
											+ colItems.getString(colNames
													.getString(c)).replace("'", "''") + "',");
								}
								// Both lists end with a comma, e.g. "a","b", which is trimmed to
								// "a","b" before the INSERT is built.
								StringBuilder fieldsFinal = new StringBuilder(
										fields.substring(0,
												fields.length() - 1));
								StringBuilder valuesFinal = new StringBuilder(
										values.substring(0,
												values.length() - 1));
								sqlCommand = String
										.format("INSERT INTO %s (%s) VALUES (%s) ",
												quoteIdentifier(tableNames.getString(t)),
												fieldsFinal, valuesFinal);
								GenericDAO.getInstance(getBaseContext())
										.executeNonQuery(sqlCommand);
								Log.i(TAG, "Insert Table '"
										+ tableNames.getString(t) + "'");

							}
						}
					}
					// An empty string marks success for onPostExecute.
					response = "";
				}

			} catch (Exception e) {
				response = PREFIX_ERROR + e.getMessage();
			}
			return response;
		}
	}	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatemaster);

		// The DAO singleton is stored before searchListView runs, since that method queries
		// through it.
		dao = GenericDAO.getInstance(this);

		masterTableListView = (ListView) findViewById(R.id.masterTableListView);


		syncButton = (Button) findViewById(R.id.syncButton);
		syncButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				(new GetTableInfoAsyncTask()).execute(String
						.valueOf(SYNCTYPE_MASTER_DATA));
			}
		});

		refreshTableInfoButton = (Button) findViewById(R.id.refreshTableInfoButton);
		refreshTableInfoButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				(new GetTableInfoAsyncTask()).execute(String
						.valueOf(SYNCTYPE_TABLE_INFO));
			}
		});

		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		try {
			searchListView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
