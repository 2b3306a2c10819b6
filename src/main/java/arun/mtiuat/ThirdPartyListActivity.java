/*
 * Lists the parties recorded for one event and lets the user open, add or delete them. The event
 * key arrives in the launching intent, and searchListView loads that event's rows into
 * CustomSqlCursorAdapter. The add popup allocates a new party key and starts a car, injury or
 * asset detail screen in create mode. A row tap or the edit menu item starts the same screens in
 * edit mode. Each detail screen is started with request code DoProcess, and a RESULT_OK reply
 * reloads the list. The delete menu item removes the party's rows from five tables and deletes its
 * signature file after a yes/no dialog.
 */
package arun.mtiuat;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import arun.util.DotNetWebService;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.PartyInfoDAO.PartyType;
import arun.util.UiLib;

import java.io.File;

public class ThirdPartyListActivity extends ListActivity {
	/**
	 * Request code for every detail screen started by bundle2StartActivity. onActivityResult
	 * reloads the list only for this code.
	 */
	private static final int DoProcess = 1;
	/**
	 * Context menu item ids. Menu.FIRST is 1, so edit, delete and cancel are 1, 2 and 3.
	 */
	private static final int CHANGE_ID = Menu.FIRST;
	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final int CANCEL_ID = Menu.FIRST + 2;
	
	private Button addButton;
	private Button backButton;

	private int[] listFields;
	private String[] dbColumns;
	CustomSqlCursorAdapter adapter = null;

	/**
	 * Event key taken from the "EVNKEY" extra. It stays 0 when the intent carries no extras.
	 */
	private long _evnkey;
	/**
	 * Together with _partytype, this holds the party that the next detail screen works on. The
	 * popup handlers and openForm set both, and bundle2StartActivity reads them, so they must be
	 * set before it is called.
	 */
	private long _partykey;
	private String _partytype;

	static final int REQUEST_CODE = 98;
	static final int REQUEST_CODE_ASSET = 2;
	static final int REQUEST_CODE_DETAIL = 3;
	static final int RESULT_CLOSE_APPLICATION = 99;

	private String partyKey;
	private PartyInfoDAO partyInfoDao = null;
	private GenericDAO genericDao = null;

	/**
	 * Cursor behind the current adapter. searchListView closes it before each requery, and
	 * onDestroy closes the last one.
	 */
	private Cursor currentCursor = null;

	private int number;

	private TextView textlistinfo;

	private DotNetWebService dotNetWebService;
	private String msgstr;
	private String SendStr;
	private String liststr;
	private Button thirdPartyAssetButton;
	private Button thirdPartyCarButton;
	private TextView thirdPartyTextView;
	private String keyId;
	
	// SIGN
	private static String signfile; 
	/**
	 * Suffix passed to UiLib.getSignName to build the name of a party's signature file when that
	 * party is deleted.
	 */
	private static String SIGN_SUFFIX = "-Insured-TP";

	/**
	 * getLong returns 0 when "EVNKEY" is absent, so a missing key and missing extras both leave
	 * the event key at 0.
	 */
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, so this call has to stay
		// first.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		
		setContentView(R.layout.thirdpartylist);
		
		initExtras();

		partyInfoDao = new PartyInfoDAO(this);
		genericDao = new GenericDAO(this);

		// Specify the columns we want to display in the result
		listFields = new int[] { R.id.line1TextView, R.id.line2TextView,
				R.id.line3TextView };
		// getView below sets every text itself, so these names only satisfy the
		// SimpleCursorAdapter constructor. The cursor must still contain "_id", because a cursor
		// adapter uses it for row ids.
		dbColumns = new String[] {
				"_id",
				"party_name",
				"party_type",
				"party_surname" };

		getListView().setTextFilterEnabled(true);

		// Show the list of parties
		searchListView();
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

		addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				initiatePopupWindow();
			}
		});

		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});

	}

	PopupWindow popUp;

	/**
	 * Builds the add popup each time the add button is pressed. Inflation or lookup errors are
	 * printed and swallowed, so the screen simply shows no popup.
	 */
	private void initiatePopupWindow() {

		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup_thirdpartylist,
					(ViewGroup) findViewById(R.id.popup_element));

			// The popup is 600 by 580 pixels and focusable, so its buttons get input while it is
			// shown.
			popUp = new PopupWindow(layout, 600, 580, true);

			popUp.showAtLocation(layout, Gravity.CENTER, 0, 0);

			thirdPartyTextView = (TextView) layout
					.findViewById(R.id.thirdPartyTextView);

			Button thirdPartyButton = (Button) layout
					.findViewById(R.id.thirdPartyButton);

			thirdPartyButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent myIntent = new Intent(ThirdPartyListActivity.this,
							ThirdPartyDetailActivity.class);

					// The key is allocated before the detail screen starts, because
					// bundle2StartActivity sends _partykey as "PARTYKEY". Passing false opens that
					// screen in create mode.
					_partykey = getNewThirdPartyKey();
					_partytype = String
							.valueOf(PartyType.ThirdPartyCar.toInt());

					bundle2StartActivity(myIntent, false);
					adapter.notifyDataSetChanged();
					popUp.dismiss(); // dismissing the popup
				}
			});

			Button injuryButton = (Button) layout
					.findViewById(R.id.injuryButton);

			injuryButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent myIntent = new Intent(ThirdPartyListActivity.this,
							InjuryDetailActivity.class);

					_partykey = getNewThirdPartyKey();
					_partytype = String.valueOf(PartyType.ThirdPartyInjury
							.toInt());

					bundle2StartActivity(myIntent, false);
					adapter.notifyDataSetChanged();
					popUp.dismiss(); // dismissing the popup
				}
			});

			Button assetButton = (Button) layout.findViewById(R.id.assetButton);

			assetButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent myIntent = new Intent(ThirdPartyListActivity.this,
							AssetDetailActivity.class);

					_partykey = getNewThirdPartyKey();
					_partytype = String.valueOf(PartyType.ThirdPartyAsset
							.toInt());

					bundle2StartActivity(myIntent, false);
					adapter.notifyDataSetChanged();
					popUp.dismiss(); // dismissing the popup
				}
			});

			Button cancelButton = (Button) layout
					.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(cancel_button_click_listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared by the popup's cancel button. It closes whichever popup initiatePopupWindow created
	 * last.
	 */
	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			popUp.dismiss();
		}
	};

	/**
	 * Requeries the event's parties through getListInfo with PartyType.Insured and builds a new
	 * adapter each time. Closing the old cursor first stops each reload from leaving a cursor
	 * open. It runs at startup, after a delete and after a detail screen returns RESULT_OK.
	 */
	private void searchListView() {

		if (currentCursor != null) {
			currentCursor.close();
		}

		currentCursor = partyInfoDao.getListInfo(_evnkey,PartyType.Insured);

		if (currentCursor.getCount() > 0) {
		}
		// Row count from the fresh cursor.
		number = currentCursor.getCount();

		adapter = new CustomSqlCursorAdapter(this, R.layout.adapter_claimlist,
				currentCursor, dbColumns, listFields, partyInfoDao);
		setListAdapter(adapter);

		Log.i("*PSWadapter*",
				"adapter.getItem(0).toString()" + adapter.getItem(0).toString());
	}

	/**
	 * Creates the DAO lazily if onCreate has not set it yet, then asks it for a new party key
	 * within the current event.
	 */
	private long getNewThirdPartyKey() {

		if (partyInfoDao == null) {
			partyInfoDao = new PartyInfoDAO(this);
		}

		long val = partyInfoDao.getNewPartyKey(_evnkey);

		return val;
	}

	/**
	 * Menu labels are Thai. The item ids are the ones onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Function");
		menu.add(0, CHANGE_ID, 0, "แก้ไข");
		menu.add(0, DELETE_ID, 0, "ลบ");
		menu.add(0, CANCEL_ID, 0, "ยกเลิก");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row, which gives openForm its position and the delete
		// its row id.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case CHANGE_ID:
			openForm(info.position);
			adapter.notifyDataSetChanged();
			return true;
		case DELETE_ID:
			int position = info.position;
			
			// The row id is passed as a string so that the delete can split it into its event
			// and party keys.
			showYesNoDialogBox("", "คุณต้องการลบหรือไม่",
					String.valueOf(adapter.getItemId(info.position)));
			return true;
		case CANCEL_ID:
			// Cancel only closes the menu, and returning true marks the item as handled.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * A plain tap opens the same edit screen as the edit menu item.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		openForm(position);

	}
	/**
	 * Confirmation shown by the back key. "Yes" returns RESULT_OK with an empty bundle and
	 * finishes. "No" just closes the dialog.
	 */
	private void showYesNoDialogBoxBack1(String title, String message) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						
						Intent myIntent = new Intent();
						Bundle b = new Bundle();
					
						myIntent.putExtras(b);
						setResult(RESULT_OK, myIntent);
						finish();
					}
				}).setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		setupAlert.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;

	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With false, the task is moved to the back only if this activity is the root of its
			// task. The dialog is still shown after that, and returning true stops the default
			// back handling.
			moveTaskToBack(false);
			showYesNoDialogBoxBack1("ยกเลิก", "คุณต้องการออกจากหน้าปัจจุบันหรือไม่");
			retVal = true;
		
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}

		return retVal;
	}
	// OpenForm
	protected void openForm(int position) {

		String s = ""
				+ adapter.getItemId(position);
		keyId = String.valueOf(adapter.getItemId(position));

		// Looks the row up by its id to read party_type and party_keys. If no row is found, both
		// fields keep their earlier values.
		Cursor idCursor = partyInfoDao.getInfo(keyId);
		if (idCursor.getCount() > 0 && idCursor.moveToFirst()) {
			_partytype = (idCursor.getString(idCursor
					.getColumnIndex("party_type")));

			_partykey = (idCursor.getLong(idCursor
					.getColumnIndex("party_keys")));
		}
		idCursor.close();

		// Get Detail and open detail screen
		Intent myIntent = null;
		// Types "1", "2" and "3" select the car, injury and asset screens, the same screens the
		// popup's three buttons use.
		if (_partytype.equalsIgnoreCase("1")) {
			myIntent = new Intent(ThirdPartyListActivity.this,
					ThirdPartyDetailActivity.class);
		} else if (_partytype.equalsIgnoreCase("2")) {
			myIntent = new Intent(ThirdPartyListActivity.this,
					InjuryDetailActivity.class);
		} else if (_partytype.equalsIgnoreCase("3")) {
			myIntent = new Intent(ThirdPartyListActivity.this,
					AssetDetailActivity.class);
		}

		bundle2StartActivity(myIntent, true);

	}

	/**
	 * Packs the edit flag, event key, party type and party key under the keys the detail screens
	 * read. Using request code DoProcess routes their result to onActivityResult.
	 */
	private void bundle2StartActivity(Intent myIntent, Boolean editMode) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("ISUPDATE", editMode);
		bundle.putLong("EVNKEY", _evnkey);
		bundle.putString("PARTYTYPE", _partytype);
		bundle.putLong("PARTYKEY", _partykey);

		myIntent.putExtras(bundle);

		startActivityForResult(myIntent, DoProcess);
	}

	/**
	 * Id is the adapter row id as text. Pressing "yes" deletes that party, and pressing "no" does
	 * nothing.
	 */
	private void showYesNoDialogBox(String title, String message, final String Id) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Delete Function

						String partyKeyText=Id.substring(String.valueOf(_evnkey).length());
						// The party key is what follows the event key's digits in the row id. For
						// example, with _evnkey 12 and Id "125", substring(2) gives "5", so key is
						// 5. This only works when the row id begins with the event key's digits.
						Long key = Long.valueOf(partyKeyText);
						String queryString;
						String queryDamage;
						String queryDocument;
						String queryDeduct;
						String queryDrag;
						liststr = "";
						msgstr = "";
						// These queries match the event key and the party key as two separate
						// columns.
						queryString = "DELETE FROM EVENT_PARTYINFO WHERE evnkeys = ? AND party_keys = ?";
						queryDamage = "DELETE FROM EVENT_DAMAGE_INFO WHERE evnkeys = ? AND party_keys = ?";
						queryDocument = "DELETE FROM EVENT_DOCUMENT_INFO WHERE evnkeys = ? AND party_keys = ?";
						queryDeduct = "DELETE FROM EVENT_DEDUCT_INFO WHERE evnkeys = ? AND party_keys = ?";
						queryDrag = "DELETE FROM EVENT_DRAG_INFO WHERE evnkeys = ? AND party_keys = ?";
						
						//Delete signature file
						signfile=UiLib.getSignName(_evnkey, SIGN_SUFFIX,key);
						// The signature file sits in a folder named after the event key at the
						// root of external storage.
						String s =Long.toString(_evnkey);
						String path = Environment.getExternalStorageDirectory().toString()
								+ "/" + s +"/";
						deletePictureFile(path,
								signfile);
						Log.i("*PSW*", " queryString=" + queryString);
						Log.i("*PSW*", " queryDamage=" + queryDamage);
						Log.i("*PSW*", " queryDocument=" + queryDocument);
						Log.i("*PSW*", " queryDeduct=" + queryDeduct);
						Log.i("*PSW*", " queryDrag=" + queryDrag);
						// 1.Remove the party records from DB
						Object[] keys = { _evnkey, key };
						// The same two-value array binds both placeholders of each statement, in
						// the order event key, party key.
						genericDao.executeNonQuery(queryString, keys); //Delete Party
						genericDao.executeNonQuery(queryDamage, keys); //Delete Damage
						genericDao.executeNonQuery(queryDocument, keys); //Delete Document
						genericDao.executeNonQuery(queryDeduct, keys); //Delete Deduction
						genericDao.executeNonQuery(queryDrag, keys); //Delete Drag info

						// 2.Reload data
						adapter.notifyDataSetChanged();
						// The reload builds a new cursor and adapter, so the deleted row
						// disappears from the list.
						searchListView();

					}
				})
				.setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}

	// Method of Return Result
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from a DoProcess screen triggers a reload. Other codes and cancelled
		// results leave the list as it is.
		switch (requestCode) {
		
		case DoProcess:
			if (resultCode == RESULT_OK) {
				String strProcess = data.getStringExtra("ProcessFunction");
				String strPartyId = data.getStringExtra("ID");

				searchListView();

			}
			break;
		}

	}
	/**
	 * Deletes the file only if it exists, so a party without a signature is skipped without error.
	 */
	protected void deletePictureFile(String path, String filename) {
		// Delete Old Image
		File oldfile = new File(path, filename);
		// SDカードに同じファイルがあるか調べて、あったら消す。
		if (oldfile.exists()) {
			oldfile.delete();
			Log.d("*deletePictureFile*",
					"Delete image file = " + oldfile.getName());
		}
	
	}
	
	/**
	 * Custom Adapter
	 */

	public class CustomSqlCursorAdapter extends SimpleCursorAdapter implements OnClickListener {
		/**
		 * The inner class's own reference to the cursor it was built with, separate from the
		 * activity's field of the same name.
		 */
		private Cursor currentCursor;

		private PartyInfoDAO partyInfoDAO;
		private LayoutInflater mInflater;
		private Context context;
		private Bitmap mIcon1;

		/**
		 * Keeps the cursor and context so that getView can read rows and look up drawables.
		 */
		public CustomSqlCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, PartyInfoDAO partyInfoDAO) {
			super(context, layout, c, from, to);
			this.currentCursor = c;
			this.context = context;
			this.partyInfoDAO = partyInfoDAO;

			mInflater = LayoutInflater.from(context);
			Log.i("*PSW*", "Pass Class CustomSqlCursorAdapter");
		}

		/**
		 * Returning null means the adapter supplies no filter for the list's text filtering.
		 */
		@Override
		public Filter getFilter() {
			return null;
		}

		/**
		 * Binds each row by hand. It moves the cursor to the row and sets an icon and two text
		 * lines from the party's type and name.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			Log.i("*PSW*", "Pass getView of CustomSqlCursorAdapter");

			ViewHolder holder;

			// New views get their child views cached in a ViewHolder tag. Recycled views reuse
			// that holder and skip the findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_claimlist,
						null);

				holder = new ViewHolder();
				holder.iconImageView = (ImageView) convertView
						.findViewById(R.id.iconImageView);

				holder.line1TextView = (TextView) convertView
						.findViewById(R.id.line1TextView);

				holder.line2TextView = (TextView) convertView
						.findViewById(R.id.line2TextView);

				holder.line3TextView = (TextView) convertView
						.findViewById(R.id.line3TextView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			currentCursor.moveToPosition(position);

			String partyType = currentCursor.getString(currentCursor
					.getColumnIndex("party_type"));

			String filename = "";
			if (partyType.equalsIgnoreCase("1")) {
				filename = "compulsarydriver";
			} else if (partyType.equalsIgnoreCase("2")) {
				filename = "compulsaryhurt";
			} else if (partyType.equalsIgnoreCase("3")) {
				filename = "asset";
			}

			// The drawable is looked up by name at run time. getIdentifier returns 0 when the name
			// is empty or unknown.
			int id = context.getResources().getIdentifier(filename,
					"drawable", context.getPackageName());
			// When no drawable is found, mIcon1 keeps the bitmap from the previously bound row, so
			// that icon is shown again.
			if (id != 0) {
				mIcon1 = BitmapFactory.decodeResource(context.getResources(),
						id);
			}
			holder.iconImageView.setImageBitmap(mIcon1);

			holder.line1TextView.setText("ชื่อคู่กรณี :"
					+ currentCursor.getString(currentCursor
							.getColumnIndex("party_name"))
					+ "  "
					+ currentCursor.getString(currentCursor
							.getColumnIndex("party_surname")));

			// line2 gets a Thai type label only for types "1" to "3". For any other type, a
			// recycled row keeps its old text.
			if (currentCursor.getString(
					currentCursor.getColumnIndex("party_type"))
					.equalsIgnoreCase("1")) {
				holder.line2TextView.setText("ประเภท :" + "รถคู่กรณี");
			}

			if (currentCursor.getString(
					currentCursor.getColumnIndex("party_type"))
					.equalsIgnoreCase("2")) {
				holder.line2TextView.setText("ประเภท :" + "ผู้บาดเจ็บ");
			}

			if (currentCursor.getString(
					currentCursor.getColumnIndex("party_type"))
					.equalsIgnoreCase("3")) {
				holder.line2TextView.setText("ประเภท :" + "ทรัพย์สิน");
			}

			return convertView;
		}

		/**
		 * Caches the four child views of one row layout.
		 */
		class ViewHolder {
			ImageView iconImageView;
			TextView line1TextView;
			TextView line2TextView;
			TextView line3TextView;
		}

		public void onClick(View arg0) {

		}
	}

	/**
	 * Closes the cursor from the last searchListView call when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clean up when the view is destroyed
		if (currentCursor != null) {
			currentCursor.close();
		}
	}

}
