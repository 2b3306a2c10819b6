/*
 * Small maintenance menu with three buttons: open the TableListActivity screen, print a test page
 * on the Bluetooth printer saved in the settings, or close.
 */
package arun.mtiuat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import arun.printer.PrintServiceActivity;
import arun.printer.SettingsHelper;

public class ManageData extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managedata);

		Button viewdbbutton = (Button) findViewById(R.id.viewdbbutton);
		viewdbbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ManageData.this, TableListActivity.class));
			}
		});

		Button printbutton = (Button) findViewById(R.id.printbutton);
		printbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// macaddress is a static field of PrintServiceActivity, so it is set from the
				// saved address before the test print.
				PrintServiceActivity.macaddress = SettingsHelper
						.getBluetoothAddress(ManageData.this);
				new PrintServiceActivity().testPrint();
			}
		});

		Button finishButton = (Button) findViewById(R.id.finishButton);
		finishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
