/*
 * Shows a page in an embedded WebView, prefilling the address field from the saved web-service URL
 * and loading whatever address the field holds when goWebsiteNow runs.
 */
package arun.mtiuat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import arun.util.SettingsHelper;

public class WebActivity extends Activity {

	EditText text1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		text1 = (EditText) findViewById(R.id.EditText01);
		text1.setText(SettingsHelper.getWsUrl(this));
	}

	/**
	 * The View parameter matches the signature Android requires for a layout onClick handler.
	 */
	public void goWebsiteNow(View v) {
		WebView mWebView = (WebView) findViewById(R.id.WebView01);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new EasyWebViewClient());
		mWebView.loadUrl(text1.getText().toString());
	}

	/**
	 * Loading the URL in the same view and returning true keeps followed links inside this WebView
	 * instead of handing them to another app.
	 */
	private class EasyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}
}
