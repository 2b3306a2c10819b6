/*
 * Collects the details for handing one job to an outsource company, sends them to a web service,
 * and records the outcome in the local database. The event key and user id come in as intent
 * extras in onCreate. Save runs validate, then OutsourceAsyncTask, whose background step calls the
 * service and returns a status string that onPostExecute turns into a toast, a dialog or a
 * finished activity. The cancel button and the Back key both open a yes/no dialog whose "yes"
 * finishes the activity. A RESULT_CLOSE_APPLICATION result from a child activity is passed up to
 * the caller.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import arun.util.DotNetWebService;
import arun.util.EventDetailDAO;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;

import java.util.ArrayList;

public class OutsourceActivity extends Activity {
	
	/**
	 * These DAOs are static, so they are shared by every instance of this activity, and each
	 * onCreate replaces them with ones bound to the newest instance.
	 */
	private static PartyInfoDAO partyInfoDao;
	private static EventDetailDAO eventDetailDao;
	/**
	 * Set from the EVNKEY extra and used as the key for both the web service call and the local
	 * EVENT_DETAIL update.
	 */
	private static long _evnkey;
	
	/**
	 * onPostExecute tells failures apart by a leading "Error", so this prefix must keep starting
	 * with that word.
	 */
	private static final String PREFIX_ERROR = "Error:";
	
	private static GenericDAO genericDao;
	
	private TableLayout causeTableLayout;
	private EditText outsourceEditText;
	private EditText claimNoEditText;
	private EditText callersEditText;
	private EditText telNoEditText;
	private EditText surveyorNameEditText;
	private EditText surveyorTelEditText;
	private EditText causeEditText;
	private Button cancelButton;
	
	private Cursor cursor;
	private ArrayAdapter<String> outsourceAdapter;
	
	private String sendPic="N";
	private String userid;
	
	/**
	 * Returned by a child activity to ask that the whole chain of activities close.
	 */
	static final int RESULT_CLOSE_APPLICATION = 99;
	static final int REQUEST_CODE = 98;
	
	static final int DIALOG_UPDATE_TYPE_DATE = 1;
	static final int DIALOG_UPDATE_TYPE_TIME = 2;
	static final int DIALOG_APPOINTMENT_DATE_ENTRY = 2;
	static final int DIALOG_APPOINTMENT_TIME_ENTRY = 3;
	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	private int _minute;
	
	private Spinner causeSpinner;
	private Button saveButton;
	
	private Cursor currentCursor = null;
	
	/**
	 * Reads the key and user id only when extras exist; with no extras, _evnkey keeps its previous
	 * static value and userid stays null.
	 */
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			userid = inboundIntent.getExtras().getString("USERID");
		}
	}
	
	/**
	 * Flattens every row of the cursor into a single list of strings, with each row's columns
	 * added one after another.
	 */
	private ArrayList<String> cursorToArrayList(Cursor cursor) {
		ArrayList<String> result = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				final String columnNames[] = cursor.getColumnNames();
				int columnIndex = 0;
				// Columns are walked from the last index down to 0, so a row (a, b, c) adds c, b,
				// a.
				for (int j = columnNames.length - 1; j >= columnIndex; j --) {
					result.add(cursor.getString(j));
				}
			} while (cursor.moveToNext());
		}
		return result;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.outsource);
        
        initExtras();
        
        genericDao = new GenericDAO(this);
        partyInfoDao = new PartyInfoDAO(this);
        eventDetailDao = new EventDetailDAO(this);

        
        causeTableLayout = (TableLayout) findViewById(R.id.causeTableLayout);
        // The free-text cause row stays hidden until the "other" cause is picked.
        causeTableLayout.setVisibility(View.GONE);
        
        outsourceEditText = (EditText)findViewById(R.id.outsourceEditText);
        claimNoEditText = (EditText)findViewById(R.id.claimNoEditText);
        callersEditText = (EditText)findViewById(R.id.callersEditText);
        telNoEditText = (EditText)findViewById(R.id.telNoEditText);
        surveyorNameEditText = (EditText)findViewById(R.id.surveyorNameEditText);
        surveyorTelEditText = (EditText)findViewById(R.id.surveyorTelEditText);
        causeEditText = (EditText)findViewById(R.id.causeEditText);
        
        causeSpinner = (Spinner) findViewById(R.id.causeSpinner);
		ArrayAdapter<?> causeAdapter = ArrayAdapter.createFromResource(this, R.array.causecode, android.R.layout.simple_spinner_item);
    	causeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	causeSpinner.setAdapter(causeAdapter );
    	causeSpinner.setOnItemSelectedListener(new onPrintSpinnerItemSelectedListener());
    	
		// A Spinner holds only one item-selected listener, so this one takes the place of the
		// listener set on the line above.
		causeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
		    	// For an ArrayAdapter the item id equals its position, so casting the selected id
		    	// gives the index of the chosen label.
		    	if ( causeSpinner.getItemAtPosition((int)causeSpinner.getSelectedItemId()).equals("อื่นๆ") ) {
		    		causeTableLayout.setVisibility(View.VISIBLE);
		    	} else {
		    		causeTableLayout.setVisibility(View.GONE);

		    		// Clearing the text means an earlier free-text cause is not sent once another
		    		// cause is picked.
		    		causeEditText.setText("");
		    	}
		    }
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
       
	    cancelButton = (Button)findViewById(R.id.cancelButton);
	    cancelButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	showYesNoDialogBoxBack("ยกเลิก",  "คุณต้องการยกเลิกการส่งงานให้ Outsource ใช่หรือไม่");
	        }

			
	    });
	    
	    saveButton = (Button)findViewById(R.id.saveButton);
	    saveButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// The background task starts only when every required field passes, so
	        	// doInBackground can assume a valid cause.
	        	if (validate() == true) {
	        		new OutsourceAsyncTask().execute(new String[] { "" });
	        	} 
	        }
	    });
	}

	/**
	 * Checks run in order and stop at the first failure: outsource name, then a real cause rather
	 * than the placeholder, then free text when the "other" cause is chosen; each failure shows
	 * one warning and moves focus to that field.
	 */
	private boolean validate() {
		boolean validationCompleted = false;
		
		if ( outsourceEditText.getText().toString().equals("") ) {
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณาเลือกบริษัท Outsource","Outsource Name");
			outsourceEditText.requestFocus();
		
		} else if ( causeSpinner.getItemAtPosition((int)causeSpinner.getSelectedItemId()).equals("กรุณาเลือก")) {
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณาเลือกสาเหตุ","cause");
			causeSpinner.requestFocus();
		
		} else if ( causeSpinner.getItemAtPosition((int)causeSpinner.getSelectedItemId()).equals("อื่นๆ") && causeEditText.getText().toString().equals("")) {
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณาระบุสาเหตุอื่นๆ","Cause Other");
			causeEditText.requestFocus();
			
		} else {
			validationCompleted = true;
		}
	
		return validationCompleted;
	}
	
	/**
	 * Only the positive button does anything; it finishes this activity without setting a result.
	 */
	private void showYesNoDialogBoxBack(String title, String msg)
	{
			AlertDialog adb = new AlertDialog.Builder(OutsourceActivity.this)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton("ใช่",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int whichButton)
				{
					finish();
				}
			}
			)
			.setNegativeButton("ไม่ใช่",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int whichButton)
				{
				}
			}).show();
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
  		// With false, the task is moved to the back only when this activity is the root of its
  		// task; the confirmation dialog is shown either way and the key event is consumed.
  		moveTaskToBack(false);

	        showYesNoDialogBoxBack("ยกเลิก",  "คุณต้องการยกเลิกการส่งงานให้ Outsource ใช่หรือไม่");
	    
	      return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}


	
	/**
	 * Static so it can be called with any Context; the dialog's only button just closes it.
	 */
	public static void showWarningDialogBox(Context context, String title,String msg,String Id)
	{
			AlertDialog adb = new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton("ตกลง",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int whichButton)
				{
				}
			}).show();
	} 
	

	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		
		// When a child started with REQUEST_CODE returns RESULT_CLOSE_APPLICATION, this activity
		// hands the same code to its own caller and finishes, so the close goes on down the chain.
		switch(requestCode) {
			case REQUEST_CODE : {
				if (resultCode == RESULT_CLOSE_APPLICATION) {
					setResult(RESULT_CLOSE_APPLICATION);
					finish();
				}
				break;
			}
		}
	}
	
	class onPrintSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
		
	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    	if ( parent.getItemAtPosition(pos).toString().equalsIgnoreCase("ใบติดต่อ") ) {
			}
	    }
	
	    public void onNothingSelected(AdapterView<?> arg0) {
	      // Do nothing.
	    }
	}
	
	/**
	 * Runs the outsource request off the UI thread and shows a progress dialog while it runs; the
	 * string handed from doInBackground to onPostExecute carries the result.
	 */
	private class OutsourceAsyncTask extends AsyncTask<String, Void, String> {
		
		private final ProgressDialog dialog = new ProgressDialog(OutsourceActivity.this);
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังส่งงาน...");
    		dialog.show();
		}
		
		@Override
		protected void onPostExecute(String errMsg) {			
			if (dialog.isShowing()) {
	            dialog.dismiss();
            }
			// A null result, which happens when the service returns a status other than Y or C,
			// only dismisses the progress dialog.
			if (errMsg != null) {
				if ( errMsg.startsWith("Error") ) {
					Toast.makeText(OutsourceActivity.this, "ไม่สามารถส่งงานได้เนื่องจาก "+errMsg, Toast.LENGTH_SHORT).show();
				
				} else if (errMsg.startsWith("C")) {
					AlertDialog adb = new AlertDialog.Builder(OutsourceActivity.this)
					.setTitle("แจ้งเตือน")
					.setMessage("งานถูกยกเลิกหรือถูกเปลี่ยนผู้ปฏิบัติงาน คุณไม่สามารถส่งงานให้ Outsource ได้")
					.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					}).show();
					
					
					
				} else if (errMsg.startsWith("Y")) {
					Toast.makeText(OutsourceActivity.this, "ส่งงานให้ Outsource สำเร็จ", Toast.LENGTH_SHORT).show();
					
					Intent myIntent = new Intent();
				       // to pass param between activity use 'putExtras'
				       Bundle bundle = new Bundle();
				       
				       bundle.putString("USERID", userid);
				       
				       myIntent.putExtras(bundle);
				       // action is to return activity param(Bundle)
				       setResult(RESULT_OK,myIntent);
				       // finish current activity
				       finish();
					
				} else {
					AlertDialog adb = new AlertDialog.Builder(OutsourceActivity.this)
					.setTitle("แจ้งเตือน")
					.setMessage("เกิดข้อผิดพลาด"+errMsg)
					.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					}).show();
				}
			}		
		} 
		
		@Override
		protected String doInBackground(String... arg0) {
			String errMsg = null;
			String returnStatus = null;
			
			
			try {
				String classCode = new String();
				
			    // The cause sent is the free text when "other" is chosen, otherwise the spinner
			    // label itself.
			    if ( causeSpinner.getItemAtPosition((int)causeSpinner.getSelectedItemId()).equals("อื่นๆ") ) {
			    	classCode = causeEditText .getText().toString();
			    } else {
			    	classCode = causeSpinner.getItemAtPosition(causeSpinner.getSelectedItemPosition()).toString();
			    }
			    // All form values are sent as plain strings, and empty fields are sent as empty
			    // strings.
			    returnStatus = DotNetWebService.getInstance(getBaseContext()).closeJobWithOutsource(String.valueOf(_evnkey), userid, "999",
			    																					outsourceEditText.getText().toString(), claimNoEditText.getText().toString(), 
			    																					callersEditText.getText().toString(), telNoEditText.getText().toString(), 
			    																					surveyorNameEditText.getText().toString(), surveyorTelEditText.getText().toString(),
			    																					classCode);
				// Local records change only after the service accepts the job: the row is flagged
				// with row_sync E and the event is set to Finish.
				if ( returnStatus.equalsIgnoreCase("Y") ) {
					String dataForSave[][] = new String[1][2];
					dataForSave[0][0] = "row_sync";
					dataForSave[0][1] = "E";
					// The criteria array holds column–value pairs, so this matches EVENT_DETAIL
					// rows whose evnkeys equals this event's key.
					String criteria[][] = new String[1][2];
					criteria[0][0] = "evnkeys";
					criteria[0][1] = String.valueOf(_evnkey);
					genericDao.UpdDataTab("EVENT_DETAIL", dataForSave, criteria);

					EventDetailDAO dao = new EventDetailDAO(getBaseContext());
					dao.updateEventStatus(String.valueOf(_evnkey), EventDetailDAO.EventStatus.Finish);
					
				} else {
					Toast.makeText(OutsourceActivity.this, "ไม่สามารถส่งงานให้ Outsource ได้ ", Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				errMsg = PREFIX_ERROR + e.getMessage();
			}
			
			// returnStatus stays null when the web service call failed
			if ( "Y".equalsIgnoreCase(returnStatus) ) {
				errMsg = "Y";

			} else if ( "C".equalsIgnoreCase(returnStatus) ) {
				errMsg = "C";
			}
			return errMsg;
		}
	}
	
	public class PullTasksThread extends Thread {

	    @Override
		public void run() {
	    }
	} 
}
