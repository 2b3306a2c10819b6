/*
 * Lets the user search police station records by typed text and hand a chosen one back to the
 * calling screen. The search button runs searchListView, which closes the previous cursor, queries
 * GenericDAO with the edit text, shows a count label and binds the rows through the inner
 * CustomSqlCursorAdapter. Tapping a row looks the station up again by its row id and finishes with
 * RESULT_OK, carrying PoliceStation and KEYID. The context menu's Change item opens
 * ClaimInsuredDetailActivity for that id, and onActivityResult reruns the search when a non-empty
 * ProcessFunction comes back. currentCursor is shared state: it is closed before each new query
 * and again in onDestroy.
 */
package arun.mtiuat;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import arun.util.GenericDAO;

public class SearchActivity extends ListActivity {
	/**
	 * Context menu item ids start at Menu.FIRST so onContextItemSelected can switch on them;
	 * DO_PROCESS is the request code matched in onActivityResult.
	 */
	private static final int CHANGE_ID = Menu.FIRST;
    private static final int DELETE_ID = Menu.FIRST + 1;
    private static final int CANCEL_ID = Menu.FIRST + 2;
    private static final int DO_PROCESS = 1;
	private Button addButton, searchButton, exitButton;
	private EditText informationEditText;
	private TextView textlistinfo;
   CustomSqlCursorAdapter adapter=null;
   private static String userId;
   private static String userName;
   private GenericDAO genericDao=null; 
   private String dbColumns[];
   private int listFields[];
   /**
    * Cursor behind the list currently shown; the activity owns it and closes it on each new search
    * and in onDestroy.
    */
   private Cursor currentCursor=null;
   /**
    * Event key taken from the launching intent; it stays 0 when the intent has no extras.
    */
   private long _evnkey;
   
   private void initExtras() {
		Intent inboundIntent = this.getIntent();

		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
		}
	}
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A custom title must be requested before setContentView, otherwise Android throws.
      requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
      setContentView(R.layout.search);
      textlistinfo=(TextView)findViewById(R.id.textlistinfo);  
      informationEditText=(EditText)findViewById(R.id.informationEditText);
      initExtras();
      
      genericDao=new GenericDAO(this);
      
      // listFields and dbColumns pair by index, so column item_desc maps to R.id.textLine1 for
      // SimpleCursorAdapter's own binding, although getView below fills a different view itself.
      listFields = new int[] { R.id.textLine1};
      dbColumns = new String[] {"item_desc"};
	   	
      getListView().setTextFilterEnabled(true);
      registerForContextMenu(getListView());
      
      searchButton = (Button)findViewById(R.id.searchButton);
      searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchListView();
			}
		});
      
      exitButton = (Button)findViewById(R.id.exitButton);
      exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
   }
   
   private void searchListView(){
	  
	   
	   // Closing the old cursor before querying again keeps it from leaking once the adapter is
	   // replaced.
	   if (currentCursor!=null){
		   currentCursor.close();
	   }
	   
	   currentCursor=genericDao.getCursorSearchMST_Police_Station(informationEditText.getText().toString());
	   
	   // With 3 matching rows the label shows its text followed by 3; with none it shows a
	   // separate fixed message.
	   if (currentCursor.getCount()>0){
		   textlistinfo.setText("จำนวนรายการข้อมูล : "+currentCursor.getCount());
	   }else{
		   textlistinfo.setText("ไม่มีพบรายการข้อมูล !!!");
	   }
	   
	   // A fresh adapter is built and set on every search rather than swapping the cursor into the
	   // old one.
	   adapter = new CustomSqlCursorAdapter(this,R.layout.adapter_searchlist,
				currentCursor, dbColumns, listFields,genericDao);
		setListAdapter(adapter);
   }
   
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v,
           ContextMenu.ContextMenuInfo menuInfo) {
       super.onCreateContextMenu(menu, v, menuInfo);
       menu.add(0, CHANGE_ID, 0, "Change");
       menu.add(0, DELETE_ID, 0, "Delete");
       menu.add(0, CANCEL_ID, 0, "Cancel");
   }
   
   @Override
   public boolean onContextItemSelected(MenuItem item) {
       AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
       switch (item.getItemId()) {
           case CHANGE_ID:
               // getItemId returns the row's _id column value, which CursorAdapter requires the
               // query to include.
               Toast.makeText(this, "KEYID=" + adapter.getItemId(info.position) + " position", Toast.LENGTH_SHORT).show();
               Intent myIntent = new Intent(this,ClaimInsuredDetailActivity.class);
       	   	   Bundle bundle = new Bundle();
			   bundle.putString("KEYID", String.valueOf(adapter.getItemId(info.position)));
			   bundle.putString("EDITMODE","Y");
			   bundle.putString("USERID",userId);
			   bundle.putString("USERNAME",userName);
			   myIntent.putExtras(bundle);
			   // The detail screen's answer arrives in onActivityResult under DO_PROCESS.
			   startActivityForResult(myIntent, DO_PROCESS);
			   
			   // This runs right away, not after the detail screen returns.
			   adapter.notifyDataSetChanged();
               return true;
           case DELETE_ID:
               // Delete and Cancel consume the selection without doing anything.
               return true;
           case CANCEL_ID:
               return true;  
       }
       return super.onContextItemSelected(item);
   }
   
   /**
    * Renders each row itself in getView, reusing recycled views through a ViewHolder kept in the
    * view's tag.
    */
   public class CustomSqlCursorAdapter extends SimpleCursorAdapter{
    	private Cursor currentCursor;
    	private LayoutInflater mInflater;
    	private Context context;
    	private GenericDAO genericDAO;
    	
    	public CustomSqlCursorAdapter(Context context, int layout, Cursor c,String[] from,int[] to,GenericDAO genericDAO) {
    		super(context, layout, c, from, to);
    		currentCursor = c;
    		this.context=context;
    		// Takes the outer activity's DAO, not the constructor argument; from searchListView
    		// both are the same object.
    		this.genericDAO=SearchActivity.this.genericDao;
    	   	mInflater = LayoutInflater.from(context);
    		Log.i("*PSW*","Pass Class CustomSqlCursorAdapter");
    	}
    	
    	// Filtering is not supported by this adapter.
    	@Override
    	public Filter getFilter() {
    		return null;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		Log.i("*PSW*","Pass getView of CustomSqlCursorAdapter");
    		
    		ViewHolder holder;
            if (convertView == null) {
          	  // Inflation and findViewById happen only for a new view; recycled views reuse the
          	  // holder from their tag.
          	  convertView = mInflater.inflate(R.layout.adapter_searchlist, null); 
          	  holder = new ViewHolder(); 
          	  holder.line1TextView = (TextView) convertView.findViewById(R.id.line1TextView);   
          	  convertView.setTag(holder);
            } else { 
          	  holder = (ViewHolder) convertView.getTag();
            } 
            
            // The cursor must be moved to the row before reading, and item_desc must be in the
            // query result or getColumnIndex gives -1.
            currentCursor.moveToPosition(position);
            holder.line1TextView.setText("สถานีตำรวจ :"+currentCursor.getString(currentCursor.getColumnIndex("item_desc")));
            return convertView;
    	}

        class ViewHolder {
            TextView line1TextView;
            TextView line2TextView;
            TextView line3TextView;
        }
    }
   
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
	  super.onListItemClick(l, v, position, id);
	  String police="";
	  
	  // The row's _id, as text, is the key for a second lookup of the station.
	  String doc_num="" + adapter.getItemId(position);
	  Cursor idCursor=genericDao.getCursorMST_Police_Station(doc_num); 
	  // If no row matches, police stays empty and the result is still sent with RESULT_OK.
	  if (idCursor.getCount() > 0) {
		if (idCursor.moveToFirst()) {
			police=idCursor.getString(idCursor.getColumnIndex("item_desc"));
		}
	  }
	  idCursor.close();
	  
  	  Intent myIntent = new Intent();
      Bundle b=new Bundle();
	  b.putString("PoliceStation", police);
	  b.putString("KEYID",String.valueOf(adapter.getItemId(position)));
	  myIntent.putExtras(b);
	  setResult(RESULT_OK,myIntent);
	  finish();		
   }
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) 
   {
       super.onActivityResult(requestCode, resultCode, data); 
       switch(requestCode) 
       {
       case DO_PROCESS:
          // Cancelled results and other request codes are ignored.
          if(resultCode == RESULT_OK)
          {
       	  String function=data.getStringExtra("ProcessFunction");
       	  String id=data.getStringExtra("KEYID");
          // A non-empty ProcessFunction means something changed, so the list is queried again.
          if (!function.equalsIgnoreCase("")) {
        	  searchListView();
          }	  
          Toast.makeText(getApplicationContext(),"ProcessFunction:"+function+" = "+id, Toast.LENGTH_LONG).show();
         }
          break;
       }
   }
   
   @Override
   public void onDestroy() {
	    super.onDestroy();
	    if (currentCursor!=null){
		   currentCursor.close();
	    }
	}
}
