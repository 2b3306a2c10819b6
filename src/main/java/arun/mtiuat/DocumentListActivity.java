/*
 * Lists the documents found for an event key and party key as a checkbox list, checking those
 * already marked selected. Save deletes the stored rows for that key pair, saves each checked
 * document again and returns how many were saved under COUNT_ADD. Exit asks for confirmation first
 * and, on yes, returns RESULT_OK with ProcessFunction set to Add and KEYID from doc_num. Row i of
 * the list view and documents.get(i) refer to the same document, because the labels are built in
 * the same order.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import arun.util.Document;

import java.util.ArrayList;

public class DocumentListActivity extends Activity {

	private static final String TAG = "DocumentListActivity";

	private Button ExitBtn;
	private Button SaveBtn;
		
	private ListView checkboxListView;
	private TextView titleTextView;

	/**
	 * Both keys stay 0 when the launching intent has no extras, and getLong also gives 0 for a
	 * missing key; the pair chooses which rows are loaded and which are later deleted.
	 */
	private long _evnkey;
	private long _partyKey;
	private ArrayList<Document> documents = new ArrayList<Document>();
	private ArrayList<String> listViewDatasource = new ArrayList<String>();

	public ListActivity menuACT;
	private String claim_no;
	
	private Document documentDao;
	private String doc_num = "";
	
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey = inboundIntent.getExtras().getLong("PARTYKEY");			
		}
	}
	
    // check the list items whose documents are already marked as selected
    private void loadSelection() {
    	for (int i = 0; i < documents.size(); i++) {
    		if(documents.get(i).isSeleted()) { 
    			checkboxListView.setItemChecked(i, true);
    			
    		}
    	}
    }
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView; Android rejects window features asked for after
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.checkbox);
		initExtras();		
        
		documentDao=new Document(this);        
        
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		checkboxListView = (ListView) findViewById(R.id.checkboxListView);
		
		Log.i("*PSWclaim_no*", "claim_no =" + claim_no);
		// Any failure while loading leaves the list empty (or partly filled), is not logged,
		// and leaves Save disabled. The screen still opens.
		boolean loaded = false;
		try {
			//load datasource
			documents = documentDao.getList(_evnkey,_partyKey);
			for (int i = 0; i < documents.size(); i++) { 
				// Labels are numbered from 0, so a document with code A1 and name Claim form at
				// index 0 shows as "0. Id : A1 Claim form".
				listViewDatasource.add(i + ". " + "Id : " + documents.get(i).getDocCode() + " " + documents.get(i).getDocName());
			}
			loaded = true;
		} catch (Exception e) {
		}
		
		// add a simple array adapter of the menu datasource to the list view of checkboxes
		checkboxListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, listViewDatasource));

		// get the list view ready to use it to select menu items
		checkboxListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // actual multiple item selction mode

		// Runs after setChoiceMode, because the list view ignores setItemChecked while its choice
		// mode is none.
		loadSelection();
		
		SaveBtn = (Button) findViewById(R.id.SaveBtn);
		// Save is enabled only when the whole load finished, so a partial list cannot be saved
		// over the stored selection.
		SaveBtn.setEnabled(loaded);
		SaveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				int count;
		        int countSave=0;
		        boolean isMarker;

		        try {
		           
		           count = checkboxListView.getAdapter().getCount();
		           
		           // The stored selection for this key pair is cleared first and rebuilt from the
		           // checked rows, so unchecking a row removes it. If a save throws, the rows
		           // already deleted stay deleted and countSave holds only the saves made before
		           // the failure.
		           documentDao.delete(_evnkey,_partyKey);
		             
		           for (int i = 0; i < count; i++) {
		        	 
		        	 isMarker= checkboxListView.isItemChecked(i);
		             
		        	 if(isMarker) {
		        		 Log.i(TAG,"checkboxListView:" +"item index("+i+ ") Seleted.");
		        		 
		        		 
		        		 Document document= documents.get(i);		        		 
		        		 documentDao.Save(document);
		        		 countSave++;		        	     
		        	 } else {
		        		 Log.i(TAG,"checkboxListView:" +"item index("+i+ ") Unseleted.");		        		 
		        	 }			               
		           } //for
		           
		           
		         }// try
		         catch (Exception e) {
		           Log.e(TAG, "getTableNamesSelected()" + e.getMessage());
		        }           
		       
		       // The result is sent with RESULT_OK even when the try block failed, reporting
		       // whatever countSave reached.
		       Intent myIntent = new Intent();
			   Bundle bundle = new Bundle();
			   
			   bundle.putInt("COUNT_ADD", countSave);
			   myIntent.putExtras(bundle);
		       setResult(RESULT_OK,myIntent);
			   finish();
			   
			 }
			});

	 		ExitBtn = (Button) findViewById(R.id.ExitBtn);
	 		ExitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				showYesNoDialogBox("ยกเลิก","คุณต้องการจะยกเลิกการบันทึกใช่หรือไม่");										
			}
			});	 		
		
	} // end onCreate
	
	/**
	 * Builds and shows a confirmation dialog. Yes finishes the activity with RESULT_OK and the
	 * ProcessFunction and KEYID extras; no only closes the dialog and leaves the screen open.
	 */
	private void showYesNoDialogBox(String title, String message) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
					// user clicks "yes", reporting the condition exists
					public void onClick(DialogInterface dialog, int whichButton) {
						
						
						Intent myIntent = new Intent();
						   Bundle bundle = new Bundle();
						   bundle.putString("ProcessFunction", "Add");
						   bundle.putString("KEYID", doc_num);
						   myIntent.putExtras(bundle);
					       setResult(RESULT_OK,myIntent);
						   finish();
										
					}
				}).setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
					// user clicks "no", reporting the condition does not exist
					public void onClick(DialogInterface dialog, int whichButton) {					

					}
				});
	
		setupAlert.show();
	} // end showYesNoDialogBox
	
}
