/*
 * Drives a tabbed Android screen that creates or edits one third-party car record of an event,
 * identified by _evnkey and _partykey from the launching intent. onCreate binds every widget and
 * fills the lookup spinners from GenericDAO views. For an update it then reads one PartyInfoDAO
 * row into the widgets through fillForm. Saving runs validate first; save then writes up to 108
 * column/value pairs to EVENT_PARTYINFO, and saveDrag replaces the stored drag rows with the
 * in-memory list. Damage other-texts live in three parallel copies that are set together, and
 * printing copies stored rows into static PrintServiceActivity fields before sending to a
 * Bluetooth printer.
 */
package arun.mtiuat;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import arun.adapter.DamageAdapter;
import arun.util.Common;
import arun.util.CreateDialog;
import arun.util.Damage;
import arun.util.Document;
import arun.util.Drag;
import arun.util.ExpandableListView;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.SignatureArea;
import arun.util.TransparentPanel;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;
import arun.printer.PrintServiceActivity;
import arun.printer.SettingsHelper;
import arun.util.DBAdapter;
import arun.util.DateTimeUtil;
import arun.util.PolicyDetailDAO;
import arun.util.UiLib;
import java.io.File;
import org.joda.time.DateTime;

/**
 * Tab host screen for one third-party record: fillForm copies stored values from the current query
 * row into the widgets, and the drag popup edits an in-memory list of Drag items tied to _evnkey
 * and _partykey.
 * Tab screen for one third-party car record, keyed by _evnkey and _partykey. Each tab's fields are
 * loaded from PartyInfoDAO when _isUpdate is set.
 */
@SuppressWarnings("deprecation")
public class ThirdPartyDetailActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private static final String TAG = "ThirdPartyDetailActivity";

  	/**
  	 * The four date ids all build the same day/month/year dialog in onCreateDialog, and each date
  	 * button uses its own id. The platform creates a managed dialog once per id and reuses it, so
  	 * the spinners are seeded from targetSelectDate only when the dialog for that id is first
  	 * created.
  	 */
  	static final int DIALOG_CARD_DATE_ENTRY = 1;
    static final int DIALOG_CARD_DATE_ENTRY2 = 2;
    static final int DIALOG_CARD_DATE_ENTRY3 = 3;
    static final int DIALOG_CARD_DATE_ENTRY4 = 4;
	
    /**
     * This is the only action id handled by the positive button of showYesNoDialogBox(int, String,
     * String); that action removes the drag entry at _dragEditIndex.
     */
    static final int YESNO_DIALOG_ID_DEL_DRAG = 0;
    static final int REQUEST_CODE = 98;
    static final int RESULT_CLOSE_APPLICATION = 99;

    private static final int DO_POLICY_SEARCH = 1;
    /**
     * Request codes for DamageListActivity and DocumentListActivity. When they return,
     * onActivityResult reloads the damage list or the document names.
     */
    private static final int DO_SET_DAMAGE = 2;
    private static final int DO_SET_DOCUMENT = 3;

	/**
	 * Request codes for the three signature screens. In onActivityResult each one reloads a single
	 * ImageView from its file: 136 reloads imgView from signfile, 137 reloads imgView1 from
	 * signfile1, and 144 reloads imgView2 from signfile2.
	 */
	private static final int DO_SIGN_PRINT = 136;
	private static final int DO_SIGN_PRINT1 = 137;
    private static final int DO_SIGN_PRINT2 = 144;
    /**
     * Request code for BluetoothActivity; a RESULT_OK reply stores the returned printer address in
     * macaddress.
     */
    private static final int DO_SETUP = 145;
    
    /**
     * Passed to CheckBoxListViewAdapter as its list id. getView compares its id with the same
     * literal, so both must change together, or drag rows lose their text and their click
     * handling.
     */
    private static final String LISTVIEW_DRAG_TAG = "ยกลาก";
    private static final String LISTVIEW_DEDUCT_TAG = "deduct/except";

    /**
     * These are static, yet every onCreate reassigns them, so each instance works through DAOs
     * built on its own context.
     */
    private static PartyInfoDAO partyInfoDao;
    private static GenericDAO genericDao;
    private String _partyType; 
    /**
     * Together with _evnkey, this key selects the party row, its drag, damage and document rows,
     * and the signature file names. Both keys default to 0 when the intent has no extras.
     */
    private long _partykey;
    private long _evnkey;
    /**
     * True when a stored row should be loaded and updated. It becomes true after a successful save
     * or a print, so later saves update the row instead of inserting again.
     */
    private boolean _isUpdate;
    private String claim ;
    private String printout;
    /**
     * In-memory drag list edited through the popup. Nothing is written until saveDrag, which
     * replaces every stored drag row of this party with this list.
     */
    private ArrayList<Drag> _dragContent;
    /**
     * Index of the entry being edited when _isDragEdit is true. The add-new button sets it to -1,
     * and tapping a row sets it to that row's position.
     */
    private int _dragEditIndex;
    private boolean _isDragEdit = false;
    private String displayFirst_ ;
    /**
     * Each _displayFirst flag is set just before its spinner's listener is attached, or before a
     * programmatic selection. It makes the next non-placeholder selection callback do nothing,
     * which stops that callback from rebuilding the dependent list and wiping the child selection
     * that fillForm or the copy button has just made.
     */
    private boolean _displayFirst;
    private boolean _displayFirst2;
    private boolean _displayFirstOwner;
	private boolean _displayFirstAmphur;
	private boolean _displayFirstAmphurOwner;
	private int countAdd = 0;
	/**
	 * Per-level free-text damage notes for levels L, M, H, X and W, in that order. save writes
	 * them to the dmg_*_other columns, and each level button sends its text to DamageListActivity.
	 */
	private String lowDamageOther = "";
	private String middleDamageOther = "";
	private String highDamageOther = "";
	private String changeDamageOther = "";
	private String checkDamageOther = "";
	
	/**
	 * Second copy of the same five texts, read by loadDamageDescription. fillForm,
	 * onActivityResult and the delete listener each set this copy, the first copy and
	 * damageOtherArray together.
	 */
	private String damageOther = "";			// เล็กน้อย
	private String damageOther1 = "";			// ปานกลาง
	private String damageOther2 = "";			// มาก
	private String damageOther3 = "";			// เปลี่ยน
	private String damageOther4 = "";			// ตรวจสอบ
	/**
	 * Indexes 0 to 4 hold the other text for L, M, H, X and W. The array is sent to
	 * DamageListActivity as DAMAGEARRAY and replaced whole by the array that activity returns.
	 */
	String[] damageOtherArray = new String[5];
	/**
	 * Position in typeCarArray of the last committed car type. It is -1 until setSpinnerTypeCar
	 * runs, and addDamageClicked uses it to put the spinner back after a mismatch.
	 */
	int defaultTypeCarPosition = -1;
	/**
	 * Damage entries shown in lvDamage. loadDamageDescription clears and rebuilds the list, and
	 * the delete listener looks entries up by adapter position in it.
	 */
	List<Damage> damages = new ArrayList<Damage>();
	/**
	 * Every loadDamageDescription call in this file passes this field, and nothing here assigns
	 * it. It therefore keeps its default of false, and the branch that tags other-text entries
	 * with their level code is the one that runs.
	 */
	private boolean isOther;
    /**
     * Set by the date dialog's OK button. _month is 1-based because it is the month spinner's
     * position plus one.
     */
    private int _day, _month, _year;
    private SignatureArea signArea = null;
    private String isSignPrint;
    
    /**
     * Signature file names that onCreate derives from _evnkey, _partykey and the matching suffix.
     * They are static, so onActivityResult, save and sendDataToPrint read the names set by the
     * latest onCreate.
     */
    private static String signfile;
    private static String signfile1;
    private static String signfile2;
    private static String SIGN_SUFFIX = "-Insured-TP";
    private static String SIGN_SUFFIX1 = "-Insured-TP-S";
    private static String SIGN_SUFFIX2 = "-Insured-TP-P";
    /**
     * Printer address shared through a static field. sendDataToPrint refreshes it from
     * SettingsHelper before each print, and a DO_SETUP result overwrites it.
     */
    public static String macaddress;
    
    Common cm; 
    
	private Document documentDao;
	
	TabHost tabHost;

    // define control
	private TextView documentTextView;
	/**
	 * The EditText that the shared date dialog reads its initial date from and writes its result
	 * to. Each date button sets it right before calling showDialog.
	 */
	private TextView targetSelectDate;
	/**
	 * Hidden along with the tab host and the save and back buttons while the drag popup is open,
	 * and shown again when the popup closes.
	 */
	private TextView ShowText ;
	
	private ImageView imgView;
	private ImageView imgView1;
	private ImageView imgView2;
	
	private Button printButton;
	private Button changeButton;
	private Button backButton;
	private Button saveButton;
	private Button newSignatureButton;
	private Button addNewButton;
	private Button partyDriverButton;
	private Button insuredDriverButton;
	private Button ownerBirthdayButton;
	private Button partyBirthdayButton;
	private Button partyDateFromButton;
	private Button documentButton;
	private Button driverDetailButton;
	private Button surveyorButton;
	private Button chequeDateButton;
	
	private Button SetupButton;
	
	private Button lightButton;
	private Button mediumButton;
	private Button heavyButton;
	private Button checkButton;
	
	private Spinner printSpinner;
	private Spinner signatureSpinner;
	private Spinner signatureSurveyorSpinner;
	private Spinner signatureInsuredSpinner;
	private ArrayAdapter<String> signatureAdapter;
	private ArrayAdapter<String> signatureSurveyorAdapter;
	private ArrayAdapter<String> signatureInsuredAdapter;
	
	private Spinner partyTitleNameSpinner;
	private Spinner relationSpinner;
	private Spinner insuredCompanySpinner;
	private Spinner ownerTitleNameSpinner;
	private Spinner ownerCareerSpinner;
	private Spinner partyCareerSpinner;
	private Spinner partyTypeCardSpinner;
	private Spinner partyProvinceLicenseSpinner;
	private Spinner ownerProvinceSpinner;
	private Spinner ownerDistrictSpinner;
	private Spinner ownerSubdistrictSpinner;
	private Spinner partyProvinceSpinner;
	private Spinner partyDistrictSpinner;
	private Spinner partySubdistrictSpinner;
	private Spinner carMakeSpinner;
	private Spinner carModelSpinner;

	private ArrayAdapter<String> partyTitleNameAdapter;
	private ArrayAdapter<String> relationAdapter;
	private ArrayAdapter<String> insuredCompanyAdapter;
	private ArrayAdapter<String> ownerTitleNameAdapter;
	private ArrayAdapter<String> ownerCareerAdapter;
	private ArrayAdapter<String> partyCareerAdapter;
	private ArrayAdapter<String> partyTypeCardAdapter;
	private ArrayAdapter<String> partyProvinceLicenseAdapter;
	private ArrayAdapter<String> ownerProvinceAdapter;
	private ArrayAdapter<String> ownerDistrictAdapter;
	private ArrayAdapter<String> ownerSubdistrictAdapter;
	private ArrayAdapter<String> partyProvinceAdapter;
	private ArrayAdapter<String> partyDistrictAdapter;
	private ArrayAdapter<String> partySubdistrictAdapter;
	private ArrayAdapter<String> carMakeAdapter;
	private ArrayAdapter<String> carModelAdapter;
	private ArrayAdapter<String> typeCarAdapter;
	
	private EditText policyTypeEditText;
	
	private EditText policyNoEditText;
	private EditText claimNoEditText;
	private CheckBox minorDamageCheckBox;
	private CheckBox heavyDamageCheckBox;
	private CheckBox memoPoliceCheckBox;
	private CheckBox examineCheckBox;
	private CheckBox evidenceCheckBox;
	
	private EditText sparesCostEditText;
	private EditText wageCostEditText;
	private EditText payEstimateEditText;

	private RadioButton IdcardRadioButton;
	private RadioButton passportRadioButton;
	private EditText fireEditText;
	private EditText titleOtherEditText;
	private EditText partyNameEditText;
	private EditText partySurNameEditText;
	private EditText partyAgeEditText;
	private RadioButton partyMaleRadioButton;
	private RadioButton partyFemaleRadioButton;
	
	private EditText partyTelNoEditText;
	private EditText carColorEditText;
	private EditText partyCardNoEditText;
	private EditText partyLicenseEditText;

	private EditText partyBirthdayEditText;
	private EditText partyAddressEditText;
	private EditText partyIdCardEditText;
	private EditText mileNoEditText; 
	private EditText distanceEditText; 
	private EditText partyDateFromEditText;
	
	private EditText ownerIdCardEditText;
	private EditText ownerTitleOtherEditText;
	private EditText ownerNameEditText;
	private EditText ownerSurNameEditText;
	private EditText ownerAgeEditText;
	private EditText ownerBirthdayEditText;
	private RadioButton ownerIdcardRadioButton;
	private RadioButton ownerPassportRadioButton;
	private EditText ownerAddressEditText;
	private EditText ownerTelNoEditText;
	private EditText ownerMobileNoEditText;
	
	private EditText estimateEditText;
	private EditText causePrintEditText;
	private EditText bankEditText;
	private EditText chequeNoEditText;
	private EditText chequeDateEditText;
	private EditText chequeMoneyEditText;
	private EditText chequeUnpaidEditText;
	private EditText branchEditText;

	private EditText dragMoneyEditText;
	private EditText requestUnpaidEditText;
	private EditText documentOtherEditText;
	private EditText dragFromEditText; 
	private EditText dragToEditText; 
	private EditText dragByEditText;
	private EditText dragTelEditText;
	private EditText requestPriceEditText; 

	private EditText chassisNoEditText;
	
	private CheckBox k4kCheckBox;
	private CheckBox liabilityCheckBox;
	private CheckBox getMoneyCheckBox;
	private CheckBox noticeCheckBox;
	private CheckBox signatureCheckBox;
	private CheckBox signatureSurveyorCheckBox;
	private CheckBox signatureInsuredCheckBox;
	private CheckBox isSignPrintCheckBox;
	private CheckBox fireCheckBox;
	private LinearLayout cashLinearLayout;
	private LinearLayout layoutLoss;
	
	private TableLayout chequeTableLayout;
	private TableLayout cashTableLayout;
	private TableLayout fireLayout;
	private TableLayout causePrinTableLayout;

	private RadioButton cashRadioButton;
	private RadioButton chequeRadioButton;
	private RadioButton liftRadioButton;
	
	private RadioButton someRequestRadioButton;
	private RadioButton accidentRequestRadioButton;

	private RadioButton entityRadioButton;
	private RadioButton insuranceRadioButton;
	private RadioButton individualRadioButton;
	
	private RadioButton dragRadioButton;
	private ListView dragListView;
	private TextView dragSeqTextView;
	
	private ExpandableListView lvDamage;

	private Animation animShow, animHide;

	/**
	 * Drag editing panel. While it is visible, the tab host and the save and back buttons are
	 * hidden, so only the popup can be used.
	 */
	private TransparentPanel popupAnimate;
	private ArrayList<Document> documents = new ArrayList<Document>();
	/**
	 * Currently selected car type text. The type spinner's listener updates it, save stores it as
	 * car_type, and checkTypeCarValid compares stored damages against it.
	 */
	String typeCar ;
	
	/**
	 * Car type choices from the typecar_arrays resource; positions here match the type spinner's
	 * positions.
	 */
	String[] typeCarArray ;

	Spinner spTypeCars;
	DamageAdapter damageAdapter;
	/**
	 * Row cursor read by the single-argument getStringCursor, which fillForm relies on. It is set
	 * only on the update path in onCreate and must already sit on its first row.
	 */
	private Cursor cursor;
	/**
	 * Reused for several short-lived queries in setData and showYesNoDialogBoxBack.
	 */
	private Cursor currentCursor = null;

	// Asks for confirmation, then deletes the damage and clears the "other" text kept for its level
	DamageAdapter.onDeleteListener onDeleteListener = new DamageAdapter.onDeleteListener() {
		@Override
		public void onDelete(final int position) {
			// The first listener only closes the dialog. The second performs the delete, clears
			// the matching other text and rebuilds the list.
			CreateDialog.alert2Button(ThirdPartyDetailActivity.this,
					getString(R.string.textConfirmDelete),
					getString(R.string.textNo),
					getString(R.string.textYes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Damage damage = new Damage(ThirdPartyDetailActivity.this);
							// The id is read from the in-memory list after its row is deleted,
							// so the list entry must still be present here; the list is only
							// refreshed by loadDamageDescription at the end.
							damage.deleteDamgeById(_evnkey, _partykey, damages.get(position));
							// Entries built from damage rows carry their dam_id, while other-text
							// entries built by loadDamageDescription's false branch carry the
							// level code. A code of L, M, H, X or W therefore marks a free-text
							// entry. Deleting the middle-level other entry (code M), for example,
							// blanks damageOther1, damageOtherArray[1] and middleDamageOther, so
							// the rebuilt list drops it and the next save writes an empty
							// dmg_middle_other.
							String id = damages.get(position).getDamageId();
							if (id.equalsIgnoreCase("L")) {
								damageOther = "";
								damageOtherArray[0] = "";
								lowDamageOther = "";
							} else if (id.equalsIgnoreCase("M")) {
								damageOther1 = "";
								damageOtherArray[1] = "";
								middleDamageOther = "";
							} else if (id.equalsIgnoreCase("H")) {
								damageOther2 = "";
								damageOtherArray[2] = "";
								highDamageOther = "";
							} else if (id.equalsIgnoreCase("X")) {
								damageOther3 = "";
								damageOtherArray[3] = "";
								changeDamageOther = "";
							} else if (id.equalsIgnoreCase("W")) {
								damageOther4 = "";
								damageOtherArray[4] = "";
								checkDamageOther = "";
							}
							// Rebuilds the list and a fresh adapter from the database and the
							// just-cleared texts, so positions from the old list are no longer in
							// use.
							loadDamageDescription(isOther);
						}
					});
		}
	};

    /**
     * Reads the keys and the update flag, plus the CLAIM and PRINTOUT texts that are later passed
     * on to the sign screens. When the intent carries no extras, every field keeps its default (0,
     * null or false), which the screen treats as a new record.
     */
    private void initExtras() {
    	Intent inboundIntent = getIntent();
		if(inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyType = inboundIntent.getExtras().getString("PARTYTYPE");
			_partykey = inboundIntent.getExtras().getLong("PARTYKEY");
			_isUpdate = inboundIntent.getExtras().getBoolean("ISUPDATE");
			claim = inboundIntent.getExtras().getString("CLAIM");
			printout = inboundIntent.getExtras().getString("PRINTOUT");
		}
		
	}
    
    /**
     * Returns the raw column value, so a NULL column gives null here, unlike the single-argument
     * form.
     */
    private String getStringCursor(Cursor c, String columnName) {
    	return c.getString(c.getColumnIndex(columnName));
    }

    /**
     * Turns a NULL column into an empty string, so callers can compare with equals or
     * equalsIgnoreCase without a null check. It reads the field cursor, which must already be
     * positioned on a row.
     */
    private String getStringCursor(String columnName) {
    	return cursor.isNull(cursor.getColumnIndex(columnName)) ? "" : cursor.getString(cursor.getColumnIndex(columnName));
    }
    
    
    /**
     * Linear search by equals that returns 0 when nothing matches, which selects the first entry.
     * For lists that start with the placeholder, a stored value that is empty or no longer in the
     * lookup table therefore shows as the placeholder. For example, a car_make_desc of "" selects
     * index 0.
     */
    public int getIndexFromElement(ArrayAdapter adapter, String element) {
    	  for (int i = 0; i < adapter.getCount(); ++i) {
    	    if (adapter.getItem(i).equals(element)) {
    	      return i;
    	    }
    	  }
    	  return 0;
    }
    
    /**
     * Attaches the add-new header once, then binds a new adapter over _dragContent. Call it after
     * every change to that list so the change shows.
     */
    private void searchDragListView() {
	    try {
	    	
			// Without this guard, every refresh would stack another add-new header above the list.
			if(dragListView.getHeaderViewsCount() <= 0) {

				ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.listview_header_button_addnew,null);
				addNewButton = (Button) header.findViewById(R.id.addNewButton);
				addNewButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the popup in add mode. The previous edit index is dropped, so the
						// popup's save button appends instead of replacing.
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.INVISIBLE);
						backButton.setVisibility(View.INVISIBLE);
						ShowText.setVisibility(View.INVISIBLE);
						tabHost.setVisibility(View.INVISIBLE);
						_isDragEdit = false;
						_dragEditIndex = -1;
						
						if(_dragContent == null ) {
							dragSeqTextView.setText("1");
						}
						else {
							liftRadioButton.setSelected(true);
						}
						dragByEditText.setText("");
						dragTelEditText.setText("");
						dragFromEditText.setText("");
						dragToEditText.setText("");
						dragMoneyEditText.setText("");
						distanceEditText.setText(""); 
						// The next sequence number is the list size plus one, or 1 when no list
						// exists yet. With two entries already listed, for example, the new one
						// shows 3. This overwrites the label set a few lines above.
						dragSeqTextView.setText(String.valueOf(_dragContent == null ? 1 : (_dragContent.size())+(1)));
					}
				});
				dragListView.addHeaderView(header);

			}
	   	 
			// The adapter holds a reference to _dragContent rather than a copy, so its rows follow
			// the list as long as the adapter is rebuilt here after each change.
			CheckBoxListViewAdapter<Drag> adapter = new CheckBoxListViewAdapter<Drag>(LISTVIEW_DRAG_TAG,
		    										_dragContent, ThirdPartyDetailActivity.this, R.layout.adapter_fourlines);
			
	    	adapter.notifyDataSetChanged(); 
	    	dragListView.setAdapter(adapter);
	    	
	    }  
	    catch(Exception e) {
	    	// Failures while binding are only logged, and the screen carries on.
	    	Log.e("CustomSqlCursorAdapter", e.getMessage());
	    	
	    }
    }

	/**
	 * Checks the car type first, then the license on the car tab, then the driver tab, then the
	 * owner tab, stopping at the first problem. Each failure shows a warning, switches to the tab
	 * that holds the field and focuses it. Returns true only when every check passes, and callers
	 * save only on true.
	 */
	private boolean validate() {
		boolean complete = false;
		// A mismatch between the selected car type and any stored damage blocks saving before any
		// field is checked.
		if (!checkTypeCarValid()) {
			CreateDialog.Alert(ThirdPartyDetailActivity.this,  
				getString(R.string.textCheckTypeCar));
			return complete;
		}
		if (partyLicenseEditText.getText().toString().equals("")) {
			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกทะเบียนรถ", "Party License");
			tabHost.setCurrentTab(0);
			partyLicenseEditText.requestFocus();
		} else if (partyIdCardEditText.getText().toString().equals("")) {
			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเลขที่บัตรผู้ขับขี่", "Party Id");
			tabHost.setCurrentTab(1);
			partyIdCardEditText.requestFocus();
		} else {
			// In ID-card mode the number must pass checkPeopleID. When it has exactly 13
			// characters, it must also pass VerifyPeopleID. Passport mode skips both checks.
			if (IdcardRadioButton.isChecked()) {
				if(!cm.checkPeopleID(partyIdCardEditText.getText().toString())){
		    		Log.i("check Card People", "check Card People 13 หลัก ");
		    		showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก", "ID Card");
		    		tabHost.setCurrentTab(1);
					partyIdCardEditText.requestFocus();
					return complete;
		    	} else if(partyIdCardEditText.length() == 13) {
		    		Log.i("check Card People", "check card people is Correct .  ");
		    		if(!cm.VerifyPeopleID(partyIdCardEditText.getText().toString())){
		    			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ", "ID Card");
		    			tabHost.setCurrentTab(1);
						partyIdCardEditText.requestFocus();
		    			return complete;
		    		}       		
		    		Log.i("check Card People", "check card people is success ...");
		    	}
	    	} else if (partyIdCardEditText.getText().equals("")){
	    		showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเลขหนังสือเดินทาง ", "");
				return complete;
			}
	    	
			// For an ArrayAdapter the item id is the position, so the selected id doubles as the
			// index passed to getItemAtPosition.
			if (partyTitleNameSpinner.getItemAtPosition((int)partyTitleNameSpinner.getSelectedItemId()).equals("กรุณาเลือก")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
				tabHost.setCurrentTab(1);
				partyTitleNameSpinner.requestFocus();
			} else if (partyNameEditText.getText().toString().equals("")){
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกชื่อผู้ขับ", "Party Name");
				tabHost.setCurrentTab(1);
				partyNameEditText.requestFocus();
			} else if (partySurNameEditText.getText().toString().equals("")){
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกสกุลผู้ขับ", "Party Surname");
				tabHost.setCurrentTab(1);
				partySurNameEditText.requestFocus();
			} else if (relationSpinner.getItemAtPosition((int)relationSpinner.getSelectedItemId()).equals("N/A")
					|| relationSpinner.getItemAtPosition((int)relationSpinner.getSelectedItemId()).equals("กรุณาเลือก")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณาเลือกความสัมพันธ์", "Party Relation");
				tabHost.setCurrentTab(1);
				relationSpinner.requestFocus();
			} else if (partyAgeEditText.getText().toString().equals("")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกอายุ", "Party Age");
				tabHost.setCurrentTab(1);
				partyAgeEditText.requestFocus();
			} else if (partyTelNoEditText.getText().toString().equals("")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเบอร์โทรมือถือ", "Party mobile");
				tabHost.setCurrentTab(1);
				partyTelNoEditText.requestFocus();
			} else if (ownerIdCardEditText.getText().toString().equals("")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเลขที่บัตรเจ้าของรถ", "Party Id");
				tabHost.setCurrentTab(2);
				ownerIdCardEditText.requestFocus();
			} else {
				// The owner's ID number gets the same two-step check as the driver's, but only in
				// ID-card mode. A non-empty passport number passes as it is.
				if (ownerIdcardRadioButton.isChecked()) {
					if(!cm.checkPeopleID(ownerIdCardEditText.getText().toString())){
			    		Log.i("check Card People", "check Card People 13 หลัก ");
			    		showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก", "ID Card");
			    		tabHost.setCurrentTab(2);
						ownerIdCardEditText.requestFocus();
						return complete;
			    	} else if(ownerIdCardEditText.length() == 13) {
			    		Log.i("check Card People", "check card people is Correct .  ");
			    		if(!cm.VerifyPeopleID(ownerIdCardEditText.getText().toString())){
			    			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ", "ID Card");
			    			tabHost.setCurrentTab(2);
			    			ownerIdCardEditText.requestFocus();
			    			return complete;
			    		}       		
			    		Log.i("check Card People", "check card people is success ...");
			    	}
				}
				
				
				if (ownerTitleNameSpinner.getItemAtPosition((int)ownerTitleNameSpinner.getSelectedItemId()).equals("กรุณาเลือก")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
					tabHost.setCurrentTab(2);
					ownerTitleNameSpinner.requestFocus();
				} else if (ownerNameEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกชื่อผู้ขับ", "Owner Name");
					tabHost.setCurrentTab(2);
					ownerNameEditText.requestFocus();
				} else if (ownerSurNameEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกสกุลผู้ขับ", "Owner Surname");
					tabHost.setCurrentTab(2);
					ownerSurNameEditText.requestFocus();
				} else if (ownerAgeEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกอายุผู้ขับ", "Owner Age");
					tabHost.setCurrentTab(2);
					ownerAgeEditText.requestFocus();	
				} else if (ownerMobileNoEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเบอร์โทร(มือถือ)", "Mobile No.");
					tabHost.setCurrentTab(2);
					ownerMobileNoEditText.requestFocus();	
				} else {
					// Reached only after the car type, license, driver and owner checks have all
					// passed.
					complete = true;
				}
			}
		}
		return complete;
	}
	
	/**
	 * Check used by the drag popup's save button. The only required field is the drag-by name, and
	 * a failure jumps to tab 5, the drag tab.
	 */
	private boolean validate1() {
		boolean complete = false;
		
		if (dragByEditText.getText().toString().equals("")) {
			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกชื่อผู้ยก/ลาก", "Drag Name");
			tabHost.setCurrentTab(5);
			dragByEditText.requestFocus();
			
		} else {
			complete = true;
		}
		
		return complete;
	}
	
	/**
	 * Static, so it can be shown from any context. The single button's listener is empty, and the
	 * dialog still closes because an AlertDialog button dismisses it by default.
	 */
	public static void showWarningDialogBox(Context context, String title, String message, String Id) {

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
	 * Confirmation dialog whose positive button runs the action chosen by id; the negative button
	 * only closes the dialog.
	 */
	private void showYesNoDialogBox(final int id, String title, String message) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (id) {
					case YESNO_DIALOG_ID_DEL_DRAG:
						// The index was set when the user tapped the row, because the delete
						// button only asks when _isDragEdit is true. Entries after the removed one
						// keep their stored sequence numbers.
						_dragContent.remove(_dragEditIndex);
						
						// Refresh before clearDragForm, so the list already reflects the removal
						// as the popup slides away.
						searchDragListView();
						// Show the save and back buttons and the tab host again
						saveButton.setVisibility(View.VISIBLE);
						backButton.setVisibility(View.VISIBLE);
						tabHost.setVisibility(View.VISIBLE);
						ShowText.setVisibility(View.VISIBLE);
						
						clearDragForm();
						break;
					}
				}
			})
			.setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			});
		setupAlert.show();
	}
	
	/**
	 * Shows a message and, after OK, opens the managed dialog with the given id.
	 */
	private void showYesNoDialogBoxOfDialog(String title, String message, final int dialogId) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					showDialog(dialogId);
				}
			});
		setupAlert.show();
	}

	/**
	 * Looks up the popup and its fields, and wires its save, close and delete buttons. onCreate
	 * has already looked these fields up; findViewById returns the same views for the same ids.
	 * The panel starts GONE.
	 */
	private void InitAnimatePopupDrag() {

		popupAnimate = (TransparentPanel) findViewById(R.id.popup_window);
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		liftRadioButton = (RadioButton) findViewById(R.id.liftRadioButton);
		dragRadioButton = (RadioButton) findViewById(R.id.dragRadioButton);
		dragByEditText = (EditText) findViewById(R.id.dragByEditText);
		dragTelEditText = (EditText) findViewById(R.id.dragTelEditText);
		dragFromEditText = (EditText) findViewById(R.id.dragFromEditText);
		dragToEditText = (EditText) findViewById(R.id.dragToEditText);
		dragMoneyEditText = (EditText) findViewById(R.id.dragMoneyEditText);
		distanceEditText = (EditText) findViewById(R.id.distanceEditText);
		dragSeqTextView = (TextView) findViewById(R.id.dragSeqTextView);

		Button addDragButton = (Button) findViewById(R.id.addDragButton);
		addDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a Drag from the popup fields and either replaces the edited entry in
				// place or appends a new one. The result stays in memory until the screen is
				// saved.
				if (validate1()) {
				if (_dragContent == null) {
					_dragContent = new ArrayList<Drag>();
				}


				Drag drag = new Drag(ThirdPartyDetailActivity.this);
				drag.setEvnkey(_evnkey);
				drag.setPartyKey(_partykey);
				// Type 1 is the lift radio and type 2 the drag radio; fillDragInfo and the list
				// adapter read the same mapping.
				drag.setDragType(liftRadioButton.isChecked() ? 1 : 2);
				drag.setDrager(dragByEditText.getText().toString());
				drag.setDragerTel(dragTelEditText.getText().toString());
				drag.setDragFrom(dragFromEditText.getText().toString());
				drag.setDragTo(dragToEditText.getText().toString());
				drag.setMoney(dragMoneyEditText.getText().toString());
				drag.setDistance(distanceEditText.getText().toString());

				// The sequence number comes from the label: the list size plus one for a new
				// entry, or the stored number for an edited one.
				drag.setDragSeq(Integer.parseInt(dragSeqTextView.getText()
						.toString()));

				// Removing and then adding at the same index keeps the edited entry in its
				// original place in the list.
				if (_isDragEdit) {
					_dragContent.remove(_dragEditIndex);
					_dragContent.add(_dragEditIndex, drag);
				} else {
					_dragContent.add(drag);
				}

				saveButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.VISIBLE);
				ShowText.setVisibility(View.VISIBLE);
				// Refreshes the list first; clearDragForm then empties the fields and hides the
				// panel.
				searchDragListView();
				clearDragForm();
				}
			}
		});

		// Closing hides the panel without clearing its fields or changing the list.
		Button closeDragButton = (Button) findViewById(R.id.closeDragButton);
		closeDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupAnimate.startAnimation(animHide);
				popupAnimate.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.VISIBLE);
				ShowText.setVisibility(View.VISIBLE);
			}
		});

		Button deleteDragButton = (Button) findViewById(R.id.deleteDragButton);
		deleteDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete applies only in edit mode; in add mode the button does nothing.
				if (_isDragEdit) {
					showYesNoDialogBox(YESNO_DIALOG_ID_DEL_DRAG, "แจ้งเตือน",
							"ต้องการลบรายการยกลาก รายการที่ "
									+ dragSeqTextView.getText().toString());
				}
			}
		});

		popupAnimate.setVisibility(View.GONE);

	}

	/**
	 * Copies a Drag into the popup; any type other than 1 checks the drag radio. A null argument
	 * leaves the fields as they are.
	 */
	private void fillDragInfo(Drag content) {

		if (content != null) {
			if (content.getDragType() == 1)
				liftRadioButton.setChecked(true);
			else
				dragRadioButton.setChecked(true);

			dragByEditText.setText(content.getDrager());
			dragTelEditText.setText(content.getDragerTel());
			dragFromEditText.setText(content.getDragFrom());
			dragToEditText.setText(content.getDragTo());
			dragMoneyEditText.setText(content.getMoney());
			distanceEditText.setText(content.getDistance());
			dragSeqTextView.setText(String.valueOf(content.getDragSeq()));
		}

	}

	/**
	 * Copies the current cursor row into every tab. Dependent spinners are filled parent first:
	 * the car make is selected, then fillCarModel rebuilds the model list for that make before the
	 * model is selected. Province, district and subdistrict follow the same pattern, because each
	 * fill call replaces the child adapter. Columns stored as ids (title, relation, license
	 * province) are mapped back to descriptions through MSTquery before matching; the rest are
	 * stored as descriptions and matched directly.
	 */
	private void fillForm(){
		carMakeSpinner.setSelection(getIndexFromElement(carMakeAdapter,getStringCursor("car_make_desc")));
		fillCarModel(getStringCursor("car_make_desc"),"");
		carModelSpinner.setSelection(getIndexFromElement(carModelAdapter,getStringCursor("car_model_desc")));
		partyLicenseEditText.setText(getStringCursor("party_license"));

		// The license province is stored as prov_id, so MSTquery maps it to prov_name before it
		// can be matched against the spinner texts.
		partyProvinceLicenseSpinner.setSelection(getIndexFromElement
				(partyProvinceLicenseAdapter,genericDao.MSTquery("v_mst_province",
						getStringCursor("party_license_prov_id"), "prov_id", "prov_name")));
		insuredCompanySpinner.setSelection(getIndexFromElement
				(insuredCompanyAdapter,getStringCursor("insure_comp_name")));
		policyNoEditText.setText(getStringCursor("policy_no"));
		claimNoEditText.setText(getStringCursor("claim_no"));
		policyTypeEditText.setText(getStringCursor("policy_type"));
		carColorEditText.setText(getStringCursor("car_color"));
		chassisNoEditText.setText(getStringCursor("chassis_no"));
		mileNoEditText.setText(getStringCursor("mile_number"));
		// Flags are stored as Y or N; an empty column leaves the box unchecked.
		k4kCheckBox.setChecked(getStringCursor("is_kfk").equalsIgnoreCase("Y"));
		if(getStringCursor("id_card_type").equals("I")){
			IdcardRadioButton.setChecked(true);
		}else if(getStringCursor("id_card_type").equals("P")){
			passportRadioButton.setChecked(true);
		}
		partyIdCardEditText.setText(getStringCursor("party_id_card"));
		partyTitleNameSpinner.setSelection(getIndexFromElement
				(partyTitleNameAdapter,genericDao.MSTquery("v_mst_title",
						getStringCursor("party_title_id"), "item_id", "item_desc")));

		titleOtherEditText.setText(getStringCursor("party_title_desc"));
		partyNameEditText.setText(getStringCursor("party_name"));
		partySurNameEditText.setText(getStringCursor("party_surname"));

		relationSpinner.setSelection(getIndexFromElement
				(relationAdapter,genericDao.MSTquery("v_mst_relation",
						getStringCursor("party_relation"), "item_id", "item_desc")));

		partyCareerSpinner.setSelection(getIndexFromElement
				(partyCareerAdapter,getStringCursor("party_work_desc")));
		partyAgeEditText.setText(getStringCursor("party_age"));
		partyAddressEditText.setText(getStringCursor("party_addr"));

		partyProvinceSpinner.setSelection(getIndexFromElement
				(partyProvinceAdapter,getStringCursor("party_prov_desc")));
		// fillDistrict also resets the subdistrict list, so the subdistrict fill must come after
		// the district is selected.
		fillDistrict(getStringCursor("party_prov_desc"));
		partyDistrictSpinner.setSelection(getIndexFromElement
				(partyDistrictAdapter,getStringCursor("party_amp_name")));
		fillSubdistrict(getStringCursor("party_amp_name"));
		partySubdistrictSpinner.setSelection(getIndexFromElement
				(partySubdistrictAdapter,getStringCursor("party_tam_desc")));

		partyTypeCardSpinner.setSelection(getIndexFromElement
				(partyTypeCardAdapter,getStringCursor("card_type_name")));
		partyCardNoEditText.setText(getStringCursor("party_card_no"));
		partyTelNoEditText.setText(getStringCursor("party_mobile"));
		partyDateFromEditText.setText(getStringCursor("party_card_from"));

		partyBirthdayEditText.setText(getStringCursor("party_birthday"));
		if (getStringCursor("party_sex").equals("M")) {
			partyMaleRadioButton.setChecked(true);

		} else if(getStringCursor("party_sex").equals("F")){
			partyFemaleRadioButton.setChecked(true);
		}

		if (getStringCursor("owner_id_card_type").equals("I")) {
			ownerIdcardRadioButton.setChecked(true);
			ownerPassportRadioButton.setChecked(false);
		} else if (getStringCursor("owner_id_card_type").equals("P")) {
			ownerPassportRadioButton.setChecked(true);
			ownerIdcardRadioButton.setChecked(false);
		}

		ownerIdCardEditText.setText(getStringCursor("owner_id_card"));

		ownerTitleNameSpinner.setSelection(getIndexFromElement
				(ownerTitleNameAdapter,genericDao.MSTquery("v_mst_title",
						getStringCursor("owner_title_id"), "item_id", "item_desc")));

		ownerTitleOtherEditText.setText(getStringCursor("owner_title_desc"));
		ownerNameEditText.setText(getStringCursor("owner_name"));
		ownerSurNameEditText.setText(getStringCursor("owner_surname"));

		ownerCareerSpinner.setSelection(getIndexFromElement
				(ownerCareerAdapter,getStringCursor("owner_work_desc")));
		ownerAddressEditText.setText(getStringCursor("owner_addr"));
		ownerProvinceSpinner.setSelection(getIndexFromElement
				(ownerProvinceAdapter,getStringCursor("owner_prov_name")));
		fillOwnerDistrict(getStringCursor("owner_prov_name"));
		ownerDistrictSpinner.setSelection(getIndexFromElement
				(ownerDistrictAdapter,getStringCursor("ower_amp_name")));
		fillOwnerSubdistrict(getStringCursor("ower_amp_name"));
		ownerSubdistrictSpinner.setSelection(getIndexFromElement
				(ownerSubdistrictAdapter,getStringCursor("ower_tam_name")));
		ownerBirthdayEditText.setText(getStringCursor("owner_birthday"));
		ownerAgeEditText.setText(getStringCursor("owner_age"));
		ownerMobileNoEditText.setText(getStringCursor("owner_mobile"));
		ownerTelNoEditText.setText(getStringCursor("owner_tel"));

		getStringCursor("is_damageAll");
		getStringCursor("is_Fire");
		getStringCursor("is_minorDamage");
		// setChecked runs the listeners registered in onCreate whenever the state changes. A
		// stored Y therefore toggles the other boxes' enabled state here. A Y for is_Fire also
		// runs damage(), which deletes this party's EVENT_DAMAGE_INFO rows and blanks the other
		// texts.
		heavyDamageCheckBox.setChecked(getStringCursor("is_damageAll").equalsIgnoreCase("Y"));
		fireCheckBox.setChecked(getStringCursor("is_Fire").equalsIgnoreCase("Y"));
		minorDamageCheckBox.setChecked(getStringCursor("is_minorDamage").equalsIgnoreCase("Y"));
		fireEditText.setText(getStringCursor("fire_desc"));

		wageCostEditText.setText(getStringCursor("dmg_cost_wage"));
		sparesCostEditText.setText(getStringCursor("dmg_cost_spare"));
		estimateEditText.setText(getStringCursor("dmg_estimate"));

		examineCheckBox.setChecked(getStringCursor("is_evaluate").equalsIgnoreCase("Y"));

		// These are assigned after the checkboxes, so the stored texts override anything the
		// checkbox listeners cleared a few lines earlier.
		lowDamageOther = getStringCursor("dmg_low_other");
		middleDamageOther = getStringCursor("dmg_middle_other");
		highDamageOther = getStringCursor("dmg_high_other");
		changeDamageOther = getStringCursor("dmg_change_other");
		checkDamageOther = getStringCursor("dmg_check_other");

		if (getStringCursor("request_type_code").equals("I")) {
			insuranceRadioButton.setChecked(true);

		} else if(getStringCursor("request_type_code").equals("P")){
			individualRadioButton.setChecked(true);
		} else if(getStringCursor("request_type_code").equals("C")){
			entityRadioButton.setChecked(true);
		}

		getMoneyCheckBox.setChecked(getStringCursor("isGetMoney").equalsIgnoreCase("Y"));
		evidenceCheckBox.setChecked(getStringCursor("isEvidence").equalsIgnoreCase("Y"));
		liabilityCheckBox.setChecked(getStringCursor("isLiability").equalsIgnoreCase("Y"));
		noticeCheckBox.setChecked(getStringCursor("isNotice").equalsIgnoreCase("Y"));
		memoPoliceCheckBox.setChecked(getStringCursor("isMemoPolice").equalsIgnoreCase("Y"));

		// The radio must be set before the amount fields below, because checking cash or cheque
		// makes its listener blank the other mode's fields. Setting the texts afterwards keeps the
		// stored values.
		if (getStringCursor("receive_money_type").equals("1")) {
			cashRadioButton.setChecked(true);
		} else if(getStringCursor("receive_money_type").equals("2")){
			chequeRadioButton.setChecked(true);
		}
		// Values 1 and 2 select the two request-source radios; any other value leaves both as they
		// were.
		if (getStringCursor("received_money_from").equals("1")) {
			accidentRequestRadioButton.setChecked(true);
		} else if(getStringCursor("received_money_from").equals("2")){
			someRequestRadioButton.setChecked(true);
		}

		requestPriceEditText.setText(getStringCursor("request_price"));
		requestUnpaidEditText.setText(getStringCursor("request_price_unpaid"));
		bankEditText.setText(getStringCursor("bank_name"));
		branchEditText.setText(getStringCursor("bank_branch"));
		chequeNoEditText.setText(getStringCursor("cheque_no"));
		chequeDateEditText.setText(getStringCursor("cheque_date"));
		chequeMoneyEditText.setText(getStringCursor("cheque_money"));
		chequeUnpaidEditText.setText(getStringCursor("cheque_money_unpaid"));
		payEstimateEditText.setText(getStringCursor("pay_estimate"));
		documentOtherEditText.setText(getStringCursor("document_other"));

		signatureInsuredCheckBox.setChecked(getStringCursor("is_sign").equalsIgnoreCase("Y"));
		signatureInsuredSpinner.setSelection(getIndexFromElement
				(signatureInsuredAdapter,getStringCursor("no_sign_desc")));
		signatureCheckBox.setChecked(getStringCursor("is_sign_party").equalsIgnoreCase("Y"));
		signatureSpinner.setSelection(getIndexFromElement
				(signatureAdapter,getStringCursor("no_sign_party_desc")));
		signatureSurveyorCheckBox.setChecked(getStringCursor("is_sign_surveyor").equalsIgnoreCase("Y"));
		signatureSurveyorSpinner.setSelection(getIndexFromElement
				(signatureSurveyorAdapter,getStringCursor("no_sign_surveyor_desc")));

		causePrintEditText.setText(getStringCursor("cause_print"));

		// The second copy of the other texts and damageOtherArray are loaded from the same
		// columns, so all three copies are equal after a load.
		damageOther = getStringCursor("dmg_low_other");
		damageOther1 = getStringCursor("dmg_middle_other");
		damageOther2 = getStringCursor("dmg_high_other");
		damageOther3 = getStringCursor("dmg_change_other");
		damageOther4 = getStringCursor("dmg_check_other");

		damageOtherArray[0] = damageOther;
		damageOtherArray[1] = damageOther1;
		damageOtherArray[2] = damageOther2;
		damageOtherArray[3] = damageOther3;
		damageOtherArray[4] = damageOther4;
	}

	/**
	 * Builds the make list from the brand names in v_mst_car_model and puts the placeholder first,
	 * so index 0 means no make is chosen.
	 */
	private void fillCarMake(){

		ArrayList<String> resultBrand =  GenericDAO.getInstance(this).getlist
				("v_mst_car_model", new String[] {"brand_name"}, null,
						null, "brand_name",
						null, "brand_name", null);
		resultBrand.add(0, "กรุณาเลือก");
		carMakeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, resultBrand);
		carMakeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carMakeSpinner.setAdapter(carMakeAdapter);

	}


	/**
	 * Rebuilds the model list for one brand and selects modelName, or the first model when
	 * modelName is empty. The list has no placeholder, so index 0 is a real model. Single quotes
	 * are doubled to keep the brand inside its SQL string literal; a brand written O'X, for
	 * example, becomes 'O''X'.
	 */
	private void fillCarModel(String brandName, String modelName){
		ArrayList<String> resultModel = new ArrayList<String>();
		resultModel = GenericDAO.getInstance(this).getlist("v_mst_car_model", 
																		 new String[] {"model_name"}, 
																		 "brand_name = '"+ String.valueOf(brandName).replace("'", "''") +"' and model_name is not null", 
																		 null, "model_name", null, "model_name", null);
		// When the query returns null, the previous model adapter and selection stay in place.
		if (resultModel != null) {
			carModelAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, resultModel);
			carModelAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			carModelSpinner.setAdapter(carModelAdapter);
			Log.i("*PSW*", " fillCarModel =["+modelName+"] brandName =["+brandName+"]");
			if (modelName != null && !modelName.equals("")) {
				carModelSpinner.setSelection(getIndexFromElement(carModelAdapter, modelName));
			} else {
				carModelSpinner.setSelection(0);
			}
		}
	}
	
	/**
	 * Unlike most other lookup lists, the license province list gets no placeholder added here.
	 */
	private void fillProvinceLicense(){
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		partyProvinceLicenseAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyProvinceLicenseAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyProvinceLicenseSpinner.setAdapter(partyProvinceLicenseAdapter);
	}
	
	/**
	 * Insurer names for the spinner, with the placeholder first; save maps the chosen name back to
	 * item_id through MSTquery.
	 */
	private void fillInsuredCompany(){
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_insure_comp", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		insuredCompanyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		insuredCompanyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		insuredCompanySpinner.setAdapter(insuredCompanyAdapter);
	}
	
	/**
	 * Title list ordered by the running column, with no placeholder added here. Choosing the entry
	 * whose item_id is 024 shows the free-text title field.
	 */
	private void fillTitleName(){
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");
		partyTitleNameAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyTitleNameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyTitleNameSpinner.setAdapter(partyTitleNameAdapter);
	}
	
	/**
	 * Relation list with the placeholder first; validate also rejects the N/A entry.
	 */
	private void fillRelation(){
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_relation", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		relationAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		relationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationSpinner.setAdapter(relationAdapter);
	}

	/**
	 * Driver occupation list ordered by running, with the placeholder first; fillOwnerCareer
	 * builds the same list for the owner.
	 */
	private void fillCareer() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_job", "item_desc", "running");
		result.add(0, "กรุณาเลือก");
		partyCareerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyCareerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyCareerSpinner.setAdapter(partyCareerAdapter);
	}

	/**
	 * Driver province list; no placeholder is added here.
	 */
	private void fillProvince() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		partyProvinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyProvinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyProvinceSpinner.setAdapter(partyProvinceAdapter);
	}

	/**
	 * Maps the province name to its prov_id and lists the districts whose parent_id equals it,
	 * with the placeholder first. An empty name or the placeholder gives a list holding only the
	 * placeholder. The method always ends by emptying the subdistrict list, since subdistricts
	 * belong to the district list being replaced.
	 */
	private void fillDistrict(String provinceSeleted) {
		ArrayList<String> result;
		if(!provinceSeleted.equals("") && !provinceSeleted.equalsIgnoreCase("กรุณาเลือก")){
			String provinceId = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name", "prov_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_amphur", "amp_name", "parent_id = '"+ String.valueOf(provinceId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		result.add(0, "กรุณาเลือก");
		partyDistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyDistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyDistrictSpinner.setAdapter(partyDistrictAdapter);
		
		fillSubdistrict("");
	}

	/**
	 * Same pattern one level down: the district name maps to its amp_id, and the tambol names
	 * under it are listed with the placeholder first.
	 */
	private void fillSubdistrict(String districtSelected) {
		ArrayList<String> result;
		if(!districtSelected.equals("") && !districtSelected.equalsIgnoreCase("กรุณาเลือก")){
			String districtId = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name", "amp_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_tambol", "tam_name", "parent_id = '"+ String.valueOf(districtId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		result.add(0, "กรุณาเลือก");
		partySubdistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partySubdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partySubdistrictSpinner.setAdapter(partySubdistrictAdapter);
	}

	/**
	 * License type list with the placeholder first; save maps the chosen name back to
	 * lc_type_code.
	 */
	private void fillTypeCard() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_license_type", "lc_type_name", null);
		result.add(0, "กรุณาเลือก");
		partyTypeCardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		partyTypeCardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyTypeCardSpinner.setAdapter(partyTypeCardAdapter);
	}

	/**
	 * The owner title list is built exactly like the driver's, so the copy button can match the
	 * driver's title by its text.
	 */
	private void fillOwnerTitleName() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");
		ownerTitleNameAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, result);
		ownerTitleNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerTitleNameSpinner.setAdapter(ownerTitleNameAdapter);
	}

	private void fillOwnerCareer() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_job", "item_desc", "running");
		result.add(0, "กรุณาเลือก");
		ownerCareerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerCareerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerCareerSpinner.setAdapter(ownerCareerAdapter);
	}

	/**
	 * Owner province list; no placeholder is added here.
	 */
	private void fillOwnerProvince() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		ownerProvinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerProvinceSpinner.setAdapter(ownerProvinceAdapter);
	}

	/**
	 * Owner version of fillDistrict. It writes to the owner spinners and also clears the owner
	 * subdistrict list.
	 */
	private void fillOwnerDistrict(String provinceSeleted) {
		ArrayList<String> result;
		if(!provinceSeleted.equals("") && !provinceSeleted.equalsIgnoreCase("กรุณาเลือก")){
			String provinceId = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name", "prov_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_amphur", "amp_name", "parent_id = '"+ String.valueOf(provinceId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		result.add(0, "กรุณาเลือก");
		ownerDistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerDistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerDistrictSpinner.setAdapter(ownerDistrictAdapter);
		
		fillOwnerSubdistrict("");
	}

	/**
	 * Owner version of fillSubdistrict.
	 */
	private void fillOwnerSubdistrict(String districtSelected) {
		ArrayList<String> result;
		if(!districtSelected.equals("") && !districtSelected.equalsIgnoreCase("กรุณาเลือก")){
			String districtId = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name", "amp_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_tambol", "tam_name", "parent_id = '"+ String.valueOf(districtId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		result.add(0, "กรุณาเลือก");
		ownerSubdistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerSubdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerSubdistrictSpinner.setAdapter(ownerSubdistrictAdapter);
	}
	
	private void fillTypeCar() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_title", "item_desc", null);
		typeCarAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		typeCarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	/**
	 * The three no-signature reason spinners read the same table, but each gets its own adapter
	 * with the placeholder first.
	 */
	private void fillSignature() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		signatureAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		signatureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSpinner.setAdapter(signatureAdapter);
	}
	
	private void fillSurveyorSignature() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		signatureSurveyorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		signatureSurveyorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSurveyorSpinner.setAdapter(signatureSurveyorAdapter);
	}
	
	private void fillInsuredSignature() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		signatureInsuredAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		signatureInsuredAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureInsuredSpinner.setAdapter(signatureInsuredAdapter);
	}
	
	/**
	 * Rebuilds damages in the fixed level order L, M, H, X, W. For each level it adds the stored
	 * rows from getLoss, then one extra entry for that level's other text when the text is not
	 * empty. For example, two low rows and a low text of dent give two row entries, then an entry
	 * labelled as the low level's other text, and then the middle level begins. The two branches
	 * differ only in that the false branch stores the level code as the extra entry's id, which
	 * the delete listener needs.
	 */
	private void loadDamageDescription(boolean flagDamage){
		String[] levelsCode = new String[]{"L","M","H","X","W"};
		String[] levelsText = new String[]{"เบา","กลาง","หนัก","เปลี่ยน", "รอตรวจสอบ"};
		String Other = "";
		Cursor cursor;
		Damage damage = new Damage(this);
		if(flagDamage){
			// Cleared first so that repeated calls never duplicate entries.
			damages.clear();
			for (int i = 0; i < levelsCode.length; i++) {
				if(levelsCode[i].equalsIgnoreCase("L")){
					if(damageOther.equals("")){
						Other = "";
					} else {
						Other = damageOther;
					}
				} else if(levelsCode[i].equalsIgnoreCase("M")){
					if(damageOther1.equals("")) {
						Other = "";
					} else {
						Other = damageOther1;
					}
				} else if(levelsCode[i].equalsIgnoreCase("H")){
					if(damageOther2.equals("")) {
						Other = "";
					} else {
						Other =	damageOther2;
					}
				} else if(levelsCode[i].equalsIgnoreCase("X")){
					if(damageOther3.equals("")) {
						Other = "";
					} else {
						Other =	damageOther3;
					}
				} else if(levelsCode[i].equalsIgnoreCase("W")){
					if(damageOther4.equals("")) {
						Other = "";
					} else {
						Other =	damageOther4;
					}
				}
				cursor = damage.getLoss(_evnkey, _partykey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(cursor, levelsText[i]);
				if(temp != null && temp.size() > 0){
					damages.addAll(temp);
				}
				if(!Other.equals("")){
					// In this branch the extra entry is built without an id.
					Damage damageOther = new Damage(this);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					damages.add(damageOther);
				}
			}
			
			// A fresh adapter and delete listener are attached on every rebuild.
			damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		} else {
			damages.clear();
			for (int i = 0; i < levelsCode.length; i++) {
				if(levelsCode[i].equalsIgnoreCase("L")){
					if(damageOther.equals("")){
						Other = "";
					} else {
						Other = damageOther;
					}
				} else if(levelsCode[i].equalsIgnoreCase("M")){
					if(damageOther1.equals("")) {
						Other = "";
					} else {
						Other = damageOther1;
					}
				} else if(levelsCode[i].equalsIgnoreCase("H")){
					if(damageOther2.equals("")) {
						Other = "";
					} else {
						Other =	damageOther2;
					}
				} else if(levelsCode[i].equalsIgnoreCase("X")){
					if(damageOther3.equals("")) {
						Other = "";
					} else {
						Other =	damageOther3;
					}
				} else if(levelsCode[i].equalsIgnoreCase("W")){
					if(damageOther4.equals("")) {
						Other = "";
					} else {
						Other =	damageOther4;
					}
				}
				cursor = damage.getLoss(_evnkey, _partykey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(cursor, levelsText[i]);
				if(temp != null && temp.size() > 0){
					damages.addAll(temp);
				}
				if(!Other.equals("")){
					Damage damageOther = new Damage(this);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					// the level code marks this entry as a free-text "other" damage
					damageOther.setDamageId(levelsCode[i]);
					damages.add(damageOther);
				}
			}
			
			damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		}
	}
	
	/**
	 * Turns damage rows into Damage objects, copying only non-null columns and prefixing each
	 * description with the level text in brackets. A null or empty cursor gives an empty list. If
	 * an exception occurs, it is printed and the entries read so far are returned.
	 */
	private List<Damage> cursor2DamageList(Cursor cursor, String levelText) {
		List<Damage> damages = new ArrayList<Damage>();
		if(cursor != null){
			try {
				if(cursor.getCount()>0 && cursor.moveToFirst()){
					do {
						Damage damage = new Damage(this);
						
						if (cursor.getString(cursor.getColumnIndex("dam_id")) != null) {
							damage.setDamageId(cursor.getString(cursor.getColumnIndex("dam_id")));
						}
						if (cursor.getString(cursor.getColumnIndex("dmg_level")) != null) {
							damage.setLevel(cursor.getString(cursor.getColumnIndex("dmg_level")));
						}
						if (cursor.getString(cursor.getColumnIndex("dam_side")) != null) {
							damage.setSide(cursor.getString(cursor.getColumnIndex("dam_side")));
						}
						if (cursor.getString(cursor.getColumnIndex("dam_desc")) != null) {
							damage.setDescription("[ " + levelText + " ] " + cursor.getString(cursor.getColumnIndex("dam_desc")));
						}
						if (cursor.getString(cursor.getColumnIndex("car_type")) != null) {
							damage.setCar_type(cursor.getString(cursor.getColumnIndex("car_type")));
						}
						damages.add(damage);
					} while(cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				
			}
		}
		return damages;
	}
	
	/**
	 * Empties every popup field and the sequence label, then slides the panel away. Callers must
	 * restore the save and back buttons and the tab host themselves before calling it.
	 */
	private void clearDragForm(){
		liftRadioButton.setSelected(true);
		dragByEditText.setText("");
		dragTelEditText.setText("");
		dragFromEditText.setText("");
		dragToEditText.setText("");
		dragMoneyEditText.setText("");
		distanceEditText.setText("");
		dragSeqTextView.setText("");
		popupAnimate.startAnimation(animHide);
		popupAnimate.setVisibility(android.view.View.INVISIBLE);
	}

	/**
	 * Collects up to 108 column/value pairs from the widgets and writes them to EVENT_PARTYINFO.
	 * It updates by event, party key and party type when _isUpdate is true, and inserts otherwise.
	 * Every lookup follows one rule: an empty or placeholder choice writes a blank id and
	 * description; otherwise the spinner text is the description and MSTquery maps it to the id.
	 * Rows that no branch fills stay null in both cells, for example rows 86 and 87 when no party
	 * no-sign reason is chosen.
	 */
	private void save() {
		String[][] dataForSaves =new String[108][2];
		
		String str = carMakeSpinner.getItemAtPosition(carMakeSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			// The car_make column is written empty on both paths; only the make description and
			// the model id and description carry data.
			dataForSaves[0][0] = "car_make";
			dataForSaves[0][1] = ""; 
			dataForSaves[1][0] = "car_make_desc";
			dataForSaves[1][1] = ""; 
			dataForSaves[2][0] = "car_model";
			dataForSaves[2][1] = ""; 
			dataForSaves[3][0] = "car_model_desc";
			dataForSaves[3][1] = ""; 
		}else{
			dataForSaves[0][0] = "car_make";
			dataForSaves[0][1] = ""; 
			dataForSaves[1][0] = "car_make_desc";
			dataForSaves[1][1] = carMakeSpinner.getItemAtPosition(carMakeSpinner.getSelectedItemPosition()).toString(); 
			str = carModelSpinner.getItemAtPosition(carModelSpinner.getSelectedItemPosition()).toString();
			if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
				dataForSaves[2][0] = "car_model";
				dataForSaves[2][1] = ""; 
				dataForSaves[3][0] = "car_model_desc";
				dataForSaves[3][1] = ""; 
			}else{
				dataForSaves[2][0] = "car_model";
				// The model id is looked up from the make and model names together.
				dataForSaves[2][1] = genericDao.getIdCar(carMakeSpinner.getItemAtPosition(carMakeSpinner.getSelectedItemPosition()).toString(), carModelSpinner.getItemAtPosition(carModelSpinner.getSelectedItemPosition()).toString()); 
				dataForSaves[3][0] = "car_model_desc";
				dataForSaves[3][1] = carModelSpinner.getItemAtPosition(carModelSpinner.getSelectedItemPosition()).toString(); 
			}
			
		}
		
		
		
		dataForSaves[4][0] = "party_license";
		dataForSaves[4][1] = partyLicenseEditText.getText().toString(); 
		
		str = partyProvinceLicenseSpinner.getItemAtPosition(partyProvinceLicenseSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("-กรุณาเลือก")){
			dataForSaves[5][0] = "party_license_prov_id";
			dataForSaves[5][1] = ""; 
			dataForSaves[6][0] = "party_license_prov_desc";
			dataForSaves[6][1] = ""; 
		}else{
			dataForSaves[5][0] = "party_license_prov_id";
			dataForSaves[5][1] = genericDao.MSTquery("v_mst_province", partyProvinceLicenseSpinner.getItemAtPosition(partyProvinceLicenseSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id"); 
			dataForSaves[6][0] = "party_license_prov_desc";
			dataForSaves[6][1] = partyProvinceLicenseSpinner.getItemAtPosition(partyProvinceLicenseSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = insuredCompanySpinner.getItemAtPosition(insuredCompanySpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[7][0] = "insure_comp_id";
			dataForSaves[7][1] = ""; 
			dataForSaves[8][0] = "insure_comp_name";
			dataForSaves[8][1] = ""; 
		}else{
			dataForSaves[7][0] = "insure_comp_id";
			dataForSaves[7][1] = genericDao.MSTquery("v_mst_insure_comp", insuredCompanySpinner.getItemAtPosition(insuredCompanySpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[8][0] = "insure_comp_name";
			dataForSaves[8][1] = insuredCompanySpinner.getItemAtPosition(insuredCompanySpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[9][0] = "policy_no";
		dataForSaves[9][1] = policyNoEditText.getText().toString(); 
		dataForSaves[10][0] = "claim_no";
		dataForSaves[10][1] = claimNoEditText.getText().toString(); 
		dataForSaves[11][0] = "policy_type";
		dataForSaves[11][1] = policyTypeEditText.getText().toString(); 
		dataForSaves[12][0] = "party_id_card";
		dataForSaves[12][1] = partyIdCardEditText.getText().toString(); 
		
		dataForSaves[13][0] = "party_title_id";
		String title = genericDao.MSTquery("v_mst_title", partyTitleNameSpinner.getItemAtPosition(partyTitleNameSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		dataForSaves[13][1] = title; 
		// title "024" takes its text from the free-form title field
		if(title.equalsIgnoreCase("024")){
			dataForSaves[14][0] = "party_title_desc";
			dataForSaves[14][1] = titleOtherEditText.getText().toString(); 
		}else{
			dataForSaves[14][0] = "party_title_desc";
			dataForSaves[14][1] = partyTitleNameSpinner.getItemAtPosition(partyTitleNameSpinner.getSelectedItemPosition()).toString(); 
		}
		dataForSaves[15][0] = "party_name";
		dataForSaves[15][1] = partyNameEditText.getText().toString(); 
		dataForSaves[16][0] = "party_surname";
		dataForSaves[16][1] = partySurNameEditText.getText().toString(); 
		str = relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[17][0] = "party_relation";
			dataForSaves[17][1] = ""; 
		}else{
			dataForSaves[17][0] = "party_relation";
			dataForSaves[17][1] = genericDao.MSTquery("v_mst_relation", relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
		}
		
		str = partyCareerSpinner.getItemAtPosition(partyCareerSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[18][0] = "party_work_id";
			dataForSaves[18][1] = ""; 
			dataForSaves[19][0] = "party_work_desc";
			dataForSaves[19][1] = ""; 
		}else{
			dataForSaves[18][0] = "party_work_id";
			dataForSaves[18][1] = genericDao.MSTquery("v_mst_job", partyCareerSpinner.getItemAtPosition(partyCareerSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[19][0] = "party_work_desc";
			dataForSaves[19][1] = partyCareerSpinner.getItemAtPosition(partyCareerSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[20][0] = "party_age";
		dataForSaves[20][1] = partyAgeEditText.getText().toString(); 
		dataForSaves[21][0] = "party_addr";
		dataForSaves[21][1] = partyAddressEditText.getText().toString(); 
		
		str = partyProvinceSpinner.getItemAtPosition(partyProvinceSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("-กรุณาเลือก")){
			dataForSaves[22][0] = "party_prov_id";
			dataForSaves[22][1] = ""; 
			dataForSaves[23][0] = "party_prov_desc";
			dataForSaves[23][1] = ""; 
		}else{
			dataForSaves[22][0] = "party_prov_id";
			dataForSaves[22][1] = genericDao.MSTquery("v_mst_province", partyProvinceSpinner.getItemAtPosition(partyProvinceSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id"); 
			dataForSaves[23][0] = "party_prov_desc";
			dataForSaves[23][1] = partyProvinceSpinner.getItemAtPosition(partyProvinceSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = partyDistrictSpinner.getItemAtPosition(partyDistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[24][0] = "party_amp_id";
			dataForSaves[24][1] = ""; 
			dataForSaves[25][0] = "party_amp_name";
			dataForSaves[25][1] = ""; 
		}else{
			dataForSaves[24][0] = "party_amp_id";
			dataForSaves[24][1] = genericDao.MSTquery("v_mst_amphur", partyDistrictSpinner.getItemAtPosition(partyDistrictSpinner.getSelectedItemPosition()).toString(), "amp_name", "amp_id"); 
			dataForSaves[25][0] = "party_amp_name";
			dataForSaves[25][1] = partyDistrictSpinner.getItemAtPosition(partyDistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = partySubdistrictSpinner.getItemAtPosition(partySubdistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[26][0] = "party_tam_id";
			dataForSaves[26][1] = ""; 
			dataForSaves[27][0] = "party_tam_desc";
			dataForSaves[27][1] = ""; 
		}else{
			dataForSaves[26][0] = "party_tam_id";
			dataForSaves[26][1] = genericDao.MSTquery("v_mst_tambol", partySubdistrictSpinner.getItemAtPosition(partySubdistrictSpinner.getSelectedItemPosition()).toString(), "tam_name", "tam_id"); 
			dataForSaves[27][0] = "party_tam_desc";
			dataForSaves[27][1] = partySubdistrictSpinner.getItemAtPosition(partySubdistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = partyTypeCardSpinner.getItemAtPosition(partyTypeCardSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[28][0] = "card_type_code";
			dataForSaves[28][1] = ""; 
			dataForSaves[29][0] = "card_type_name";
			dataForSaves[29][1] = ""; 
		}else{
			dataForSaves[28][0] = "card_type_code";
			dataForSaves[28][1] = genericDao.MSTquery("v_mst_license_type", partyTypeCardSpinner.getItemAtPosition(partyTypeCardSpinner.getSelectedItemPosition()).toString(), "lc_type_name", "lc_type_code"); 
			dataForSaves[29][0] = "card_type_name";
			dataForSaves[29][1] = partyTypeCardSpinner.getItemAtPosition(partyTypeCardSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[30][0] = "party_card_no";
		dataForSaves[30][1] = partyCardNoEditText.getText().toString(); 
		dataForSaves[31][0] = "owner_id_card";
		dataForSaves[31][1] = ownerIdCardEditText.getText().toString(); 
		dataForSaves[32][0] = "owner_title_id";
		String owner_title = genericDao.MSTquery("v_mst_title", ownerTitleNameSpinner.getItemAtPosition(ownerTitleNameSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		// Same 024 rule as for the driver title: that id takes the text typed in the owner's
		// other-title field.
		dataForSaves[32][1] = owner_title; 
		if(owner_title.equalsIgnoreCase("024")){
			dataForSaves[33][0] = "owner_title_desc";
			dataForSaves[33][1] = ownerTitleOtherEditText.getText().toString(); 
		}else{
			dataForSaves[33][0] = "owner_title_desc";
			dataForSaves[33][1] = ownerTitleNameSpinner.getItemAtPosition(ownerTitleNameSpinner.getSelectedItemPosition()).toString(); 
		}
		dataForSaves[34][0] = "owner_name";
		dataForSaves[34][1] = ownerNameEditText.getText().toString(); 
		dataForSaves[35][0] = "owner_surname";
		dataForSaves[35][1] = ownerSurNameEditText.getText().toString(); 
		
		str = ownerCareerSpinner.getItemAtPosition(ownerCareerSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[36][0] = "owner_work_id";
			dataForSaves[36][1] = ""; 
			dataForSaves[37][0] = "owner_work_desc";
			dataForSaves[37][1] = ""; 
		}else{
			dataForSaves[36][0] = "owner_work_id";
			dataForSaves[36][1] = genericDao.MSTquery("v_mst_job", ownerCareerSpinner.getItemAtPosition(ownerCareerSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[37][0] = "owner_work_desc";
			dataForSaves[37][1] = ownerCareerSpinner.getItemAtPosition(ownerCareerSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[38][0] = "owner_addr";
		dataForSaves[38][1] = ownerAddressEditText.getText().toString(); 
		
		str = ownerProvinceSpinner.getItemAtPosition(ownerProvinceSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("-กรุณาเลือก")){
			dataForSaves[39][0] = "owner_prov_id";
			dataForSaves[39][1] = ""; 
			dataForSaves[40][0] = "owner_prov_name";
			dataForSaves[40][1] = ""; 
		}else{
			dataForSaves[39][0] = "owner_prov_id";
			dataForSaves[39][1] = genericDao.MSTquery("v_mst_province", ownerProvinceSpinner.getItemAtPosition(ownerProvinceSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id"); 
			dataForSaves[40][0] = "owner_prov_name";
			dataForSaves[40][1] = ownerProvinceSpinner.getItemAtPosition(ownerProvinceSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = ownerDistrictSpinner.getItemAtPosition(ownerDistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[41][0] = "owner_amp_id";
			dataForSaves[41][1] = ""; 
			dataForSaves[42][0] = "ower_amp_name";
			dataForSaves[42][1] = ""; 
		}else{
			dataForSaves[41][0] = "owner_amp_id";
			dataForSaves[41][1] = genericDao.MSTquery("v_mst_amphur", ownerDistrictSpinner.getItemAtPosition(ownerDistrictSpinner.getSelectedItemPosition()).toString(), "amp_name", "amp_id"); 
			dataForSaves[42][0] = "ower_amp_name";
			dataForSaves[42][1] = ownerDistrictSpinner.getItemAtPosition(ownerDistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = ownerSubdistrictSpinner.getItemAtPosition(ownerSubdistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[43][0] = "owner_tam_id";
			dataForSaves[43][1] = ""; 
			dataForSaves[44][0] = "ower_tam_name";
			dataForSaves[44][1] = ""; 
		}else{
			dataForSaves[43][0] = "owner_tam_id";
			dataForSaves[43][1] = genericDao.MSTquery("v_mst_tambol", ownerSubdistrictSpinner.getItemAtPosition(ownerSubdistrictSpinner.getSelectedItemPosition()).toString(), "tam_name", "tam_id");   
			dataForSaves[44][0] = "ower_tam_name";
			dataForSaves[44][1] = ownerSubdistrictSpinner.getItemAtPosition(ownerSubdistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		
		dataForSaves[45][0] = "owner_birthday";
		dataForSaves[45][1] = ownerBirthdayEditText.getText().toString(); 
		dataForSaves[46][0] = "owner_age";
		dataForSaves[46][1] = ownerAgeEditText.getText().toString(); 
		dataForSaves[47][0] = "owner_mobile";
		dataForSaves[47][1] = ownerMobileNoEditText.getText().toString(); 
		dataForSaves[48][0] = "owner_tel";
		dataForSaves[48][1] = ownerTelNoEditText.getText().toString(); 
		
		dataForSaves[49][0] = "is_damageAll";
		// Flags are stored as Y or N, and is_Loss is always written as N.
		dataForSaves[49][1] = (heavyDamageCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[50][0] = "is_Fire";
		dataForSaves[50][1] = (fireCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[51][0] = "is_Loss";
		dataForSaves[51][1] =  "N"; 
		//Payment
		dataForSaves[52][0] = "dmg_cost_wage";
		dataForSaves[52][1] = wageCostEditText.getText().toString(); 
		dataForSaves[53][0] = "dmg_cost_spare";
		dataForSaves[53][1] = sparesCostEditText.getText().toString(); 
		dataForSaves[54][0] = "dmg_estimate";
		dataForSaves[54][1] = estimateEditText.getText().toString(); 
		dataForSaves[55][0] = "is_evaluate";
		dataForSaves[55][1] = (examineCheckBox.isChecked() ? "Y" : "N"); 
		
		dataForSaves[56][0] = "request_type_code";
		// If none of the three request radios is checked, the value cell of row 56 stays null.
		if (insuranceRadioButton.isChecked()) {
			dataForSaves[56][1] = "I"; 
		} else if (individualRadioButton.isChecked()) {
			dataForSaves[56][1] = "P"; 
		} else if (entityRadioButton.isChecked()) {
			dataForSaves[56][1] = "C"; 
		}
		
		dataForSaves[57][0] = "isGetMoney";
		dataForSaves[57][1] = (getMoneyCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[58][0] = "isEvidence";
		dataForSaves[58][1] = (evidenceCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[59][0] = "isLiability";
		dataForSaves[59][1] = (liabilityCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[60][0] = "isNotice";
		dataForSaves[60][1] = (noticeCheckBox.isChecked() ? "Y" : "N");
		dataForSaves[61][0] = "isMemoPolice";
		dataForSaves[61][1] = (memoPoliceCheckBox.isChecked() ? "Y" : "N");
		
		// Payment rows 62 to 71. With money received, cash keeps the request amounts and blanks
		// the cheque fields, and cheque does the reverse. Without money received, every payment
		// column is blanked. If money is marked received but neither radio is checked, row 62 gets
		// its column name with a null value and rows 63 to 71 stay null.
		if (getMoneyCheckBox.isChecked()) {
			dataForSaves[62][0] = "receive_money_type";
			if (cashRadioButton.isChecked()) {
				dataForSaves[62][1] = "1";
			} else if (chequeRadioButton.isChecked()) {
				dataForSaves[62][1] = "2";
			}
			if (cashRadioButton.isChecked()) {
				dataForSaves[63][0] = "received_money_from";
				if (accidentRequestRadioButton.isChecked()) {
					dataForSaves[63][1] = "1";
				} else if (someRequestRadioButton.isChecked()) {
					dataForSaves[63][1] = "2";
				}
				dataForSaves[64][0] = "request_price";
				dataForSaves[64][1] = requestPriceEditText.getText().toString();
				dataForSaves[65][0] = "request_price_unpaid";
				dataForSaves[65][1] = requestUnpaidEditText.getText().toString();
				dataForSaves[66][0] = "bank_name";
				dataForSaves[66][1] = ""; 
				dataForSaves[67][0] = "bank_branch";
				dataForSaves[67][1] = ""; 
				dataForSaves[68][0] = "cheque_no";
				dataForSaves[68][1] = ""; 
				dataForSaves[69][0] = "cheque_date";
				dataForSaves[69][1] = ""; 
				dataForSaves[70][0] = "cheque_money";
				dataForSaves[70][1] = ""; 
				dataForSaves[71][0] = "cheque_money_unpaid";
				dataForSaves[71][1] = ""; 
			} else if (chequeRadioButton.isChecked()) {
				dataForSaves[63][0] = "received_money_from";
				dataForSaves[63][1] = ""; 
				dataForSaves[64][0] = "request_price";
				dataForSaves[64][1] = ""; 
				dataForSaves[65][0] = "request_price_unpaid";
				dataForSaves[65][1] = ""; 
				dataForSaves[66][0] = "bank_name";
				dataForSaves[66][1] = bankEditText.getText().toString();
				dataForSaves[67][0] = "bank_branch";
				dataForSaves[67][1] = branchEditText.getText().toString();
				dataForSaves[68][0] = "cheque_no";
				dataForSaves[68][1] = chequeNoEditText.getText().toString();
				dataForSaves[69][0] = "cheque_date";
				dataForSaves[69][1] = chequeDateEditText.getText().toString();
				dataForSaves[70][0] = "cheque_money";
				dataForSaves[70][1] = chequeMoneyEditText.getText().toString();
				dataForSaves[71][0] = "cheque_money_unpaid";
				dataForSaves[71][1] = chequeUnpaidEditText.getText().toString();
				
			}
		} else {
			dataForSaves[62][0] = "receive_money_type";
			dataForSaves[62][1] = ""; 
			dataForSaves[63][0] = "received_money_from";
			dataForSaves[63][1] = ""; 
			dataForSaves[64][0] = "request_price";
			dataForSaves[64][1] = ""; 
			dataForSaves[65][0] = "request_price_unpaid";
			dataForSaves[65][1] = ""; 
			dataForSaves[66][0] = "bank_name";
			dataForSaves[66][1] = ""; 
			dataForSaves[67][0] = "bank_branch";
			dataForSaves[67][1] = ""; 
			dataForSaves[68][0] = "cheque_no";
			dataForSaves[68][1] = ""; 
			dataForSaves[69][0] = "cheque_date";
			dataForSaves[69][1] = ""; 
			dataForSaves[70][0] = "cheque_money";
			dataForSaves[70][1] = ""; 
			dataForSaves[71][0] = "cheque_money_unpaid";
			dataForSaves[71][1] = ""; 
		}
		dataForSaves[72][0] = "pay_estimate";
		dataForSaves[72][1] = payEstimateEditText.getText().toString();
		dataForSaves[73][0] = "document_other";
		dataForSaves[73][1] = documentOtherEditText.getText().toString();
		
		dataForSaves[74][0] = "is_sign";
		dataForSaves[74][1] = (signatureInsuredCheckBox.isChecked() ? "Y" : "N");
		str = signatureInsuredSpinner.getItemAtPosition(signatureInsuredSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[75][0] = "no_sign_id";
			dataForSaves[75][1] = "";
			dataForSaves[76][0] = "no_sign_desc";
			dataForSaves[76][1] = "";
		}else{
			dataForSaves[75][0] = "no_sign_id";
			dataForSaves[75][1] =  genericDao.MSTquery("mst_nosign_desc", signatureInsuredSpinner.getItemAtPosition(signatureInsuredSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[76][0] = "no_sign_desc";
			dataForSaves[76][1] =  signatureInsuredSpinner.getItemAtPosition(signatureInsuredSpinner.getSelectedItemPosition()).toString(); 
		}
		
		
		// The other texts come from the lowDamageOther group, which DamageListActivity results and
		// the delete listener keep current.
		dataForSaves[77][0] = "dmg_low_other";
		dataForSaves[77][1] = lowDamageOther;
		dataForSaves[78][0] = "dmg_middle_other";
		dataForSaves[78][1] = middleDamageOther;
		dataForSaves[79][0] = "dmg_high_other";
		dataForSaves[79][1] = highDamageOther;
		dataForSaves[80][0] = "dmg_change_other";
		dataForSaves[80][1] = changeDamageOther;
		dataForSaves[81][0] = "dmg_check_other";
		dataForSaves[81][1] = checkDamageOther;
		
		// Stores file names, not images: img_party_sign takes the -Insured-TP name, img_sign_svr
		// the -Insured-TP-P name, and img_sign_Image the -Insured-TP-S name.
		dataForSaves[82][0] = "img_party_sign";
		dataForSaves[82][1] = signfile;
		dataForSaves[83][0] = "img_sign_svr";
		dataForSaves[83][1] = signfile2;
		dataForSaves[84][0] = "img_sign_Image";
		dataForSaves[84][1] = signfile1;
		
		
		dataForSaves[85][0] = "is_sign_party";
		dataForSaves[85][1] = (signatureCheckBox.isChecked() ? "Y" : "N");
		str = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
		// Unlike the insured and surveyor reasons, the party's reason rows are written only when a
		// reason is chosen.
		if(!(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก"))){
			dataForSaves[86][0] = "no_sign_party_id";
			dataForSaves[86][1] =  genericDao.MSTquery("mst_nosign_desc", signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[87][0] = "no_sign_party_desc";
			dataForSaves[87][1] =  signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[88][0] = "is_sign_surveyor";
		dataForSaves[88][1] = (signatureSurveyorCheckBox.isChecked() ? "Y" : "N");
		str = signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[89][0] = "no_sign_surveyor_id";
			dataForSaves[89][1] = "";
			dataForSaves[90][0] = "no_sign_surveyor_desc";
			dataForSaves[90][1] = "";
		}else{
			dataForSaves[89][0] = "no_sign_surveyor_id";
			dataForSaves[89][1] =  genericDao.MSTquery("mst_nosign_desc", signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[90][0] = "no_sign_surveyor_desc";
			dataForSaves[90][1] =  signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString(); 
		}
		

		dataForSaves[91][0] = "fire_desc";
		dataForSaves[91][1] =  fireEditText.getText().toString(); 
		dataForSaves[92][0] = "cause_print";
		dataForSaves[92][1] = causePrintEditText.getText().toString(); 
		dataForSaves[93][0] = "car_color";
		dataForSaves[93][1] = carColorEditText.getText().toString(); 
		dataForSaves[94][0] = "chassis_no";
		dataForSaves[94][1] = chassisNoEditText.getText().toString(); 
		dataForSaves[95][0] = "mile_number";
		dataForSaves[95][1] =  mileNoEditText.getText().toString(); 
		dataForSaves[96][0] = "is_kfk";
		dataForSaves[96][1] = (k4kCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[97][0] = "party_mobile";
		dataForSaves[97][1] = partyTelNoEditText.getText().toString(); 
		dataForSaves[98][0] = "party_card_from";
		dataForSaves[98][1] = partyDateFromEditText.getText().toString(); 
		dataForSaves[99][0] = "party_birthday";
		dataForSaves[99][1] = partyBirthdayEditText.getText().toString(); 
		
		// With neither sex radio checked, the value cell stays null; the same holds for the two
		// ID-type rows below.
		dataForSaves[100][0] = "party_sex";
		if (partyMaleRadioButton.isChecked()) {
			dataForSaves[100][1] = "M";
		} else if (partyFemaleRadioButton.isChecked()) {
			dataForSaves[100][1] = "F";
		}
		dataForSaves[101][0] = "is_minorDamage";
		
		dataForSaves[101][1] = (minorDamageCheckBox.isChecked() ? "Y" : "N"); 
		
		dataForSaves[102][0] = "id_card_type";
		if (IdcardRadioButton.isChecked()) {
			dataForSaves[102][1] = "I";
		} else if (passportRadioButton.isChecked()) {
			dataForSaves[102][1] = "P";
		}
		dataForSaves[103][0] = "owner_id_card_type";
		if (ownerIdcardRadioButton.isChecked()) {
			dataForSaves[103][1] = "I";
		} else if (ownerPassportRadioButton.isChecked()) {
			dataForSaves[103][1] = "P";
		}

		
		// On update the keys go into a separate criteria array; car_type uses row 104 and rows 105
		// to 107 stay empty.
		if (_isUpdate) {
				String[][] criterias =new String[3][2];	
				criterias[0][0] = "evnkeys";
				criterias[0][1] = String.valueOf(_evnkey);
				criterias[1][0] = "party_keys";
				criterias[1][1] = String.valueOf(_partykey);
				criterias[2][0] = "party_type";
				criterias[2][1] = _partyType;
				dataForSaves[104][0] = "car_type";
				dataForSaves[104][1] = String.valueOf(typeCar);
				// Records the index of the type being saved, so addDamageClicked can put the
				// spinner back on it after a mismatch.
				setSelectionDefaulTypeCar();
				genericDao.UpdDataTab("EVENT_PARTYINFO", dataForSaves,criterias);
		} else {
				// On insert, the last four rows, 104 to 107 (length minus 4 through length minus
				// 1), hold the event key, party key, party type and car_type.
				int length=dataForSaves.length;    
				dataForSaves[length-4][0] = "evnkeys";
				dataForSaves[length-4][1] = String.valueOf(_evnkey);
				dataForSaves[length-3][0] = "party_keys";
				dataForSaves[length-3][1] = String.valueOf(_partykey);
				dataForSaves[length-2][0] = "party_type";
				dataForSaves[length-2][1] = _partyType;
				dataForSaves[length-1][0] = "car_type";
				dataForSaves[length-1][1] = String.valueOf(typeCar);
				setSelectionDefaulTypeCar();
				genericDao.AddDataTab("EVENT_PARTYINFO", dataForSaves);
			}
	}

	/**
	 * Deletes every stored drag row of this event and party, then saves the in-memory list if it
	 * has entries; an empty list leaves nothing stored.
	 */
	private void saveDrag() {
		Drag drag = new Drag(this);
		drag.delete(_evnkey, _partykey);

		if (_dragContent.size() > 0) {
			drag.save(_dragContent);
		}
	}
	/**
	 * After OK it opens the dialog with id DIALOG_CARD_DATE_ENTRY; the date dialog uses this for
	 * its year messages.
	 */
	private void showYesNoDialogBox(String title, String msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this)
					.setTitle(title).setMessage(msg)
					.setPositiveButton("ตกลง",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									showDialog(DIALOG_CARD_DATE_ENTRY);
								}
							});

			alert.show();
			
	}
	/**
	 * Builds the date from _year, _month and _day, formats it for the database and writes it into
	 * targetSelectDate. An exception is only logged and leaves the field unchanged.
	 */
	private void updateDisplay() {
		try {
			targetSelectDate
			.setText(DateTimeUtil.getString(DateTimeUtil.getDate(_year, _month, _day), DateTimeUtil.DateApplyType.DATABASE, false));

			
		} catch (Exception e) {
			Log.i("*PMR", "updateDisplay error:" + e.getMessage());
		}

		

	}
	/**
	 * Opens DamageListActivity for one level, passing the current car type and all five other
	 * texts; the reply arrives in onActivityResult under DO_SET_DAMAGE.
	 */
	private void gotoDamageCheckList(String checkLevel, String damageOther) {
		Intent myIntent = new Intent(this, DamageListActivity.class);
		Bundle b = new Bundle();
		b.putLong("EVNKEY", this._evnkey);
		b.putLong("PARTYKEY", this._partykey);
		b.putString("DAMAGEOTHER", damageOther);
		b.putString("DMGLEVEL", checkLevel);
		b.putString("TYPECAR", typeCar);
		b.putStringArray("DAMAGEARRAY", damageOtherArray);
		b.putString("TYPE", "party");
		myIntent.putExtras(b);
		startActivityForResult(myIntent, DO_SET_DAMAGE);
	}
		

	/**
	 * Builds the tabs, binds and wires every widget, fills the lookup spinners and then, for an
	 * update, loads the stored row. The order matters: adapters must exist before fillForm selects
	 * items in them, and the drag list must be looked up before its tab is first shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.thirdpartydetail);
		initExtras();

		cm = new Common();
		ShowText = (TextView) findViewById(R.id.ShowText);

		if (!_isUpdate)
			_isUpdate = false;

		partyInfoDao = new PartyInfoDAO(this);
		genericDao = new GenericDAO(this);
		documentDao = new Document(this);

		getResources();

		// Tabs are added in a fixed order, and code elsewhere switches tabs by index: 0 car, 1
		// driver, 2 owner, 5 drag, and 7 signature and print.
		tabHost = getTabHost(); // The activity TabHost

		tabHost.addTab(tabHost.newTabSpec("รายละเอียดรถ")
				.setIndicator("รายละเอียดรถ")
				.setContent(R.id.partyCarDetailLayout));
		tabHost.addTab(tabHost.newTabSpec("รายละเอียดผู้ขับ")
				.setIndicator("รายละเอียดผู้ขับ")
				.setContent(R.id.partyDriverDetailLayout));
		tabHost.addTab(tabHost.newTabSpec("เจ้าของรถ")
				.setIndicator("เจ้าของรถ")
				.setContent(R.id.partyOwnerDetailLayout));
		tabHost.addTab(tabHost.newTabSpec("ความเสียหาย")
				.setIndicator("ความเสียหาย")
				.setContent(R.id.partyDamageDetailLayout));
		tabHost.addTab(tabHost.newTabSpec("เรียกร้อง")
				.setIndicator("เรียกร้อง")
				.setContent(R.id.partyRequestDetailLayout));
		// The factory is called when the tab is first shown, after onCreate has assigned
		// dragListView further down.
		tabHost.addTab(tabHost.newTabSpec("ยกลาก")
				.setIndicator("ยกลาก")
				.setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String arg0) {
						return dragListView;
					}
				}));

		tabHost.addTab(tabHost.newTabSpec("เอกสารเพิ่มเติม")
				.setIndicator("เอกสารเพิ่มเติม")
				.setContent(R.id.partyDocumentDetailLayout));
		tabHost.addTab(tabHost.newTabSpec("ลายเซ็น&พิมพ์")
				.setIndicator("ลายเซ็น&พิมพ์")
				.setContent(R.id.partyPrintDetailLayout));
		// Selecting the first tab before the listener is registered means onTabChanged does not
		// run for the initial tab.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(this);
		try {

			// รายละเอียดรถ
			carMakeSpinner = (Spinner) findViewById(R.id.carMakeSpinner);
			// Set before the listener is attached, so the first make callback, delivered after
			// layout, does not rebuild the model list.
			_displayFirst2 = true;
			carMakeSpinner
					.setOnItemSelectedListener(new onBrandSpinnerItemSelectedListener());
			carModelSpinner = (Spinner) findViewById(R.id.carModelSpinner);

			partyLicenseEditText = (EditText) findViewById(R.id.partyLicenseEditText);
			partyProvinceLicenseSpinner = (Spinner) findViewById(R.id.partyProvinceLicenseSpinner);

			insuredCompanySpinner = (Spinner) findViewById(R.id.insuredCompanySpinner);
			policyNoEditText = (EditText) findViewById(R.id.policyNoEditText);
			claimNoEditText = (EditText) findViewById(R.id.claimNoEditText);
			policyTypeEditText = (EditText) findViewById(R.id.policyTypeEditText);
			carColorEditText = (EditText) findViewById(R.id.carColorEditText);
			chassisNoEditText = (EditText) findViewById(R.id.chassisNoEditText);
			mileNoEditText = (EditText) findViewById(R.id.mileNoEditText);
			k4kCheckBox = (CheckBox) findViewById(R.id.k4kCheckBox);

			titleOtherEditText = (EditText) findViewById(R.id.titleOtherEditText);
			titleOtherEditText.setVisibility(View.GONE);

			IdcardRadioButton = (RadioButton) findViewById(R.id.IdcardRadioButton);
			IdcardRadioButton.setChecked(true);
			passportRadioButton = (RadioButton) findViewById(R.id.passportRadioButton);
			partyIdCardEditText = (EditText) findViewById(R.id.partyIdCardEditText);
			partyTitleNameSpinner = (Spinner) findViewById(R.id.partyTitleNameSpinner);
			partyTitleNameSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long id) {
							String partyTitleId = genericDao
									.MSTquery(
											"v_mst_title",
											partyTitleNameSpinner
													.getItemAtPosition(
															partyTitleNameSpinner
																	.getSelectedItemPosition())
													.toString(), "item_desc",
											"item_id");
							// "024" is the "other" title, which needs free text
							if (partyTitleId.equals("024")) {
								titleOtherEditText.setVisibility(View.VISIBLE);
							} else {
								titleOtherEditText.setVisibility(View.GONE);
								titleOtherEditText.setText("");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			partyNameEditText = (EditText) findViewById(R.id.partyNameEditText);
			partySurNameEditText = (EditText) findViewById(R.id.partySurNameEditText);
			partyCareerSpinner = (Spinner) findViewById(R.id.partyCareerSpinner);
			partyAgeEditText = (EditText) findViewById(R.id.partyAgeEditText);
			partyAddressEditText = (EditText) findViewById(R.id.partyAddressEditText);
			partyProvinceSpinner = (Spinner) findViewById(R.id.partyProvinceSpinner);
			_displayFirst = true;
			partyProvinceSpinner
					.setOnItemSelectedListener(new onProvinceSpinnerItemSelectedListener());
			partyDistrictSpinner = (Spinner) findViewById(R.id.partyDistrictSpinner);
			_displayFirstAmphur = true;
			partyDistrictSpinner
					.setOnItemSelectedListener(new onDistrictSpinnerItemSelectedListener());
			partySubdistrictSpinner = (Spinner) findViewById(R.id.partySubdistrictSpinner);
			partyTypeCardSpinner = (Spinner) findViewById(R.id.partyTypeCardSpinner);
			partyCardNoEditText = (EditText) findViewById(R.id.partyCardNoEditText);
			relationSpinner = (Spinner) findViewById(R.id.relationSpinner);
			partyBirthdayEditText = (EditText) findViewById(R.id.partyBirthdayEditText);
			partyBirthdayButton = (Button) findViewById(R.id.partyBirthdayButton);
			partyBirthdayButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The target must be set before showDialog, because the dialog reads
							// and writes targetSelectDate.
							targetSelectDate = partyBirthdayEditText;
							showDialog(DIALOG_CARD_DATE_ENTRY);
						}
					});
			partyTelNoEditText = (EditText) findViewById(R.id.partyTelNoEditText);
			partyDateFromEditText = (EditText) findViewById(R.id.partyDateFromEditText);
			partyDateFromButton = (Button) findViewById(R.id.partyDateFromButton);
			partyDateFromButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							targetSelectDate = partyDateFromEditText;
							showDialog(DIALOG_CARD_DATE_ENTRY2);
						}
					});
			partyMaleRadioButton = (RadioButton) findViewById(R.id.partyMaleRadioButton);
			partyFemaleRadioButton = (RadioButton) findViewById(R.id.partyFemaleRadioButton);

			// เจ้าของรถ
			ownerTitleOtherEditText = (EditText) findViewById(R.id.ownerTitleOtherEditText);
			ownerTitleOtherEditText.setVisibility(View.GONE);
			driverDetailButton = (Button) findViewById(R.id.driverDetailButton);
			ownerIdcardRadioButton = (RadioButton) findViewById(R.id.ownerIdcardRadioButton);
			ownerIdcardRadioButton.setChecked(true);
			ownerPassportRadioButton = (RadioButton) findViewById(R.id.ownerPassportRadioButton);
			ownerIdCardEditText = (EditText) findViewById(R.id.ownerIdCardEditText);
			ownerTitleNameSpinner = (Spinner) findViewById(R.id.ownerTitleNameSpinner);
			ownerTitleNameSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long id) {
							String ownerTitleId = genericDao
									.MSTquery(
											"v_mst_title",
											ownerTitleNameSpinner
													.getItemAtPosition(
															ownerTitleNameSpinner
																	.getSelectedItemPosition())
													.toString(), "item_desc",
											"item_id");
							if (ownerTitleId.equals("024")) {
								ownerTitleOtherEditText
										.setVisibility(View.VISIBLE);
							} else {
								ownerTitleOtherEditText.setVisibility(View.GONE);
								ownerTitleOtherEditText.setText("");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
			ownerNameEditText = (EditText) findViewById(R.id.ownerNameEditText);
			ownerSurNameEditText = (EditText) findViewById(R.id.ownerSurNameEditText);
			ownerCareerSpinner = (Spinner) findViewById(R.id.ownerCareerSpinner);
			ownerAddressEditText = (EditText) findViewById(R.id.ownerAddressEditText);
			ownerProvinceSpinner = (Spinner) findViewById(R.id.ownerProvinceSpinner);
			_displayFirstOwner = true;
			ownerProvinceSpinner
					.setOnItemSelectedListener(new onOwnerProvinceSpinnerItemSelectedListener());
			ownerDistrictSpinner = (Spinner) findViewById(R.id.ownerDistrictSpinner);
			_displayFirstAmphurOwner = true;
			ownerDistrictSpinner
					.setOnItemSelectedListener(new onOwnerDistrictSpinnerItemSelectedListener());
			ownerSubdistrictSpinner = (Spinner) findViewById(R.id.ownerSubdistrictSpinner);
			ownerBirthdayEditText = (EditText) findViewById(R.id.ownerBirthdayEditText);
			ownerBirthdayButton = (Button) findViewById(R.id.ownerBirthdayButton);
			ownerBirthdayButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							targetSelectDate = ownerBirthdayEditText;
							showDialog(DIALOG_CARD_DATE_ENTRY3);
						}
					});

			ownerAgeEditText = (EditText) findViewById(R.id.ownerAgeEditText);
			ownerMobileNoEditText = (EditText) findViewById(R.id.ownerMobileNoEditText);
			ownerTelNoEditText = (EditText) findViewById(R.id.ownerTelNoEditText);

			// Copies the driver's details into the owner tab
			driverDetailButton
					.setOnClickListener(new View.OnClickListener() {
						// The _displayFirst flags are raised before each programmatic selection,
						// so the spinner callbacks, which arrive later, do not rebuild the owner
						// district and subdistrict lists filled here. The owner lists are filled
						// parent first, as in fillForm.
						public void onClick(View v) {
							if (IdcardRadioButton.isChecked()) {
								ownerIdcardRadioButton.setChecked(true);
							} else if (passportRadioButton.isChecked()) {
								ownerPassportRadioButton.setChecked(true);
							}

							ownerIdCardEditText
									.setText(partyIdCardEditText.getText()
											.toString());
							// The title is copied by its text, which works because the owner and
							// driver title lists come from the same query.
							ownerTitleNameSpinner
									.setSelection(getIndexFromElement(
											ownerTitleNameAdapter,
											partyTitleNameSpinner
													.getItemAtPosition(
															partyTitleNameSpinner
																	.getSelectedItemPosition())
													.toString()));
							ownerTitleOtherEditText.setText(titleOtherEditText
									.getText().toString());
							ownerNameEditText.setText(partyNameEditText
									.getText().toString());
							ownerSurNameEditText.setText(partySurNameEditText
									.getText().toString());
							ownerCareerSpinner
									.setSelection(getIndexFromElement(
											ownerCareerAdapter,
											partyCareerSpinner
													.getItemAtPosition(
															partyCareerSpinner
																	.getSelectedItemPosition())
													.toString()));
							ownerAddressEditText.setText(partyAddressEditText
									.getText().toString());
							_displayFirstOwner = true;
							ownerProvinceSpinner
									.setSelection(getIndexFromElement(
											ownerProvinceAdapter,
											partyProvinceSpinner
													.getItemAtPosition(
															partyProvinceSpinner
																	.getSelectedItemPosition())
													.toString()));
							_displayFirstAmphurOwner = true;
							fillOwnerDistrict(partyProvinceSpinner
									.getItemAtPosition(
											partyProvinceSpinner
													.getSelectedItemPosition())
									.toString());
							ownerDistrictSpinner
									.setSelection(getIndexFromElement(
											ownerDistrictAdapter,
											partyDistrictSpinner
													.getItemAtPosition(
															partyDistrictSpinner
																	.getSelectedItemPosition())
													.toString()));
							fillOwnerSubdistrict(partyDistrictSpinner
									.getItemAtPosition(
											partyDistrictSpinner
													.getSelectedItemPosition())
									.toString());
							ownerSubdistrictSpinner
									.setSelection(getIndexFromElement(
											ownerSubdistrictAdapter,
											partySubdistrictSpinner
													.getItemAtPosition(
															partySubdistrictSpinner
																	.getSelectedItemPosition())
													.toString()));
							ownerBirthdayEditText
									.setText(partyBirthdayEditText.getText()
											.toString());
							ownerAgeEditText.setText(partyAgeEditText.getText()
									.toString());
							ownerMobileNoEditText
									.setText(partyTelNoEditText.getText()
											.toString());
						}
					});

			heavyDamageCheckBox = (CheckBox) findViewById(R.id.heavyDamageCheckBox);
			// Checking heavy damage disables the fire and minor boxes; in both states the level
			// buttons and the loss layout stay visible.
			heavyDamageCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								fireCheckBox.setEnabled(false);
								minorDamageCheckBox.setEnabled(false);
								lightButton.setVisibility(View.VISIBLE);
								mediumButton.setVisibility(View.VISIBLE);
								heavyButton.setVisibility(View.VISIBLE);
								changeButton.setVisibility(View.VISIBLE);
								checkButton.setVisibility(View.VISIBLE);
								layoutLoss.setVisibility(View.VISIBLE);
							} else {
								fireCheckBox.setEnabled(true);
								minorDamageCheckBox.setEnabled(true);
								layoutLoss.setVisibility(View.VISIBLE);
								lightButton.setVisibility(View.VISIBLE);
								mediumButton.setVisibility(View.VISIBLE);
								heavyButton.setVisibility(View.VISIBLE);
								changeButton.setVisibility(View.VISIBLE);
								checkButton.setVisibility(View.VISIBLE);
							}
						}
					});
			fireCheckBox = (CheckBox) findViewById(R.id.fireCheckBox);
			// Fire damage takes the place of the level-based damage entry. Checking it hides the
			// level buttons, shows the fire text and runs damage(), which deletes this party's
			// stored damage rows. Unchecking restores the buttons and empties the fire text.
			fireCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								heavyDamageCheckBox.setEnabled(false);
								minorDamageCheckBox.setEnabled(false);
								lightButton.setVisibility(View.GONE);
								mediumButton.setVisibility(View.GONE);
								heavyButton.setVisibility(View.GONE);
								changeButton.setVisibility(View.GONE);
								checkButton.setVisibility(View.GONE);
								layoutLoss.setVisibility(View.GONE);
								fireLayout.setVisibility(View.VISIBLE);

								damage();
							} else {
								heavyDamageCheckBox.setEnabled(true);
								minorDamageCheckBox.setEnabled(true);
								fireCheckBox.setEnabled(true);
								layoutLoss.setVisibility(View.VISIBLE);
								lightButton.setVisibility(View.VISIBLE);
								mediumButton.setVisibility(View.VISIBLE);
								heavyButton.setVisibility(View.VISIBLE);
								changeButton.setVisibility(View.VISIBLE);
								checkButton.setVisibility(View.VISIBLE);
								fireLayout.setVisibility(View.GONE);
								fireEditText.setText("");
							}
						}
					});
			// Minor damage disables the heavy and fire boxes; unchecking re-enables them and
			// empties the fire text.
			minorDamageCheckBox = (CheckBox) findViewById(R.id.minorDamageCheckBox);
			minorDamageCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								heavyDamageCheckBox.setEnabled(false);
								fireCheckBox.setEnabled(false);
								lightButton.setVisibility(View.VISIBLE);
								mediumButton.setVisibility(View.VISIBLE);
								heavyButton.setVisibility(View.VISIBLE);
								changeButton.setVisibility(View.VISIBLE);
								checkButton.setVisibility(View.VISIBLE);
								fireLayout.setVisibility(View.GONE);
								layoutLoss.setVisibility(View.VISIBLE);
							} else {
								heavyDamageCheckBox.setEnabled(true);
								minorDamageCheckBox.setEnabled(true);
								fireCheckBox.setEnabled(true);
								layoutLoss.setVisibility(View.VISIBLE);
								lightButton.setVisibility(View.VISIBLE);
								mediumButton.setVisibility(View.VISIBLE);
								heavyButton.setVisibility(View.VISIBLE);
								changeButton.setVisibility(View.VISIBLE);
								checkButton.setVisibility(View.VISIBLE);
								fireLayout.setVisibility(View.GONE);
								fireEditText.setText("");
							}
						}
					});
			lightButton = (Button) findViewById(R.id.lightButton);
			mediumButton = (Button) findViewById(R.id.mediumButton);
			heavyButton = (Button) findViewById(R.id.heavyButton);
			changeButton = (Button) findViewById(R.id.changeButton);
			checkButton = (Button) findViewById(R.id.checkButton);

			wageCostEditText = (EditText) findViewById(R.id.wageCostEditText);
			sparesCostEditText = (EditText) findViewById(R.id.sparesCostEditText);
			estimateEditText = (EditText) findViewById(R.id.estimateEditText);
			examineCheckBox = (CheckBox) findViewById(R.id.examineCheckBox);
			fireEditText = (EditText) findViewById(R.id.fireEditText);
			fireLayout = (TableLayout) findViewById(R.id.fireLayout);
			layoutLoss = (LinearLayout) findViewById(R.id.layoutLoss);
			lvDamage = (ExpandableListView) findViewById(R.id.lvDamageList);

			fireLayout.setVisibility(View.GONE);

			// Each level button opens the damage list for its own code, passing that level's
			// current other text.
			lightButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gotoDamageCheckList("L", lowDamageOther);
				}
			});
			mediumButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gotoDamageCheckList("M", middleDamageOther);
				}
			});
			heavyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gotoDamageCheckList("H", highDamageOther);
				}
			});
			changeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gotoDamageCheckList("X", changeDamageOther);
				}
			});
			checkButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gotoDamageCheckList("W", checkDamageOther);
				}
			});
			
			// The texts are still empty at this point on every path, so a new record starts with
			// five empty strings; fillForm overwrites them for an update.
			damageOtherArray[0] = damageOther;
			damageOtherArray[1] = damageOther1;
			damageOtherArray[2] = damageOther2;
			damageOtherArray[3] = damageOther3;
			damageOtherArray[4] = damageOther4;

			insuranceRadioButton = (RadioButton) findViewById(R.id.insuranceRadioButton);
			individualRadioButton = (RadioButton) findViewById(R.id.individualRadioButton);
			entityRadioButton = (RadioButton) findViewById(R.id.entityRadioButton);
			getMoneyCheckBox = (CheckBox) findViewById(R.id.getMoneyCheckBox);
			cashRadioButton = (RadioButton) findViewById(R.id.cashRadioButton);
			accidentRequestRadioButton = (RadioButton) findViewById(R.id.accidentRequestRadioButton);
			someRequestRadioButton = (RadioButton) findViewById(R.id.someRequestRadioButton);
			requestPriceEditText = (EditText) findViewById(R.id.requestPriceEditText);
			requestUnpaidEditText = (EditText) findViewById(R.id.requestUnpaidEditText);
			chequeRadioButton = (RadioButton) findViewById(R.id.chequeRadioButton);
			bankEditText = (EditText) findViewById(R.id.bankEditText);
			branchEditText = (EditText) findViewById(R.id.branchEditText);
			chequeNoEditText = (EditText) findViewById(R.id.chequeNoEditText);
			chequeDateEditText = (EditText) findViewById(R.id.chequeDateEditText);
			chequeDateButton = (Button) findViewById(R.id.chequeDateButton);
			chequeDateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					targetSelectDate = chequeDateEditText;
					showDialog(DIALOG_CARD_DATE_ENTRY4);
				}
			});
			chequeMoneyEditText = (EditText) findViewById(R.id.chequeMoneyEditText);
			chequeUnpaidEditText = (EditText) findViewById(R.id.chequeUnpaidEditText);
			evidenceCheckBox = (CheckBox) findViewById(R.id.evidenceCheckBox);
			liabilityCheckBox = (CheckBox) findViewById(R.id.liabilityCheckBox);
			noticeCheckBox = (CheckBox) findViewById(R.id.noticeCheckBox);
			memoPoliceCheckBox = (CheckBox) findViewById(R.id.memoPoliceCheckBox);
			payEstimateEditText = (EditText) findViewById(R.id.payEstimateEditText);
			cashTableLayout = (TableLayout) findViewById(R.id.cashTableLayout);
			chequeTableLayout = (TableLayout) findViewById(R.id.chequeTableLayout);
			// The payment details start hidden, with the cash table ready; checking
			// getMoneyCheckBox shows them.
			cashTableLayout.setVisibility(View.VISIBLE);
			chequeTableLayout.setVisibility(View.GONE);
			cashLinearLayout = (LinearLayout) findViewById(R.id.cashLinearLayout);
			cashLinearLayout.setVisibility(View.GONE);
			getMoneyCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								cashLinearLayout.setVisibility(View.VISIBLE);
							} else {
								cashLinearLayout.setVisibility(View.GONE);
							}
						}
					});
			// Checking cash shows its table and blanks the cheque fields. Unchecking it switches
			// to the cheque table, selects the first request source and blanks the request
			// amounts. The cheque listener below mirrors this.
			cashRadioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								cashTableLayout.setVisibility(View.VISIBLE);
								chequeTableLayout.setVisibility(View.GONE);
								bankEditText.setText("");
								branchEditText.setText("");
								chequeNoEditText.setText("");
								chequeDateEditText.setText("");
								chequeMoneyEditText.setText("");
								chequeUnpaidEditText.setText("");
							} else {
								cashTableLayout.setVisibility(View.GONE);
								chequeTableLayout.setVisibility(View.VISIBLE);
								accidentRequestRadioButton.setChecked(true);
								someRequestRadioButton.setChecked(false);
								requestPriceEditText.setText("");
								requestUnpaidEditText.setText("");
							}
						}
					});
			chequeRadioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								cashTableLayout.setVisibility(View.GONE);
								chequeTableLayout.setVisibility(View.VISIBLE);
								accidentRequestRadioButton.setChecked(true);
								someRequestRadioButton.setChecked(false);
								requestPriceEditText.setText("");
								requestUnpaidEditText.setText("");
							} else {
								cashTableLayout.setVisibility(View.VISIBLE);
								chequeTableLayout.setVisibility(View.GONE);
								bankEditText.setText("");
								branchEditText.setText("");
								chequeNoEditText.setText("");
								chequeDateEditText.setText("");
								chequeMoneyEditText.setText("");
								chequeUnpaidEditText.setText("");
							}
						}
					});

			// ยกลาก
			liftRadioButton = (RadioButton) findViewById(R.id.liftRadioButton);
			dragRadioButton = (RadioButton) findViewById(R.id.dragRadioButton);
			dragByEditText = (EditText) findViewById(R.id.dragByEditText);
			dragTelEditText = (EditText) findViewById(R.id.dragTelEditText);
			dragFromEditText = (EditText) findViewById(R.id.dragFromEditText);
			dragToEditText = (EditText) findViewById(R.id.dragToEditText);
			dragMoneyEditText = (EditText) findViewById(R.id.dragMoneyEditText);
			distanceEditText = (EditText) findViewById(R.id.distanceEditText);
			dragListView = (ListView) findViewById(R.id.dragListView);
			// Stays invisible until onTabChanged shows it for the drag tab.
			dragListView.setVisibility(View.INVISIBLE);

			// Loads the stored drag entries for this party; they are shown and edited only in
			// memory until saveDrag runs.
			Drag drag = new Drag(this);
			_dragContent = drag.getList(_evnkey, _partykey);
			searchDragListView();

			documentOtherEditText = (EditText) findViewById(R.id.documentOtherEditText);
			documentTextView = (TextView) findViewById(R.id.documentTextView);

			// Joins the document names one per line; names A and B, for example, give A, a
			// newline, then B. The same loop runs again when DocumentListActivity returns.
			documents = documentDao.getDocumentList(_evnkey, _partykey);
			for (int i = 0; i < documents.size(); i++) {
				String documentAdded = documentTextView.getText().toString();
				StringBuilder builder = new StringBuilder();
				if (!documentAdded.equals(""))
					builder.append("\n");

				builder.append(documents.get(i).getDocName()).toString();
				documentAdded += builder.toString();
				documentTextView.setText(documentAdded);
			}
			documentButton = (Button) findViewById(R.id.documentButton);
			documentButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(ThirdPartyDetailActivity.this,
							DocumentListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("EVNKEY", _evnkey);
					bundle.putLong("PARTYKEY", _partykey);
					myIntent.putExtras(bundle);
					startActivityForResult(myIntent, DO_SET_DOCUMENT);
				}
			});

			causePrinTableLayout = (TableLayout) findViewById(R.id.causePrintTableLayout);
			causePrinTableLayout.setVisibility(View.GONE);
			causePrintEditText = (EditText) findViewById(R.id.causePrintEditText);
			isSignPrintCheckBox = (CheckBox) findViewById(R.id.isSignPrintCheckBox);
			isSignPrintCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								isSignPrint = "Y";
							} else {
								isSignPrint = "N";
							}
						}
					});
			partyDriverButton = (Button) findViewById(R.id.partyDriverButton);
			partyDriverButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Each sign button passes its file name and the claim data to its sign screen,
					// and the matching result code reloads the image.
					Intent signParty = new Intent(ThirdPartyDetailActivity.this,
							SignPartyDriverActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("PRINTOUT", printout);
					bundle.putString("CLAIM", claim);
					bundle.putString("SIGNFILE1", signfile1);
					bundle.putLong("EVNKEY", _evnkey);
					bundle.putLong("PARTYKEY", _partykey);
					signParty.putExtras(bundle);
					startActivityForResult(signParty, DO_SIGN_PRINT1);
				}
			});

			imgView1 = (ImageView) findViewById(R.id.signatureImageView1);
			// The file name is built from the event key, the suffix and the party key. decodeFile
			// returns null for a missing file, which leaves the image view empty until a signature
			// exists.
			signfile1 = UiLib.getSignName(_evnkey, SIGN_SUFFIX1, _partykey);
			Bitmap bMap1 = BitmapFactory.decodeFile(UiLib.getFullSignFile(
					_evnkey, signfile1));
			imgView1.setImageBitmap(bMap1);

			surveyorButton = (Button) findViewById(R.id.surveyorButton);
			surveyorButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent signSurveyor = new Intent(ThirdPartyDetailActivity.this,
							SignSurveyorActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("PRINTOUT", printout);
					bundle.putString("CLAIM", claim);
					bundle.putString("SIGNFILE2", signfile2);
					bundle.putLong("EVNKEY", _evnkey);
					bundle.putLong("PARTYKEY", _partykey);
					signSurveyor.putExtras(bundle);
					startActivityForResult(signSurveyor, DO_SIGN_PRINT2);
				}
			});

			imgView2 = (ImageView) findViewById(R.id.signatureImageView2);
			signfile2 = UiLib.getSignName(_evnkey, SIGN_SUFFIX2, _partykey);
			Bitmap bMap2 = BitmapFactory.decodeFile(UiLib.getFullSignFile(
					_evnkey, signfile2));
			imgView2.setImageBitmap(bMap2);

			insuredDriverButton = (Button) findViewById(R.id.insuredDriverButton);
			insuredDriverButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent sign = new Intent(ThirdPartyDetailActivity.this,
							SignActivity.class);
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

			imgView = (ImageView) findViewById(R.id.signatureImageView);
			signfile = UiLib.getSignName(_evnkey, SIGN_SUFFIX, _partykey);
			Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(
					_evnkey, signfile));
			imgView.setImageBitmap(bMap);

			signatureCheckBox = (CheckBox) findViewById(R.id.signatureCheckBox);
			signatureSurveyorCheckBox = (CheckBox) findViewById(R.id.signatureSurveyorCheckBox);
			signatureInsuredCheckBox = (CheckBox) findViewById(R.id.signatureInsuredCheckBox);
			signatureSpinner = (Spinner) findViewById(R.id.signatureSpinner);
			signatureSpinner.setVisibility(View.GONE);
			signatureSurveyorSpinner = (Spinner) findViewById(R.id.signatureSurveyorSpinner);
			signatureSurveyorSpinner.setVisibility(View.GONE);
			signatureInsuredSpinner = (Spinner) findViewById(R.id.signatureInsuredSpinner);
			signatureInsuredSpinner.setVisibility(View.GONE);
			signatureCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								signatureSpinner.setVisibility(View.VISIBLE);
								partyDriverButton.setVisibility(View.GONE);

								imgView1.setVisibility(View.GONE);

							} else {
								signatureSpinner.setVisibility(View.GONE);
								partyDriverButton.setVisibility(View.VISIBLE);
								imgView1.setVisibility(View.VISIBLE);
							}
						}
					});
			signatureSurveyorCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								signatureSurveyorSpinner
										.setVisibility(View.VISIBLE);
								surveyorButton.setVisibility(View.GONE);
								imgView2.setVisibility(View.GONE);
							} else {
								signatureSurveyorSpinner
										.setVisibility(View.GONE);
								surveyorButton.setVisibility(View.VISIBLE);
								imgView2.setVisibility(View.VISIBLE);
							}
						}
					});
			signatureInsuredCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								signatureInsuredSpinner
										.setVisibility(View.VISIBLE);
								insuredDriverButton.setVisibility(View.GONE);
								imgView.setVisibility(View.GONE);
							} else {
								signatureInsuredSpinner
										.setVisibility(View.GONE);
								insuredDriverButton.setVisibility(View.VISIBLE);
								imgView.setVisibility(View.VISIBLE);
							}
						}
					});

			printSpinner = (Spinner) findViewById(R.id.printSpinner);
			ArrayAdapter<?> printAdapter = ArrayAdapter.createFromResource(
					this, R.array.printcode,
					android.R.layout.simple_spinner_item);
			printAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			printSpinner.setAdapter(printAdapter);
			printSpinner.setOnItemSelectedListener(new onPrintSpinnerItemSelectedListener());
			printButton = (Button) findViewById(R.id.printButton);
			// Printing saves synchronously first, because setData reads the stored rows rather
			// than the widgets. _isUpdate is then set so later saves update the row just written.
			// Drag entries are not saved on this path.
			printButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (validate()){
						save();
						_isUpdate = true;
						sendDataToPrint();
					}
				}
			});
			SetupButton = (Button) findViewById(R.id.SetupButton);
			SetupButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent bluetoothIntent = new Intent(ThirdPartyDetailActivity.this,
							BluetoothActivity.class);
					startActivityForResult(bluetoothIntent, DO_SETUP);
				}
			});
			saveButton = (Button) findViewById(R.id.saveButton);
			// After validate passes, saving runs save and saveDrag in a background task; _isUpdate
			// flips only when that task reports success.
			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (validate()) {
						new SaveAsyncTask().execute("");
					}
				}
			});
			backButton = (Button) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน",
							"คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
				}
			});

			// Each fill method attaches its adapter here, before fillForm looks up indexes in
			// those adapters.
			fillProvinceLicense();
			fillInsuredCompany();
			fillTitleName();
			fillCareer();
			fillRelation();
			fillProvince();
			fillDistrict("");
			fillSubdistrict("");
			fillTypeCard();
			fillOwnerTitleName();
			fillOwnerCareer();
			fillOwnerProvince();
			fillOwnerDistrict("");
			fillOwnerSubdistrict("");
			fillTypeCar();
			fillSignature();
			fillSurveyorSignature();
			fillInsuredSignature();
			InitAnimatePopupDrag();

			fillCarMake();

			fillCarModel("", "");

			// A new record gets the first car type. An update reads the stored row and, if one
			// exists, loads the widgets, restores its car type and builds the damage list.
			if (!_isUpdate) {
				displayFirst_ = "N";
				setSpinnerTypeCar("");

			} else {
				cursor = partyInfoDao.getInfo(_evnkey,
						PartyInfoDAO.PartyType.ThirdPartyCar, _partykey);

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						displayFirst_ = "N";
						fillForm();
						String car_type = getStringCursor("car_type");
						setSpinnerTypeCar(car_type);
						loadDamageDescription(isOther);
					}
				}
			}
		} catch (Exception e) {
			// Any failure during setup is only printed, so the screen may open with some widgets
			// not wired.
			e.printStackTrace();
		}
	}

		/**
		 * Back is consumed and turned into a cancel confirmation; returning true stops the default
		 * handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				moveTaskToBack(false);
				showYesNoDialogBoxBack("ยกเลิก", "คุณต้องการจะยกเลิกการบันทึกใช่หรือไม่");
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Clears all ten other-text fields, deletes every EVENT_DAMAGE_INFO row of this event and
		 * party, and rebuilds the list, which then holds no stored rows. It runs whenever fire
		 * damage is checked, including during fillForm.
		 */
		public void damage(){
			lowDamageOther = "";
			 middleDamageOther = "";
			 highDamageOther = "";
			 changeDamageOther = "";
			 checkDamageOther = "";
			 damageOther = "";
			 damageOther1 = "";
			 damageOther2 = "";
			 damageOther3 = "";
			 damageOther4 = "";
			 String[][] dataForDelete = new String[2][2];
				dataForDelete[0][0] = "evnkeys";
				dataForDelete[0][1] = String.valueOf(_evnkey);

				dataForDelete[1][0] = "party_keys";
				dataForDelete[1][1] = String.valueOf(_partykey);
			genericDao.DelDataTab("EVENT_DAMAGE_INFO", dataForDelete);
			loadDamageDescription(isOther);
		}

		/**
		 * Refreshes the print data from the database, loads the three signature images (null when
		 * a file is missing) and prints the type chosen in printSpinner. The type is the spinner
		 * position as a string. Type 0 is blocked when the part of STATCODE after its first
		 * bracket is MR), type 2 needs a cause text, and any other position prints at once. With
		 * no printer address, nothing is printed and only a warning is shown.
		 */
		private void sendDataToPrint() {
			Bitmap image = null;
			Bitmap image2 = null;
			Bitmap image3 ;
			try {
				setData();
				image = BitmapFactory.decodeFile(UiLib.getFullSignFile(
						_evnkey, signfile));
				image2 = BitmapFactory.decodeFile(UiLib.getFullSignFile(
						_evnkey, signfile1));
				image3 = BitmapFactory.decodeFile(UiLib.getFullSignFile(
						_evnkey, signfile2));
				 
				PrintServiceActivity printAc = new PrintServiceActivity();
				printAc.bMap1 = image;
				printAc.bMap2 = image2;
				printAc.bMap3 = image3;
				macaddress = SettingsHelper.getBluetoothAddress(this);
				PrintServiceActivity.macaddress = SettingsHelper.getBluetoothAddress(this);
				
				// For an adapter made by createFromResource, the item id equals the position; the
				// third entry, for example, gives 2.
				String PRINTTYPE = Integer.toString((int) printSpinner.getSelectedItemId());
			
				if(macaddress==null || macaddress.equalsIgnoreCase("")){
					showWarningDialogBox(this,
							"แจ้งเตือน",
							"กรุณาต่อเครื่องปริ้นใหม่",
							"ID Card");
					
				}
				else	if(PRINTTYPE.equalsIgnoreCase("0")){
					
					PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
					ContentValues policyContent = policyDao.getInfo(_evnkey);
					// If no policy info is found for this event, nothing is printed and no message
					// is shown.
					if (policyContent.size() > 0) {
						// STATCODE is split at the opening bracket, so ABC(MR) gives ABC and MR),
						// and the second part decides whether printing is blocked.
						String[] arr_statcode = policyContent.getAsString("STATCODE").split("\\(");
						if(arr_statcode.length > 1 && arr_statcode[1].equalsIgnoreCase("MR)")){
							showWarningDialogBox(this,"แจ้งเตือน","ไม่สามารถพิมพ์ใบรับรองความเสียหายได้\nเนื่องจากเป็นกรมธรรม์รอตรวจสอบ","ID Card");
						}
						else{
							if(isSignPrintCheckBox.isChecked()){
								PrintServiceActivity.Issign = "Y";
								}
								else{
									PrintServiceActivity.Issign = "N";
								}
							printAc.PrintThirdParty(PRINTTYPE,"");
						}
						
			
					}
			
						}
				else if(PRINTTYPE.equalsIgnoreCase("2")){ //สาเหตุ
					if(causePrintEditText.getText().toString().equals("")){
						showWarningDialogBox(this,
								"แจ้งเตือน",
								"กรุณาระบุสาเหตุที่พิมพ์",
								"cause print");
						// Tab 7 is the signature and print tab, which holds the cause field.
						tabHost.setCurrentTab(7);
						causePrintEditText.requestFocus();
					}
					else{
						if(isSignPrintCheckBox.isChecked()){
							PrintServiceActivity.Issign = "Y";
							}
							else{
								PrintServiceActivity.Issign = "N";
							}
						printAc.PrintThirdParty(PRINTTYPE,"");
					}
				}
			else{
				if(isSignPrintCheckBox.isChecked()){
					PrintServiceActivity.Issign = "Y";
					}
					else{
						PrintServiceActivity.Issign = "N";
					}
				printAc.PrintThirdParty(PRINTTYPE,"");
			}
		} catch (Exception e) {
			// Any exception, including a printer failure, shows the reconnect-printer warning and
			// is logged.
			showWarningDialogBox(this,
					"แจ้งเตือน",
					"กรุณาต่อเครื่องปริ้นใหม่",
					"ID Card");
			Log.e("ThirdPartyDetailActivity","@@@@@:"+e.getMessage());
		}
		}
		/**
		 * Copies stored data into static PrintServiceActivity fields. Each step runs only when the
		 * previous lookup returned data: event info, then the employee, then the insured party
		 * (party key 1), then this party's row. The damage text joins every description row and
		 * the five other texts, each followed by a comma; rows A and B plus a low text x, for
		 * example, give A,B,x, with a trailing comma. A fire flag of Y replaces the whole text
		 * with the fire description.
		 */
		private void setData() {
			new PrintServiceActivity();
			
			DBAdapter dba = new DBAdapter(this);
			ContentValues content = dba.getInfo(_evnkey);
			String paycode,low_damage,middle_damage,high_damage,change_damage,check_damage;
			String doc_name="";
			String dam_desc = "";
			String doc_other="";
			if (content.size() > 0) {
				ContentValues employeeContent = dba.getEmployee();
				if (employeeContent.size() > 0) {
					PrintServiceActivity._claim_user_name = employeeContent.getAsString("name_t");
					// The two numbers are joined with a comma; tel_no 1 and mobile 2, for example,
					// give 1,2.
					String tel = employeeContent.getAsString("tel_no") + ","
							+ employeeContent.getAsString("mobile");
					if (tel.equalsIgnoreCase("")) {
						PrintServiceActivity._claim_user_tel = "";
					}
					PrintServiceActivity._claim_user_tel = tel;
					PrintServiceActivity._notice_no = content.getAsString("notice_no");
					PrintServiceActivity._claim_user_zone_name = content.getAsString("claim_user_zone_name");
					
					ContentValues content2= dba.getInfo_Insure(
							_evnkey,
							PartyInfoDAO.PartyType.Insured, 1L);
					if (content2.size() > 0) {
						ContentValues content1 = dba.getEvent_partyInfo(_evnkey,
								PartyInfoDAO.PartyType.ThirdPartyCar, _partykey);
				
						if (content1.size() > 0) {
				
							PrintServiceActivity._Third_party_Cause_print  = content1.getAsString("cause_print");
							PrintServiceActivity._POLICY_NO_Party  = content1.getAsString("policy_no");
							PrintServiceActivity._Third_Party_license  = content1.getAsString("party_license");
							PrintServiceActivity._Third_Party_car_make_desc = content1.getAsString("car_make_desc");
							PrintServiceActivity._Third_Party_car_model_desc = content1.getAsString("car_model_desc");
							PrintServiceActivity._insure_comp_name = content1.getAsString("insure_comp_name");
							PrintServiceActivity._policy_type = content1.getAsString("policy_type");
							doc_other =  content1.getAsString("document_other");
							PrintServiceActivity._Third_party_NameSur = content1.getAsString("party_name") + " "
								+ content1.getAsString("party_surname");
							PrintServiceActivity._Third_party_addr = content1.getAsString("party_addr");
							PrintServiceActivity._party_tam_desc = content1.getAsString("party_tam_desc");
							PrintServiceActivity._party_amp_name = content1.getAsString("party_amp_name");
							PrintServiceActivity._party_prov_desc = content1.getAsString("party_prov_desc");
							PrintServiceActivity._Third_owner_moblie = content1.getAsString("owner_mobile");
							PrintServiceActivity._sum_case = content2.getAsString("sum_case");
							String sumcase = content2.getAsString("sum_case");
							ContentValues Cont_sumcase = dba.getV_mst_sum_case(sumcase);
							if(Cont_sumcase.size() > 0){
								PrintServiceActivity._sum_case_name  = Cont_sumcase.getAsString("item_desc");
							}
						}
				
						ContentValues getPolinfo = dba.getPolinfo(_evnkey);
						if(content1.size() > 0){
							PrintServiceActivity._POLICY_NO = getPolinfo.getAsString("POLICY_NO");
						}
						Damage damage = new Damage(this);
						currentCursor = damage.getCountAndDesc1(_evnkey, _partykey);
	
						if (currentCursor.getCount() > 0) {
							if(currentCursor!= null && currentCursor.moveToFirst() && currentCursor.getString(currentCursor.getColumnIndex("description")) != null){
									do {
										dam_desc = dam_desc + (currentCursor.getString(currentCursor.getColumnIndex("description"))+",");
									} while (currentCursor.moveToNext());
							}
							currentCursor.close();
						}
						low_damage = content1.getAsString("dmg_low_other");
						 middle_damage = content1.getAsString("dmg_middle_other");
						 high_damage = content1.getAsString("dmg_high_other");
						 change_damage = content1.getAsString("dmg_change_other");
						 check_damage = content1.getAsString("dmg_check_other");
						 String fire = content1.getAsString("is_Fire");
						 						 
						if(!low_damage.equalsIgnoreCase("")){
							dam_desc = dam_desc + low_damage + "," ;
						}
						if(!middle_damage.equalsIgnoreCase("")){
							dam_desc = dam_desc + middle_damage + "," ;
						}
						if(!high_damage.equalsIgnoreCase("")){
							dam_desc = dam_desc + high_damage + "," ;
						}
						if(!change_damage.equalsIgnoreCase("")){
							dam_desc = dam_desc + change_damage + "," ;
						}
						if(!check_damage.equalsIgnoreCase("")){
							dam_desc = dam_desc + check_damage + "," ;
						}
						
						// Fire replaces the damage text built above rather than adding to it.
						if(fire.equalsIgnoreCase("Y")){
							String fire_desc = content1.getAsString("fire_desc");
							dam_desc = "ไฟไหม้ : "+fire_desc ;
						}
						
						PrintServiceActivity._dam_desc = dam_desc;
						
						currentCursor = dba.getEvent_Document_Info(  _evnkey,
								 _partykey);
						
						if(currentCursor.getCount() > 0){
							if(currentCursor.moveToFirst()){
								do{
									doc_name = doc_name + (currentCursor.getString(currentCursor.getColumnIndex("doc_name"))+",");
								}while(currentCursor.moveToNext());
							}
							currentCursor.close();
						}
						// Document names are joined with trailing commas, and the other-documents
						// text is appended after its own label.
						if(doc_other.length()!=0){
							doc_name = doc_name + "อื่น ๆ : " +  doc_other;
						}
						PrintServiceActivity._ThirdP_doc_name = doc_name; 
						ContentValues conInsure = dba.getInfo_Insure(_evnkey,PartyInfoDAO.PartyType.Insured,1L);
			
						if (conInsure.size() > 0) {
							PrintServiceActivity._party_NameSur = conInsure.getAsString("party_name") + " "
									+ conInsure.getAsString("party_surname");
							PrintServiceActivity._pay_code_name = conInsure.getAsString("sum_case");
						
							PrintServiceActivity._party_license = conInsure.getAsString("party_license");
						
							paycode = conInsure.getAsString("pay_code");
							ContentValues Con = dba.getV_mst_deduct_type(paycode);
							if (Con.size() > 0) {
								
							}
							String receive_money_type = content1.getAsString("receive_money_type");
							// The printed amount depends on how the money was received:
							// request_price for cash or cheque_money for cheque, each followed by
							// the currency word.
							if("1".equalsIgnoreCase(receive_money_type))
							{
								PrintServiceActivity._receive_money_type_Str = "เงินสด";
								PrintServiceActivity._deduct_money = content1.getAsString("request_price") + " บาท";
								PrintServiceActivity._price_unpaid = content1.getAsString("request_price_unpaid");
							}
							else if("2".equalsIgnoreCase(receive_money_type))
							{
								PrintServiceActivity._receive_money_type_Str = "เช็ค";
								PrintServiceActivity._deduct_money = content1.getAsString("cheque_money") + " บาท";
								PrintServiceActivity._price_unpaid = content1.getAsString("cheque_money_unpaid");
							}
						}
						
						ContentValues content3 = dba.getPolinfo(_evnkey);
						if (content3.size() > 0) {
							// MAKE_MODEL is split on a dot or comma into make and model; AAA.BBB,
							// for example, gives make AAA and model BBB. With no separator, the
							// model stays empty.
							String[] arr_MakeModel = content3.getAsString("MAKE_MODEL").replace('.', ',').split(",");
							if (arr_MakeModel.length > 1) {
								PrintServiceActivity._car_make_desc = arr_MakeModel[0];
								PrintServiceActivity._car_model_desc = arr_MakeModel[1];
							} else {
								PrintServiceActivity._car_make_desc = arr_MakeModel[0];
								PrintServiceActivity._car_model_desc = "";
							}
						}
					}
				}
			}
		}

		/**
		 * Confirms leaving the screen. On yes, if no row was ever stored for this party, its
		 * document and damage rows and its three signature files are removed. The screen then
		 * returns RESULT_OK with EVNKEY, plus a ProcessFunction of Add when countAdd is not 0, or
		 * an empty one otherwise.
		 */
		private void showYesNoDialogBoxBack(String title, String message) {
			AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)

					.setTitle(title).setMessage(message)

					.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							currentCursor = partyInfoDao.getInfo(_evnkey,
									PartyInfoDAO.PartyType.ThirdPartyCar,
									_partykey);

							if (currentCursor.getCount() <= 0) {
								String[][] dataForDelete = new String[2][2];

								dataForDelete[0][0] = "evnkeys";
								dataForDelete[0][1] = String.valueOf(_evnkey);

								dataForDelete[1][0] = "party_keys";
								dataForDelete[1][1] = String.valueOf(_partykey);

								genericDao.DelDataTab("EVENT_DOCUMENT_INFO", dataForDelete);

								genericDao.DelDataTab("EVENT_DAMAGE_INFO", dataForDelete);
				
								String evnKeyText = Long.toString(_evnkey);
								// Signature files live in a folder named after the event key; key
								// 15, for example, gives the external storage root followed by
								// /15/.
								String path = Environment	.getExternalStorageDirectory()
										.toString() + "/" + evnKeyText + "/";
								deletePictureFile(path, signfile);
								deletePictureFile(path, signfile1);
								deletePictureFile(path, signfile2);
								currentCursor.close();
							}
				
							Intent myIntent = new Intent();
							Bundle extras = new Bundle();
							if (countAdd == 0) {
								extras.putString("ProcessFunction", "");
							} else {
								extras.putString("ProcessFunction", "Add");
							}

							extras.putLong("EVNKEY", _evnkey);

							myIntent.putExtras(extras);
							setResult(Activity.RESULT_OK, myIntent);
							finish();

						}

					})

			.setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,int whichButton) {

						}

					});

			setupAlert.show();	
		}
		
		/**
		 * Dispatches on the request code. Only the cases listed here act, and most refresh one
		 * part of the screen from the database or from the returned extras.
		 */
		@Override

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			// The document request rebuilds the document list text from the database, with one name
			// per line.
			case DO_SET_DOCUMENT:
				switch (resultCode) {
				case Activity.RESULT_OK:
					data.getIntExtra("COUNT_ADD", 0);
					documentTextView.setText("");
					documents = documentDao.getDocumentList(_evnkey, _partykey);

					for (int i = 0; i < documents.size(); i++) {
						String documentAdded = documentTextView.getText().toString();
						StringBuilder builder = new StringBuilder();

						if (!documentAdded.equals("")) {
							builder.append("\n");
						}

						builder.append(documents.get(i).getDocName()).toString();
						documentAdded += builder.toString();
						documentTextView.setText(documentAdded);
					}

					break;
				}
				break;

			case DO_SET_DAMAGE:

				if (resultCode == Activity.RESULT_OK) {
					data.getIntExtra("COUNT_ADD", 0);
					data.getStringExtra("DAMAGE_LEVEL");

					// The returned array replaces damageOtherArray, and both text copies are set
					// from it (indexes 0 to 4 for L, M, H, X and W) before the list is rebuilt.
					damageOtherArray = data.getStringArrayExtra("DAMAGEARRAY");

					damageOther = damageOtherArray[0];
					damageOther1 = damageOtherArray[1];
					damageOther2 = damageOtherArray[2];
					damageOther3 = damageOtherArray[3];
					damageOther4 = damageOtherArray[4];

					lowDamageOther = damageOtherArray[0];
					middleDamageOther = damageOtherArray[1];
					highDamageOther = damageOtherArray[2];
					changeDamageOther = damageOtherArray[3];
					checkDamageOther = damageOtherArray[4];
					loadDamageDescription(isOther);
					break;
				}
				// Reached only when the damage list did not return RESULT_OK, because the break
				// above leaves the switch; the screen then finishes with result code 2.
				setResult(2);

				finish();
				break;

			case REQUEST_CODE:
				// RESULT_CLOSE_APPLICATION is passed on to the caller and closes this screen as well.
				if (resultCode == RESULT_CLOSE_APPLICATION) {
					setResult(RESULT_CLOSE_APPLICATION);
					finish();
				}
				break;
			case DO_SETUP:
				if (resultCode == Activity.RESULT_OK) {
					// The extra is read under the key spelled MACARRRESS, which must match the key
					// the sender uses.
					String macAddress = data.getStringExtra("MACARRRESS");
					data.getStringExtra("KEYID");

					macaddress = macAddress;
				}
				break;
			case DO_SIGN_PRINT:
				if (resultCode == Activity.RESULT_OK) {
					data.getStringExtra("ProcessFunction");
					// Reloads the image from the static file name set in onCreate, so the screen
					// shows the newly written signature.
					Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(
							_evnkey, ThirdPartyDetailActivity.signfile));
					imgView.setImageBitmap(bMap);
				}
				break;
			case DO_SIGN_PRINT1:
				if (resultCode == Activity.RESULT_OK) {
					data.getStringExtra("ProcessFunction");
					Bitmap bMap1 = BitmapFactory.decodeFile(UiLib.getFullSignFile(
							_evnkey, ThirdPartyDetailActivity.signfile1));
					imgView1.setImageBitmap(bMap1);
				}
				break;
			case DO_SIGN_PRINT2:
				if (resultCode == Activity.RESULT_OK) {
					data.getStringExtra("ProcessFunction");
					Bitmap bMap2 = BitmapFactory.decodeFile(UiLib.getFullSignFile(
							_evnkey, ThirdPartyDetailActivity.signfile2));
					imgView2.setImageBitmap(bMap2);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Delete an image file
		 */
		protected void deletePictureFile(String path, String filename) {
			File oldfile = new File(path, filename);
			if (oldfile.exists()) {
				oldfile.delete();
				Log.d("*deletePictureFile*", "Delete image file = " + oldfile.getName());

			}

		}

	/**
	 * Builds the date dialog for all four date ids. If the target field already holds a date, the
	 * spinners are seeded with day and month minus one and the year text; day 7 of month 3, for
	 * example, selects day index 6 and month index 2. OK reads the year, takes the month as its
	 * position plus one and the day from the day spinner's text, and writes the result through
	 * updateDisplay.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_CARD_DATE_ENTRY:
		case DIALOG_CARD_DATE_ENTRY2:
		case DIALOG_CARD_DATE_ENTRY3:
		case DIALOG_CARD_DATE_ENTRY4:
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_date, null);
			final TextView year = (TextView) dialogView
					.findViewById(R.id.yearEditText2);

			final Spinner daySpinner = (Spinner) dialogView
					.findViewById(R.id.dayspinner2);
			ArrayAdapter<?> dayAdapter = ArrayAdapter.createFromResource(this,
					R.array.daycode, android.R.layout.simple_spinner_item);
			dayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(dayAdapter);

			final Spinner monthSpinner = (Spinner) dialogView
					.findViewById(R.id.monthspinner2);
			ArrayAdapter<?> monthAdapter = ArrayAdapter.createFromResource(
					this, R.array.monthcode,
					android.R.layout.simple_spinner_item);
			monthAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			monthSpinner.setAdapter(monthAdapter);

			if (!targetSelectDate.getText().toString().equals("")) {
				DateTime entryDate = DateTimeUtil.toDate(targetSelectDate
						.getText().toString(), DateTimeUtil.DateApplyType.DATABASE);

				daySpinner
						.setSelection(Integer.valueOf(entryDate.getDayOfMonth()) - 1);
				monthSpinner
						.setSelection(Integer.valueOf(entryDate.getMonthOfYear()) - 1);
				year.setText(String.valueOf(entryDate.getYear()));
			}

			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.date)
					.setTitle("วันที่")
					.setView(dialogView)
					.setPositiveButton("ตกลง",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// An empty year, or one longer than four digits, shows a
									// message whose OK reopens the first date dialog.
									if (year.getText().toString().equals("")) {
										showYesNoDialogBox("Year",
												"กรุณากรอกปี");
									} else {
										_year = Integer.parseInt(year.getText()
												.toString());
										if (String.valueOf(_year).trim()
												.length() > 4) {
											showYesNoDialogBox("Year",
													"กรุณากรอกไม่เกิน 4 หลัก");
										}
									}

									_month = (int) monthSpinner
											.getSelectedItemId() + 1;
									_day = Integer.parseInt((String) daySpinner
											.getItemAtPosition((int) daySpinner
													.getSelectedItemId()));
									updateDisplay();
								}
							})
					.setNegativeButton("ยกเลิก",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * The tab tag decides visibility. The drag tab shows the drag list; every other tab hides it
	 * and slides the popup away, so an open edit does not stay on top.
	 */
	@Override
	public void onTabChanged(String tabName) {

		if (tabName.equals("ยกลาก")) {
			dragListView.setVisibility(View.VISIBLE);
		} else if (tabName.equals("deduct/except")) {
			dragListView.setVisibility(View.INVISIBLE);

			popupAnimate.startAnimation(animHide);
			popupAnimate.setVisibility(View.INVISIBLE);
		} else {
			dragListView.setVisibility(View.INVISIBLE);

			popupAnimate.startAnimation(animHide);
			popupAnimate.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the low-level damage list unless stored damages carry a car type that differs from the
	 * selected one. In that case the spinner is put back on defaultTypeCarPosition, typeCar is
	 * reset to match, and a message is shown. With no damages the check is skipped.
	 */
	public void addDamageClicked(View v) {

		if (damages != null && damages.size() > 0) {
			if (checkTypeCarValid()) {
				gotoDamageCheckList("L",
						lowDamageOther);
			} else {
				spTypeCars.setSelection(defaultTypeCarPosition);
				typeCar = typeCarArray[defaultTypeCarPosition];
				CreateDialog.Alert(this, getString(R.string.textCheckTypeCar));
			}

		} else {
			gotoDamageCheckList("L",
					lowDamageOther);
		}

	}

	// Every damage that already has a car type must match the selected one.
	private boolean checkTypeCarValid() {
		boolean isTypeCarValid = true;
		final String carTypeTemp = typeCar;
		for (int i = 0; i < damages.size(); i++) {
			final String typeCarOfDamage = damages.get(i).getCar_type();
			// Damages without a car type are ignored. With A selected, for example, types A, empty
			// and A pass, while a single B fails the check.
			if (typeCarOfDamage != null && !typeCarOfDamage.equals("")
					&& !carTypeTemp.equals(damages.get(i).getCar_type())) {
				isTypeCarValid = false;
				break;
			}
		}
		return isTypeCarValid;
	}

	/**
	 * Attaches the car type list and selects typeDefault by case-insensitive match, falling back
	 * to position 0 when typeDefault is empty or not found.
	 */
	public void setSpinnerTypeCar(String typeDefault) {
		int selection = 0;
		spTypeCars = (Spinner) findViewById(R.id.spTypeCar);
		typeCarArray = getResources().getStringArray(R.array.typecar_arrays);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				ThirdPartyDetailActivity.this,
				android.R.layout.simple_spinner_item, typeCarArray);

		if (typeDefault != null && !typeDefault.equals("")) {
			for (int i = 0; i < typeCarArray.length; i++) {
				if (typeDefault.equalsIgnoreCase(typeCarArray[i])) {
					selection = i;
					break;
				}
			}
		}
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTypeCars.setAdapter(dataAdapter);
		spTypeCars.setAdapter(dataAdapter);
		spTypeCars.setSelection(selection);
		// typeCar and defaultTypeCarPosition are set at once rather than waiting for the listener, so
		// both hold a valid value before any item-selected callback fires.
		typeCar = typeCarArray[selection];
		defaultTypeCarPosition = selection;

		// Later user choices update only typeCar; defaultTypeCarPosition changes again only when
		// saving.
		spTypeCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				typeCar = typeCarArray[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void setSelectionDefaulTypeCar() {
		// Matching ignores case; if typeCar is null, empty or not in the array, defaultTypeCarPosition
		// keeps its previous value.
		if (typeCar != null && !typeCar.equals("")) {
			for (int i = 0; i < typeCarArray.length; i++) {
				if (typeCar.equalsIgnoreCase(typeCarArray[i])) {
					defaultTypeCarPosition = i;
					break;
				}
			}

		}

	}

	/**
	 * List adapter over an outside list held by reference. Every getView inflates a new row, and
	 * rows respond to clicks only when the adapter's id equals the drag tag. getItemId returns the
	 * position.
	 */
	public class CheckBoxListViewAdapter<T> extends BaseAdapter {

		private final String listViewId;
		private final ArrayList<T> content;

		private final Activity activity;
		private final int viewId;

		public CheckBoxListViewAdapter(String listViewId,
				ArrayList<T> content, Activity activity, int viewId) {
			this.listViewId = listViewId;
			this.content = content;
			this.activity = activity;
			this.viewId = viewId;
		}

		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View listEntry = inflater.inflate(viewId, null);

			listEntry.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping a drag row opens the popup in edit mode on that entry, so the
					// popup's save button replaces the entry and delete becomes available.
					if (listViewId.equalsIgnoreCase("ยกลาก")) {
						_isDragEdit = true;
						_dragEditIndex = position;
						fillDragInfo((Drag) getItem(position));
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);

						saveButton.setVisibility(View.INVISIBLE);
						backButton.setVisibility(View.INVISIBLE);
						tabHost.setVisibility(View.INVISIBLE);
						ShowText.setVisibility(View.INVISIBLE);
					}
				}
			});

			if (listViewId.equals("ยกลาก")) {
				TextView line1TextView = (TextView) listEntry
						.findViewById(R.id.line1TextView), line2TextView = (TextView) listEntry
						.findViewById(R.id.line2TextView), line3TextView = (TextView) listEntry
						.findViewById(R.id.line3TextView), line4TextView = (TextView) listEntry
						.findViewById(R.id.line4TextView);
			    Drag drag = (Drag) content.get(position);

			line1TextView.setText("ชื่อผู้ลาก : " + drag.getDrager());
			// Types 1 and 2 get their labels; any other type leaves the second line as the layout
			// sets it.
			if (drag.getDragType() == 1) {
				line2TextView.setText("ประเภท : " + "ยก");
			} else if (drag.getDragType() == 2) {
				line2TextView.setText("ประเภท : " + "ลาก");
			}
			line3TextView.setText("เบอร์โทรศัพท์ : " + drag.getDragerTel());

			line4TextView.setText("ลากจาก : " + drag.getDragFrom()
					+ "\nถึง :" + drag.getDragTo());
			}
			return listEntry;
		}

		@Override
		public Object getItem(int position) {
			return content.get(position);
		}

	}

	/**
	 * Shows a progress dialog, runs save and saveDrag off the UI thread, and reports the outcome.
	 * doInBackground returns an empty string on success, or the error prefix plus the message on
	 * failure, so onPostExecute always receives non-null text.
	 */
	private class SaveAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(
				arun.mtiuat.ThirdPartyDetailActivity.this);
		private static final String PREFIX_ERROR = "Error:";

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังบันทึกข้อมูล...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String errMsg) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Text starting with the Error: prefix gives the failure toast. Anything else,
			// including the empty success string, gives the success toast and switches later saves
			// to update.
			if (errMsg != null) {
				if (errMsg.startsWith(PREFIX_ERROR)) {
					Toast.makeText(
							arun.mtiuat.ThirdPartyDetailActivity.this,
							"ไม่สามารถบันทึกข้อมูลได้ได้เนื่องจาก "
									+ errMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							arun.mtiuat.ThirdPartyDetailActivity.this,
							"บันทึกสำเร็จ", Toast.LENGTH_SHORT).show();

					_isUpdate = true;
				}
			}

		}

		@Override
		protected String doInBackground(String... params) {
			String message = "";
			try {

				save();
				saveDrag();

			} catch (Exception e) {
				Log.e("ThirdPartyDetailActivity", "save:" + e.getMessage());
				message = PREFIX_ERROR + e.getMessage();
			}

			return message;
		}
	}

	/**
	 * Rebuilds the model list when a real make is chosen. The first such callback after
	 * _displayFirst2 was raised is consumed, which keeps the selection fillForm made. Choosing the
	 * placeholder lowers the flag and leaves the model list as it is.
	 */
	class onBrandSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String BrandSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!BrandSelected.equalsIgnoreCase("กรุณาเลือก")) {
				if (!_displayFirst2) {
					fillCarModel(BrandSelected, "");
				} else {
					_displayFirst2 = false;
				}
			} else {
				_displayFirst2 = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	/**
	 * Driver province listener: the same consume-once rule using _displayFirst, then fillDistrict
	 * for each later real choice.
	 */
	class onProvinceSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String provinceSelected = parentView.getItemAtPosition(position)
					.toString();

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

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	/**
	 * Driver district listener: the same rule using _displayFirstAmphur, then fillSubdistrict for
	 * each later real choice.
	 */
	class onDistrictSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String amphurSelected = parentView.getItemAtPosition(position)
					.toString();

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

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	/**
	 * Owner province listener using _displayFirstOwner, which the copy-from-driver button raises
	 * before its own selection.
	 */
	class onOwnerProvinceSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String provinceSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!provinceSelected.equalsIgnoreCase("กรุณาเลือก")) {
				if (!_displayFirstOwner) {
					fillOwnerDistrict(provinceSelected);
				} else {
					_displayFirstOwner = false;
				}
			} else {
				_displayFirstOwner = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	/**
	 * Owner district listener using _displayFirstAmphurOwner, which the copy-from-driver button
	 * also raises.
	 */
	class onOwnerDistrictSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String amphurSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!amphurSelected.equalsIgnoreCase("กรุณาเลือก")) {
				if (!_displayFirstAmphurOwner) {
					fillOwnerSubdistrict(amphurSelected);
				} else {
					_displayFirstAmphurOwner = false;
				}
			} else {
				_displayFirstAmphurOwner = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	/**
	 * Shows the cause field only for the print type whose text matches the literal below; every
	 * other type hides it.
	 */
	class onPrintSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String itemSelected = parentView.getItemAtPosition(position)
					.toString();

			if (itemSelected.equalsIgnoreCase("ใบติดต่อ")) {
				causePrinTableLayout.setVisibility(View.VISIBLE);
			} else {
				causePrinTableLayout.setVisibility(View.GONE);
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

}
