/*
 * Works the same way as SignActivity, but loads and saves the signature named by the SIGNFILE1
 * extra, using its own layout and button ids. initExtras reads the intent extras. onCreate
 * prefixes signfile1 with a folder named after the event key and loads it into the SignatureArea.
 * The exit button asks to save only when the pad changed, then ends with RESULT_OK. SIGNFILE is
 * read and logged, but only signfile1 is prefixed and used for loading and saving.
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
 * Captures the party driver's signature, loading any previously saved one from
 * external storage and offering to save it when the screen is left.
 */
public class SignPartyDriverActivity extends TabActivity  {
	
	private static final int DIALOG_EMAIL_ENTRY = 1;
	
	private long _evnkey;
	private long _partyKey;
	private String claim;
	private String printout;
	
	private Button ExitBtn2;
	private Button NewSignBtn2;
		
	TabHost tabHost;
	private int tabHostMax ;
		
	private static String signfile;
	/**
	 * Static and shared by every instance of this activity. It holds the raw SIGNFILE1 name until
	 * onCreate turns it into the folder-prefixed path used for both load and save.
	 */
	private static String signfile1;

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
	private Button SetUpBtn2;
	private Button PrintBtn2;
	private SignatureArea signatureArea = null;
	private SignatureArea signatureArea2 = null;

	/**
	 * Must run before onCreate builds the folder name. With no extras, _evnkey stays 0 and the
	 * static signature names keep the values any earlier instance left in them.
	 */
	private void initExtras() {
		// Get intent extras, if any
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey = inboundIntent.getExtras().getLong("PARTYKEY");
			claim = inboundIntent.getExtras().getString("CLAIM");
			signfile = inboundIntent.getExtras().getString("SIGNFILE");
			// getString gives null for a missing key, which the prefixing step turns into
			// "<evnkey>/null".
			signfile1 = inboundIntent.getExtras().getString("SIGNFILE1"); 
			printout = inboundIntent.getExtras().getString("PRINTOUT");
		}
        Log.i("*PSWkeyId*", "claim =" + claim);  
        Log.i("*signfile*", "signfile =" + signfile);
        Log.i("*signfile*", "signfile1 =" + signfile1);	
	
	}
	
	
	/**
	 * Called when the activity is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set first so that findViewById below can find signArea, ExitBtn2 and NewSignBtn2.
		setContentView(R.layout.signpartydriver);
		initExtras();
		
	    //sign initial
		String evnkeyFolder = Long.toString(_evnkey);
       	signatureArea = new SignatureArea(this);
 		signatureArea = (SignatureArea) findViewById(R.id.signArea);
       	// Check for previous bitmap, and load it into the work area.
        if (isExternalStorageAvail()) {
        	// For EVNKEY 1234 the folder is named "1234" at the external storage root. mkdirs also
        	// creates any missing parents.
        	File exportDir = new File(Environment.getExternalStorageDirectory(), evnkeyFolder);
               if (!exportDir.exists()) {
               	exportDir.mkdirs();
               }
             // For EVNKEY 1234 and SIGNFILE1 "driver.png" this yields "1234/driver.png", which
             // showYesNoDialogBox later saves to.
             signfile1 = evnkeyFolder + "/" + signfile1;               
        }
        else {
        	// When storage is unavailable, signfile1 keeps its bare name and execution still goes
        	// on to loadBitmap.
        	UiLib.showErrorDialogBox( this,"Print Process", 
      				"Error: External storage is not available for keep signature data file.", String.valueOf(8));
        }
       signatureArea.loadBitmap(signfile1);
       // If a previous signature was loaded, build a scaled copy of it
       Bitmap image = signatureArea.getBitmap();
       // Skipped when getBitmap returns null, meaning no earlier image was loaded.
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
  		ExitBtn2 = (Button) findViewById(R.id.ExitBtn2);
		ExitBtn2.setOnClickListener(new View.OnClickListener() {    				
		public void onClick(View v) {
			// A prompt appears only after the pad has been edited. An untouched pad exits straight
			// through doExitButton.
			if(signatureArea.getIsChange() == true)
			{
				showYesNoDialogBox("\u0e25\u0e32\u0e22\u0e40\u0e0b\u0e47\u0e19", "\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e25\u0e32\u0e22\u0e40\u0e0b\u0e47\u0e19\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48 ?");				
			}
			else
				doExitButton();
		}
		});    

	    NewSignBtn2 = (Button) findViewById(R.id.NewSignBtn2);
        NewSignBtn2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Clears the drawing surface only. The file on storage stays as it is until a save is
			// confirmed on exit.
			signatureArea.ClearBitmap();			
		}
		});		   
	}
	
	@Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
		
		
        super.onActivityResult(requestCode, resultCode, data);

        // This activity handles only request codes 1 and 98. Any other code, or a case whose
        // result code does not match, leaves the activity open.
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
     * Shared by both dialog buttons and the unchanged-pad path: sets RESULT_OK with a
     * ProcessFunction extra, then finishes.
     */
    private void doExitButton() {
        Intent myIntent = new Intent();
        Bundle b = new Bundle(); 
        // Passes the literal text "_evnkey", not the key's numeric value.
        b.putString("ProcessFunction", "_evnkey");
        myIntent.putExtras(b);
        setResult(RESULT_OK, myIntent);
        finish();
    }
 
    /**
     * Cancelable by default. Dismissing with Back runs neither listener, so the activity stays
     * open and the drawing stays unsaved.
     */
    private void showYesNoDialogBox(String title,String message) {
		final AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("\u0e43\u0e0a\u0e48",
				
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int whichButton) {
	        			// Writes to the folder-prefixed signfile1 path built in onCreate, before
	        			// doExitButton finishes the activity.
	        			signatureArea.saveBitmap(signfile1);
						doExitButton();
					}
		    	}		    	
		)		    				
		    	.setNegativeButton("\u0e44\u0e21\u0e48\u0e43\u0e0a\u0e48",		    	
		    			new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog,	int whichButton) {
		    					// Leaves without writing anything, and the edited drawing is
		    					// discarded.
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
