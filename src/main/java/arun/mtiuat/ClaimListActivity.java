/*
 * Shows the surveyor's claims kept in the local EVENT_* tables, filters them by notice number and
 * runs actions on the chosen claim. onCreate takes the user from the intent extras and
 * tbl_employee, wires the buttons, fills the list from EVENT_DETAIL and starts a background fetch
 * of the assigned claims. Each server action runs in its own EventAsyncTask: it calls the web
 * service, writes the result locally through saveTables or GenericDAO, then reloads the list on
 * the UI thread. A row tap sets selectedClaim and opens a popup whose buttons act on that claim.
 * Forms opened with REQUEST_CODE report back through onActivityResult, which reloads the list or
 * passes a close request on to this screen's caller.
 */
package arun.mtiuat;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import arun.util.DotNetWebService;
import arun.util.EventDetailDAO;
import arun.util.EventDetailDAO.ClaimType;
import arun.util.EventDetailDAO.EventStatus;
import arun.util.GenericDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The surveyor's claim list, shown after login: loads the assigned claims from the web service
 * into the EVENT_* tables and lists them; the chosen claim can be received, reported as arrived,
 * opened, sent, handed to an outsource company, cancelled or refreshed.
 */
public class ClaimListActivity extends ListActivity {

	/**
	 * One request code for every child screen; onActivityResult ignores results that carry any
	 * other code.
	 */
	static final int REQUEST_CODE = 98;
	/**
	 * Result a child screen returns to ask for the whole app to close; this screen returns it to
	 * its own caller too, including on a back press.
	 */
	static final int RESULT_CLOSE_APPLICATION = 99;

	/**
	 * Marks a failed task result. onPostExecute only checks startsWith("Error"), so this prefix
	 * must keep starting with that word.
	 */
	private static final String PREFIX_ERROR = "Error:";

	/**
	 * Passed to EventAsyncTask as strings and parsed back in doInBackground's switch. A code that
	 * no case matches does nothing and is reported as a success.
	 */
	static final int ACTION_GET_EVENT = 1;
	static final int ACTION_RECEIVE = 2;
	static final int ACTION_ARRIVE = 3;
	static final int ACTION_CANCEL = 4;
	static final int ACTION_UPDATE = 5;
	static final int ACTION_VOLUNTEER = 6;

	/**
	 * Tables keyed by evnkeys that hold one claim's data; a cancel deletes that claim's rows from
	 * each of them.
	 */
	private static final String[] EVENT_TABLES = { "EVENT_DETAIL", "EVENT_APPOINTMENT_INFO", "EVENT_DAMAGE_INFO",
			"EVENT_DEDUCT_INFO", "EVENT_DOCUMENT_INFO", "EVENT_DRAG_INFO", "EVENT_POLINFO", "EVENT_POLINFO_LL",
			"EVENT_PARTYINFO" };

	/**
	 * userid and username come from the intent extras, zoneId and isVolunteer from tbl_employee.
	 */
	private String userid;
	private String username;
	private String zoneId;
	private String isVolunteer;

	private GenericDAO genericDAO;
	private EventDetailDAO eventDetailDao;

	/**
	 * Rows of EVENT_DETAIL: [0] evnkeys, [1] notice_no, [2] claim_type, [3] event_status.
	 */
	private ArrayList<String[]> claims = new ArrayList<String[]>();
	/**
	 * The claims whose notice number contains the search text. The adapter and row taps index this
	 * list, so a list position refers to it, not to claims.
	 */
	private ArrayList<String[]> shownClaims = new ArrayList<String[]>();
	/**
	 * Null until the first row tap. Each EventAsyncTask copies it when it is created.
	 */
	private String[] selectedClaim;

	private TextView volunteerView;
	private Button volunteerButton;
	private EditText etSearch;
	private View popupWindow;
	private TextView noticeNoTextView;

	private ClaimAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claimlist);

		initExtras();

		genericDAO = new GenericDAO(this);
		eventDetailDao = new EventDetailDAO(this);

		// Only the first row is read. With an empty table, zoneId and isVolunteer stay null: the
		// label shows the "no" text and the volunteer toggle asks for "Y".
		Cursor userCursor = genericDAO.getLoginName();
		if (userCursor.moveToFirst()) {
			zoneId = userCursor.getString(userCursor.getColumnIndex("zone_id"));
			isVolunteer = userCursor.getString(userCursor.getColumnIndex("is_volunteer"));
		}
		userCursor.close();

		volunteerView = (TextView) findViewById(R.id.volunteerView);
		volunteerButton = (Button) findViewById(R.id.volunteerButton);
		volunteerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new EventAsyncTask().execute(String.valueOf(ACTION_VOLUNTEER));
			}
		});
		// Must run after isVolunteer is loaded above.
		showVolunteer();

		etSearch = (EditText) findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Re-filters on every edit of the search box.
				filterList();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Hidden until a row is tapped; the action buttons below all act on selectedClaim.
		popupWindow = findViewById(R.id.popup_window);
		noticeNoTextView = (TextView) findViewById(R.id.noticeNoTextView);

		findViewById(R.id.receiveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new EventAsyncTask().execute(String.valueOf(ACTION_RECEIVE));
			}
		});
		findViewById(R.id.checkInButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new EventAsyncTask().execute(String.valueOf(ACTION_ARRIVE));
			}
		});
		findViewById(R.id.doClaimButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(ClaimListActivity.this, MainMenuActivity.class);
				Bundle bundle = new Bundle();
				// Unlike openForm, this also passes the notice number and event status.
				// Long.parseLong throws NumberFormatException if evnkeys is not a whole number.
				bundle.putLong("EVNKEY", Long.parseLong(selectedClaim[0]));
				bundle.putString("NOTICENO", selectedClaim[1]);
				bundle.putString("USERID", userid);
				bundle.putString("USERNAME", username);
				bundle.putString("EVENT_STATUS", selectedClaim[3]);
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, REQUEST_CODE);
			}
		});
		findViewById(R.id.sendClaimButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openForm(SendClaimActivity.class);
			}
		});
		findViewById(R.id.endClaimButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openForm(OutsourceActivity.class);
			}
		});
		findViewById(R.id.cencelClaimButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new EventAsyncTask().execute(String.valueOf(ACTION_CANCEL));
			}
		});
		findViewById(R.id.updateButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new EventAsyncTask().execute(String.valueOf(ACTION_UPDATE));
			}
		});
		findViewById(R.id.hidePopupButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.setVisibility(View.GONE);
			}
		});

		// The adapter must exist before searchListView, because filterList calls
		// notifyDataSetChanged on it.
		adapter = new ClaimAdapter(this);
		setListAdapter(adapter);
		// Shows the locally stored claims straight away; the fetch below replaces them when the
		// server answers.
		searchListView();

		// ACTION_GET_EVENT passes a null evnkey to saveTables, so every table it returns is
		// cleared and refilled in full.
		new EventAsyncTask().execute(String.valueOf(ACTION_GET_EVENT));
	}

	private void initExtras() {
		Intent inboundIntent = getIntent();
		// Without extras, userid and username stay null.
		if (inboundIntent.getExtras() != null) {
			userid = inboundIntent.getExtras().getString("USERID");
			username = inboundIntent.getExtras().getString("USERNAME");
		}
	}

	private void showVolunteer() {
		// Shows the "yes" text only when isVolunteer equals "Y", ignoring case; null or any other
		// value shows "no".
		volunteerView.setText("อาสา : " + ("Y".equalsIgnoreCase(isVolunteer) ? "ใช่" : "ไม่ใช่"));
	}

	/**
	 * Sends the chosen claim's EVNKEY and the USERID to the given screen.
	 */
	private void openForm(Class<?> form) {
		Intent myIntent = new Intent(this, form);
		Bundle bundle = new Bundle();
		bundle.putLong("EVNKEY", Long.parseLong(selectedClaim[0]));
		bundle.putString("USERID", userid);
		myIntent.putExtras(bundle);
		startActivityForResult(myIntent, REQUEST_CODE);
	}

	/**
	 * Reloads claims from EVENT_DETAIL in the fixed column order used by the claims field, then
	 * reapplies the current filter. A null cursor leaves the list empty.
	 */
	private void searchListView() {
		claims.clear();
		Cursor cursor = eventDetailDao.getList();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				claims.add(new String[] { cursor.getString(cursor.getColumnIndex("evnkeys")),
						cursor.getString(cursor.getColumnIndex("notice_no")),
						cursor.getString(cursor.getColumnIndex("claim_type")),
						cursor.getString(cursor.getColumnIndex("event_status")) });
			}
			cursor.close();
		}
		filterList();
	}

	private void filterList() {
		String text = etSearch.getText().toString().trim();
		shownClaims.clear();
		for (String[] claim : claims) {
			// An empty search shows every claim. Otherwise this is a case-sensitive substring
			// match on the notice number, e.g. "123" matches "A1234", and rows with a null notice
			// number are hidden.
			if (text.length() == 0 || (claim[1] != null && claim[1].contains(text))) {
				shownClaims.add(claim);
			}
		}
		// The adapter reads shownClaims directly, so it must be told to redraw after each change.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes shownClaims, the same list the adapter draws.
		selectedClaim = shownClaims.get(position);
		noticeNoTextView.setText(selectedClaim[1]);
		popupWindow.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends a close request so the screen that opened this one can close as well.
			setResult(RESULT_CLOSE_APPLICATION);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			// A close request from a child is passed up. RESULT_OK hides the popup and reloads,
			// since the child may have changed the EVENT tables. Any other result leaves the
			// screen as it is.
			if (resultCode == RESULT_CLOSE_APPLICATION) {
				setResult(RESULT_CLOSE_APPLICATION);
				finish();
			} else if (resultCode == RESULT_OK) {
				popupWindow.setVisibility(View.GONE);
				searchListView();
			}
		}
	}

	/**
	 * Replaces each returned table (every key except WS_RETURN_DATA) with the received rows: the
	 * whole table, or only the rows of evnkey when one is given.
	 */
	private void saveTables(JSONObject returnData, String evnkey) throws Exception {
		// Each key of returnData names a table, and its value is an array of row objects.
		JSONArray tableNames = returnData.names();
		for (int t = 0; t < tableNames.length(); t++) {
			String tableName = tableNames.getString(t);
			if (tableName.equalsIgnoreCase(DotNetWebService.SERVICE_HEADER_TABLE_NAME)) {
				continue;
			}
			JSONArray tableData = returnData.getJSONArray(tableName);
			// Deletes before inserting. A null evnkey gives empty criteria, so there is no WHERE
			// clause and the whole table is cleared. With evnkey "42" the call runs DELETE FROM
			// table WHERE evnkeys = ?, binding "42".
			genericDAO.DelDataTab(tableName, evnkey == null ? new String[0][] : new String[][] { { "evnkeys", evnkey } });
			for (int d = 0; d < tableData.length(); d++) {
				JSONObject colItems = tableData.getJSONObject(d);
				JSONArray colNames = colItems.names();
				// Each JSON row becomes {column, value} pairs for AddDataTab, so the JSON keys
				// must match the table's column names; all values are stored as text.
				String[][] dataForSave = new String[colNames.length()][2];
				for (int c = 0; c < colNames.length(); c++) {
					dataForSave[c][0] = colNames.getString(c);
					dataForSave[c][1] = colItems.getString(colNames.getString(c));
				}
				genericDAO.AddDataTab(tableName, dataForSave);
			}
		}
	}

	/**
	 * Runs one action per instance. The progress dialog and the final toast run on the UI thread,
	 * and the web service call and database writes run in doInBackground. Any exception is turned
	 * into an error string, never rethrown.
	 */
	private class EventAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(ClaimListActivity.this);

		/**
		 * Copied when the task is built on the UI thread, so tapping another row while the task
		 * runs does not change the claim it acts on.
		 */
		private final String[] claim = selectedClaim;

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังติดต่อระบบ...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... action) {
			String errMsg = "";
			try {
				DotNetWebService ws = DotNetWebService.getInstance(getBaseContext());
				switch (Integer.parseInt(action[0])) {
				case ACTION_GET_EVENT:
					saveTables(ws.wsGetEvent(userid, "N"), null);
					break;
				case ACTION_RECEIVE:
					// Replaces only this claim's rows with the full data returned for it, then
					// marks the claim as received locally.
					saveTables(ws.wsGetEventConfirm(userid, username, claim[0], claim[2]), claim[0]);
					eventDetailDao.updateReceivedComplete(claim[0]);
					break;
				case ACTION_ARRIVE:
					// The local status changes only after the server call returns without
					// throwing.
					ws.wsUpdateEventStatus(userid, username, claim[0], String.valueOf(EventStatus.Arrived.toInt()));
					eventDetailDao.updateEventStatus(claim[0], EventStatus.Arrived);
					break;
				case ACTION_CANCEL:
					String response = ws.wsGetCancelEvent(userid, claim[0]);
					// Any reply other than "Y", ignoring case, is a refusal. Its text becomes the
					// error message and the local rows are kept.
					if (!response.equalsIgnoreCase("Y")) {
						throw new Exception(response);
					}
					for (String table : EVENT_TABLES) {
						genericDAO.DelDataTab(table, new String[][] { { "evnkeys", claim[0] } });
					}
					break;
				case ACTION_UPDATE:
					saveTables(ws.wsGetUpdateEvent(claim[0]), claim[0]);
					break;
				case ACTION_VOLUNTEER:
					// Asks the server for the opposite of the current state. tbl_employee and
					// isVolunteer change only when the reply is "Y".
					String status = "Y".equalsIgnoreCase(isVolunteer) ? "N" : "Y";
					String reply = ws.WS_SaveVolunteerForTablet(userid, status, zoneId);
					if (!reply.equalsIgnoreCase("Y")) {
						throw new Exception(reply);
					}
					genericDAO.UpdDataTab("tbl_employee", new String[][] { { "is_volunteer", status } },
							new String[][] { { "user_id", userid } });
					isVolunteer = status;
					break;
				}
			} catch (Exception e) {
				// Any exception, including a failed parse of the returned data, becomes "Error:"
				// plus its message, which reads "Error:null" when the message is null.
				errMsg = PREFIX_ERROR + e.getMessage();
			}
			return errMsg;
		}

		@Override
		protected void onPostExecute(String errMsg) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Only a result carrying the error prefix counts as a failure; an empty string is a
			// success.
			if (errMsg.startsWith("Error")) {
				Toast.makeText(ClaimListActivity.this, "ไม่สามารถทำรายการได้เนื่องจาก " + errMsg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ClaimListActivity.this, "ทำรายการสำเร็จ", Toast.LENGTH_SHORT).show();
				popupWindow.setVisibility(View.GONE);
			}
			// Runs after both success and failure, so the label and the list show whatever was
			// already written locally.
			showVolunteer();
			searchListView();
		}
	}

	/**
	 * Draws shownClaims as three text lines per claim: notice number, claim type and status.
	 */
	private class ClaimAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ClaimAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows keep their old views; all three texts below are set again every
				// time.
				convertView = mInflater.inflate(R.layout.adapter_claimlist, null);
			}
			String[] claim = shownClaims.get(position);
			String claimType = claim[2];
			String eventStatus = claim[3];
			try {
				// Maps the stored code to a Thai label. If the lookup throws, the raw code stays
				// in claimType and is shown instead.
				claimType = ClaimType.toTextThai(ClaimType.getCode(claim[2]));
			} catch (Exception e) {
				// unknown code: the code itself is shown
			}
			try {
				eventStatus = EventStatus.toTextThai(EventStatus.getCode(claim[3]));
			} catch (Exception e) {
				// unknown code: the code itself is shown
			}
			((TextView) convertView.findViewById(R.id.line1TextView)).setText("เลขรับแจ้ง : " + claim[1]);
			((TextView) convertView.findViewById(R.id.line2TextView)).setText("ประเภทเคลม : " + claimType);
			((TextView) convertView.findViewById(R.id.line3TextView)).setText("สถานะ : " + eventStatus);
			return convertView;
		}

		public int getCount() {
			return shownClaims.size();
		}

		public Object getItem(int position) {
			return shownClaims.get(position);
		}

		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
	}
}
