/*
 * Shows a three-row menu for one event (identified by `_evnkey`) and lets the user mark that event
 * finished. `onCreate` runs `initExtras` first, so the event key, notice number and user values
 * are set before the DAOs, views and `initEventStatus` use them. Tapping a row calls `openForm`,
 * which starts a detail activity for result and passes the event key and current status. The
 * finish button checks that insured data exists, then runs `UpdateEventStatusAsyncTask`. That task
 * reports the Finish status to the web service, stores it locally, sends the event data and closes
 * this screen with a refresh flag. The event key, notice number, status and DAO are static fields,
 * so every instance of this activity shares them.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import arun.util.DotNetWebService;
import arun.util.EventDetailDAO;
import arun.util.EventDetailDAO.EventStatus;
import arun.util.GenericDAO;
import arun.util.GetDataForSendServer;

public class MainMenuActivity extends ListActivity {

	private static String TAG = "MainMenuActivity";

	/**
	 * The single request code that `openForm` uses for each activity it starts for result.
	 */
	static final int REQUEST_CODE = 98;
	static final int RESULT_CLOSE_APPLICATION = 99;

	/**
	 * This is static, so the value from the last `initExtras` call is what `openForm`, the back
	 * button and the async task all read.
	 */
	private static long _evnkey;
	private static long _partyKey;

	private static String userId;
	private static String userName;

	/**
	 * First set from the `EVENT_STATUS` extra in `initExtras`, then replaced by the stored value
	 * each time `initEventStatus` runs.
	 */
	private static EventStatus _eventStatus;
	private static EventDetailDAO eventDetailDao;

	private static String _noticeNo;

	private TextView noticeNoTextView;
	private Button backButton;
	private Button finishButton;

	/**
	 * Each row has five columns: 0 is the id returned by `getItem`, 1 the title, 2 the subtitle, 3
	 * the drawable name for the icon, and 4 is "N" to hide the second icon. Row position i is the
	 * `pos` that `openForm` receives.
	 */
	private static String[][] menuInfo = {
			// เมนูที่ 1
			{ "0", "รายละเอียดรถประกัน", "", "", "Y" },
			// เมนูที่ 2
			{ "1", "รายละเอียดคู่กรณี", "", "", "Y" },
			// เมนูที่ 3
			{ "2", "แนบรูป", "", "", "Y" } };

	private GenericDAO genericDAO;
	private String userid;
	private String username;
	private String claim_no;
	private String policy_no;
	private String reference_no;
	private String claim_date;
	private String product_code;
	private Cursor userCursor = null;

	public EfficientAdapter adap;
	public ListActivity menuACT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is shown as a toast, and the steps after the failing one are
		// skipped.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.mainmenu);

			initExtras();

			eventDetailDao = new EventDetailDAO(this);

			genericDAO = new GenericDAO(this);
			// The login row read here overwrites the user id and name taken from extras, so the
			// extras act only as a fallback when the cursor is empty.
			userCursor = genericDAO.getLoginName();

			if (userCursor.getCount() > 0) {
				if (userCursor.moveToFirst()) {
					userid = (userCursor.getString(userCursor.getColumnIndex("user_id")));
					username = (userCursor.getString(userCursor.getColumnIndex("name_t")));
				}
				// The cursor is closed only inside the non-empty branch; an empty cursor is left
				// open.
				userCursor.close();
			}

			noticeNoTextView = (TextView) findViewById(R.id.noticeNoTextView);
			noticeNoTextView.setText(_noticeNo);

			backButton = (Button) findViewById(R.id.backButton);
			// Back returns `RESULT_OK` with the event key so the caller knows which event was
			// open.
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent myIntent = new Intent();
					Bundle b = new Bundle();
					b.putLong("EVNKEY", _evnkey);
					myIntent.putExtras(b);
					setResult(Activity.RESULT_OK, myIntent);
					finish();
				}
			});

			finishButton = (Button) findViewById(R.id.finishButton);
			finishButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finishJOB();
				}
			});

			// This must run after `finishButton` and `eventDetailDao` are assigned, because it
			// reads the status through the DAO and enables or disables the button.
			initEventStatus();

			adap = new EfficientAdapter(this);

			// Create Adapter
			setListAdapter(adap);

			getListView().setTextFilterEnabled(true);

			// Register Context Menu For The Listview
			registerForContextMenu(getListView());

			menuACT = this;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The insured-vehicle data must be entered before finishing; otherwise a toast asks for it and
	 * nothing is sent.
	 */
	private void finishJOB() {
		EventDetailDAO dao = new EventDetailDAO(getBaseContext());
		if (dao.chkInputClaimInsured(_evnkey)) {
			// `execute` returns at once, so the `initEventStatus` call that follows reads the
			// status without waiting for the background update.
			new UpdateEventStatusAsyncTask().execute("");
			initEventStatus();
		} else {
			Toast.makeText(this, "กรุณากรอกข้อมูลรถประกัน", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * "Yes" closes the screen with `RESULT_OK` and an empty bundle (no event key). "No" only
	 * dismisses the dialog.
	 */
	private void showYesNoDialogBoxBack1(String TextTitle, String TextMsg) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this).setTitle(TextTitle).setMessage(TextMsg)
				.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent myIntent = new Intent();
						Bundle b = new Bundle();
						myIntent.putExtras(b);
						setResult(Activity.RESULT_OK, myIntent);
						finish();
					}
				}).setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// nothing
					}
				});
		setupAlert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed (returns true): the task is moved to the back and a confirm dialog is
		// shown instead of closing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			String title = "ปิดหน้าปัจจุบัน";
			String msg = "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่";
			showYesNoDialogBoxBack1(title, msg);
			return (true);
		}
		return super.onKeyDown(keyCode, event);

	}

	private void initEventStatus() {
		_eventStatus = eventDetailDao.getEventStatus(_evnkey);
		// `ReadyToWork`, `Received` and `Arrived` enable the finish button, and `Finish` disables
		// it. Any other status leaves the button as it was.
		switch (_eventStatus) {
		default:
			// do nothing
			break;
		case ReadyToWork:
			finishButton.setEnabled(true);
			break;
		case Received:
			finishButton.setEnabled(true);
			break;
		case Arrived:
			finishButton.setEnabled(true);
			break;
		case Finish:
			finishButton.setEnabled(false);
			break;
		}
	}

	// Show context Menu
	private static final int NEW_ID = 1;
	private static final int DELETE_ID = 2;
	private static final int CANCEL_ID = 3;

	// This method is for setting up Context Menu's
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(Menu.NONE, NEW_ID, Menu.NONE, "New");
		menu.add(Menu.NONE, DELETE_ID, Menu.NONE, "Delete");
		menu.add(Menu.NONE, CANCEL_ID, Menu.NONE, "Cancel");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added still lets the options menu be shown.
		return true;
	}

	// Menu While Clicking on Menu Button Of Mobile
	private final int SYNC_DOWN = 1;
	private final int SYNC_UP = 2;
	private final int QUIT = 3;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Id 1 and id 2 only show a toast, id 3 closes the activity, and any other id returns
		// false so the item is treated as unhandled.
		switch (item.getItemId()) {
		case NEW_ID:
			Toast.makeText(this, " Data Sync Down Processing", Toast.LENGTH_LONG).show();
			break;
		case DELETE_ID:
			Toast.makeText(this, " Data Sync Up Processing", Toast.LENGTH_LONG).show();
			break;
		case CANCEL_ID:
			finish();
			break;
		default:
			result = false;
		}

		return result;

	}

	private Cursor currentCursor = null;

	/**
	 * A single-button dialog whose button only dismisses it.
	 */
	private void showNoticeDialogBox(String TextTitle, String TextMsg) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this).setTitle(TextTitle).setMessage(TextMsg)
				.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// nothing
					}
				});
		setupAlert.show();
	}

	// List Item Click Output
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

	}

	/**
	 * pos 0 opens the insured detail with `PARTYKEY` 1, pos 1 the third-party list, and pos 2 the
	 * photo screen with `MENU_ENTER` "Y" and the notice number. Any other pos leaves `myIntent`
	 * null, so `putExtras` throws and the catch shows the message as a toast.
	 */
	private void openForm(Context context, int pos) {
		Intent myIntent = null;
		try {
			Bundle bundle = new Bundle();
			if (pos == 0) {
				myIntent = new Intent(context, ClaimInsuredDetailActivity.class);
				bundle.putLong("PARTYKEY", 1);
			}
			if (pos == 1) {
				myIntent = new Intent(context, ThirdPartyListActivity.class);
			}
			if (pos == 2) {
				myIntent = new Intent(context, PhotoServiceActivity.class);
				bundle.putString("MENU_ENTER", "Y");
				bundle.putString("NOTICENO", _noticeNo);
			}

			bundle.putLong("EVNKEY", _evnkey);
			// The status is sent as the string form of `toInt()`, the same form `initExtras` reads
			// back through `EventStatus.getCode`.
			bundle.putString("EVENT_STATUS", String.valueOf(_eventStatus.toInt()));
			myIntent.putExtras(bundle);
			((Activity) context).startActivityForResult(myIntent, REQUEST_CODE);
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Adapter for the menu list
	public class EfficientAdapter extends BaseAdapter implements Filterable {

		private LayoutInflater mInflater;

		/**
		 * Kept across `getView` calls: when the drawable name resolves to no resource (id 0), the
		 * row shows the bitmap decoded for an earlier row, or nothing if none was decoded yet.
		 */
		private Bitmap mIcon1;
		private Context context;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		// Make a view to hold each row.
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call instead of reusing `convertView`; the holder is
			// still attached as the tag.
			convertView = mInflater.inflate(R.layout.adapter_menu, null);
			ViewHolder holder = new ViewHolder();

			holder.iconLine = (ImageView) convertView.findViewById(R.id.iconLine);
			holder.iconLine2 = (ImageView) convertView.findViewById(R.id.iconLine2);
			holder.textLine = (TextView) convertView.findViewById(R.id.textLine);
			holder.textLine2 = (TextView) convertView.findViewById(R.id.textLine2);
			convertView.setOnClickListener(new View.OnClickListener() {
				// The row position is captured when the row is built, so a tap opens the form for
				// that row.
				private int pos = position;

				public void onClick(View v) {
					openForm(context, pos);
				}
			});

			convertView.setTag(holder);

			String filename = menuInfo[position][3];

			int id = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
			if (id != 0) {
				mIcon1 = BitmapFactory.decodeResource(context.getResources(), id);
			}
			holder.iconLine.setImageBitmap(mIcon1);
			holder.textLine.setText(menuInfo[position][1]);
			holder.textLine2.setText(menuInfo[position][2]);

			// Only "N" (any case) hides the second icon; `INVISIBLE` keeps its space in the
			// layout.
			if (menuInfo[position][4].equalsIgnoreCase("N")) {
				holder.iconLine2.setVisibility(View.INVISIBLE);
			} else {
				holder.iconLine2.setVisibility(View.VISIBLE);
			}
			// Always return the convertView
			return convertView;
		}

		class ViewHolder {
			ImageView iconLine;
			ImageView iconLine2;
			TextView textLine;
			TextView textLine2;
		}

		public Filter getFilter() {
			Filter filter = null;
			return filter;
		}

		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to `onListItemClick` never tells rows
			// apart.
			return 0;
		}

		@Override
		public int getCount() {
			return menuInfo.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row's first column, the menu index as a string.
			return menuInfo[position][0];

		}

	}

	private void initExtras() {
		Intent inboundIntent = getIntent();
		// Missing keys fall back to Bundle defaults: 0 for the longs and null for the strings.
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey = inboundIntent.getExtras().getLong("PARTYKEY");
			_noticeNo = inboundIntent.getExtras().getString("NOTICENO");
			userid = inboundIntent.getExtras().getString("USERID");
			username = inboundIntent.getExtras().getString("USERNAME");
			Log.i(TAG, "initExtras(): evnkey is " + String.valueOf(_evnkey));
			try { 
				// If the status string cannot be converted, the error is logged and `_eventStatus`
				// keeps its previous static value.
				_eventStatus = EventStatus.getCode(inboundIntent.getExtras().getString("EVENT_STATUS"));
			} catch (Exception e) { 
				Log.e(TAG, "EventStatus.getCode:" + e.getMessage());
			}  
		} else {
			Log.i(TAG, "initExtras():Bundle is null");
		}
	}

	private class UpdateEventStatusAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Created together with the task, so each `execute` shows its own progress dialog over
		 * this activity.
		 */
		private final ProgressDialog dialog = new ProgressDialog(MainMenuActivity.this);

		/**
		 * `doInBackground` puts this prefix on failure messages, and `onPostExecute` checks for
		 * "Error" at the start to choose the failure toast.
		 */
		private static final String PREFIX_ERROR = "Error:";

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังปรับปรุงสถานะ...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String errMsg) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// `doInBackground` returns either "" or a prefixed error, never null. So "" takes the
			// success path: refresh the status, then finish with `IS_REFRESH` true.
			if (null != errMsg) {
				if (errMsg.startsWith("Error")) {
					Toast.makeText(MainMenuActivity.this, "ไม่สามารถปรับปรุงสถานะได้เนื่องจาก " + errMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainMenuActivity.this, "ปรับปรุงสถานะสำเร็จ" + userid + " " + username, Toast.LENGTH_SHORT).show();
					initEventStatus();
					Intent myIntent = new Intent();
					Bundle b = new Bundle(); 
					b.putBoolean("IS_REFRESH", true);     
					myIntent.putExtras(b);
					setResult(Activity.RESULT_OK, myIntent);
					finish();
				}
				  
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			// An empty string means every step succeeded.
			String errMsg = "";
			try {

				// Steps run in order: remote status update, local status update, then sending the
				// event data. An exception at any step skips the remaining ones; for example, a
				// web service failure leaves the local status unchanged.
				DotNetWebService.getInstance(getBaseContext()).wsUpdateEventStatus(userid, username,String.valueOf(_evnkey),String.valueOf(EventStatus.Finish.toInt()));
				Log.i(TAG, "Confirm received job" + _evnkey + " success");

				EventDetailDAO dao = new EventDetailDAO(getBaseContext());
				dao.updateEventStatus(String.valueOf(_evnkey),EventStatus.Finish);

				Log.i(TAG, "update event_status of " + _evnkey + " success");

				String sendPic = "N";
	    		   
				String isEnd ="N";
			    // The event data is built and sent with `sendPic` and `isEnd` both set to "N".
			    GetDataForSendServer sendData = new GetDataForSendServer(MainMenuActivity.this, String.valueOf(_evnkey),sendPic,"");
			    String eventJson = sendData.getJSonListData();  
			    DotNetWebService.getInstance(getBaseContext()).wsSendEvent(userid, eventJson,String.valueOf(_evnkey),isEnd);

			} catch (Exception ex) {
				Log.e(TAG, "Confirm received job:" + ex.getMessage());
				errMsg = PREFIX_ERROR + ex.getMessage();
			}
			return errMsg;
		}
	}

}
