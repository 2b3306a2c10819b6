/*
 * Lets a user send one claim event, keyed by the EVNKEY long and USERID string from the launching
 * intent, to a web service, with options to close the claim, include pictures and attach an
 * appointment. onCreate wires three linked checkboxes whose listeners keep sendPic and the
 * appointment panel in step, and two buttons that open managed date and time dialogs which write
 * into the appointment fields. The send button validates those fields, checks the stored picture
 * count, then runs SendEventAsyncTask. That task builds the event JSON, calls one of two service
 * methods and, on a Y reply, may delete the event's local rows before finishing with RESULT_OK.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import arun.util.DateTimeUtil;
import arun.util.DotNetWebService;
import arun.util.EventDetailDAO;
import arun.util.GenericDAO;
import arun.util.GetDataForSendServer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.joda.time.DateTime;

public class SendClaimActivity extends Activity  {
/**
 * Static, so one value is shared by every instance; each onCreate replaces it with a DAO bound to
 * the new activity.
 */
private static GenericDAO genericDao;
private static EventDetailDAO eventDetailDao;
/**
 * Static event key, set only when the intent has extras; otherwise it keeps the value from an
 * earlier instance, or 0.
 */
private static long _evnkey;
private String userid;
/**
 * "Y" or "N"; written by both the end-claim and picture listeners, read on send and again in
 * onPostExecute to decide whether picture rows are deleted.
 */
private String sendPic="N";
/**
 * Set in doInBackground from the end-claim checkbox, then read in onPostExecute to decide whether
 * the event tables are cleared.
 */
private String isEnd="N";
private TextView	noticeNoTextView;
private CheckBox endClaimCheckBox;
private CheckBox sendPictureCheckBox;
private CheckBox appointmentCheckBox;
private TableLayout view3TableLayout;
private EditText placeAppointmentEditText;  
private EditText dateAppointmentEditText;  
private EditText timeAppointmentEditText;  
private EditText reasonAppointmentEditText;  
private EditText remarkAppointmentEditText;  
private Button sendButton;
private Button cancelButton;


private Button dateAppointmentButton;
private Button timeAppointmentButton;

/**
 * doInBackground puts this before exception messages, and onPostExecute spots failures with
 * startsWith("Error").
 */
private static final String PREFIX_ERROR = "Error:";



/**
 * Result code handled in onActivityResult: when a child returns it for REQUEST_CODE, this activity
 * passes it on and finishes, so a close request travels back through the stack.
 */
static final int RESULT_CLOSE_APPLICATION = 99;
static final int REQUEST_CODE = 98;

/**
 * Ids for showDialog; onCreateDialog switches on them, and showYesNoDialogBoxOfDialog reopens a
 * dialog by the same id.
 */
static final int DIALOG_APPOINTMENT_DATE_ENTRY = 2;
static final int DIALOG_APPOINTMENT_TIME_ENTRY = 3;


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sendclaim);
    // Must run before getInfo below, which reads _evnkey.
    initExtras();
    genericDao = new GenericDAO(this);
    eventDetailDao = new  EventDetailDAO(this);
    noticeNoTextView = (TextView) findViewById(R.id.noticeNoTextView);
    placeAppointmentEditText  = (EditText)findViewById(R.id.placeAppointmentEditText);
    dateAppointmentEditText   = (EditText)findViewById(R.id.dateAppointmentEditText);
    timeAppointmentEditText   = (EditText)findViewById(R.id.timeAppointmentEditText);
    reasonAppointmentEditText = (EditText)findViewById(R.id.reasonAppointmentEditText);  
    remarkAppointmentEditText = (EditText)findViewById(R.id.remarkAppointmentEditText); 
    view3TableLayout          = (TableLayout) findViewById(R.id.view3TableLayout);
    // The appointment panel stays hidden until appointmentCheckBox is checked.
    view3TableLayout.setVisibility(View.GONE);  
    
    ContentValues content = eventDetailDao.getInfo(_evnkey);
    // With no stored row the notice number keeps its layout text, and that text is still sent to
    // the service with an appointment.
    if (content.size()>0) {	
    	noticeNoTextView.setText(content.getAsString("notice_no")); 
    }  
    
    dateAppointmentButton= (Button) findViewById(R.id.dateAppointmentButton);		
	dateAppointmentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target is set before showDialog so the dialog knows which field to fill.
				// Managed dialogs are built once per id, so the prefill in onCreateDialog runs
				// only on the first opening.
				targetSelectDate = dateAppointmentEditText;
				showDialog(DIALOG_APPOINTMENT_DATE_ENTRY);
			}
	});
	
	 timeAppointmentButton = (Button) findViewById(R.id.timeAppointmentButton);
	 timeAppointmentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				targetSelectTime = timeAppointmentEditText;
				showDialog(DIALOG_APPOINTMENT_TIME_ENTRY);
			}
	  });
	
	endClaimCheckBox = (CheckBox) findViewById(R.id.endClaimCheckBox);	
	// This listener reads sendPictureCheckBox and appointmentCheckBox, which are assigned further
	// down, so it relies on firing only after onCreate has finished.
	endClaimCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
					if (isChecked) {	        
						// Ending a claim forces pictures on. setChecked also fires the picture
						// listener, which sets sendPic again.
						sendPictureCheckBox.setChecked(true);
						sendPic = "Y";
						appointmentCheckBox.setVisibility(View.VISIBLE);							 
					}else {
						sendPictureCheckBox.setChecked(false);
						sendPic = "N";
						// Unchecking appointment here fires its listener, which hides and clears
						// the appointment panel.
						appointmentCheckBox.setChecked(false);
						appointmentCheckBox.setVisibility(View.GONE);	
					}
			}});
	
	sendPictureCheckBox = (CheckBox) findViewById(R.id.sendPictureCheckBox);	
	sendPictureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
					if (isChecked) {	        
						sendPic = "Y";							 
					}else {
						sendPic = "N";
						// Turning pictures off also clears end claim, so end claim is only ever
						// checked together with pictures. setChecked notifies only on a change, so
						// this does not loop back.
						endClaimCheckBox.setChecked(false);
					}
			}});
	
	appointmentCheckBox = (CheckBox) findViewById(R.id.appointmentCheckBox);
	appointmentCheckBox.setVisibility(View.GONE);
	appointmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {							
					if (isChecked) {	        
						 view3TableLayout.setVisibility(View.VISIBLE);
					}else {
						view3TableLayout.setVisibility(View.GONE);
						// Clearing the fields means that checking the box again starts from an
						// empty form.
						placeAppointmentEditText.setText("");
						dateAppointmentEditText.setText("");
						timeAppointmentEditText.setText(""); 
						reasonAppointmentEditText.setText("");
						remarkAppointmentEditText.setText(""); 
						
					}
			}
	});
	
	cancelButton = (Button) findViewById(R.id.cancelButton);
	cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();		// Destroy this activity				
			}
	});
	
	sendButton = (Button) findViewById(R.id.sendButton);		
	sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
			// Only an attached appointment is validated; validate shows its own warning and
			// focuses the first empty field.
			if (appointmentCheckBox.isChecked() && !validate()) {
				return;
			}
			// รูปเกิน 5 รูป
			if(sendPic.equalsIgnoreCase("Y")){ 
			      // More than five stored picture rows blocks the send with a warning. For
			      // example, 6 rows stops here, while exactly 5 goes on to send.
			      Cursor cursor = genericDao.getImage((int)_evnkey);
					 if(cursor.getCount()>5){
						 showYesNoDialogBoxOfDialog("แจ้งเตือน", "คุณมีรูปภาพเกิน 5 รูป กรุณาส่งรูปภาพก่อน", 0);  
					 }else{											
		
				   new SendEventAsyncTask().execute("");
			 }
		 }else{
			        new SendEventAsyncTask().execute("");
		 }  	
       }  
   });	  
		
}

static final int DIALOG_UPDATE_TYPE_DATE = 1 ;
static final int DIALOG_UPDATE_TYPE_TIME = 2 ;  
private int _day;
private int _month;
private int _year;
private int _hour;
private int _minute;
private EditText targetSelectDate;	
private EditText targetSelectTime;	
/**
 * Builds a dialog for each id. For the date id it inflates day and month spinners and a year
 * field, prefills them from the target field's text and checks the year on OK. The time id gets a
 * TimePickerDialog.
 */
protected Dialog onCreateDialog(int id) {
	final int dialogId = id;
	Dialog dialog = null; 
	
	final TextView year;
    final Spinner monthspinner2,dayspinner2;
    
	switch(id) {
	case (DIALOG_APPOINTMENT_DATE_ENTRY) :
		LayoutInflater factory = LayoutInflater.from(this); 
	    final View textEntryView = factory.inflate(R.layout.dialog_date, null);
	      year =(TextView)textEntryView.findViewById(R.id.yearEditText2);
	      dayspinner2 	= (Spinner) textEntryView.findViewById(R.id.dayspinner2);
	      ArrayAdapter<?> dayAdapter = ArrayAdapter.createFromResource(this,
		  R.array.daycode, android.R.layout.simple_spinner_item);
	      dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      dayspinner2.setAdapter(dayAdapter);
	      monthspinner2 	= (Spinner) textEntryView.findViewById(R.id.monthspinner2);
	      ArrayAdapter<?> monthAdapter = ArrayAdapter.createFromResource(this,
	     	R.array.monthcode, android.R.layout.simple_spinner_item);
	      monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      monthspinner2.setAdapter(monthAdapter);
	      
		// Prefill only when the field has text; it is parsed in the same DATABASE format that
		// updateDisplay_2 writes.
		if (!targetSelectDate.getText().toString().equals("")) { 
			DateTime entryDate = DateTimeUtil.toDate(targetSelectDate.getText().toString(),DateTimeUtil.DateApplyType.DATABASE);
			// Spinner positions are zero-based, so day 7 selects position 6 and month 3 selects
			// position 2.
			dayspinner2.setSelection(entryDate.getDayOfMonth()-1);
            monthspinner2.setSelection(entryDate.getMonthOfYear()-1);
            year.setText(String.valueOf(entryDate.getYear()));
		}			
		
		dialog = new AlertDialog.Builder(this)
	    .setIcon(R.drawable.date)
	    .setTitle("วันที่")
	    .setView(textEntryView)
	    .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// An empty year shows a warning whose OK calls showDialog(dialogId), which brings
				// this date dialog back.
				if(year.getText().toString().equals("")){
		    		 showYesNoDialogBoxOfDialog("Year","กรุณากรอกปี",dialogId);		
		    		 return;
		    	 }else{
		    	_year = Integer.parseInt(year.getText().toString());
		    	// The check is made on the parsed value, so "02024" becomes 2024 and passes, while
		    	// "20245" has five digits and reopens the dialog with a warning.
		    	if((String.valueOf(_year).trim()).length()>4){
		    		 showYesNoDialogBoxOfDialog("Year","กรุณากรอกไม่เกิน 4 หลัก",dialogId);	
		    		 return;
		    	}	
		       }
			// The month comes from the position plus one. The day is parsed from the item text at
			// the selected position, so it follows the daycode array's values.
			_month = (int)monthspinner2.getSelectedItemId()+1; 
			_day = Integer.parseInt((String) dayspinner2.getItemAtPosition((int)dayspinner2.getSelectedItemId()));  
			updateDisplay_2(DIALOG_UPDATE_TYPE_DATE);	
			}
		})
      .setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
			 dialog.cancel();
			}
		})
 	   .create();
		break;
		
	case (DIALOG_APPOINTMENT_TIME_ENTRY) : 
		// Opens at _hour and _minute, which are 0 until a first pick; false sets a 12-hour
		// display.
		dialog = new TimePickerDialog(this, mTimeSetListener, _hour, _minute, false);
		break;
	}
	return dialog;
}

private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() { 
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// hourOfDay is 0–23 whatever the display mode, so the stored text is always 24-hour.
		_hour 	= hourOfDay;
		_minute = minute; 
		updateDisplay_2(DIALOG_UPDATE_TYPE_TIME);
	}
};

/**
 * Shows a message whose OK reopens the dialog with the given id, so the user returns to the input
 * that failed.
 */
private void showYesNoDialogBoxOfDialog(String title, String message,int id) {
     final int dialogId = id;
		 AlertDialog.Builder setupAlert = new AlertDialog.Builder( this)
	      .setTitle(title)
	      .setMessage(message)
	      .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
				showDialog(dialogId);
           }
           });
		 setupAlert.show();
	  }

private void updateDisplay_2(int npickerType) {    
	try {
		switch(npickerType) {
			case (DIALOG_UPDATE_TYPE_DATE) :				
				// Written in DATABASE format, the same format onCreateDialog parses when it
				// prefills.
				targetSelectDate.setText(DateTimeUtil.getString(DateTimeUtil.getDate(_year, _month, _day), DateTimeUtil.DateApplyType.DATABASE,false));
				break;
			case (DIALOG_UPDATE_TYPE_TIME) : 
				// Produces HH:mm; hour 9 and minute 5 give "09:05".
				targetSelectTime.setText(new StringBuilder().append(pad(_hour)).append(":") .append(pad(_minute)));
				break;
		}
	} catch (Exception e) {
		Log.i("*PMR", "updateDisplay error:" + e.getMessage());
	}
		          
}

/**
 * Pads single digits to two characters: 7 becomes "07" and 12 stays "12".
 */
private static String pad(int c) {
	if (c >= 10) {
		return String.valueOf(c);
	} else {
		return "0" + String.valueOf(c);
	}
}

private void initExtras() {
	Intent inboundIntent = getIntent();
	// Without extras, userid stays null and _evnkey keeps its previous static value.
	if (inboundIntent.getExtras() != null) {			
		_evnkey 	= inboundIntent.getExtras().getLong("EVNKEY");
		userid 		= inboundIntent.getExtras().getString("USERID");	
	}		
}

/**
 * Checks place, date and time in that order; the first empty one gets a warning and focus. Reason
 * and remark are optional. Returns true only when all three are filled.
 */
private boolean validate() {
	boolean flag = false;
	if (placeAppointmentEditText.getText().toString().equals(""))
    {
		showWarningDialogBox(this,"แจ้งเตือน","กรุณากรอกสถานที่นัดหมาย", "Drag Name");
		placeAppointmentEditText.requestFocus(); 		
    } 
    else if (dateAppointmentEditText.getText().toString().equals("")){			
    	showWarningDialogBox(this,"แจ้งเตือน","กรุณากรอกวันที่นัดหมาย","Drag Name");
    	dateAppointmentEditText.requestFocus(); 
    }else if (timeAppointmentEditText.getText().toString().equals("")){			
    	showWarningDialogBox(this,"แจ้งเตือน","กรุณากรอกเวลาที่นัดหมาย","Drag Name");
    	timeAppointmentEditText.requestFocus(); 
    }else{						
		flag =true;
	}
	return flag;
}
/**
 * Application Dialog Box
 */
public static void showWarningDialogBox(Context context, String title, String message, String Id) {
	AlertDialog.Builder errorAlert = new AlertDialog.Builder(context)
	   .setTitle(title)
	   .setMessage(message)
	   .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}});
   errorAlert.show();
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == RESULT_CLOSE_APPLICATION){
				setResult(RESULT_CLOSE_APPLICATION);
				finish();
			}
			break;
		default:
			break;
	}
}	


public class PullTasksThread extends Thread {
    public void run() {
    }
}
private class SendEventAsyncTask  extends AsyncTask<String, Void, String> {
	
	/**
	 * Created with the task, shown in onPreExecute and dismissed in onPostExecute.
	 */
	private final ProgressDialog dialog = new ProgressDialog(SendClaimActivity.this);

    // can use UI thread here
	protected void onPreExecute() {
		this.dialog.setMessage("กำลังส่งงาน...");
        this.dialog.show();
	}
   

   // automatically done on worker thread (separate from UI thread)
   protected String doInBackground(final String... args) {

	// Ends as "Y", "N", the raw service reply, or PREFIX_ERROR plus an exception message.
	String message;
	try {
		  // isEnd follows the end-claim checkbox on every send.
		  if (endClaimCheckBox.isChecked()){
			  isEnd ="Y";  
		  }else{
			  isEnd ="N";
		  }	   
		  new PullTasksThread().start();
		  // The JSON is built from the event key and the sendPic flag, and a copy is also written
		  // to sendAll.txt by writefile.
		  GetDataForSendServer sendData	  =  new GetDataForSendServer(SendClaimActivity.this, String.valueOf(_evnkey), sendPic,"");			  
		  String eventJson = sendData.getJSonListData();
		  writefile(sendData.getJSonListData()) ;
		if(appointmentCheckBox.isChecked()){ 
			// The appointment call also sends the notice number and the five appointment fields as
			// typed, with the date in DATABASE format and the time as HH:mm.
			String response = DotNetWebService.getInstance(getBaseContext()).wsSendEventWithAppointment(userid,eventJson,String.valueOf(_evnkey),noticeNoTextView.getText().toString(), placeAppointmentEditText 	.getText().toString(), dateAppointmentEditText .getText().toString(), timeAppointmentEditText  .getText().toString(), reasonAppointmentEditText.getText().toString(), remarkAppointmentEditText.getText().toString(), isEnd);				
			// Maps y or n in any case to uppercase "Y" or "N"; any other reply passes through
			// unchanged.
			if(response.equalsIgnoreCase("Y"))
				 message = "Y";
			else if (response.equalsIgnoreCase("N"))
				 message = "N";
			else
				 message = response;
			 }
		else{			                   					
			String response = DotNetWebService.getInstance(getBaseContext()).wsSendEvent(userid,eventJson,String.valueOf(_evnkey), isEnd);
			if(response.equalsIgnoreCase("Y"))
				 message = "Y";
			else if (response.equalsIgnoreCase("N"))
				 message = "N";
			else
				 message = response;
			}
	} catch (Exception e) {
		// An exception message "timeout" becomes "Error:timeout".
		message = PREFIX_ERROR+e.getMessage();
	}
    return message;
}
   

   // can use UI thread here
   protected void onPostExecute(final String errMsg) {
		if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
		
			if (errMsg!=null) {
			// Order matters: the error prefix is checked first, then N, then Y. These are
			// startsWith checks, so a passed-through reply that begins with N or Y also takes
			// those branches.
			if (errMsg.startsWith("Error")) {
				Toast.makeText(SendClaimActivity.this, "ไม่สามารถส่งงานได้เนื่องจาก "+errMsg, Toast.LENGTH_SHORT).show();
			}else if (errMsg.startsWith("N")) {
				AlertDialog.Builder errorAlert = new AlertDialog.Builder(SendClaimActivity.this)
     	   .setTitle("แจ้งเตือน")
     	   .setMessage("ไม่สามารถส่งงานเคลมได้")
     	   .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
     			public void onClick(DialogInterface dialog, int whichButton) {
     			
     			}});
				errorAlert.show();
			}else if (errMsg.startsWith("Y")) {				
				// ลบข้อมูลของ evnkey นี้ในตาราง EVENT_* เมื่อปิดเคลม
				if(isEnd.equalsIgnoreCase("Y")){
				 String[][] dataForDelete	= new String[1][2];
				 dataForDelete [0][0] = "evnkeys";
				 dataForDelete [0][1] = String.valueOf(_evnkey);
				 genericDao.DelDataTab("EVENT_DETAIL",dataForDelete);
				 genericDao.DelDataTab("EVENT_APPOINTMENT_INFO",dataForDelete);
				 genericDao.DelDataTab("EVENT_DAMAGE_INFO",dataForDelete);
				 genericDao.DelDataTab("EVENT_DEDUCT_INFO",dataForDelete);
				 genericDao.DelDataTab("EVENT_DOCUMENT_INFO",dataForDelete);
				 genericDao.DelDataTab("EVENT_DRAG_INFO",dataForDelete);
				 genericDao.DelDataTab("EVENT_POLINFO",dataForDelete); 
				 genericDao.DelDataTab("EVENT_POLINFO_LL",dataForDelete); 
				 genericDao.DelDataTab("EVENT_PARTYINFO",dataForDelete);
				}
				// When pictures were sent, their rows are removed from TXN_ClaimPicture by
				// claim_corp_id, which holds the event key.
				if (sendPic.equalsIgnoreCase("Y")){ 
					 String[][] picForDelete	= new String[1][2];
					 picForDelete [0][0] = "claim_corp_id";	 
					 picForDelete [0][1] = String.valueOf(_evnkey);
					 genericDao.DelDataTab("TXN_ClaimPicture",picForDelete);	 
				}	 
				 
				Toast.makeText(SendClaimActivity.this, "ส่งงานสำเร็จ", Toast.LENGTH_SHORT).show();			
				// Returns USERID to the caller with RESULT_OK, then closes this screen.
				Intent myIntent = new Intent();
				Bundle b = new Bundle();
			    b.putString("USERID", userid); 
	        	myIntent.putExtras(b);
				setResult(RESULT_OK, myIntent);					
				finish();
			}else {
				Toast.makeText(SendClaimActivity.this, "ไม่สามารถส่งงานได้เนื่องจาก "+errMsg, Toast.LENGTH_SHORT).show();				
			}
        	
        }
	
   }
}

/**
 * Replaces sendAll.txt in the app's internal files directory with the JSON and a newline on each
 * call, since the stream opens without append. An IOException is only printed, and sending
 * continues.
 */
public void writefile(String eventJson) { 
	 try {
		        File root = getFilesDir();
				File myFile = new File(root, "sendAll.txt");
				if (!myFile.exists()) {
					myFile.createNewFile();
		        }
				FileOutputStream fostream = new FileOutputStream(myFile);
				OutputStreamWriter oswriter = new OutputStreamWriter(fostream);
				BufferedWriter bwriter = new BufferedWriter(oswriter);
				bwriter.write(eventJson);
				bwriter.newLine();
				bwriter.close();
				oswriter.close();
				fostream.close();

		        } catch (IOException e) {
		                e.printStackTrace();
		        }
}

}
