/*
 * Lets the user enter or pick a Bluetooth printer MAC address, store it through SettingsHelper,
 * and return to the calling screen. onCreate seeds the MAC text field from the stored setting and
 * copies that value into the static macaddress. The Find button opens BluetoothDiscovery for a
 * result, and onActivityResult writes the returned MACADDRESS into the field. Save stores whatever
 * the field holds and then finishes with RESULT_OK, as does Back. The radio group enables the
 * field only while the Bluetooth option is checked.
 */
package arun.mtiuat;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import arun.printer.PrinterSleeper;
import arun.printer.SettingsHelper;
import arun.util.SignatureArea;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.printer.ZebraPrinter;

public class BluetoothActivity extends TabActivity {
  
  /**
   * Result code passed back up the activity chain: when a child started with REQUEST_CODE returns
   * it, onActivityResult sets it as this activity's result and finishes, so each screen closes in
   * turn.
   */
  final static int RESULT_CLOSE_APPLICATION = 99;
  final static int REQUEST_CODE = 98;

  private static final int RequestProcess = 2;

  private static final int DIALOG_EMAIL_ENTRY = 1;
  
  /**
   * Filled only by initExtras from the EVNKEY and PARTYKEY long extras; they stay 0 when no extras
   * arrive.
   */
  private long _evnkey ;
  private long _partyKey ;
  private static Context context;
  
  private String printout;        
  
  private String reference_no;
  private String policy_no;
  private String product_code;
  
  private Button PrintBtn, SetUpBtn, SaveBtn, FindBtn, BackBtn, NewSignBtn;
  private Button Test1Btn, Test2Btn, Test3Btn, ExitBtn, Exit2Btn;
  
  private RadioButton btRadioButton, printerRadioButton, emailRadioButton, smsRadioButton;
  private EditText macAddress, portNumber, ipDNSAddress;
  private TextView statusField;

  TabHost tabHost;
  private int tabHostMax;
  private ZebraPrinterConnection zebraPrinterConnection;
  private ZebraPrinter printer;
  
  /**
   * Static, so every instance shares it; onCreate sets it once from the field, and later edits to
   * the field do not change it.
   */
  public static String macaddress = ""; 
  
  private SignatureArea signatureArea=null;
  private SignatureArea signatureArea2=null;
  private static String signfile ;
  
  private String claim ;
  
  /**
   * Copies the caller's extras into fields; when the intent has no extras the fields keep their
   * earlier values, and the two log lines still run, printing null.
   */
  private void initExtras()   {
      Intent inboundIntent = getIntent();
      if (inboundIntent.getExtras() != null) {
          _evnkey = inboundIntent.getExtras().getLong("EVNKEY") ;
          _partyKey = inboundIntent.getExtras().getLong("PARTYKEY") ;
          claim=inboundIntent.getExtras().getString("CLAIM") ;   
          signfile=inboundIntent.getExtras().getString("SIGNFILE");
          printout=inboundIntent.getExtras().getString("PRINTOUT"); 
      }
      
      Log.i("*PSWkeyId*","claim ="+claim);  
      Log.i("*signfile*","signfile ="+ signfile);       
  }
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bluetootn);
    
    macAddress = (EditText)findViewById(R.id.macInput);
    // Shows the address stored by an earlier Save, so the field is already filled when the screen
    // opens again.
    macAddress.setText(SettingsHelper.getBluetoothAddress(this));
    macaddress =getMac();
    
    SaveBtn = (Button) findViewById(R.id.SaveBtn);
    SaveBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
          // Stores the field's current text; the bundle below carries the static value taken in
          // onCreate, not this text.
          SettingsHelper.saveBluetoothAddress(BluetoothActivity.this,getMac());
          Intent myIntent = new Intent( ); 
          Bundle b=new Bundle();
          b.putString("MACARRRESS",macaddress);
          myIntent.putExtras(b);
          setResult(RESULT_OK, myIntent);
          finish(); 
      } 
    });
    
    FindBtn = (Button) findViewById(R.id.FindBtn);
    FindBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
    		Intent myIntent = new Intent(BluetoothActivity.this, BluetoothDiscovery.class);
    		Bundle bundle = new Bundle();
    		myIntent.putExtras(bundle);							
    		// DO_SELECT_PRINTER (1) ties the discovery result to the matching branch in
    		// onActivityResult.
    		startActivityForResult(myIntent, DO_SELECT_PRINTER );  
      } 
    });
    
    BackBtn = (Button) findViewById(R.id.BackBtn);
    BackBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
          Intent myIntent = new Intent( ); 
          Bundle b=new Bundle();
          b.putString("MACADDRESS",macaddress);
          myIntent.putExtras(b);
          setResult(RESULT_OK, myIntent);
          finish();
      } 
    });
    
    final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Any other checked option makes the MAC field read-only.
		if (checkedId == R.id.bluetoothRadio) {
			toggleEditField(macAddress, true);
		} else {
			toggleEditField(macAddress, false);
		}
      }
    });

  }
  
  private static final int DO_SELECT_PRINTER = 1;
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch(requestCode) {
         case (DO_SELECT_PRINTER) :
               // A cancelled discovery leaves the field's current text unchanged.
               if (resultCode == RESULT_OK) {
            	   String _macAddress = data.getStringExtra("MACADDRESS");
            	   macAddress.setText(_macAddress);
               }
               break;
           case REQUEST_CODE:
        	     if (resultCode == RESULT_CLOSE_APPLICATION) {
        					 setResult(RESULT_CLOSE_APPLICATION);
                             finish();
                  }
                 break;  
            default:
            	   break;
      }  
  }
  
  private void doExitButton()
  {
	  		Intent myIntent = new Intent( );       
            Bundle b=new Bundle();
            b.putString("ProcessFunction", "_evnkey");
            myIntent.putExtras(b);
            setResult(RESULT_OK, myIntent);
            finish();
  }
  
  /**
   * Both buttons leave through doExitButton; only the positive one first writes signatureArea's
   * bitmap to the signfile path from the extras.
   */
  private void showYesNoDialogBox(String title, String message){
 	 AlertDialog.Builder setupAlert =
 	  new AlertDialog.Builder(this)
 	  .setTitle(title)
 	  .setMessage(message)

 	  .setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
 	   public void onClick(DialogInterface dialog, int whichButton){
 		   	// save the signature before leaving
 		   	signatureArea.saveBitmap(signfile);
 	    	doExitButton();
 	   }
 	  })
 	  .setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
 	   public void onClick(DialogInterface dialog, int whichButton){
 	    	doExitButton();

 	   }
 	  });
 	 setupAlert.show();
  }    
   
  private boolean isExternalStorageAvail() {          
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                return true;
        }
        else{
                return false;
        }
  } 
  
  /**
   * Focusability is turned off as well as enabled state, so a disabled field cannot take focus or
   * typing.
   */
  private void toggleEditField(EditText editText, boolean set) {
	    editText.setEnabled(set);
	    editText.setFocusable(set);
	    editText.setFocusableInTouchMode(set);
  }

  /**
   * Reads the field's live text each call; a blank field yields an empty string, never null.
   */
  public String getMac(){
	  String macAddress = this.macAddress.getText().toString();
	  return macAddress;
  }  

  /**
   * Posts to the UI thread so a background thread can call it.
   */
  private void enablePrintButton(final boolean enabled) {
      runOnUiThread(new Runnable() {
        public void run() {
        	PrintBtn.setEnabled(enabled);
        }
      });
  }

  private boolean isBluetoothSelected() {
    return btRadioButton.isChecked();
  }
  
  /**
   * The view update is posted to the UI thread, then PrinterSleeper.sleep(1000) runs on the
   * calling thread, not on the UI thread.
   */
  private void setStatus(final String statusMessage, final int color) {
	    runOnUiThread(new Runnable() {
			public void run() {
				statusField.setBackgroundColor(color);
				statusField.setText(statusMessage);
			}
	    });
	    PrinterSleeper.sleep(1000);
  }
}
