/*
 * Lists every row of one SQLite table, picked by the sqlite_master rowid passed in the KEYID
 * extra. onCreate reads the extras and creates the DAO, then calls searchListView. searchListView
 * closes the previous cursor, gets the table's rows from getCursorTable and binds them through the
 * inner adapter. getCursorTable also stores the table name in the static tableName field, and
 * onListItemClick uses it to requery one row and show all of its columns in an HTML dialog. The
 * bound cursor stays open until the next reload or onDestroy.
 */
package arun.mtiuat;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import arun.util.GenericDAO;
import arun.util.UiLib;

public class RecordListActivity extends ListActivity {
	/**
	 * Request code that onActivityResult reacts to.
	 */
	private static final int DoProcess = 1;

	/**
	 * Static, so it keeps the value from an earlier instance when the next intent has no extras;
	 * getCursorTable matches it against sqlite_master rowid.
	 */
	private static String keyId;
	private static String editMode;
	private Button addButton;
	private static String[] dataTable = null;

	private static String userId;
	private static String userName;
	
	/**
	 * Written by getCursorTable and read by onListItemClick; it stays empty when no sqlite_master
	 * row matched keyId.
	 */
	private static String tableName;

	private Button exitButton;
	private TextView textlabel;
	private TextView textlistinfo;
	private Button searchButton;

	CustomSqlCursorAdapter adapter = null;
	private GenericDAO dbHelper = null;
	private Cursor currentCursor = null;
	private int[] listFields;
	private String[] dbColumns;

	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			keyId = inboundIntent.getExtras().getString("KEYID");
			editMode = inboundIntent.getExtras().getString("EDITMODE");

			userId = inboundIntent.getExtras().getString("USERID");
			userName = inboundIntent.getExtras().getString("USERNAME");
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView; called later, it
		// throws.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tablelist);

		textlabel = (TextView) this.findViewById(R.id.textLabel1);
		textlistinfo = (TextView) this.findViewById(R.id.textlistinfo);

		// Must run before searchListView, because getCursorTable builds its lookup from keyId.
		initExtras();

		dbHelper = new GenericDAO(this);

		listFields = new int[] { R.id.textLine1, R.id.textLine2 };
		dbColumns = new String[] { "_id" };

		getListView().setTextFilterEnabled(true);
		searchListView();
		
		exitButton = (Button) findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	} // End onCreate

	private void searchListView() {
		if (currentCursor != null)
			currentCursor.close();

		currentCursor = getCursorTable();
		// A null cursor means no sqlite_master row matched keyId, so any earlier adapter is
		// removed from the list.
		if (currentCursor == null) {
			textlistinfo.setText("ยังไม่มีรายการข้อมูล !!!");
			setListAdapter(null);
			return;
		}
		if (currentCursor.getCount() > 0) {
			textlistinfo.setText("จำนวนรายการข้อมูล : "
					+ currentCursor.getCount());
		} else {
			textlistinfo.setText("ยังไม่มีรายการข้อมูล !!!");
		}

		// Maps each cursor column to its index, so columns _id, name, qty give ids 0, 1, 2;
		// getView below fills textLine1 and textLine2 itself rather than through these mappings.
		dbColumns = new String[currentCursor.getColumnCount()];
		listFields = new int[currentCursor.getColumnCount()];
		
		for (int i = 0; i < currentCursor.getColumnCount(); i++) {
			dbColumns[i] = currentCursor.getColumnName(i);
			listFields[i] = i;
		}

		adapter = new CustomSqlCursorAdapter(this,
				R.layout.adapter_tablelist, currentCursor,
				dbColumns, listFields, dbHelper);
		setListAdapter(adapter);

	}

	public Cursor getCursorTable() {
		String sql = "select tbl_name from sqlite_master ";
		// sqlEscapeString quotes the value, so keyId 5 becomes '5'; a null keyId becomes the text
		// null and matches no row.
		sql += "where rowid = " + DatabaseUtils.sqlEscapeString(String.valueOf(keyId));
		Cursor cTable = dbHelper.getCursorTableSendClaim("sqlite_master", sql);
	    Log.d("getCursorTable",sql + " count=" + cTable.getCount());
		
		tableName = "";
		Cursor c = null;

		if (cTable.moveToFirst()) {
			tableName = cTable.getString(cTable.getColumnIndex("tbl_name"));
			textlabel.setText("ข้อมูลตาราง : " + tableName);
			
			// CursorAdapter needs a column named _id, so rowid is aliased to it ahead of the
			// table's own columns.
			sql = "select rowid as _id, * from " + tableName;
			sql += " order by rowid ";
			c = dbHelper.getCursorTableSendClaim(tableName, sql);
		    Log.d("getCursorTable",sql + " count=" + c.getCount());
		}
		
		// Only the lookup cursor is closed here; the returned cursor belongs to the caller, which
		// keeps it in currentCursor.
		cTable.close();

		return c;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// getItemId returns the row's _id value, which is the table rowid.
		String title = "Table : " + tableName + "  rowid=" + adapter.getItemId(position);
		String message = "";
		
		String sql = "select * from " + tableName;
		sql += " where rowid ='" + adapter.getItemId(position) + "'";
		Cursor c = dbHelper.getCursorTableSendClaim(tableName, sql);
	    Log.d("getCursorTable",sql + " count=" + c.getCount());
		String colorBlue = "";
		String colorClose = "";
		if (c.moveToFirst()) {
			String value = "";
			// Each column becomes an italic name and a bold value ending in a br tag;
			// Html.fromHtml ignores the newline. colorBlue and colorClose are empty, so they add
			// nothing.
			for (int i = 0; i < c.getColumnCount(); i++) {
				value = c.getString(i);
				
				message += "<i>" + c.getColumnName(i) + "</i>" + " : "
						+ colorBlue + "<b>" +  value + "</b>" + colorClose + "\n<br />";
			}
		}
		c.close();
		showNoticeDialogBox(title, message);
	}

	/**
	 * Renders the message as HTML; the OK button only dismisses the dialog.
	 */
	public void showNoticeDialogBox(String title, String message) {
		String source = message;
		Spanned text = Html.fromHtml(source);

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title).setMessage(text)
				.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// ok block here
					}
				});

		setupAlert.show();
	}

	/**
	 * Reloads the list when a child activity started with DoProcess returns
	 * a non-empty process function.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DoProcess:
			if (resultCode == RESULT_OK) {
				String function = data.getStringExtra("ProcessFunction");
				data.getStringExtra("KEYID");

				// The list is reloaded only when the child returned a non-empty ProcessFunction.
				if (!function.equalsIgnoreCase("")) {
					searchListView();
				}
			}
			break;
		} // switch(requestCode)
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the cursor that is still bound to the adapter.
		if (currentCursor != null)
			currentCursor.close();
	}

	/**
	 * Keeps SimpleCursorAdapter's cursor handling but draws each row in its own getView as a rowid
	 * line and a summary line.
	 */
	public class CustomSqlCursorAdapter extends SimpleCursorAdapter implements
			View.OnClickListener {
		private Cursor currentCursor;
		private LayoutInflater mInflater;
		private GenericDAO dbHelper;
		private Context context;

		public CustomSqlCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, GenericDAO dbHelper) {
			super(context, layout, c, from, to);
			currentCursor = c;
			this.context = context;
			this.dbHelper = dbHelper;
			mInflater = LayoutInflater.from(context);
			Log.i("*PSW*", "Pass Class CustomSqlCursorAdapter");
		}

		public Filter getFilter() {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("*PSW*", "Pass getView of CustomSqlCursorAdapter");
			ViewHolder holder;

			// Row views are reused: only new ones are inflated, and their two TextViews are cached
			// in a ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_tablelist,
						null);

				holder = new ViewHolder();
				holder.textLine1 = (TextView) convertView
						.findViewById(R.id.textLine1);
				holder.textLine2 = (TextView) convertView
						.findViewById(R.id.textLine2);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cursor is shared by all rows, so it must be moved to this position before any
			// value is read.
			currentCursor.moveToPosition(position);

			Spanned text = Html.fromHtml(UiLib
					.htmlLabel("Row Id: ")
					+ currentCursor.getString(currentCursor
							.getColumnIndex("_id")));
			holder.textLine1.setText(text);

			String detail = "";
			for (int i = 0; i < currentCursor.getColumnCount(); i++) {
				// Only the column that is both at index 0 and named _id is skipped, which is the
				// alias from getCursorTable. For example, row 3 with name pen and qty 2 gives
				// "name=pen qty=2 ".
				if (!(currentCursor.getColumnName(i).equalsIgnoreCase("_id")) || ! (i == 0))
					detail += currentCursor.getColumnName(i) + "=" + currentCursor.getString(i) + " ";
			}

			// A summary longer than 40 characters keeps its first 40 and gets " ..." appended.
			if (detail.length() > 40)
				detail = detail.substring(0, 40) + " ...";
			holder.textLine2.setText(detail);

			return convertView;
		}

		class ViewHolder {
			TextView textLine1;
			TextView textLine2;
		}

		public void onClick(View arg0) {
		}

	}

}
