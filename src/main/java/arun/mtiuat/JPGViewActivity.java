/*
 * Shows a picture from the launching intent's data URI, decoded at half size, with its path and
 * the notice number. Send rejects files over 560000 bytes with a warning; otherwise it returns
 * RESULT_OK with the same data and type plus the EVNKEY, NOTICENO, TYPE, FILE and MENU_ENTER
 * extras. Back finishes without a result, and some child results are passed on to the caller.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class JPGViewActivity extends Activity 
{
	private TextView notice;
	private Button backButton;
	private Button sendButton;
	/**
	 * These fields are static, so their values outlive one instance; initExtras overwrites them
	 * only when the intent carries extras, otherwise earlier values remain.
	 */
	private static String file = null;
	private static Uri data = null;
	private static String _noticeNo = null;
    private static String type = null;
    private static long _evnkey= 0;
    
    /**
     * RequestProcess and IMAGE_SDCARD_REQUEST_CODE share the value 2; the first is matched as a
     * request code in onActivityResult, the second as a result code.
     */
    private static final int RequestProcess=2;
    
    private static final int IMAGE = 1;
	private static final int IMAGE_SDCARD_REQUEST_CODE = 2;

	static final int REQUEST_CODE = 98;
	static final int RESULT_CLOSE_APPLICATION = 99;
	
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null)
		{
			file = inboundIntent.getExtras().getString("FILE");
			data = inboundIntent.getData();
			type = inboundIntent.getExtras().getString("TYPE");
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_noticeNo = inboundIntent.getExtras().getString("NOTICENO") ;
		}
	}
	
  @Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.imagefile);
    this.initExtras();
    
    TextView jpgName = (TextView)this.findViewById(R.id.jpgname);
    ImageView jpgView = (ImageView)this.findViewById(R.id.jpgview);
    
    this.notice = (TextView)this.findViewById(R.id.notice);
    this.notice.setText(_noticeNo);
    
    this.sendButton = (Button)this.findViewById(R.id.sendButton);
    this.sendButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
    	  Intent intent = new Intent();
    	  // File.length gives 0 for a missing file, so a path that does not exist passes the size
    	  // check.
    	  File file1 = new File(data.getPath());
    	  long filelength= file1.length();
    	  // reject images larger than the upload limit
    	  if( filelength > (560000)){
    		AlertDialog.Builder errorAlert = new AlertDialog.Builder(JPGViewActivity.this)
    		.setTitle("Warning")
    		.setMessage("(กรุณาเลือกภาพที่มีขนาดไม่เกิน550KB)")
    		.setPositiveButton("ok", new DialogInterface.OnClickListener() {
    		     public void onClick(DialogInterface dialog, int whichButton) {
    		     } 
    		 });
    		errorAlert.show();
    	  }else{
    		  Bundle bundle = new Bundle();
    		  bundle.putString("MENU_ENTER", "Y");
    		  bundle.putLong("EVNKEY", _evnkey);
    		  bundle.putString("NOTICENO", _noticeNo);
    		  bundle.putString("TYPE", type);
    		  bundle.putString("FILE", file);
    		  intent.setDataAndType(data, type);         
    		  intent.putExtras(bundle);      	  
    		  setResult(RESULT_OK,intent);  	  
    		  finish();    	      	  
    	  }
      } 
    });
    
    this.backButton = (Button)this.findViewById(R.id.backButton);
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
    	  finish();
      } 
    });
         
    // onCreate requires the launching intent to carry a data URI, as its path is read here and
    // again by Send.
    String myJpgPath = data.getPath();
    jpgName.setText(myJpgPath);  
    
    BitmapFactory.Options options = new BitmapFactory.Options();
    // A sample size of 2 keeps every second pixel in each direction, so a 2000x1500 image loads as
    // 1000x750, a quarter of the memory.
    options.inSampleSize = 2;
    
   	 // decodeFile returns null when the file cannot be decoded, which leaves the image view empty.
   	 Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options);
   	 jpgView.setImageBitmap(bm);
}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case IMAGE:
				if (resultCode == IMAGE_SDCARD_REQUEST_CODE) {
					setResult(IMAGE_SDCARD_REQUEST_CODE);
					finish();
				}
				break;
			case RequestProcess:
 				if (resultCode == RESULT_OK){
 					 Intent myIntent = new Intent();
 	                 Bundle bundle = new Bundle();
 	                 bundle.putLong("EVNKEY", _evnkey);
 	                 myIntent.putExtras(bundle);
 	                 setResult(RESULT_OK,myIntent);
 	                 finish(); 
				}
			break;
			// Result 99 is handed back with the same code, so the caller receives the close
			// request too.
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
}
