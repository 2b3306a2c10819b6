/*
 * Shows one stored claim picture in a WebView with built-in zoom controls. It builds a small HTML
 * page holding a relative img tag and loads it with a file base URL that points at the claim's
 * picture folder on external storage, so the image is read from that folder.
 */
package arun.mtiuat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class PhotoViewActivity extends Activity {
	
	private long _evnkey;
	private String title;
	private String claimNo;
	private String picName;
	private String latlong;


    private static final FrameLayout.LayoutParams ZOOM_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	
	/**
	 * Extras are optional; without them claimNo and picName stay null and the page points at a
	 * folder and a file both named "null".
	 */
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			
			claimNo = inboundIntent.getExtras().getString("CLAIM_NO");
			picName = inboundIntent.getExtras().getString("PICTURE_NAME");
			title = inboundIntent.getExtras().getString("TITLE");
			latlong = inboundIntent.getExtras().getString("LAT_LONG");
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");

		}
		Log.i("*PSWkeyId*", "claimNo = "+claimNo+" picName = "+picName);

	}
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.photoview);
        
        initExtras();
        
        WebView view = (WebView) findViewById(R.id.webView);
		// enable built-in zoom controls
        view.getSettings().setBuiltInZoomControls(true);
        
        String folderStr = Environment.getExternalStorageDirectory().toString() + "/"+claimNo+"/picture/";

        
        String data = new String();
        data = "<html><center>";
        // The name is HTML-escaped so quotes or angle brackets in it cannot break the src
        // attribute.
        data += "<img src=\""+TextUtils.htmlEncode(String.valueOf(picName))+"\" >";
        data+="</html>";

        
      view.loadDataWithBaseURL("file://"+folderStr, data, "text/html", "utf-8","");
	
    }
}
