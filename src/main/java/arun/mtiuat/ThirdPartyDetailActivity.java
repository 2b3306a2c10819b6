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

public class ThirdPartyDetailActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private static final String TAG = "ThirdPartyDetailActivity";

  	static final int DIALOG_CARD_DATE_ENTRY = 1;
    static final int DIALOG_CARD_DATE_ENTRY2 = 2;
    static final int DIALOG_CARD_DATE_ENTRY3 = 3;
    static final int DIALOG_CARD_DATE_ENTRY4 = 4;
	
    static final int YESNO_DIALOG_ID_DEL_DRAG = 0;
    static final int REQUEST_CODE = 98;
    static final int RESULT_CLOSE_APPLICATION = 99;

    private static final int DO_POLICY_SEARCH = 1;
    private static final int DO_SET_DAMAGE = 2;
    private static final int DO_SET_DOCUMENT = 3;

	private static final int DO_SIGN_PRINT = 136;
	private static final int DO_SIGN_PRINT1 = 137;
    private static final int DO_SIGN_PRINT2 = 144;
    private static final int DO_SETUP = 145;
    
    private static final String LISTVIEW_DRAG_TAG = "ยกลาก";
    private static final String LISTVIEW_DEDUCT_TAG = "deduct/except";

    private static PartyInfoDAO partyInfoDao;
    private static GenericDAO genericDao;
    private String _partyType; 
    private long _partykey;
    private long _evnkey;
    private boolean _isUpdate;
    private String claim ;
    private String printout;
    private ArrayList<Drag> _dragContent;
    private int _dragEditIndex;
    private boolean _isDragEdit = false;
    private String displayFirst_ ;
    private boolean _displayFirst;
    private boolean _displayFirst2;
    private boolean _displayFirstOwner;
	private boolean _displayFirstAmphur;
	private boolean _displayFirstAmphurOwner;
	private int countAdd = 0;
	private String lowDamageOther = "";
	private String middleDamageOther = "";
	private String highDamageOther = "";
	private String changeDamageOther = "";
	private String checkDamageOther = "";
	
	private String damageOther = "";			// เล็กน้อย
	private String damageOther1 = "";			// ปานกลาง
	private String damageOther2 = "";			// มาก
	private String damageOther3 = "";			// เปลี่ยน
	private String damageOther4 = "";			// ตรวจสอบ
	String[] damageOtherArray = new String[5];
	int defualtProsition = -1;
	List<Damage> damages = new ArrayList<Damage>();
	private boolean isOther;
    private int _day, _month, _year;
    private SignatureArea signArea = null;
    private String isSignPrint;
    
    private static String signfile;
    private static String signfile1;
    private static String signfile2;
    private static String SIGN_SUFFIX = "-Insured-TP";
    private static String SIGN_SUFFIX1 = "-Insured-TP-S";
    private static String SIGN_SUFFIX2 = "-Insured-TP-P";
    public static String macaddress;
    
    Common cm; 
    
	private Document documentDao;
	
	TabHost tabHost;

    // define control
	private TextView documentTextView;
	private TextView targetSelectDate;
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

	private TransparentPanel popupAnimate;
	private ArrayList<Document> documents = new ArrayList<Document>();
	String typeCar ;
	
	String[] typeCarArray ;

	Spinner spTypeCars;
	DamageAdapter damageAdapter;
	private Cursor cursor;
	private Cursor currentCursor = null;

	// Asks for confirmation, then deletes the damage and clears the "other" text kept for its level
	DamageAdapter.onDeleteListener onDeleteListener = new DamageAdapter.onDeleteListener() {
		@Override
		public void onDelete(final int position) {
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
							// The dialog is dismissed before the delete so it closes even if the
							// delete or the reload below throws.
							dialog.dismiss();
							Damage damage = new Damage(ThirdPartyDetailActivity.this);
							// The id is read from the in-memory list after the row is deleted by
							// id, so the list entry must still be present here; the list is only
							// refreshed by loadDamageDescription at the end.
							damage.deleteDamgeById(damages.get(position).getDamageId());
							String id = damages.get(position).getDamageId();
							// Level ids map to slots 0..4 of damageOtherArray in the order L, M,
							// H, X, W, matching damageOther..damageOther4 and the
							// low/middle/high/change/check fields. An id outside these five leaves
							// all "other" text untouched. equalsIgnoreCase throws if the stored id
							// is null.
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
							// Reloads the damage display with the current isOther flag so the
							// deleted entry and its cleared text disappear from the list.
							loadDamageDescription(isOther);
						}
					});
		}
	};

    /**
     * Reads the event key, party type, party key, update flag, claim and printout values from the
     * launching intent. When the intent carries no extras every field keeps its default (0, null
     * or false), so later code must tolerate a null party type, claim or printout.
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
     * getColumnIndex returns -1 for an unknown column, so a misspelled column name fails at
     * getString rather than returning null.
     */
    private String getStringCursor(Cursor c, String columnName) {
    	return c.getString(c.getColumnIndex(columnName));
    }

    /**
     * Same lookup against the activity's cursor field, which must already be set and positioned on
     * a row.
     */
    private String getStringCursor(String columnName) {
    	return cursor.getString(cursor.getColumnIndex(columnName));
    }
    
    
    /**
     * Returns the position of the first item equal to element, or 0 when nothing matches, so a
     * missing value silently selects the adapter's first entry. A null element never matches and
     * also yields 0; a null item in the adapter throws on equals.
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
     * Builds the drag (tow) list: adds the "add new" header once, then rebinds the adapter to the
     * current _dragContent.
     */
    private void searchDragListView() {
	    try {
	    	
			// The header is added only when none exists, because this method runs on every refresh
			// and addHeaderView would otherwise stack another button each time.
			if(dragListView.getHeaderViewsCount() <= 0) {

				ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.listview_header_button_addnew,null);
				addNewButton = (Button) header.findViewById(R.id.addNewButton);
				addNewButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The add button opens the entry panel and hides the save and back
						// buttons, the text and the tabs, so only the panel can be used until it
						// closes.
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.INVISIBLE);
						backButton.setVisibility(View.INVISIBLE);
						ShowText.setVisibility(View.INVISIBLE);
						tabHost.setVisibility(View.INVISIBLE);
						// -1 with _isDragEdit false marks the panel as adding a new drag rather
						// than editing an existing row.
						_isDragEdit = false;
						_dragEditIndex = -1;
						
						if(_dragContent == null ) {
							// This value is overwritten by the setText further down, which always
							// sets the sequence.
							dragSeqTextView.setText(String.valueOf("1"));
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
						// The next sequence number is one past the current count. With a null list
						// it is 1; with 3 entries it is 4.
						dragSeqTextView.setText(String.valueOf(_dragContent == null ? 1 : (_dragContent.size())+(1)));
					}
				});
				dragListView.addHeaderView(header);

			}
	   	 
			// The list tag passed here is the key that lets the shared checkbox adapter render
			// Drag rows; keep it equal to LISTVIEW_DRAG_TAG. _dragContent may be null at this
			// point.
			CheckBoxListViewAdapter<Drag> adapter = new CheckBoxListViewAdapter<Drag>(LISTVIEW_DRAG_TAG,
		    										_dragContent, ThirdPartyDetailActivity.this, R.layout.adapter_fourlines);
			
	    	adapter.notifyDataSetChanged(); 
	    	dragListView.setAdapter(adapter);
	    	
	    }  
	    catch(Exception e) {
	    	// Any failure while building the list is only logged, so the screen stays up with the
	    	// previous adapter. Log.e throws if the exception message is null.
	    	Log.e("CustomSqlCursorAdapter", e.getMessage());
	    	
	    }
    }
}
