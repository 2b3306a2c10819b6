/*
 * Lists the app database's own tables by querying sqlite_master, leaving out tables named sqlite_%
 * and android_metadata%, and shows each table's name with its row count. onCreate reads the
 * caller's extras, creates the helper and calls searchListView. searchListView closes the previous
 * cursor, opens a new one, updates the info line and installs a new adapter. Tapping a row opens
 * RecordListActivity with that row's id, and a RESULT_OK reply with a non-empty ProcessFunction
 * rebuilds the list.
 */
package arun.mtiuat;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import arun.util.GenericDAO;
import arun.util.UiLib;

public class TableListActivity extends ListActivity {
	
	private TextView textlabel;
	private TextView textlistinfo;
	
	private static final int DoProcess = 1;

	private Button addButton;
	private Button exitButton;
	private Button searchButton; 
	
	private static String[] dataTable = null;
	private static String editMode = null;
	
	/**
	 * Static, so when a later launch arrives without extras these keep the values from an earlier
	 * launch, or null if none was ever set.
	 */
	private static String userId;
	private static String userName;

	CustomSqlCursorAdapter adapter = null;

	private GenericDAO dbHelper = null;

	private int[] listFields;
	private String[] dbColumns;

	private Cursor currentCursor = null;
	
	
	/**
	 * Copies EDITMODE, USERID and USERNAME from the launching Intent, and only when it carries
	 * extras; userId and userName are later passed on to RecordListActivity.
	 */
	private void initExtras() {
		
    	  Intent inboundIntent = getIntent();
    	  if (inboundIntent.getExtras() != null) {    		  
  	    	editMode  = inboundIntent.getExtras().getString("EDITMODE");
    		userId    = inboundIntent.getExtras().getString("USERID");
    		userName  = inboundIntent.getExtras().getString("USERNAME");
    	  }
	}	
	
	
	 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.tablelist);
        
  		textlabel = (TextView) findViewById(R.id.textLabel1);
		textlistinfo = (TextView) findViewById(R.id.textlistinfo);
		
  		initExtras();
  		
		dbHelper    = new GenericDAO(this);
		
		listFields = new int[] {R.id.textLine1, R.id.textLine2};
		dbColumns  = new String[] {"_id","name", "tbl_name","sql","type"};

		getListView().setTextFilterEnabled(true);

		searchListView();

        
        exitButton = (Button)this.findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        	   TableListActivity.this.finish();
        	}
        });
        
        
		
	}
	
    
	/**
	 * Closes the old cursor before opening a new one. The old adapter holding that cursor is
	 * replaced in the same call, so no view still reads from it.
	 */
	private void searchListView() {
		
		if(currentCursor != null)
			currentCursor.close();
		
		currentCursor = getCursorTable();
		
	  	// The info line shows the count message when there is at least one table, and the other
	  	// message when the query returns nothing.
	  	if(currentCursor.getCount()>0){
	  		textlistinfo.setText("จำนวนรายการข้อมูล : " + currentCursor.getCount());
	  	}	
	  	else {
	  		textlistinfo.setText("ยังไม่มีรายการข้อมูล !!!");
	  	}
		
		adapter = new CustomSqlCursorAdapter(this, R.layout.adapter_tablelist, currentCursor, dbColumns,
				listFields, dbHelper);
		
		setListAdapter(adapter);
		
	}
	

	 
	public Cursor getCursorTable() {

		// rowid is renamed to _id because CursorAdapter needs a column with that name. These ids
		// are what onListItemClick sends on as KEYID.
		String sqlSelect = "select rowid as _id, * from sqlite_master ";
		
		sqlSelect  += " where type = 'table' AND name NOT LIKE 'sqlite_%' ";
		sqlSelect  += " AND name NOT LIKE 'android_metadata%' order by tbl_name ";
		
		
		Cursor c = dbHelper.getCursorTableSendClaim("sqlite_master",sqlSelect);
		
		Log.d("getCursorTable", sqlSelect + " count=" + c.getCount());
		
		Cursor cFirst=c;
		if(c.getCount()>0)
		        Log.i("*PSW*", "getCursorTable Count =" + c.getCount() );
		return cFirst;
	}
	
	
	
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		Intent myIntent;
		myIntent = new Intent(this, RecordListActivity.class);
		
		Bundle bundle = new Bundle();
		// getItemId returns the _id of the clicked row, which is the sqlite_master rowid, sent as
		// a string.
		bundle.putString("KEYID", String.valueOf(adapter.getItemId(position)));
        bundle.putString("EDITMODE", "Y");
        bundle.putString("USERID", userId);
        bundle.putString("USERNAME", userName);
		myIntent.putExtras(bundle);
		startActivityForResult(myIntent, DoProcess);

		
	}
	
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case DoProcess:
			if (resultCode == RESULT_OK) {
				String function = data.getStringExtra("ProcessFunction");
				data.getStringExtra("KEYID");

				// Only a non-empty ProcessFunction triggers a reload, so an OK result with an
				// empty string leaves the current list in place.
				if (!function.equalsIgnoreCase("")) {
					searchListView();
				    
				}
			}

			break;
		}
	}
	
	public void onDestroy() {

		super.onDestroy();
		// This closes the last cursor opened by searchListView; getView closes its per-row count
		// cursors itself.
		if(currentCursor != null)
			currentCursor.close();
	}	
	
	// Custom Cursor Adapter Class
	
	public class CustomSqlCursorAdapter extends SimpleCursorAdapter implements
			OnClickListener {

		private Context context;

		private GenericDAO dbHelper = null;

		private LayoutInflater mInflater;

		/**
		 * This is the same cursor the activity keeps in currentCursor, and the activity is the one
		 * that closes it.
		 */
		private Cursor currentCursor;

		public CustomSqlCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, GenericDAO helper) {

			super(context, layout, c, from, to);
			currentCursor = c;
			this.context = context;
			dbHelper = helper;

			mInflater = LayoutInflater.from(context);
			Log.i("*PSW*", "Pass Class CustomSqlCursorAdapter");

		} 

		/**
		 * Each row reuses a recycled view and its ViewHolder when one is given. It then moves the
		 * shared cursor to the row's position before reading, because every row reads from that
		 * single cursor.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			Log.i("*PSW*", "Pass getView of CustomSqlCursorAdapter");
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.adapter_tablelist, null);

				holder = new ViewHolder();

				holder.textLine1 = (TextView) convertView
						.findViewById(R.id.textLine1);
				holder.textLine2 = (TextView) convertView
						.findViewById(R.id.textLine2);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			currentCursor.moveToPosition(position);
			
			String tabName = currentCursor.getString(currentCursor.getColumnIndex("tbl_name"));
			// For position 0 the label reads "1. Table: " followed by the table name.
			Spanned text = Html.fromHtml(UiLib.htmlLabel(String.valueOf(position+1)+ ". Table: ") + tabName);
			
			
			holder.textLine1.setText(text);
			//No of records
			String sqlSelect ="select * from " + tabName;
			// The row count is found by selecting every row of the table each time this row is
			// drawn. The cursor is closed right away so scrolling does not leave cursors open.
			Cursor countCursor = dbHelper.getCursorTableSendClaim(tabName,sqlSelect);
			int rowcount = countCursor.getCount();
			countCursor.close();
			
			text = Html.fromHtml(UiLib.htmlLabel("No of Records : ") + String.valueOf(rowcount));
			holder.textLine2.setText(text);
			
			
			return convertView;

		}

		public Filter getFilter() {

			return null;
		}

		public void onClick(View arg0) {

		}

		/**
		 * Holds the row's two TextViews, kept on the row view with setTag, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {

			TextView textLine1;

			TextView textLine2;

		}

	}		

	
}
