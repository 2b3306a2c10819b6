/*
 * Shows a signature pad tied to the event key from the launching intent, and offers to save any
 * change when the user leaves the screen. initExtras fills the fields from the intent extras.
 * onCreate then builds a path under a folder named after the event key, hands it to the
 * SignatureArea to load, and wires the exit and clear buttons. The exit path saves to that same
 * path through the static signfile field before ending with RESULT_OK. onActivityResult passes
 * results from activities started here back to this activity's own caller, either with the same
 * extras or with a close-application code.
 */
package arun.mtiuat;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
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
 * Captures a signature, loading any previously saved one from external storage
 * and offering to save it when the screen is left.
 */
public class SignActivity extends TabActivity  {
	
	private static final int DIALOG_EMAIL_ENTRY = 1;

  
	/**
	 * Static, so every instance of this activity shares it. onCreate replaces the raw SIGNFILE
	 * name with the folder-prefixed path, and the save in the dialog relies on that path.
	 */
	private static String signfile;
	/**
	 * Stays 0 when the intent carries no extras, so the folder name then becomes "0".
	 */
	private long _evnkey;
	private long _partyKey;
	private String claim;
	private String printout;
	
	private Button ExitBtn;
	private Button NewSignBtn;
		
	TabHost tabHost;
	private int tabHostMax ;

    /**
     * Request code for the ClaimInsuredDetailActivity launch in clickRequest, matched in
     * onActivityResult.
     */
    private static final int RequestProcess = 2;
	
	static final int REQUEST_CODE = 98;
	/**
	 * A child returning this code makes onActivityResult finish this activity with the same code,
	 * so the close passes down the stack of screens.
	 */
	static final int RESULT_CLOSE_APPLICATION = 99;
	
	private static final int DO_SELECT_PRINTER = 1; 
	private EditText macAddress;
	private EditText ipDNSAddress;
	private EditText portNumber;
	private Button SetUpBtn;
	private Button PrintBtn;
	private static Context context;
	private SignatureArea signatureArea = null;
	private SignatureArea signatureArea2 = null;

	/**
	 * Must run before onCreate derives the folder name, because the folder and file path both come
	 * from the values read here.
	 */
	private void initExtras() {
		// Get intent extras, if any
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			// Bundle.getLong returns 0 for a missing key, and getString returns null, so a missing
			// SIGNFILE later turns into a path ending in "null" through string concatenation.
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey = inboundIntent.getExtras().getLong("PARTYKEY");
			claim = inboundIntent.getExtras().getString("CLAIM");
			signfile = inboundIntent.getExtras().getString("SIGNFILE");
			printout = inboundIntent.getExtras().getString("PRINTOUT");
		}
        Log.i("*PSWkeyId*", "claim =" + claim);  
        Log.i("*signfile*", "signfile =" + signfile);	
	}
	
	
	/**
	 * Called when the activity is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout has to be set before findViewById can find signArea and the buttons below.
		setContentView(R.layout.printservice);
		initExtras();	
		//sign initial
		String evnkeyFolder = Long.toString(_evnkey);
		
       	signatureArea = new SignatureArea(this);
 		signatureArea = (SignatureArea) findViewById(R.id.signArea);
       	// Check for previous bitmap, and load it into the work area.
        if (isExternalStorageAvail()) {
        	// The folder sits at the external storage root and is named from the event key, for
        	// example /…/1234 for EVNKEY 1234. mkdirs also creates any missing parent folders.
        	File exportDir = new File(Environment.getExternalStorageDirectory(), evnkeyFolder);
               if (!exportDir.exists()) {
               	exportDir.mkdirs();
               }
               // For EVNKEY 1234 and SIGNFILE "sign.png" this gives "1234/sign.png". The same
               // string is later passed to clickRequest, to the RequestProcess result and to
               // saveBitmap.
               signfile = evnkeyFolder + "/" + signfile;               
        }
        else {
        	// Here signfile keeps its unprefixed name and execution continues, so loadBitmap below
        	// still runs with it.
        	UiLib.showErrorDialogBox( this,"Print Process", 
      				"Error: External storage is not available for keep signature data file.", String.valueOf(8));
        }
        signatureArea.loadBitmap(signfile);
        // If a previous signature was loaded, build a scaled copy of it
        Bitmap image = signatureArea.getBitmap();
        // getBitmap can return null when nothing was loaded, and the size logging and scaling are
        // skipped in that case.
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
  		ExitBtn = (Button) findViewById(R.id.ExitBtn);
		ExitBtn.setOnClickListener(new View.OnClickListener() {    				
		public void onClick(View v) {
			// Only an edited pad triggers the save prompt. Otherwise the activity ends at once
			// through doExitButton without saving.
			if(signatureArea.getIsChange() == true)
			{
				showYesNoDialogBox("\u0e25\u0e32\u0e22\u0e40\u0e0b\u0e47\u0e19", "\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e25\u0e32\u0e22\u0e40\u0e0b\u0e47\u0e19\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48 ?");				
			}
			else
				doExitButton();
		}
		});    

	    NewSignBtn = (Button) findViewById(R.id.NewSignBtn);
        NewSignBtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Clears the drawing surface so the user can sign again. Nothing is written to storage
			// until the exit prompt is confirmed.
			signatureArea.ClearBitmap();			
		}
		});	
	}


	
	/**
	 * Starts ClaimInsuredDetailActivity with the same five extras this activity received, with
	 * signfile already folder-prefixed. Its RESULT_OK comes back to the RequestProcess case.
	 */
	protected void clickRequest()
	{
			Intent myIntent1 = new Intent(SignActivity.this, ClaimInsuredDetailActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putString("PRINTOUT", printout);			
		    bundle.putString("CLAIM", claim);
		    bundle.putString("SIGNFILE", signfile);
		    bundle.putLong("EVNKEY", _evnkey);
		    bundle.putLong("PARTYKEY", _partyKey);    
			myIntent1.putExtras(bundle);           
		    startActivityForResult(myIntent1,RequestProcess);		
	}
	
	@Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
		
		
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a case whose result code does not match, falls through
        // without any action. The activity then stays open.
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

				// On success, repacks the current extras into the result and finishes, so this
				// activity's caller receives the prefixed SIGNFILE path.
				case RequestProcess:
                        if (resultCode == RESULT_OK) { 
        				    Intent myIntent = new Intent();
                            Bundle bundle = new Bundle();
						    bundle.putString("PRINTOUT", printout);			
						    bundle.putString("CLAIM", claim);
						    bundle.putString("SIGNFILE", signfile);
						    bundle.putLong("EVNKEY", _evnkey);
						    bundle.putLong("PARTYKEY", _partyKey);    
						    myIntent.putExtras(bundle);   						
				            setResult(RESULT_OK, myIntent);
                            finish();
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
     * Every exit path ends here: RESULT_OK plus a ProcessFunction extra, then finish.
     */
    private void doExitButton() {
        Intent myIntent = new Intent();
        Bundle b = new Bundle(); 
        // The extra holds the literal text "_evnkey", not the numeric key value.
        b.putString("ProcessFunction", "_evnkey");
        myIntent.putExtras(b);
        setResult(RESULT_OK, myIntent);
        finish();
    }
 
    /**
     * Shows a two-button prompt using the title and question passed from the exit handler. The
     * dialog is cancelable by default, so dismissing it with Back runs neither listener and leaves
     * the activity open.
     */
    private void showYesNoDialogBox(String title,String message) {
		final AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("\u0e43\u0e0a\u0e48",
				
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int whichButton) {
	        			// Saves before doExitButton calls finish, so the write happens while the
	        			// activity and signatureArea still exist.
	        			signatureArea.saveBitmap(signfile);
						doExitButton();
					}
		    	}		    	
		)		    				
		    	.setNegativeButton("\u0e44\u0e21\u0e48\u0e43\u0e0a\u0e48",		    	
		    			new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog,	int whichButton) {
		    					// Exits without saving, and the edited drawing is discarded.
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
