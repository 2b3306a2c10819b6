/*
 * Captures a signature stored under the name given by the SIGNFILE2 extra, in a folder named after
 * the event key. The flow is the same as in the other signature screens. initExtras reads the
 * intent, onCreate prefixes signfile2 with that folder, loads it into the SignatureArea and wires
 * the buttons. Leaving asks to save only when the pad changed. SIGNFILE is read and logged, but
 * only signfile2 feeds the load and save.
 */
package arun.mtiuat;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import arun.util.SignatureArea;
import arun.util.UiLib;

import java.io.File;

/**
 * Captures the surveyor's signature, loading any previously saved one from
 * external storage and offering to save it when the screen is left.
 */
public class SignSurveyorActivity extends TabActivity  {
	
	private static final int DIALOG_EMAIL_ENTRY = 1;
	
	private long _evnkey;
	private long _partyKey;
	private String claim;
	private String printout;
	
	private Button ExitBtn1;
	private Button NewSignBtn1;
		
	TabHost tabHost;
	private int tabHostMax ;
		
	private static String signfile;
    /**
     * Static and shared by every instance of this activity. onCreate rewrites it from the bare
     * extra to the folder-prefixed path that the save in showYesNoDialogBox uses.
     */
    private static String signfile2;

	static final int REQUEST_CODE = 98;
	/**
	 * A child returning this code makes this activity finish with the same code, so the close
	 * passes to its caller.
	 */
	static final int RESULT_CLOSE_APPLICATION = 99;
	
	private static final int DO_SELECT_PRINTER = 1; 
	private EditText macAddress;
	private EditText ipDNSAddress;
	private EditText portNumber;
	private Button SetUpBtn1;
	private Button PrintBtn1;
	private SignatureArea signatureArea = null;
	private SignatureArea signatureArea2 = null;

	/**
	 * Must come before onCreate builds the folder name. A missing intent extras bundle leaves
	 * _evnkey at 0 and the static names unchanged from any earlier instance.
	 */
	private void initExtras() {
		// Get intent extras, if any
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey = inboundIntent.getExtras().getLong("PARTYKEY");
			claim = inboundIntent.getExtras().getString("CLAIM");
			signfile = inboundIntent.getExtras().getString("SIGNFILE");
			printout = inboundIntent.getExtras().getString("PRINTOUT");
			// Bundle.getString yields null for an absent key, which becomes "<evnkey>/null" after
			// the prefix is added.
			signfile2 = inboundIntent.getExtras().getString("SIGNFILE2"); 	
		}
        Log.i("*PSWkeyId*", "claim =" + claim);  
        Log.i("*signfile*", "signfile =" + signfile);
        Log.i("*signfile*", "signfile2 =" + signfile2);		
	}
	
	
	/**
	 * Called when the activity is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before any findViewById call so that signArea, ExitBtn1 and NewSignBtn1 can be
		// found.
		setContentView(R.layout.signsurveyor);
		initExtras();	

	    //sign initial
		String evnkeyFolder = Long.toString(_evnkey);
		
       	signatureArea = new SignatureArea(this);
 		signatureArea = (SignatureArea) findViewById(R.id.signArea);
       	// Check for previous bitmap, and load it into the work area.
        if (isExternalStorageAvail()) {
        	// For EVNKEY 1234 the folder is named "1234" at the external storage root. mkdirs also
        	// creates any missing parent folders.
        	File exportDir = new File(Environment.getExternalStorageDirectory(), evnkeyFolder);
               if (!exportDir.exists()) {
               	exportDir.mkdirs();
               }
            // For EVNKEY 1234 and SIGNFILE2 "surveyor.png" this gives "1234/surveyor.png".
            signfile2 = evnkeyFolder + "/" + signfile2;               
        }
        else {
        	// The bare signfile2 name is kept here, and loadBitmap below still runs with it.
        	UiLib.showErrorDialogBox( this,"Print Process", 
      				"Error: External storage is not available for keep signature data file.", String.valueOf(8));
        }
        signatureArea.loadBitmap(signfile2);
        // If a previous signature was loaded, build a scaled copy of it
        Bitmap image = signatureArea.getBitmap();
        // A null bitmap means nothing was loaded, and the logging and scaling are skipped.
        if (image != null) {
            Log.i("*PSW*", " getWidtht =" + image.getWidth() + " getHeight =" + image.getHeight());  
        	int newWidth = 200;
        	int newHeight = 100;
        	int imgWidth = image.getWidth();
        	int imgHeight = image.getHeight();
            float scale = Math.min(((float) newWidth / imgWidth), ((float) newHeight / imgHeight));
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);      		
            Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, scaleMatrix, false); 
        }
        
	
	
       	// Initialize the buttons.
  		ExitBtn1 = (Button) findViewById(R.id.ExitBtn1);
		ExitBtn1.setOnClickListener(new View.OnClickListener() {    				
		public void onClick(View v) {
			// Only a changed pad leads to the save prompt. Otherwise the screen closes through
			// doExitButton without writing.
			if(signatureArea.getIsChange() == true)
			{
				showYesNoDialogBox("\u0e25\u0e32\u0e22\u0e40\u0e0b\u0e47\u0e19", "\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e25\u0e32\u0e22\u0e40\u0e0b\u0e47\u0e19\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48 ?");				
			}
			else
				doExitButton();
		}
		});    

	    NewSignBtn1 = (Button) findViewById(R.id.NewSignBtn1);
        NewSignBtn1.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Clears only the drawing surface. The stored file stays until a save is confirmed on
			// exit.
			signatureArea.ClearBitmap();			
		}
		});	
	
	}
	
	@Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
		
		
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1 and 98 are handled. Any other result leaves the activity open.
        switch (requestCode) {

                case DO_SELECT_PRINTER:
                        if (resultCode == RESULT_OK) {

                                // Get the printer's MAC address
                                String _macAddress =
                                        data.getStringExtra("MACADDRESS");

                                // Display it
                                macAddress.setText(_macAddress);
                        }
                        break;
              
				case REQUEST_CODE:
                        if (resultCode == RESULT_CLOSE_APPLICATION) { 
    						setResult(RESULT_CLOSE_APPLICATION);
                            finish();
                        }
                        break;
				
        }
    }


    
    /**
     * The single exit point: RESULT_OK with a ProcessFunction extra, then finish.
     */
    private void doExitButton() {
        Intent myIntent = new Intent();
        Bundle b = new Bundle(); 
        // The value is the literal text "_evnkey", not the numeric key.
        b.putString("ProcessFunction", "_evnkey");
        myIntent.putExtras(b);
        setResult(RESULT_OK, myIntent);
        finish();
    }
 
    /**
     * The dialog is cancelable by default. Pressing Back dismisses it without running either
     * listener, so the screen stays open.
     */
    private void showYesNoDialogBox(String title,String message) {
		final AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("\u0e43\u0e0a\u0e48",
				
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int whichButton) {
	        			// Saves to the prefixed signfile2 path from onCreate, and does so before
	        			// finish runs in doExitButton.
	        			signatureArea.saveBitmap(signfile2);
						doExitButton();
					}
		    	}		    	
		)		    				
		    	.setNegativeButton("\u0e44\u0e21\u0e48\u0e43\u0e0a\u0e48",		    	
		    			new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog,	int whichButton) {
		    					// Leaves without saving, and the edited drawing is discarded.
		    					doExitButton();
		    				}		    				
		    	}    						    			
		);
		setupAlert.show();
		return;
	}

	private boolean isExternalStorageAvail() {
		   String state = Environment.getExternalStorageState();
		   // Only a writable (mounted) medium counts as available
		   return Environment.MEDIA_MOUNTED.equals(state);
		 }	
	
	
}
