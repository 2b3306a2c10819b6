/*
 * Registration screen that fetches an employee record from a web service by the device IMEI, then
 * saves a local user. onCreate reads the IMEI extra, gets the shared GenericDAO and wires the
 * buttons. Retrieve runs GetTableEmployee: its doInBackground fills the index array from the JSON
 * reply, and its onPostExecute copies that array into the form and shows the second table layout.
 * Register checks the username, password and confirmation, inserts the record and returns the
 * credentials to the caller. A close-application result from the web test screen is passed on and
 * finishes this screen too.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.Toast;

import arun.util.DotNetWebService;
import arun.util.GenericDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	/**
	 * Sync type codes, passed as strings to GetTableEmployee.execute.
	 */
	private static final int SYNCTYPE_TABLE_INFO = 0;
	private static final int SYNCTYPE_MASTER_DATA = 1;

	/**
	 * Matches the WebActivity launch to its result in onActivityResult.
	 */
	static final int REQUEST_CODE = 98; // 98=Web Service
	static final int RESULT_CLOSE_APPLICATION = 99; // 99=Finish application


	private static final String TAG = "RegisterActivity";

	private String imei;
	private String name;
	private String pass;
	private String confirm;
	private String tel;
	private String username;
	private String userId;
	private String zone;
	private Long rowId;

	private EditText imeiEditText;

	private EditText userIdEditText;

	private EditText nameEditText;

	private EditText zoneEditText;

	private EditText telNoEditText;

	private EditText userNameEditText;

	private EditText passwordEditText;

	private EditText confirmEditText;

	private Button testWSButton;
	private Button retrieveButton;
	private Button backButton;

	/**
	 * These static fields are shared by every instance of this activity.
	 */
	private static GenericDAO genericDAO;
	private static Cursor currentCursor;
	private static CustomSqlCursorAdapter cursorAdapter;
	ListView RegisterTableListView;
	private String[] dbFields;
	private int[] uiFields;

	private Cursor check;

	private Button registerButton;

	private TableLayout view2TableLayout;

	/**
	 * When there are no extras, imei stays null and is sent to the web service as null.
	 */
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			imei = inboundIntent.getExtras().getString("IMEI");
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		initExtras();

		genericDAO = GenericDAO.getInstance(this);

		view2TableLayout = (TableLayout) findViewById(R.id.view2TableLayout);
		// INVISIBLE keeps the layout's space; onPostExecute makes it visible after a successful
		// fetch.
		view2TableLayout.setVisibility(View.INVISIBLE);
		
		imeiEditText = (EditText) findViewById(R.id.imeiEditText);
		imeiEditText.setText(imei);

		userIdEditText = (EditText) findViewById(R.id.userIdEditText);
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		zoneEditText = (EditText) findViewById(R.id.zoneEditText);
		telNoEditText = (EditText) findViewById(R.id.telNoEditText);
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		confirmEditText = (EditText) findViewById(R.id.confirmEditText);

		testWSButton = (Button) findViewById(R.id.testWSButton);
		testWSButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent myIntent = new Intent(RegisterActivity.this,
						WebActivity.class);
				Bundle bundle = new Bundle();
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, REQUEST_CODE);
			}
		});

		retrieveButton = (Button) findViewById(R.id.retrieveButton);
		retrieveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// start read webservice
				new GetTableEmployee().execute(String.valueOf(SYNCTYPE_MASTER_DATA));
			}
		});

		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns RESULT_OK without credentials, unlike the register path.
				Intent myIntent = new Intent();
				setResult(Activity.RESULT_OK, myIntent);
				finish();
			}
		});

		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String _username = userNameEditText.getText().toString();
				String _password = passwordEditText.getText().toString();
				String _userId = userIdEditText.getText().toString();
				String _name = nameEditText.getText().toString();
				String _zone = zoneEditText.getText().toString();
				String _tel = telNoEditText.getText().toString();
				String _confirm = confirmEditText.getText().toString();

				// On a failed check, verifyUserPassword has already shown its dialog, and the
				// screen stays open with nothing inserted.
				if (verifyUserPassword(_username, _password, _confirm) == true) {
					genericDAO.insert(userIdEditText.getText().toString(),
							nameEditText.getText().toString(), zoneEditText
									.getText().toString(), telNoEditText
									.getText().toString(), userNameEditText
									.getText().toString(), passwordEditText
									.getText().toString(), false);

					Intent myIntent = new Intent();
					Bundle b = new Bundle();
					// The caller gets the username and password exactly as typed, untrimmed,
					// although validation compared trimmed values.
					b.putString("USERNAME", _username);
					b.putString("PASS", _password);
					myIntent.putExtras(b);
					setResult(Activity.RESULT_OK, myIntent);
					finish();
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, so only one dialog appears. Values are
	 * compared after trimming, so a password "abc " with confirmation "abc" passes.
	 */
	private boolean verifyUserPassword(String _username, String _password,
			String _confirm) {

		boolean result = false;
		String title = "ERROR";

		if (_username.trim().equals("")) {
			showNoticeDialogBox(title, "กรุณาระบุ User Name");
		} else if (_password.trim().equals("")) {
			showNoticeDialogBox(title, "กรุณาระบุรหัสผ่าน");
		} else if (_confirm.trim().equals("")) {
			showNoticeDialogBox(title, "กรุณาระบุยืนยันรหัสผ่าน");
		} else if (!_confirm.trim().equals(_password.trim())) {
			showNoticeDialogBox(title, "กรุณาระบุยืนยันรหัสผ่านให้ตรงกัน");
		} else {
			result = true;
		}

		return result;
	}

	private void showNoticeDialogBox(String title, String message) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ตกลง",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// ok block here
							}
						});

		setupAlert.show();
	}

	/**
	 * Reopens the imei cursor, starts a TABLE_INFO fetch when tbl_employee is empty, and binds a
	 * new adapter. If the adapter constructor throws, the earlier static adapter is bound again.
	 */
	private void searchListView() throws Exception {

		if (currentCursor != null)
			currentCursor.close();

		currentCursor = genericDAO
				.getData("SELECT imei FROM tbl_employee");

		if (!(currentCursor.getCount() > 0)){

			new GetTableEmployee().execute(String
					.valueOf(SYNCTYPE_TABLE_INFO));			
		}
		
		try {
			uiFields = new int[] { R.id.line1TextView };
			dbFields = new String[] { "_id", "imei",
					"user_id", "name_t",
					"zone_id", "tel_no" };

			cursorAdapter = new CustomSqlCursorAdapter(this,
					R.layout.adapter_searchlist, currentCursor, dbFields,
					uiFields);
		} catch (Exception e) {
			Log.e("CustomSqlCursorAdapter", e.getMessage());
		}

		RegisterTableListView.setAdapter(cursorAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Only RESULT_CLOSE_APPLICATION is acted on; it is set again as this screen's result
			// so that the caller can close as well.
			if (resultCode == RESULT_CLOSE_APPLICATION) {
				setResult(RESULT_CLOSE_APPLICATION);
				finish();
			}
			break;
		}
	}

	private ArrayList<String> imei1;
	/**
	 * Holds user_id, name_t, zone_id, tel_no, user_name and password in that order; doInBackground
	 * writes it on a worker thread, and onPostExecute reads it on the UI thread.
	 */
	private String[] index = new String[6];
	private Boolean isPass = false;

	/**
	 * Returns null when the service gave no reply, an empty string on success, and "Error:" plus
	 * the message on any exception.
	 */
	private class GetTableEmployee extends AsyncTask<String, Void, String> {
		private static final String PREFIX_ERROR = "Error:";

		private final ProgressDialog dialog = new ProgressDialog(
				RegisterActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังดึงข้อมูล...");
			dialog.show();
		}

		protected void onPostExecute(final String errMsg) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// A null result shows no toast and leaves the form unchanged.
			if (errMsg != null) {
				if (errMsg.startsWith("Error")) {
					Toast.makeText(RegisterActivity.this,
							"ไม่สามารถเชื่อมต่อได้เนื่องจาก " + errMsg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this,
							"ดึงข้อมูลสำเร็จ", Toast.LENGTH_SHORT)
							.show();
					try {
						// Only the first four values reach the form; the user name and password
						// are not copied.
						userIdEditText.setText(index[0]);
						nameEditText.setText(index[1]);
						zoneEditText.setText(index[2]);
						telNoEditText.setText(index[3]);
						
						view2TableLayout.setVisibility(View.VISIBLE);											
						} catch (Exception e) {
							Log.i(TAG, "searchListView():" + e.getMessage());
						}
				}
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;

			// Default value is false
			isPass = false;

			try {
				JSONObject wsReturn;
				wsReturn = DotNetWebService.getInstance(RegisterActivity.this.getBaseContext()).wsGetEmployee(
						imei);

				if (wsReturn != null) {
					JSONArray returnTables = wsReturn.names();
					// Every key except WS_RETURN_DATA is read as a record; with several records
					// each overwrites index, and JSONObject does not fix the key order.
					for (int i = 0; i < returnTables.length(); i++) {
						// Skip the return-status entry; only data tables are read
						if (returnTables.getString(i).equalsIgnoreCase(
								"WS_RETURN_DATA"))
							continue;
						JSONObject returnData = wsReturn
								.getJSONObject(returnTables.getString(i));

						index[0] = returnData.getString("user_id");
						index[1] = returnData.getString("name_t");
						index[2] = returnData.getString("zone_id");
						index[3] = returnData.getString("tel_no");
						index[4] = returnData
								.getString("user_name");
						index[5] = returnData
								.getString("password");
					}

					// Success is reported even when only WS_RETURN_DATA came back, and then index
					// keeps its earlier values.
					result = "";
				}
			} catch (Exception e) {
				result = PREFIX_ERROR + e.getMessage();
			}

			return result;
		}
	}

	public class CustomSqlCursorAdapter extends SimpleCursorAdapter implements
			View.OnClickListener {
		private Cursor cursor;
		private LayoutInflater mInflater;
		private Context context;

		public CustomSqlCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
			cursor = c;
			this.context = context;
			mInflater = LayoutInflater.from(context);
			// Building an adapter also replaces the outer imei1 list with an empty one.
			imei1 = new ArrayList<String>();
			Log.i(TAG, "Pass Class CustomSqlCursorAdapter");
		}

		public Filter getFilter() {
			return null;
		}

		/**
		 * Reads a string by column name through the cursor's column index lookup.
		 */
		private String getStringCursor(Cursor c, String columnName) {
			return c.getString(c.getColumnIndex(columnName));
		}

		public void onClick(View arg0) {

		}
	}

}
