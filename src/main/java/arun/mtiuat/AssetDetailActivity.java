/*
 * Collects and prints details of a third-party asset owner and their asset for one event, across
 * four tabs (owner, asset, documents, signature and print). onCreate reads the event key, party
 * key, party type and update flag from the intent, binds every widget, fills the spinners from
 * master tables through GenericDAO, and in update mode loads the stored row through PartyInfoDAO
 * into the form. Save and print both run validate first and then save, which writes one
 * EVENT_PARTYINFO row: it inserts a new row or updates the existing one, depending on _isUpdate.
 * Printing copies database values into a PrintServiceActivity and sends them to the Bluetooth
 * printer address held by SettingsHelper. Document, signature and printer set-up screens are
 * started for a result, and onActivityResult refreshes the document list, the signature image or
 * the printer address.
 */
package arun.mtiuat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import arun.printer.PrintServiceActivity;
import arun.printer.SettingsHelper;
import arun.util.Common;
import arun.util.DBAdapter;
import arun.util.DateTimeUtil;
import arun.util.Document;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.PolicyDetailDAO;
import arun.util.SignatureArea;
import arun.util.UiLib;

import com.zebra.android.discovery.DiscoveryHandler;

import java.io.File;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Tab contents are views inside the single assetdetail layout, so every widget field below is
 * bound by findViewById in onCreate. The fill, load and listener methods all assume that binding
 * has already happened.
 */
public class AssetDetailActivity extends TabActivity {
	
	/** Indicator for the request sign and print process */
	private static final int DO_SIGN_PRINT = 136;
	
	/** Indicator for the request set up */
	private static final int DO_SETUP = 145;
	
	/** Set document request indicator */
	private static final int DO_SET_DOCUMENT = 2;
	
	/**
	 * Log tag used when onCreate fails.
	 */
	private static final String TAG = "AssetDetailActivity";
	private static final Object LISTVIEW_DRAG_TAG = null;
	/**
	 * Request code handled in onActivityResult; a RESULT_CLOSE_APPLICATION answer to it is passed
	 * up to this activity's caller, and this activity then finishes.
	 */
	static final int REQUEST_CODE = 98; 
	static final int RESULT_CLOSE_APPLICATION = 99;
	private static final int Do_Policy_Search = 1;
	/**
	 * Suffix joined with the event and party keys by UiLib.getSignName to build this party's
	 * signature file name.
	 */
	private static String SIGN_SUFFIX = "-Insured-TP";
	private static DiscoveryHandler btDiscoveryHandler = null;
	
	private EditText assetIdCardEditText;
	private RadioButton IdcardRadioButton;
	private RadioButton passportRadioButton;
	private Spinner assetTitleNameSpinner;
	private EditText titleOtherEditText;
	private EditText assetNameEditText;
	private EditText assetSurNameEditText;
	private Spinner assetCareerSpinner;
	private EditText assetAddressEditText;
	private Spinner assetProvinceSpinner;
	private Spinner assetDistrictSpinner;
	private Spinner assetSubdistrictSpinner;
	private EditText assetBirthdayEditText;
	private Button assetBirthdayButton;
	private EditText assetTelNoEditText;
	private RadioButton maleRadioButton;
	private RadioButton femaleRadioButton;
	private Spinner assetDetailSpinner;
	private EditText assetDetailEditText;
	private Button addAssetButton;
	private Spinner followAssetSpinner;
	private EditText estimateEditText;
	private CheckBox endCheckBox;
	private Spinner endDetailSpinner;
	private EditText endRemarkEditText;
	private EditText documentOtherEditText;
	private TextView documentTextView;
	private Button documentButton;
	private CheckBox signatureCheckBox;
	/**
	 * Bluetooth printer address. sendDataToPrint sets it from SettingsHelper, and the set-up
	 * screen result also sets it. PrintEventAsyncTask reads it.
	 */
	public static String macaddress;


	
	private ImageView imgView;
	 private PrintServiceActivity printAc;
	private EditText causePrintEditText;
	private CheckBox isSignPrintCheckBox;
	private Spinner signatureSpinner;
	private Spinner printSpinner;
	private Button printButton;
	private Button SetupButton;
	private Button saveButton;
	private Button backButton;
	private Button newSignatureButton;
	private TableLayout causePrinTableLayout;
	private TableLayout endTableLayout;

	/**
	 * Event key from the intent; together with _partykey and _partyType it identifies the
	 * EVENT_PARTYINFO row, the document list and the signature file.
	 */
	private long _evnkey;
	private String _partyType;
	private long _partykey;
	/**
	 * Chooses update over insert in save. It starts as the ISUPDATE extra and becomes true after a
	 * successful save or after the print button has saved, so later saves update the same row
	 * instead of inserting it again.
	 */
	private boolean _isUpdate;
	
	/**
	 * Forwarded unchanged to SignActivity as CLAIM, together with printout as PRINTOUT.
	 */
	private String claim;
	private String printout;
	/**
	 * Signature file name set in onCreate. It is saved into img_party_sign, used to load the
	 * signature bitmap, and used to delete the file when an unsaved record is abandoned.
	 */
	private static String signfile;

	
	/**
	 * DAOs are static but recreated on every onCreate, so they always point at the most recent
	 * instance of this activity.
	 */
	private static PartyInfoDAO partyInfoDao;
	private static GenericDAO genericDao;
	Common cm;
	/**
	 * Set to "Y" or "N" by the sign-on-print checkbox listener.
	 */
	private String isSignPrint;
	/**
	 * Row loaded in onCreate when updating; getStringCursor(String) and fillForm read from it, so
	 * it must already sit on that row.
	 */
	private Cursor cursor;
	private Cursor cursorEvent;
	private String displayFirst_;
	private ArrayAdapter<String> assetTitleNameAdapter;
	private ArrayAdapter<String> assetCareerAdapter;
	private ArrayAdapter<String> assetProvinceAdapter;
	private ArrayAdapter<String> assetDistrictAdapter;
	private ArrayAdapter<String> assetSubdistrictAdapter;
	private ArrayAdapter<String> assetDetailAdapter;
	private ArrayAdapter<String> followAssetAdapter;
	private ArrayAdapter<String> endDetailAdapter;
	private ArrayAdapter<String> signatureAdapter;
	/**
	 * Set true before the province listener is attached, so that listener skips its first real
	 * selection; _displayFirstAmphur does the same for districts.
	 */
	private boolean _displayFirst; 
	private boolean _displayFirstAmphur;
	private Document documentDao;
	/**
	 * Decides the ProcessFunction extra returned on exit: 0 sends an empty string, any other value
	 * sends "Add".
	 */
	private int countAdd = 0;
	private ArrayList<Document> documents = new ArrayList<Document>();
	/**
	 * Cursor field shared by setData, PrintEventAsyncTask and the exit dialog, each of which
	 * reassigns it before use.
	 */
	private Cursor currentCursor = null;
	TabHost tabHost;
	private int tabHostMax;
	private SignatureArea signArea = null;
	private SignatureArea signArea2 = null;
	
	

	 /**
	  * Copies the six launch extras into fields. If the intent carries no extras, the keys stay 0,
	  * the strings stay null and the update flag stays false.
	  */
	 private void initExtras() {
			Intent inboundIntent = getIntent();
			if(inboundIntent.getExtras() != null)
			{
			 	_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			 	_partyType = inboundIntent.getExtras().getString("PARTYTYPE");
			 	_partykey = inboundIntent.getExtras().getLong("PARTYKEY");
			 	_isUpdate = inboundIntent.getExtras().getBoolean("ISUPDATE");
			 	claim = inboundIntent.getExtras().getString("CLAIM");
			 	printout = inboundIntent.getExtras().getString("PRINTOUT");
			     
			 }
			}
	 
	 
	   /**
	    * Returns true only when the ID number is filled in, passes the ID-card checks if the
	    * ID-card type is chosen, a real title is picked, and both name and surname are filled in.
	    * The first failure shows a warning, switches to the owner tab and focuses the offending
	    * field. For the passport type, only emptiness is checked.
	    */
	   private boolean validate(){
		 boolean valid = false;
	    	
	    if(assetIdCardEditText.getText().toString().equals(""))//If Id card no. is empty, display warning message.
		{
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณากรอกเลขที่บัตร", "Asset Id");
			tabHost.setCurrentTab(0);
			assetIdCardEditText.requestFocus();
		}
	    else {
	    if (IdcardRadioButton.isChecked()) {
	    	  // Failing Common.checkPeopleID returns false straight away, without looking at the
	    	  // title or name fields.
	    	  if(!cm.checkPeopleID(assetIdCardEditText.getText().toString())){
                    Log.i("check Card People", "check Card People 13 หลัก ");
              	    showWarningDialogBox(this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก", "ID Card");
					tabHost.setCurrentTab(0);
					assetIdCardEditText.requestFocus();
              	    return valid ;
	          }
	    	  // The check-digit verification runs only when the entry is exactly 13 characters
	    	  // long.
	    	  if(assetIdCardEditText.length()== 13)
			  {
				  Log.i("check Card People", "check card people is Correct .  ");
				  if(!cm.VerifyPeopleID(assetIdCardEditText.getText().toString()))
					{
				  		showWarningDialogBox(this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ", "ID Card");
				  		tabHost.setCurrentTab(0);
				  		assetIdCardEditText.requestFocus();
				  		return valid ;
					}else{
					   	Log.i("check Card People", "check card people is success ..." );
					  }
			  }
	      }
	    
	    // Compares the selected text with the placeholder entry. With an ArrayAdapter the selected
	    // item id equals its position, so the cast selects the current item.
	    if(assetTitleNameSpinner.getItemAtPosition((int)assetTitleNameSpinner.getSelectedItemId()).equals("กรุณาเลือก"))//If no title is selected, display warning message.
		{
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
			tabHost.setCurrentTab(0);
			assetTitleNameSpinner.requestFocus();
		}
	    else if(assetNameEditText.getText().toString().equals(""))//If owner name is empty, display warning message.
		{
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณากรอกชื่อเจ้าของ", "Asset Name");
			tabHost.setCurrentTab(0);
			assetNameEditText.requestFocus();
		}
	    else if(assetSurNameEditText.getText().toString().equals(""))//If owner surname is empty, display warning message.
		{
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณากรอกนามสกุลเจ้าของ", "Asset SurName");
			tabHost.setCurrentTab(0);
			assetSurNameEditText.requestFocus();
		}
	    else {
			       valid = true;
			}
	      }
	    return valid;
	}

	/**
	 * Static helper that shows a title, a message and a single OK button that only dismisses.
	 * show() does not block, so any code after the call, such as tab switching, runs at once.
	 */
	public static void showWarningDialogBox(Context context,String title , String message, String Id)
	 {
		 
		 AlertDialog.Builder errorAlert = new AlertDialog.Builder(context)
		    .setTitle(title)
		    .setMessage(message)
		    .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
		     	public void onClick(DialogInterface dialog, int whichButton) {
		    	}
		  });
		     errorAlert.show();      
	 }
	 /**
	  * Copies the loaded row into the widgets. Spinners are matched by their display text through
	  * getIndexFromElement. Columns that store an item id (title, send_analyze, end_desc) are
	  * first turned back into their description with MSTquery. Every spinner adapter must already
	  * be set.
	  */
	 private void fillForm() 
	 	{
		 if (getStringCursor("id_card_type").equals("I")) {
	    	  IdcardRadioButton.setChecked(true);
		 } else if (getStringCursor("id_card_type").equals("P")) {
			 passportRadioButton.setChecked(true);
		 } 
		 assetIdCardEditText.setText(getStringCursor("party_id_card"));
		 assetTitleNameSpinner.setSelection(getIndexFromElement(assetTitleNameAdapter,
	    			genericDao.MSTquery("v_mst_title",getStringCursor("party_title_id"), "item_id", "item_desc")));
		 titleOtherEditText.setText(getStringCursor("party_title_desc"));
		 assetNameEditText.setText(getStringCursor("party_name"));
		 assetSurNameEditText.setText(getStringCursor("party_surname"));
		 assetCareerSpinner.setSelection(getIndexFromElement(assetCareerAdapter,
	    			getStringCursor("party_work_desc")));
		 assetAddressEditText.setText(getStringCursor("party_addr"));
		 assetProvinceSpinner.setSelection(getIndexFromElement(assetProvinceAdapter
					,getStringCursor("party_prov_desc")));
			
		 // The district adapter depends on the province, so it is rebuilt before the district is
		 // selected. The subdistrict list is rebuilt in the same way after the district.
		 fillDistrict(getStringCursor("party_prov_desc"));
			    
		 assetDistrictSpinner.setSelection(getIndexFromElement(assetDistrictAdapter	,getStringCursor("party_amp_name")));
			
		 fillSubdistrict(getStringCursor("party_amp_name"));
			    
		 assetSubdistrictSpinner.setSelection(getIndexFromElement(assetSubdistrictAdapter	,getStringCursor("party_tam_desc")));
			
		 assetBirthdayEditText.setText(getStringCursor("party_birthday"));
		 assetTelNoEditText.setText(getStringCursor("party_tel"));
			    
		 if (getStringCursor("party_sex").equals("M")) {
			    	maleRadioButton.setChecked(true);
			 } else if (getStringCursor("party_sex").equals("F")) {
			    	femaleRadioButton.setChecked(true);
			 } 
			
		 assetDetailEditText.setText(getStringCursor("asset_detail"));
			
		 followAssetSpinner.setSelection(getIndexFromElement(followAssetAdapter
					,genericDao.MSTquery("v_mst_send_analyze",getStringCursor("send_analyze"), "item_id", "item_desc")));
			
		 estimateEditText.setText(getStringCursor("injury_estimate"));
			    
		 // Any letter case of "Y" checks the box; every other value, including the empty string
		 // for null, leaves it unchecked.
		 endCheckBox.setChecked(getStringCursor("is_end").equalsIgnoreCase("Y") ? true : false);
			    
		 
		 endDetailSpinner.setSelection(getIndexFromElement(endDetailAdapter
					,genericDao.MSTquery("mst_end_case",getStringCursor("end_desc"), "item_id", "item_desc")));
			    
		 endRemarkEditText.setText(getStringCursor("end_remark"));
		 documentOtherEditText.setText(getStringCursor("document_other"));

		 // Setting these boxes fires their change listeners, so the dependent layouts and views
		 // show or hide to match the loaded values.
		 signatureCheckBox.setChecked(getStringCursor("is_sign").equalsIgnoreCase("Y") ? true : false);

		 signatureSpinner.setSelection(getIndexFromElement(signatureAdapter
					,getStringCursor("no_sign_desc")));
		 
		 causePrintEditText.setText(getStringCursor("cause_print"));

	 }

	 /**
	  * Titles are ordered by the running column. Unlike the other lists, no placeholder is
	  * inserted at index 0 here.
	  */
	 private void fillTitleName() {
			ArrayList<String> result = GenericDAO.getInstance(this)
					.getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");
			assetTitleNameAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, result);
			assetTitleNameAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			assetTitleNameSpinner.setAdapter(assetTitleNameAdapter);
			
		}

		/**
		 * Inserting the placeholder at index 0 means position 0 reads as "nothing chosen", which
		 * is the same index getIndexFromElement returns when no entry matches.
		 */
		private void fillCareer() {
			ArrayList<String> result = GenericDAO.getInstance(this)
					.getListOfSpinnerOrderBy("v_mst_job", "item_desc", "running");
			result.add(0, "กรุณาเลือก");
			assetCareerAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, result);
			assetCareerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			assetCareerSpinner.setAdapter(assetCareerAdapter);
		}

		private void fillProvince() {
			ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
			assetProvinceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
			assetProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			assetProvinceSpinner.setAdapter(assetProvinceAdapter);
		}

		/**
		 * Maps the province name to prov_id, then lists v_mst_amphur names whose parent_id equals
		 * it. An empty or placeholder province gives a list holding only the placeholder. Example:
		 * picking a province yields [placeholder, its amphur names…] and resets the subdistrict
		 * spinner to just [placeholder].
		 */
		private void fillDistrict(String provinceSeleted) {
			ArrayList<String> result;
			if (!provinceSeleted.equals("") && !provinceSeleted.equalsIgnoreCase("กรุณาเลือก")){
			String provinceId = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name","prov_id");
			// The parent id is placed inside single quotes in the where clause passed to
			// GenericDAO.
			result = GenericDAO.getInstance(AssetDetailActivity.this).getListOfSpinner("v_mst_amphur", "amp_name", "parent_id = '" + provinceId + "'");
			}else{
				result = new ArrayList<String>();
			}
			result.add(0, "กรุณาเลือก");
			assetDistrictAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
			assetDistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			assetDistrictSpinner.setAdapter(assetDistrictAdapter);
			// A new province invalidates every subdistrict, so the subdistrict spinner is cleared
			// here.
			fillSubdistrict("");
		}
		
		/**
		 * Same pattern one level down: amphur name to amp_id, then v_mst_tambol names with that
		 * parent_id. A blank or placeholder district leaves only the placeholder.
		 */
		private void fillSubdistrict(String districtSelected) {
			ArrayList<String> result;
			if (!districtSelected.equals("") && !districtSelected.equalsIgnoreCase("กรุณาเลือก")){
			String districtId = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name","amp_id");
			result = GenericDAO.getInstance(AssetDetailActivity.this).getListOfSpinner("v_mst_tambol", "tam_name", "parent_id = '" + districtId + "'");
			}else{
				result = new ArrayList<String>();
			}
			result.add(0, "กรุณาเลือก");
			assetSubdistrictAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
			assetSubdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			assetSubdistrictSpinner.setAdapter(assetSubdistrictAdapter);
			
		}

		private void fillAssetDetail() {
			ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_asset_desc", "item_desc", null);
			assetDetailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
			assetDetailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			assetDetailSpinner.setAdapter(assetDetailAdapter);
			
		}
		private void fillFollowAsset() {
			ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_send_analyze", "item_desc", null);
			result.add(0, "กรุณาเลือก");
			followAssetAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
			followAssetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			followAssetSpinner.setAdapter(followAssetAdapter);
			
		}
		private void fillEndDetail() {
			ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_end_case", "item_desc", null);
			result.add(0, "กรุณาเลือก");
			endDetailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
			endDetailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			endDetailSpinner.setAdapter(endDetailAdapter);
			
		}
		private void fillSignature() {
			ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
			result.add(0, "กรุณาเลือก");
			signatureAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
			signatureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			signatureSpinner.setAdapter(signatureAdapter);
			
		}
		/**
		 * Returns "" instead of null for a null column, so callers can call equals on the result
		 * without a null check.
		 */
		private String getStringCursor(Cursor c, String columnName) {
			return c.getString(c.getColumnIndex(columnName)) == null ? "" : c
					.getString(c.getColumnIndex(columnName));
		}
		private String getStringCursor(String columnName) {
			return cursor.getString(cursor.getColumnIndex(columnName)) == null ? ""
					: cursor.getString(cursor.getColumnIndex(columnName));
		}
		private String getStringCursorEvent(String columnName) {
			return cursorEvent.getString(cursorEvent.getColumnIndex(columnName)) == null ? ""
					: cursorEvent.getString(cursorEvent.getColumnIndex(columnName));
		}

		/**
		 * Linear search by equals that returns the first matching position. With no match, or an
		 * empty adapter, it returns 0. Example: [placeholder, A, B] with "B" gives 2, and with "C"
		 * gives 0, which selects the placeholder.
		 */
		public int getIndexFromElement(ArrayAdapter adapter, String element) {
		    
			int index = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).equals(element)) {
					index = i;
					break;
				}
			}
			return index;
		}
	
		/**
		 * Builds column/value pairs for EVENT_PARTYINFO and passes them to GenericDAO. It is
		 * called from SaveAsyncTask's background thread and also directly from the print button on
		 * the UI thread. Spinner choices are saved both as the master-table id, through MSTquery,
		 * and as the displayed text.
		 */
		private void save()
		{
			// 30 form columns plus 3 key columns, used only on insert. On update, entries 30–32
			// are left as null pairs and the same keys go into criterias instead.
			String[][] dataForSaves = new String[33][2];
			dataForSaves[0][0] = "party_id_card";
			dataForSaves[0][1] = assetIdCardEditText.getText().toString();
			
			dataForSaves[1][0] = "party_title_id";
			String title = genericDao.MSTquery("v_mst_title",assetTitleNameSpinner.getItemAtPosition(assetTitleNameSpinner.getSelectedItemPosition()).toString(),"item_desc","item_id");
			dataForSaves[1][1] = title;
			
			// Title id 024 is the case where the free-text title field is shown, so its typed text
			// is saved. For any other title, the spinner text is saved as the description.
			if(title.equalsIgnoreCase("024")) {
				dataForSaves[2][0] = "party_title_desc";
				dataForSaves[2][1] = titleOtherEditText.getText().toString();
			} else {
				dataForSaves[2][0] = "party_title_desc";
				dataForSaves[2][1] = assetTitleNameSpinner.getItemAtPosition(assetTitleNameSpinner.getSelectedItemPosition()).toString();
			}
			
			dataForSaves[3][0] = "party_name";
			dataForSaves[3][1] = assetNameEditText.getText().toString();
			
			dataForSaves[4][0] = "party_surname";
			dataForSaves[4][1] = assetSurNameEditText.getText().toString();
			
			String work = assetCareerSpinner.getItemAtPosition(assetCareerSpinner.getSelectedItemPosition()).toString();
			// The placeholder or an empty choice stores empty strings for both the id and the
			// description, instead of looking up an id.
			if(!work.equalsIgnoreCase("กรุณาเลือก") && !work.equalsIgnoreCase("")) {
				dataForSaves[5][0] = "party_work_id";
				dataForSaves[5][1] = genericDao.MSTquery("v_mst_job",assetCareerSpinner.getItemAtPosition(assetCareerSpinner.getSelectedItemPosition()).toString(),"item_desc","item_id");
				
				dataForSaves[6][0] = "party_work_desc";
				dataForSaves[6][1] = assetCareerSpinner.getItemAtPosition(assetCareerSpinner.getSelectedItemPosition()).toString();
			} else {
				dataForSaves[5][0] = "party_work_id";
				dataForSaves[5][1] = "";
				
				dataForSaves[6][0] = "party_work_desc";
				dataForSaves[6][1] = "";
			}
			
			dataForSaves[7][0] = "party_addr";
			dataForSaves[7][1] = assetAddressEditText.getText().toString();
			
			String provinceSave = assetProvinceSpinner.getItemAtPosition(assetProvinceSpinner.getSelectedItemPosition()).toString();
			if(!provinceSave.equalsIgnoreCase("") && !provinceSave.equalsIgnoreCase("N/A") && !provinceSave.equalsIgnoreCase("-กรุณาเลือก")) {
				dataForSaves[8][0] = "party_prov_id";
				dataForSaves[8][1] = genericDao.MSTquery("v_mst_province",assetProvinceSpinner.getItemAtPosition(assetProvinceSpinner.getSelectedItemPosition()).toString(),"prov_name","prov_id");
				
				dataForSaves[9][0] = "party_prov_desc";
				dataForSaves[9][1] = assetProvinceSpinner.getItemAtPosition(assetProvinceSpinner.getSelectedItemPosition()).toString();
			} else {
				dataForSaves[8][0] = "party_prov_id";
				dataForSaves[8][1] = "";
				
				dataForSaves[9][0] = "party_prov_desc";
				dataForSaves[9][1] = "";
			}
			
			String districtSave = assetDistrictSpinner.getItemAtPosition(assetDistrictSpinner.getSelectedItemPosition()).toString();
			if(!districtSave.equalsIgnoreCase("") && !districtSave.equalsIgnoreCase("N/A") && !districtSave.equalsIgnoreCase("กรุณาเลือก")) {
				dataForSaves[10][0] = "party_amp_id";
				dataForSaves[10][1] = genericDao.MSTquery("v_mst_amphur",assetDistrictSpinner.getItemAtPosition(assetDistrictSpinner.getSelectedItemPosition()).toString(),"amp_name","amp_id");
				
				dataForSaves[11][0] = "party_amp_name";
				dataForSaves[11][1] = assetDistrictSpinner.getItemAtPosition(assetDistrictSpinner.getSelectedItemPosition()).toString();
			} else {
				dataForSaves[10][0] = "party_amp_id";
				dataForSaves[10][1] = "";
				
				dataForSaves[11][0] = "party_amp_name";
				dataForSaves[11][1] = "";
			}
			
			String subdistrictSave = assetSubdistrictSpinner.getItemAtPosition(assetSubdistrictSpinner.getSelectedItemPosition()).toString();
			if(!subdistrictSave.equalsIgnoreCase("") && !subdistrictSave.equalsIgnoreCase("N/A") && !subdistrictSave.equalsIgnoreCase("กรุณาเลือก")) {
				dataForSaves[12][0] = "party_tam_id";
				dataForSaves[12][1] = genericDao.MSTquery("v_mst_tambol",assetSubdistrictSpinner.getItemAtPosition(assetSubdistrictSpinner.getSelectedItemPosition()).toString(),"tam_name","tam_id");
				
				dataForSaves[13][0] = "party_tam_desc";
				dataForSaves[13][1] = assetSubdistrictSpinner.getItemAtPosition(assetSubdistrictSpinner.getSelectedItemPosition()).toString();
			} else {
				dataForSaves[12][0] = "party_tam_id";
				dataForSaves[12][1] = "";
				
				dataForSaves[13][0] = "party_tam_desc";
				dataForSaves[13][1] = "";
			}
			
			dataForSaves[14][0] = "party_birthday";
			dataForSaves[14][1] = assetBirthdayEditText.getText().toString();
			
			dataForSaves[15][0] = "party_tel";
			dataForSaves[15][1] = assetTelNoEditText.getText().toString();
			
			// If neither sex button is checked, the value slot stays null.
			dataForSaves[16][0] = "party_sex";
			if(maleRadioButton.isChecked()){
				dataForSaves[16][1] = "M";
			}else if(femaleRadioButton.isChecked()){
				dataForSaves[16][1] = "F";
			}
			
			dataForSaves[17][0] = "asset_detail";
			dataForSaves[17][1] = assetDetailEditText.getText().toString();
			
			String follow = followAssetSpinner.getItemAtPosition(followAssetSpinner.getSelectedItemPosition()).toString();
			if(!follow.equalsIgnoreCase("") && !follow.equalsIgnoreCase("กรุณาเลือก")) {
				dataForSaves[18][0] = "send_analyze";
				dataForSaves[18][1] = genericDao.MSTquery("v_mst_send_analyze",followAssetSpinner.getItemAtPosition(followAssetSpinner.getSelectedItemPosition()).toString(),"item_desc","item_id");
			} else {
				dataForSaves[18][0] = "send_analyze";
				dataForSaves[18][1] = "";
			}
			
			dataForSaves[19][0] = "injury_estimate";
			dataForSaves[19][1] = estimateEditText.getText().toString();
			
			dataForSaves[20][0] = "is_end";
			dataForSaves[20][1] = endCheckBox.isChecked() ? "Y" : "N";
			
			dataForSaves[21][0] = "end_desc";
			// The end-case id is looked up and saved whether or not the end checkbox is ticked;
			// fillForm maps it back to text the same way.
			dataForSaves[21][1] = genericDao.MSTquery("mst_end_case",endDetailSpinner.getItemAtPosition(endDetailSpinner.getSelectedItemPosition()).toString(),"item_desc","item_id");
			
			dataForSaves[22][0] = "end_remark";
			dataForSaves[22][1] = endRemarkEditText.getText().toString();
			
			dataForSaves[23][0] = "document_other";
			dataForSaves[23][1] = documentOtherEditText.getText().toString();
			
			dataForSaves[24][0] = "is_sign";
			dataForSaves[24][1] = signatureCheckBox.isChecked() ? "Y" : "N";
			
			String signature = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
			if(!signature.equalsIgnoreCase("") && !signature.equalsIgnoreCase("กรุณาเลือก")) {
				dataForSaves[25][0] = "no_sign_id";
				dataForSaves[25][1] = genericDao.MSTquery("mst_nosign_desc",signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(),"item_desc","item_id");
				
				dataForSaves[26][0] = "no_sign_desc";
				dataForSaves[26][1] = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
			} else {
				dataForSaves[25][0] = "no_sign_id";
				dataForSaves[25][1] = "";
				
				dataForSaves[26][0] = "no_sign_desc";
				dataForSaves[26][1] = "";
			}

			dataForSaves[27][0] = "img_party_sign";
			// Only the file name is stored; the image stays on external storage.
			dataForSaves[27][1] = signfile;
			
			dataForSaves[28][0] = "cause_print";
			dataForSaves[28][1] = causePrintEditText.getText().toString();

			dataForSaves[29][0] = "id_card_type";
			if (IdcardRadioButton.isChecked()){
				dataForSaves[29][1] = "I";
			} else if (passportRadioButton.isChecked()){
				dataForSaves[29][1] = "P";
			}
			
			// An update matches on the event key, party key and party type together.
			if(_isUpdate)
			{
				String[][] criterias = new String[3][2];
				criterias[0][0] = "evnkeys";
				criterias[0][1] = String.valueOf(_evnkey);
				criterias[1][0] = "party_keys";
				criterias[1][1] = String.valueOf(_partykey);
				criterias[2][0] = "party_type";
				criterias[2][1] = _partyType;
				genericDao.UpdDataTab("EVENT_PARTYINFO", dataForSaves, criterias);
			}
			else
			{	
				dataForSaves[30][0] = "evnkeys";
				dataForSaves[30][1] = String.valueOf(_evnkey);
				dataForSaves[31][0] = "party_keys";
				dataForSaves[31][1] = String.valueOf(_partykey);
				dataForSaves[32][0] = "party_type";
				dataForSaves[32][1] = _partyType;
				genericDao.AddDataTab("EVENT_PARTYINFO", dataForSaves);
			}
			
		}
	
		/**
		 * Order matters: set the layout, read the extras, create the DAOs, add the tabs, bind the
		 * views and listeners, fill the spinners, and only then load an existing row. Any
		 * exception inside the try block is logged and shown as a toast, which can leave the form
		 * only partly bound.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.assetdetail);
			
			getResources();
			initExtras();
			cm = new Common();

			if(_isUpdate == false)
				_isUpdate = false;
			
			partyInfoDao = new PartyInfoDAO(this);
			genericDao = new GenericDAO(AssetDetailActivity.this);
			documentDao = new Document(AssetDetailActivity.this);
			getResources();
			tabHostMax = 3;
			
			 tabHost = getTabHost();
		    
		    //// TAB #1 - Asset Owner Detail
		    tabHost.addTab(tabHost.newTabSpec("เจ้าของทรัพย์สิน")
		    		.setIndicator("เจ้าของทรัพย์สิน")
		            .setContent(R.id.assetOwnerDetailLayout));
		    
			//// TAB #2 - Asset Detail Tab
		    tabHost.addTab(tabHost.newTabSpec("รายการทรัพย์สิน")
		    		.setIndicator("รายการทรัพย์สิน")
		            .setContent(R.id.assetDetailLayout));
		    
		    
		    //// TAB #3 - Asset Document Detail Tab
		    tabHost.addTab(tabHost.newTabSpec("เอกสารเพิ่มเติม")
		    		.setIndicator("เอกสารเพิ่มเติม")
		            .setContent(R.id.assetDocumentDetailLayout));
		    
		    //// TAB #4 - Signature & Print Tab
		    tabHost.addTab(tabHost.newTabSpec("ลายเซ็น&พิมพ์")
		    		.setIndicator("ลายเซ็น&พิมพ์")
		            .setContent(R.id.assetPrintDetailLayout));
			
		    
		    // Start on the owner tab; validate also jumps back to tab 0 for owner-field errors.
		    tabHost.setCurrentTab(0);
			
		    try {
			titleOtherEditText = (EditText) findViewById(R.id.titleOtherEditText);
			titleOtherEditText.setVisibility(TextView.GONE);
			IdcardRadioButton = (RadioButton) findViewById(R.id.IdcardRadioButton);
			passportRadioButton = (RadioButton) findViewById(R.id.passportRadioButton);
			assetIdCardEditText = (EditText) findViewById(R.id.assetIdCardEditText);
			assetTitleNameSpinner = (Spinner) findViewById(R.id.assetTitleNameSpinner);
			
			//Handle on Title name section
			assetTitleNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					String title = genericDao.MSTquery("v_mst_title",assetTitleNameSpinner.getItemAtPosition(assetTitleNameSpinner.getSelectedItemPosition()).toString(),"item_desc","item_id");
					if(title.equals("024")) {
						titleOtherEditText.setVisibility(TextView.VISIBLE);
					} else {
						titleOtherEditText.setVisibility(TextView.GONE);
						titleOtherEditText.setText("");
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent){}
			});
			
			assetNameEditText = (EditText) findViewById(R.id.assetNameEditText);
			assetSurNameEditText = (EditText) findViewById(R.id.assetSurNameEditText);
			assetCareerSpinner = (Spinner) findViewById(R.id.assetCareerSpinner);
			assetAddressEditText = (EditText) findViewById(R.id.assetAddressEditText);
			assetProvinceSpinner = (Spinner) findViewById(R.id.assetProvinceSpinner);
			_displayFirst = true;
			assetProvinceSpinner.setOnItemSelectedListener(new onProvinceSpinnerItemSelectedListener());
			assetDistrictSpinner = (Spinner) findViewById(R.id.assetDistrictSpinner);
			_displayFirstAmphur = true;
			assetDistrictSpinner.setOnItemSelectedListener(new onDistrictSpinnerItemSelectedListener());
			assetSubdistrictSpinner = (Spinner) findViewById(R.id.assetSubdistrictSpinner);
			assetBirthdayEditText = (EditText) findViewById(R.id.assetBirthdayEditText);
			assetBirthdayButton = (Button) findViewById(R.id.assetBirthdayButton);
			// birthday button opens the date entry dialog
			assetBirthdayButton.setOnClickListener(new Button.OnClickListener(){
			    @Override
				public void onClick(View v) {
			    	// Records which view should receive the date before opening the dialog,
			    	// because the dialog's OK handler writes through targetSelectDate.
			    	targetSelectDate = assetBirthdayEditText;
					showDialog(DIALOG_CARD_DATE_ENTRY);
			    }
			});
						
			assetTelNoEditText = (EditText) findViewById(R.id.assetTelNoEditText);
			maleRadioButton = (RadioButton) findViewById(R.id.maleRadioButton);
			femaleRadioButton = (RadioButton) findViewById(R.id.femaleRadioButton);
			assetDetailSpinner = (Spinner) findViewById(R.id.assetDetailSpinner);
			
			addAssetButton = (Button) findViewById(R.id.addAssetButton);
			addAssetButton.setOnClickListener(new Button.OnClickListener(){ 
			    @Override
				public void onClick(View v) {
			        add();
			    }
			});
			
			assetDetailEditText = (EditText) findViewById(R.id.assetDetailEditText);
			followAssetSpinner = (Spinner) findViewById(R.id.followAssetSpinner);
			estimateEditText = (EditText) findViewById(R.id.estimateEditText);
			endCheckBox = (CheckBox) findViewById(R.id.endCheckBox);
			endDetailSpinner = (Spinner) findViewById(R.id.endDetailSpinner);
			endRemarkEditText = (EditText) findViewById(R.id.endRemarkEditText);
			endTableLayout = (TableLayout) findViewById(R.id.endTableLayout);
			endTableLayout.setVisibility(TableLayout.GONE);
			
			//handle on End Check Box
			endCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						endTableLayout.setVisibility(TableLayout.VISIBLE);
					} else {
						endTableLayout.setVisibility(TableLayout.GONE);
					}
				}
			});
			
			documentOtherEditText = (EditText) findViewById(R.id.documentOtherEditText);
			documentTextView = (TextView) findViewById(R.id.documentTextView);
			
			//Get documents from db
			documents = documentDao.getDocumentList(_evnkey, _partykey);
			
			for(int i = 0 ; i < documents.size() ; i ++) {
				String documentAdded = documentTextView.getText().toString();
				documentAdded += (documentAdded.equals("") ? "" : "\n") + documents.get(i).getDocName();
				documentTextView.setText(documentAdded);
			}

			
			documentButton = (Button) findViewById(R.id.documentButton);
			
			//Handle to Document Button
			documentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(AssetDetailActivity.this,DocumentListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("EVNKEY", _evnkey);
					bundle.putLong("PARTYKEY", _partykey);
					myIntent.putExtras(bundle);
					// The result comes back under DO_SET_DOCUMENT, and onActivityResult rebuilds
					// this text list.
					startActivityForResult(myIntent, DO_SET_DOCUMENT);
				 }
			   });
			
			causePrinTableLayout = (TableLayout) findViewById(R.id.causePrintTableLayout);
			causePrinTableLayout.setVisibility(TableLayout.GONE);
			causePrintEditText = (EditText) findViewById(R.id.causePrintEditText);
			isSignPrintCheckBox = (CheckBox) findViewById(R.id.isSignPrintCheckBox);
			isSignPrintCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						isSignPrint = "Y";
					}else{
						isSignPrint = "N";
					}
					
				}
			});
			newSignatureButton = (Button) this.findViewById(R.id.newSignatureButton);
			
			
			signatureCheckBox = (CheckBox) findViewById(R.id.signatureCheckBox);
			signatureSpinner = (Spinner) findViewById(R.id.signatureSpinner);
			signatureSpinner.setVisibility(Spinner.GONE);

			// Ticking "no signature" shows the reason spinner and hides the new-signature button
			// and the signature image; unticking reverses this. imgView is bound further down in
			// onCreate, before fillForm can toggle this box.
			signatureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
					if(isChecked){
					
						signatureSpinner.setVisibility(Spinner.VISIBLE);
						newSignatureButton.setVisibility(Button.GONE);
						imgView.setVisibility(View.GONE);
						
					}else{
						signatureSpinner.setVisibility(Spinner.GONE);
						newSignatureButton.setVisibility(Button.VISIBLE);
						imgView.setVisibility(View.VISIBLE);
					}
					
				}
			});
			
			imgView = (ImageView) findViewById(R.id.signatureImageView);
			// The name depends only on the event key, suffix and party key, so reopening the same
			// party finds the same file.
			signfile = UiLib.getSignName(_evnkey, SIGN_SUFFIX, _partykey);
		
			// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
			// in which case the image view shows nothing.
			Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
			imgView.setImageBitmap(bMap);
			
			printSpinner = (Spinner) findViewById(R.id.printSpinner);
			// Print types come from the printcode2 array resource. The selected position becomes
			// the print-type code in sendDataToPrint.
			ArrayAdapter<?> printAdapter = ArrayAdapter.createFromResource(
	    			this, R.array.printcode2, android.R.layout.simple_spinner_item);
			printAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			printSpinner.setAdapter(printAdapter);
			
			printSpinner.setOnItemSelectedListener((new onPrintSpinnerItemSelectedListener()));
		
			
			printButton = (Button) findViewById(R.id.printButton);
			
			//Handle on print button
			printButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				
					// Here save runs synchronously on the UI thread, not through SaveAsyncTask.
					// _isUpdate is set right after it, so the next save or print updates this row.
					if(validate()){
					save();
					_isUpdate = true;
					sendDataToPrint();
					}

				}
			});
			
			
			    //Handle on set up button
			    SetupButton = (Button) findViewById(R.id.SetupButton);
				SetupButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						
						Intent bluetoothIntent = new Intent(AssetDetailActivity.this,BluetoothActivity.class);

						startActivityForResult(bluetoothIntent, DO_SETUP);
					 }
				   });

				
				//Handle on Save Button
				saveButton = (Button) findViewById(R.id.saveButton);
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(validate()){
							// The execute argument is ignored by doInBackground.
							new SaveAsyncTask().execute("");
						}
					 }
				   });
				//บริเวณ Exit Button
				backButton = (Button) findViewById(R.id.backButton);
				backButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
					 }
				   });
				
				newSignatureButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent sign = new Intent(AssetDetailActivity.this, SignActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("PRINTOUT", printout);
						bundle.putString("CLAIM", claim);
						bundle.putString("SIGNFILE", signfile);
						bundle.putLong("EVNKEY", _evnkey);
						bundle.putLong("PARTYKEY", _partykey);
						sign.putExtras(bundle);
						startActivityForResult(sign, DO_SIGN_PRINT);
					 }
				   });
				// The adapters must exist before fillForm selects items in them, so these calls
				// come before the update-mode load.
				fillTitleName();
	            fillCareer();
				fillProvince();
				fillDistrict("");
				fillSubdistrict("");
				fillAssetDetail();
				fillFollowAsset();
				fillEndDetail();
				fillSignature();

				if(_isUpdate == false)
				{
					displayFirst_ = "N";
				}
				else
				{
			    	cursor = partyInfoDao.getInfo(_evnkey, PartyInfoDAO.PartyType.ThirdPartyAsset,
							_partykey);
			    	// fillForm runs only when a row exists and the cursor can move to it;
			    	// otherwise the form stays blank.
			    	if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			    		_isUpdate = true;
					   	fillForm();
			    	}
				}
			    } catch (Exception e) {
					Log.e(TAG, "onCreate:" + e.getMessage());
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			  
		}

		/**
		 * The back key sends the task to the background and asks for confirmation instead of
		 * finishing. Returning true stops the default back handling; all other keys go to the
		 * superclass.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent aEvent) {
			boolean handledKey = false;
			if (aEvent.KEYCODE_BACK == keyCode) {
			 moveTaskToBack(false);
			 showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
			 handledKey = true;
			} else
			   handledKey = super.onKeyDown(keyCode, aEvent);
			return handledKey;
		}

		//Hendle on print button
		private void sendDataToPrint(){
			try{
			setData();
			Bitmap image = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
			PrintServiceActivity printAc = new PrintServiceActivity(); 
			BluetoothActivity bluetoothActivity = new BluetoothActivity();
			printAc.bMap1 = image;
			macaddress = SettingsHelper.getBluetoothAddress(this);
			printAc.macaddress = SettingsHelper.getBluetoothAddress(this);
			Toast.makeText(this,"macaddress  =  "+printAc.macaddress, Toast.LENGTH_LONG).show();
		
			// An ArrayAdapter item id equals its position, so the second entry gives the string
			// "1".
			String PRINTTYPE = Integer.toString((int) printSpinner.getSelectedItemId());
			
			if(macaddress != null && !macaddress.equalsIgnoreCase("")){
			if(PRINTTYPE.equalsIgnoreCase("0")){
			
			PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
			ContentValues policyContent = policyDao.getInfo(_evnkey);
			// If no policy row exists for the event, type "0" prints nothing and shows no message.
			if(policyContent.size() > 0){
				// STATCODE is split on "(", so a value like "X(MR)" gives "MR)" in element 1; a
				// STATCODE with no "(" leaves only element 0 and is printed as usual.
				String[] statcodeP = policyContent.getAsString("STATCODE").split("\\(");
				if(statcodeP.length > 1 && statcodeP[1].equalsIgnoreCase("MR)"))
				{
					showWarningDialogBox(AssetDetailActivity.this, "แจ้งเตือน", "ไม่สามารถพิมพ์ใบรับรองความเสียหายได้"+"\n"+ "เนื่องจากเป็นกรมธรรม์รอตรวจสอบ", "ID Card");
     			}else
     				{
					printAc.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
					printAc.PrintAsset(PRINTTYPE, "");
					}
				
				}
			}else if(PRINTTYPE.equalsIgnoreCase("1")){
				if(causePrintEditText.getText().toString().equals("")){
					showWarningDialogBox(AssetDetailActivity.this, "แจ้งเตือน", "กรุณาระบุสาเหตุที่พิมพ์", "cause print");
					// The cause field is on the fourth tab (index 3), so the view switches there
					// before focusing it.
					tabHost.setCurrentTab(3);
					causePrintEditText.requestFocus();
			
				}else{
				printAc.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
				printAc.PrintAsset(PRINTTYPE, "");
				}
			}else{
				printAc.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
				printAc.PrintAsset(PRINTTYPE, "");
			}
	} else{
		showWarningDialogBox(AssetDetailActivity.this, "แจ้งเตือน", "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
	}
		} catch (Exception e) {
			showWarningDialogBox(AssetDetailActivity.this, "แจ้งเตือน", "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
			Log.e("AssetDetailActivity", "@@@@@@@@@" + e.getMessage());
		}
		}
		
	/**
	 * Reads the event, employee, asset party, sum-case and deduct-type names, policy, insured
	 * licence, damage and document rows through DBAdapter, and copies them into fields of a
	 * PrintServiceActivity created here. Everything after the event lookup runs only if both the
	 * event row and the employee row are non-empty.
	 */
	private void setData(){
		PrintServiceActivity printAc = new PrintServiceActivity();
		DBAdapter dba = new DBAdapter(this);
		String doc_other="";
		//Event Info
		ContentValues content = dba.getInfo(_evnkey);
		if (content.size() > 0 ){
				
				ContentValues employeeContent = dba.getEmployee();
				if (employeeContent.size() > 0 ){
					printAc._claim_user_name=employeeContent.getAsString("name_t");
					// Office and mobile numbers are joined with a comma, for example "021,081".
					String tel=employeeContent.getAsString("tel_no")+","+employeeContent.getAsString("mobile");
				
					if(tel.equalsIgnoreCase(""))	
						printAc._claim_user_tel ="";
					printAc._claim_user_tel=tel;
					printAc._notice_no = content.getAsString("notice_no");
					printAc._claim_user_zone_name = content.getAsString("claim_user_zone_name");
					
				ContentValues content1 = dba.getInfo_Asset(_evnkey, PartyInfoDAO.PartyType.ThirdPartyAsset,_partykey);
				if (content1.size() > 0 ){
				
					printAc._asset_detail = content1.getAsString("asset_detail");
					doc_other = content1.getAsString("document_other");
					printAc.__Asset_Cause_print = content1.getAsString("cause_print");
					printAc._party_NameSur = content1.getAsString("party_name") +" " + content1.getAsString("party_surname");
					printAc._sum_case = content1.getAsString("sum_case");
					
					String sumcase = content1.getAsString("sum_case");
					ContentValues Cont_sumcase  = dba.getV_mst_sum_case(sumcase);
					if (Cont_sumcase.size() > 0 ){
					printAc._Asset_sum_case_name  = Cont_sumcase.getAsString("item_desc");
					}
					printAc._pay_code = content1.getAsString("pay_code");
					String paycode = content1.getAsString("pay_code");
					ContentValues Cont_paycode  = dba.getV_mst_deduct_type(paycode);
					if (Cont_paycode.size() > 0 ){
					printAc._Asset_pay_code_name  = Cont_paycode.getAsString("item_desc");
					}
				}
				//Policy Info
				ContentValues content2 = dba.getPolinfo(_evnkey);
				if (content2.size() > 0 ){
					printAc._POLICY_NO = content2.getAsString("POLICY_NO");
					String  MAKE_MODEL = content2.getAsString("MAKE_MODEL");
					// Dots become commas before splitting, so "Make.Model" gives "Make" and
					// "Model". With no separator, the whole value goes into the first field and
					// the second is empty; with extra parts, only the first two are used.
					MAKE_MODEL=MAKE_MODEL.replace('.', ',');
					String temparr[] = MAKE_MODEL.split(",");				
					if(temparr.length > 1)
					{
						printAc._Make_Model1=temparr[0];				
						printAc._Make_Model2=temparr[1];
					}
					else
					{		
						printAc._Make_Model1=temparr[0];				
						printAc._Make_Model2="";
					}
				}
				ContentValues conInsure = dba.getInfo_Insure(_evnkey, PartyInfoDAO.PartyType.Insured, 1L);
				if (conInsure.size() > 0 ){
					printAc._party_license = conInsure.getAsString("party_license" );
				}
			//dam_name=========================================================		
				 currentCursor = dba.getEvent_Damage_Info1(_evnkey, _partykey);
					if (currentCursor.getCount() > 0 )
					{
						String dam_desc = "";
						if (currentCursor.moveToFirst()) {
							do {
								 // Each damage description is followed by a comma, for example
								 // "door,bumper,".
								 dam_desc =dam_desc + currentCursor.getString(currentCursor.getColumnIndex("dam_desc"))+",";
						     } 
						     while (currentCursor.moveToNext());		     
						}
						printAc._dam_desc =dam_desc;
						currentCursor.close();
					}
				
				String doc_name = "";
				currentCursor = dba.getEvent_Document_Info(_evnkey, _partykey);
				if (currentCursor.getCount() > 0 )
				{
					if (currentCursor.moveToFirst()) {
						do {
							
							doc_name =doc_name + currentCursor.getString(currentCursor.getColumnIndex("doc_name"))+",";
					     } 
					     while (currentCursor.moveToNext());		     
					}
					
					currentCursor.close();
				}
				
				// Any free-text "other" documents are appended after the listed document names,
				// behind a label, for example "ID copy," followed by the label and the typed text.
				if(doc_other.length() != 0) {doc_name=doc_name +"อื่น ๆ : "+doc_other;}
				
				printAc._Asset_doc_name =doc_name;
								
				
		                        }			
	                    }
	};
	/**
	 * Background form of the setData gathering, writing into the outer printAc field.
	 * onPostExecute dismisses the progress dialog and prints only when doInBackground returns a
	 * non-null string. In that case print type "2" needs a cause of print, and every other type
	 * prints directly.
	 */
	private class PrintEventAsyncTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(AssetDetailActivity.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("กำลังพิมพ์...");
			this.dialog.show();
		}

		@Override
		protected void onPostExecute(final String errMsg) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (errMsg != null ) {
				Bitmap image = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
				PrintServiceActivity printAc = new PrintServiceActivity(); 
				printAc.bMap1 = image;
				printAc.macaddress = macaddress;
				Toast.makeText(AssetDetailActivity.this,"macaddress  =  "+printAc.macaddress, Toast.LENGTH_LONG).show();
				String PRINTTYPE = Integer.toString((int) printSpinner.getSelectedItemId());
				
				if(macaddress != null && !macaddress.equalsIgnoreCase("")){
				if(PRINTTYPE.equalsIgnoreCase("2")){
					if(causePrintEditText.getText().toString().equals("")){
						showWarningDialogBox(AssetDetailActivity.this, "Warning", "กรุณาระบุสาเหตุที่พิมพ์", "cause print");
						tabHost.setCurrentTab(6);
						causePrintEditText.requestFocus();
					}else{
					printAc.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
					printAc.PrintAsset(PRINTTYPE, "");
					}
				}else{
					printAc.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
					printAc.PrintAsset(PRINTTYPE, "");
				}
				
				}else{
					showWarningDialogBox(AssetDetailActivity.this, "แจ้งเตือน", "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
				}
			
			}
		}

		@Override
		protected String doInBackground(final String... params) {
			String message = null;

			try {
				
				 // Assigns the activity's printAc field, not a local variable, so the collected
				 // values stay on the activity instance.
				 printAc = new PrintServiceActivity();
				 
				   DBAdapter dba = new DBAdapter(AssetDetailActivity.this);

					String doc_other="";
 //EventInfo
	ContentValues content = dba.getInfo(_evnkey);
	if (content.size() > 0 ){
			
			ContentValues employeeContent = dba.getEmployee();
			if (employeeContent.size() > 0 ){
				printAc._claim_user_name=employeeContent.getAsString("name_t");
				String tel=employeeContent.getAsString("tel_no")+","+employeeContent.getAsString("mobile");
			
				if(tel.equalsIgnoreCase(""))	
					printAc._claim_user_tel ="";
				printAc._claim_user_tel=tel;
				printAc._notice_no = content.getAsString("notice_no");
				printAc._claim_user_zone_name = content.getAsString("claim_user_zone_name");
				
			ContentValues content1 = dba.getInfo_Asset(_evnkey, PartyInfoDAO.PartyType.ThirdPartyAsset,_partykey);
			if (content1.size() > 0 ){
			
				printAc._asset_detail = content1.getAsString("asset_detail");
				doc_other = content1.getAsString("document_other");
				printAc._party_NameSur = content1.getAsString("party_name") +" " + content1.getAsString("party_surname");
				printAc._sum_case = content1.getAsString("sum_case");
				
				String sumcase = content1.getAsString("sum_case");
				ContentValues Cont_sumcase  = dba.getV_mst_sum_case(sumcase);
				if (Cont_sumcase.size() > 0 ){
				printAc._Asset_sum_case_name  = Cont_sumcase.getAsString("item_desc");
				}
				printAc._pay_code = content1.getAsString("pay_code");
				String paycode = content1.getAsString("pay_code");
				ContentValues Cont_paycode  = dba.getV_mst_deduct_type(paycode);
				if (Cont_paycode.size() > 0 ){
				printAc._Asset_pay_code_name  = Cont_paycode.getAsString("item_desc");
				}
			}
			//Policy Info
			ContentValues content2 = dba.getPolinfo(_evnkey);
			if (content2.size() > 0 ){
				printAc._POLICY_NO = content2.getAsString("POLICY_NO");
				String  MAKE_MODEL = content2.getAsString("MAKE_MODEL");
				MAKE_MODEL=MAKE_MODEL.replace('.', ',');
				String temparr[] = MAKE_MODEL.split(",");				
				printAc._Make_Model1=temparr[0];				
				printAc._Make_Model2=temparr[1];
			}
			ContentValues conInsure = dba.getInfo_Insure(_evnkey, PartyInfoDAO.PartyType.Insured, 1L);
			if (conInsure.size() > 0 ){
				printAc._party_license = conInsure.getAsString("party_license" );
			}
		//dam_name=========================================================		
			 currentCursor = dba.getEvent_Damage_Info1(_evnkey, _partykey);
				if (currentCursor.getCount() > 0 )
				{
					String dam_desc = "";
					if (currentCursor.moveToFirst()) {
						do {
							 dam_desc =dam_desc + currentCursor.getString(currentCursor.getColumnIndex("dam_desc"))+",";
					     } 
					     while (currentCursor.moveToNext());		     
					}
					printAc._dam_desc =dam_desc;
					currentCursor.close();
				}
			
			String doc_name = "";
			currentCursor = dba.getEvent_Document_Info(_evnkey, _partykey);
			if (currentCursor.getCount() > 0 )
			{
				if (currentCursor.moveToFirst()) {
					do {
						
						doc_name =doc_name + currentCursor.getString(currentCursor.getColumnIndex("doc_name"))+",";
				     } 
				     while (currentCursor.moveToNext());		     
				}
				
				currentCursor.close();
			}
			
			if(doc_other.length() != 0) {doc_name=doc_name +"อื่น ๆ : "+doc_other;}
			
			printAc._Asset_doc_name =doc_name;
							
			
	                        }			
                    }
				
                    }	catch (Exception e) {
				showWarningDialogBox(AssetDetailActivity.this, "แจ้งเตือน", "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
				Log.e("AssetDetailActivity", "@@@@@@@@@" + e.getMessage());
			
				
			}
			return message;
		}
	}
	
	/**
	 * Saves on a background thread behind a progress dialog. doInBackground returns "" on success
	 * or "Error:" plus the exception message on failure, for example "Error:x". onPostExecute
	 * shows the matching toast, and on success sets _isUpdate so the next save updates instead of
	 * inserting.
	 */
	private class SaveAsyncTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(AssetDetailActivity.this);
		private static final String PREFIX_ERROR = "Error:";

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("กำลังบันทึกข้อมูล...");
			this.dialog.show();
		}

		@Override
		protected void onPostExecute(final String errMsg) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (errMsg != null) {
				if (errMsg.startsWith(PREFIX_ERROR)) {
					Toast.makeText(AssetDetailActivity.this, "ไม่สามารถบันทึกข้อมูลได้ได้เนื่องจาก "+ errMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AssetDetailActivity.this, "บันทึกสำเร็จ", Toast.LENGTH_SHORT)
							.show();
					_isUpdate = true;
				}
			}
		}

		@Override
		protected String doInBackground(final String... params) {
			// Starts as "" rather than null so onPostExecute reaches the success branch.
			String message = "";
			try {
				save();
			} catch (Exception e) {
				Log.e("AssetDetailActivity", "save:" + e.getMessage());
				message = PREFIX_ERROR + e.getMessage();
			}
			return message;
		}
	}
	/**
	 * Appends the selected asset item and a comma to the detail text. Starting from an empty
	 * field, adding "Car" then "Fence" gives "Car,Fence,".
	 */
	private void add() {
			String test="";
			test=test+assetDetailSpinner.getItemAtPosition(assetDetailSpinner.getSelectedItemPosition()).toString();
			assetDetailEditText.setText(new StringBuilder(assetDetailEditText.getText().toString()).append(test).append(","));
		}
	
	 /**
	  * Deletes the file only if it exists; the result of delete is not checked, and the name is
	  * logged either way.
	  */
	 protected void deletePictureFile(String path, String filename)
	 	{
	        File oldfile = new File(path, filename);
	        if ( oldfile.exists() ) 
	            {
	                oldfile.delete();
	                Log.d("*deletePictureFile*","Delete image file = " + oldfile.getName());
	            }
	     }
	 
	 
	 /**
	  * On "yes", if no party row has been saved for this asset, it removes the document links for
	  * this event and party and deletes the signature file before leaving. It then returns
	  * RESULT_OK with ProcessFunction and EVNKEY and finishes. "No" only closes the dialog.
	  */
	 private void showYesNoDialogBoxBack(
				String title,
				String message) {

				AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					currentCursor = partyInfoDao.getInfo(_evnkey, PartyInfoDAO.PartyType.ThirdPartyAsset,
							_partykey);
			    	// A count of zero means the record was never saved, so documents and the
			    	// signature attached during this visit are discarded instead of being left
			    	// orphaned.
			    	if(currentCursor.getCount() <= 0) {
			    		
			    		//delete the document list of current _partyType
		   				String[][] dataForDelete = new String[2][2];
		   				dataForDelete[0][0] = "evnkeys";
		   				dataForDelete[0][1] = String.valueOf(_evnkey);
		   				dataForDelete[1][0] = "party_keys";
		   				dataForDelete[1][1] = String.valueOf(_partykey);
		 
		   				genericDao.DelDataTab("EVENT_DOCUMENT_INFO", dataForDelete);
			    	
			    		String str = Long.toString(_evnkey);
				
				    	// Signature files live in a folder named after the event key; event 15
				    	// gives "<external storage>/15/".
				    	String path =  Environment.getExternalStorageDirectory().toString()+ "/" + str + "/";
				        deletePictureFile(path,signfile);
					
			    		currentCursor.close();
			    	}
				
				
				
				 	Intent myIntent = new Intent();				
					Bundle b = new Bundle();
					
					if(countAdd == 0){
						b.putString("ProcessFunction", "");
					}else{
						b.putString("ProcessFunction", "Add");
					}
					
					b.putLong("EVNKEY", _evnkey);
					myIntent.putExtras(b);
					
					setResult(RESULT_OK, myIntent);
					finish();
				
				
				}
				})
				.setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
				});
				setupAlert.show();
			} 
	 /**
	  * Routes child-activity results by request code. Results with any other request code only
	  * reach the superclass.
	  */
	 public void onActivityResult(final int requestCode, final int resultCode,
				final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch(requestCode)
			{
			case DO_SET_DOCUMENT:
			
				if(resultCode == RESULT_OK)
				{
					data.getIntExtra("COUNT_ADD", 0);
					
										
					// The view is cleared before the list is rebuilt from the database, so
					// document names are not shown twice.
					documentTextView.setText("");
					documents = documentDao.getDocumentList(_evnkey, _partykey);
					for(int i = 0 ; i < documents.size() ; i ++) 
					{
						String documentAdded = documentTextView.getText().toString();
						documentAdded += (documentAdded.equals("") ? "" : "\n") + documents.get(i).getDocName();
						documentTextView.setText(documentAdded);
					}
					
				}
				break;
				case REQUEST_CODE:
					if(resultCode == RESULT_CLOSE_APPLICATION)
					{
						setResult(RESULT_CLOSE_APPLICATION);
						finish();
					}
					break;
					case DO_SIGN_PRINT:
						if(resultCode == RESULT_OK)
						{
							data.getStringExtra("ProcessFunction");

							// Reload the saved signature image
							
							Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
							imgView.setImageBitmap(bMap);
						}
					break;
					
					case DO_SETUP:
						if(resultCode == RESULT_OK)
						{
							// The address is read under this exact extra key. sendDataToPrint
							// later replaces macaddress with the SettingsHelper value, so this
							// copy only lasts until the next print-button press.
							String macarress = data.getStringExtra("MACARRRESS");
							data.getStringExtra("KEYID");
							macaddress = macarress;
						}
					break;
					
					}
					
				
			}
//Dialog Date
		private int _year;
		private int _month;
		private int _day;
		/**
		 * Dialog id shared by showDialog and onCreateDialog.
		 */
		static final int DIALOG_CARD_DATE_ENTRY = 1;
		/**
		 * View that receives the formatted date; it must be set before the dialog opens.
		 */
		private TextView targetSelectDate; 
	
		
		/**
		 * Its OK button reopens the date dialog, so after a year warning the user goes straight
		 * back to entry.
		 */
		private void showYesNoDialogBox(
				String title,
				String message) {

					AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						showDialog(DIALOG_CARD_DATE_ENTRY);
					}
					});
					setupAlert.show(); 
				}
		// updates the date we display in the TextView
	    private void updateDisplay() {
	    	try {
				targetSelectDate.setText(DateTimeUtil
						.getString(DateTimeUtil.getDate(_year, _month, _day),
								DateTimeUtil.DateApplyType.DATABASE, false));
	    	
			} catch (Exception e) {
				Log.i("*PMR", "updateDisplay error:" + e.getMessage());
			}
			
	        
		}
	   
		/**
		 * With showDialog, Android creates this dialog once per id and reuses it afterwards. The
		 * prefill from the target view therefore applies only when the dialog is first built.
		 */
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			case DIALOG_CARD_DATE_ENTRY:
				View textEntryView = LayoutInflater.from(AssetDetailActivity.this).inflate(
						R.layout.dialog_date, null);
				final TextView year = (TextView) textEntryView.findViewById(R.id.yearEditText2);
				final Spinner daySpinner = (Spinner) textEntryView.findViewById(R.id.dayspinner2);
				ArrayAdapter<?> dayAdapter = ArrayAdapter.createFromResource(
						AssetDetailActivity.this, R.array.daycode, android.R.layout.simple_spinner_item);
				dayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				daySpinner.setAdapter(dayAdapter);

				final Spinner monthSpinner = (Spinner) textEntryView.findViewById(R.id.monthspinner2);
				ArrayAdapter<?> monthAdapter = ArrayAdapter.createFromResource(
						AssetDetailActivity.this, R.array.monthcode, android.R.layout.simple_spinner_item);
				monthAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				monthSpinner.setAdapter(monthAdapter);
				if (!targetSelectDate.getText().toString().equals("")) {
					DateTime entryDate = DateTimeUtil.toDate(targetSelectDate
							.getText().toString(), DateTimeUtil.DateApplyType.DATABASE);
					// Spinner positions start at 0, so day 15 selects position 14 and month 3
					// selects position 2.
					daySpinner.setSelection(entryDate.getDayOfMonth() - 1);
					monthSpinner.setSelection(entryDate.getMonthOfYear() - 1);
					year.setText(String.valueOf(entryDate.getYear()));
				}
				return new AlertDialog.Builder(AssetDetailActivity.this)
						.setIcon(R.drawable.date).setTitle("วันที่").setView(
								textEntryView).setPositiveButton("ตกลง",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// When the year is empty or has more than four digits, a
										// prompt appears, but month and day are still read and the
										// display is updated with whatever _year then holds.
										// Example: 25671 has five digits and triggers the prompt.
										if (year.getText().toString().equals("")){
											showYesNoDialogBox("Year", "กรุณากรอกปี");
										}else{
											_year = Integer.parseInt(year.getText().toString());
											if(String.valueOf(_year).trim().length()>4){
												showYesNoDialogBox("Year", "กรุณากรอกไม่เกิน 4 หลัก");
											}
																					
										}
										// Position plus one gives the month number, so position 0
										// is month 1.
										_month = (int) monthSpinner.getSelectedItemId()+1;
										// The day is parsed from the item's text instead of its
										// position.
										_day = Integer.parseInt((String)
												daySpinner.getItemAtPosition((int) daySpinner.getSelectedItemId()));
										updateDisplay();

									}
								}).setNegativeButton("ยกเลิก",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create();		

			}
			return null;
		}
			
		 
		
		/**
		 * A placeholder choice only clears the first-time flag. The first real province selection
		 * after binding also only clears the flag, leaving the district list that fillDistrict or
		 * fillForm already built. Later selections rebuild the district list.
		 */
		class onProvinceSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	    	
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
				String provinceSelected = parentView.getItemAtPosition(position).toString();
				if (!provinceSelected.equalsIgnoreCase("กรุณาเลือก")) {
					if (!_displayFirst) {  
						fillDistrict(provinceSelected);
					} else {
						_displayFirst = false;
					}
				} else {
					_displayFirst = false;
				}
			}
	    	 
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    }
	    /**
	     * Same first-selection rule for districts, so the subdistrict list fillForm loaded is kept
	     * until the user picks another district.
	     */
	    class onDistrictSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	    	
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
				String amphurSelected = parentView.getItemAtPosition(position).toString();
				if (!amphurSelected.equalsIgnoreCase("กรุณาเลือก")) {
					if (!_displayFirstAmphur) {  
						fillSubdistrict(amphurSelected);
					} else {
						_displayFirstAmphur = false;
					}
				} else {
					_displayFirstAmphur = false;
				}
			}
	    	 
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    }
	    /**
	     * Shows the cause-of-print table only when the selected print type's text equals that one
	     * literal entry; any other type hides it.
	     */
	    class onPrintSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	    	
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
				String printNoSelected = parentView.getItemAtPosition(position).toString();
				if(printNoSelected.equalsIgnoreCase("ใบติดต่อ")) {
					causePrinTableLayout.setVisibility(TableLayout.VISIBLE);
				} else {
					causePrinTableLayout.setVisibility(TableLayout.GONE);
				}
			}
	    	 
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    }

}
