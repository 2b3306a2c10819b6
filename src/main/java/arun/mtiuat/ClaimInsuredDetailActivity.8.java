package arun.mtiuat;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import arun.util.Common;
import arun.util.Document;
import arun.util.Drag;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.PolicyDetailDAO;
import arun.util.UiLib;
import java.util.ArrayList;
import java.util.Calendar;

public class ClaimInsuredDetailActivity extends TabActivity implements TabHost.OnTabChangeListener{
	private static GenericDAO genericDao;
	private static PartyInfoDAO partyInfoDao;
	private static String signfile;
	private static String signfile1;
	private static String SIGN_SUFFIX= "-Insured-TP";
	private static String SIGN_SUFFIX1= "-Insured-TP-S";
	private RadioButton IdcardRadioButton;
	private Button SetupButton;
	private TextView ShowText;
	private boolean _displayFirst;
	private boolean _displayFirstAmphur;
	private ArrayList<Drag> _dragContent;
	private long _evnkey;
	private int _hour;
	private boolean _isUpdate;
	private int _minute;
	private long _partyKey;
	private EditText ageEditText;
	private EditText alcoholDetailEditText;
	private Button backButton;
	private Button birthdayButton;
	private EditText birthdayEditText;
	private EditText bookNumEditText;
	private TableLayout byTableLayout;
	private EditText carLicenseEditText;
	private EditText cardNoEditText;
	private RadioButton cashRadioButton;
	private CheckBox causeDeduct1CheckBox;
	private CheckBox causeDeduct2CheckBox;
	private CheckBox causeDeduct3CheckBox;
	private CheckBox causeDeduct4CheckBox;
	private CheckBox causeDeduct5CheckBox;
	private EditText causeLossEditText;
	private EditText causeOtherEditText;
	private TableLayout causeOtherTableLayout;
	private TableLayout causePrinTableLayout;
	private EditText causePrintEditText;
	private Button changeButton;
	private Button checkButton;
	private RadioButton chequeRadioButton;
	private String claim;
	Common cm;
	private CheckBox contractOwnerCheckBox;
	private Cursor cursor;
	private Button dateFromButton;
	private EditText dateFromEditText;
	private Button dateToButton;
	private EditText dateToEditText;
	private EditText distanceEditText;
	private Spinner districtSpinner;
	private Button documentButton;
	private Document documentDao;
	private EditText documentOtherEditText;
	private TextView documentTextView;
	private EditText dragByEditText;
	private EditText dragFromEditText;
	private ListView dragListView;
	private EditText dragMoneyEditText;
	private RadioButton dragRadioButton;
	private EditText dragTelEditText;
	private EditText dragToEditText;
	private EditText driverAddressEditText;
	private EditText estimateEditText;
	private CheckBox examineCheckBox;
	private RadioButton faultInsuredRadioButton;
	private RadioButton femaleRadioButton;
	private CheckBox fireCheckBox;
	private EditText fireEditText;
	private TableLayout fireLayout;
	private RadioButton firstInsuredRadioButton;
	private RadioButton firstPartyRadioButton;
	private RadioGroup firstRadioGroup;
	private CheckBox floodCheckBox;
	private RadioButton haveRadioButton;
	private Button heavyButton;
	private CheckBox heavyDamageCheckBox;
	private EditText idCardEditText;
	private ImageView imgView;
	private ImageView imgView1;
	private boolean isOther;
	private String isSignPrint;
	private CheckBox isSignPrintCheckBox;
	private LinearLayout layoutLoss;
	private LinearLayout layoutPreInsureDamage;
	private RadioButton liftRadioButton;
	private Button lightButton;
	private CheckBox lossCheckBox;
	private EditText lossDescriptionEditText;
	private RadioButton maleRadioButton;
	private RadioButton matchChassisRadioButton;
	private RadioButton matchLicenseRadioButton;
	private Button mediumButton;
	private EditText mileNoEditText;
	private CheckBox minorDamageCheckBox;
	private EditText mobileNoEditText;
	private EditText moneyEditText;
	private EditText nameEditText;
	private RadioButton negligentRadioButton;
	private RadioButton noRadioButton;
	private RadioButton notMatchChassisRadioButton;
	private RadioButton notMatchLicenseRadioButton;
	private EditText orderNoEditText;
	private RadioButton passportRadioButton;
	private Button policeDateButton;
	private EditText policeDateEditText;
	private EditText policeNameEditText;
	private EditText policeOpinionEditText;
	private EditText policePageEditText;
	private Button policeStationButton;
	private CheckBox policeStationCheckBox;
	private EditText policeStationEditText;
	private TableLayout policeStationTableLayout;
	private Button policeTimeButton;
	private EditText policeTimeEditText;
	private EditText policeVolEditText;
	private Button printButton;
	private Spinner printSpinner;
	private String printout;
	private Spinner provinceLicenseSpinner;
	private Spinner provinceSpinner;
	private Spinner receiveBySpinner;
	private Spinner relationSpinner;
	private RadioButton rightInsuredRadioButton;
	private Button saveButton;
	private RadioButton secondBlastRadioButton;
	private RadioButton secondBullyingRadioButton;
	private RadioButton secondCashRadioButton;
	private RadioButton secondFallRadioButton;
	private RadioButton secondFireRadioButton;
	private RadioButton secondFloodRadioButton;
	private RadioButton secondJamRadioButton;
	private RadioButton secondLossRadioButton;
	private Button signButton;
@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.claiminsureddetail);	    
	 	    
	    initExtras();
	    cm = new Common();
	    ShowText = (TextView) findViewById(R.id.ShowText);
	    
	    partyInfoDao = new PartyInfoDAO(this);
	    genericDao = new GenericDAO(this);
	    documentDao = new Document(this);
	    isOther = false;
	    PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
		ContentValues policyContent = policyDao.getInfo(this._evnkey);
		// contractOwner is set only when the policy lookup returns values. Otherwise it keeps its
		// prior value, which the owner checkbox then copies.
		if(policyContent.size() > 0){
			contractOwner = policyContent.getAsString("CONTACT_OWNER");
		}
	    
	    getResources();
	    
	    tabHost = getTabHost(); 

	    tabHost.addTab(tabHost.newTabSpec("รายละเอียดผู้ขับ")
	    		.setIndicator("รายละเอียดผู้ขับ")
	            .setContent(R.id.driverDetailLayout));
	    tabHost.addTab(tabHost.newTabSpec("ความเสียหาย")
	    		.setIndicator("ความเสียหาย")
	            .setContent(R.id.damageDetailLayout));
	    tabHost.addTab(tabHost.newTabSpec("รายการค่าเสียหายส่วนแรก ")
	    		.setIndicator("รายการค่าเสียหายส่วนแรก ")
	            .setContent(R.id.deductibleDetailLayout));	   
	    tabHost.addTab(tabHost.newTabSpec("ผลคดี")
	    		.setIndicator("ผลคดี")
	            .setContent(R.id.resultDetailLayout));
	    tabHost.addTab(tabHost.newTabSpec("ยกลาก")
	            .setIndicator("ยกลาก")
	            .setContent(new TabHost.TabContentFactory(){
	            	public View createTabContent(String arg0) {
		            return dragListView;
		        }
	            }));
	    tabHost.addTab(tabHost.newTabSpec("เอกสารเพิ่มเติม")
	    		.setIndicator("เอกสารเพิ่มเติม")
	            .setContent(R.id.documentDetailLayout));
	    tabHost.addTab(tabHost.newTabSpec("ลายเซ็น&พิมพ์")
	    		.setIndicator("ลายเซ็น&พิมพ์")
	            .setContent(R.id.printDetailLayout));
	    tabHost.setCurrentTab(0);
	    
	    try{
	    	contractOwnerCheckBox = (CheckBox) findViewById(R.id.contractOwnerCheckBox);
		    // This listener runs before nameEditText and surNameEditText are looked up further
		    // down. It is only safe because it fires on a user tap, after onCreate has assigned
		    // them.
		    contractOwnerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						try{
							// The owner name is split on single spaces. With "A B C", only "A" and
							// "B" are used. A name with no space goes into the first-name field
							// and the surname is left as it was. A null owner, when the policy had
							// no row, throws, and the catch falls back to setText(null).
							String[] text = contractOwner.split(" ");
							if(text.length > 1){
								nameEditText.setText(text[0]);
								surNameEditText.setText(text[1]);
							} else {
								nameEditText.setText(contractOwner);
							}					
						} catch(Exception e) {
							nameEditText.setText(contractOwner);
						}
					} else {
						nameEditText.setText("");
						surNameEditText.setText("");
					}
				}
		    });
		    
		    titleOtherEditText = (EditText) findViewById(R.id.titleOtherEditText);
		    titleOtherEditText.setVisibility(View.GONE);
		    
		    titleNameSpinner = (Spinner) findViewById(R.id.titleNameSpinner);	
		    // Every selection, including the first automatic one, runs a master lookup from
		    // description to id. Only id "024" shows the free-text title field. Any other id hides
		    // the field and clears its text.
		    titleNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
		        String temp1 = titleNameSpinner.getItemAtPosition(titleNameSpinner.getSelectedItemPosition()).toString();  
						String temp = genericDao.MSTquery("v_mst_title", temp1, "item_desc", "item_id");
						
						if(temp.equals("024")){
							titleOtherEditText.setVisibility(View.VISIBLE);
						} else {
							titleOtherEditText.setVisibility(View.GONE);
							titleOtherEditText.setText("");
						}
			    }
	
			    public void onNothingSelected(AdapterView<?> arg0) {
	
			    }
		   	});
		    
		    nameEditText = (EditText) findViewById(R.id.nameEditText);
		    surNameEditText = (EditText) findViewById(R.id.surNameEditText);
		    IdcardRadioButton = (RadioButton) findViewById(R.id.IdcardRadioButton);
		    passportRadioButton = (RadioButton) findViewById(R.id.passportRadioButton);
		    idCardEditText = (EditText) findViewById(R.id.idCardEditText);
		    relationSpinner = (Spinner) findViewById(R.id.relationSpinner);
		    carLicenseEditText = (EditText) findViewById(R.id.carLicenseEditText);
		    provinceLicenseSpinner = (Spinner) findViewById(R.id.provinceLicenseSpinner);
		    mobileNoEditText = (EditText) findViewById(R.id.mobileNoEditText);
		    telNoEditText = (EditText) findViewById(R.id.telNoEditText);
		    driverAddressEditText = (EditText) findViewById(R.id.driverAddressEditText);	
		    provinceSpinner = (Spinner) findViewById(R.id.provinceSpinner);	
		    _displayFirst = true;
	        provinceSpinner.setOnItemSelectedListener(new onProvinceSpinnerItemSelectedListener());
	        districtSpinner = (Spinner) findViewById(R.id.districtSpinner);
	        _displayFirstAmphur = true;	   
	        districtSpinner.setOnItemSelectedListener(new onDistrictSpinnerItemSelectedListener());
	        subdistrictSpinner = (Spinner) findViewById(R.id.subdistrictSpinner);
	        typeIDCardSpinner = (Spinner) findViewById(R.id.typeIDCardSpinner);
	        cardNoEditText = (EditText) findViewById(R.id.cardNoEditText);	
	        dateFromEditText = (EditText) findViewById(R.id.dateFromEditText);
	        birthdayEditText = (EditText) findViewById(R.id.birthdayEditText);
	        ageEditText = (EditText) findViewById(R.id.ageEditText);
	        mileNoEditText = (EditText) findViewById(R.id.mileNoEditText);
	        lossDescriptionEditText = (EditText) findViewById(R.id.lossDescriptionEditText);
	        
	        birthdayButton = (Button) findViewById(R.id.birthdayButton);
	    	birthdayButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectDate = birthdayEditText;
	                showDialog(4);
	            }
	        });
	    	
	        dateFromButton = (Button) findViewById(R.id.dateFromButton);
	    	dateFromButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectDate = dateFromEditText;
	                showDialog(1);            
	            }
	        });
	    	
	    	dateToEditText = (EditText) findViewById(R.id.dateToEditText);
	    	dateToButton = (Button) findViewById(R.id.dateToButton);
	    	dateToButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectDate = dateToEditText;
	                showDialog(5);            
	            }
	        });
	    	maleRadioButton = (RadioButton) findViewById(R.id.maleRadioButton);
	    	femaleRadioButton = (RadioButton) findViewById(R.id.femaleRadioButton);
	    	firstRadioGroup = (RadioGroup) findViewById(R.id.firstRadioGroup);
	    	// The cause sentence is built as subj + verbs + obj, and each radio group replaces
	    	// only its own part. An id of -1 means the group was cleared, and that part becomes
	    	// empty.
	    	firstRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup arg0, int id) {
	            	switch (id) {
	            		// These handlers read the radio buttons found below. That works because a
	            		// change can only come after onCreate has finished the lookups.
	            		case -1: subj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Choices cleared!"); break;
	            		case R.id.firstInsuredRadioButton: subj = firstInsuredRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Insured"); break;
	            		case R.id.firstPartyRadioButton: subj = firstPartyRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		default: subj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Huh?"); break;
	            	}
	            }
	        });
	    	secondRadioGroup = (RadioGroup) findViewById(R.id.secondRadioGroup);
	    	secondRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup arg0, int id) {
	            	switch (id) {
	            		case -1: verbs = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Choices cleared!"); break;
	            		case R.id.secondCashRadioButton: verbs = secondCashRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Insured"); break;
	            		case R.id.secondJamRadioButton: verbs = secondJamRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondRetreatRadioButton: verbs = secondRetreatRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondLossRadioButton: verbs = secondLossRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondFireRadioButton: verbs = secondFireRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondBlastRadioButton: verbs = secondBlastRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondFallRadioButton: verbs = secondFallRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondBullyingRadioButton: verbs = secondBullyingRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondFloodRadioButton: verbs = secondFloodRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondThieveRadioButton: verbs = secondThieveRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondNoPartyRadioButton: verbs = secondNoPartyRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.secondNARadioButton: verbs = secondNARadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		default: verbs = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Huh?"); break;
	            	}
	            }
	        });
	    	thirdRadioGroup = (RadioGroup) findViewById(R.id.thirdRadioGroup);
	    	thirdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup arg0, int id) {
	            	switch (id) {
	            		case -1: obj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Choices cleared!"); break;
	            		case R.id.thirdInsuredRadioButton: obj = thirdInsuredRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Insured"); break;
	            		case R.id.thirdPartyRadioButton: obj = thirdPartyRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.thirdAssetRadioButton: obj = thirdAssetRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.thirdHumanRadioButton: obj = thirdHumanRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.thirdAnimalRadioButton: obj = thirdAnimalRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		// The "other" choice adds no object text, so the cause sentence ends after
	            		// the verb.
	            		case R.id.thirdOtherRadioButton: obj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		default: obj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Huh?"); break;
	            	}
	            }
	        });
	    	firstInsuredRadioButton = (RadioButton) findViewById(R.id.firstInsuredRadioButton);
	    	firstPartyRadioButton = (RadioButton) findViewById(R.id.firstPartyRadioButton);
	    	secondCashRadioButton = (RadioButton) findViewById(R.id.secondCashRadioButton);
	    	secondJamRadioButton = (RadioButton) findViewById(R.id.secondJamRadioButton);
	    	secondRetreatRadioButton = (RadioButton) findViewById(R.id.secondRetreatRadioButton);
	    	secondLossRadioButton = (RadioButton) findViewById(R.id.secondLossRadioButton);
	    	secondFireRadioButton = (RadioButton) findViewById(R.id.secondFireRadioButton);
	    	secondBlastRadioButton = (RadioButton) findViewById(R.id.secondBlastRadioButton);
	    	secondFallRadioButton = (RadioButton) findViewById(R.id.secondFallRadioButton);
	    	secondBullyingRadioButton = (RadioButton) findViewById(R.id.secondBullyingRadioButton);
	    	secondFloodRadioButton = (RadioButton) findViewById(R.id.secondFloodRadioButton);
	    	secondThieveRadioButton = (RadioButton) findViewById(R.id.secondThieveRadioButton);
	    	secondNoPartyRadioButton = (RadioButton) findViewById(R.id.secondNoPartyRadioButton);
	    	secondNARadioButton = (RadioButton) findViewById(R.id.secondNARadioButton);
	    	thirdInsuredRadioButton = (RadioButton) findViewById(R.id.thirdInsuredRadioButton);
	    	thirdPartyRadioButton = (RadioButton) findViewById(R.id.thirdPartyRadioButton);
	    	thirdAssetRadioButton= (RadioButton) findViewById(R.id.thirdAssetRadioButton);
	    	thirdHumanRadioButton = (RadioButton) findViewById(R.id.thirdHumanRadioButton);
	    	thirdAnimalRadioButton = (RadioButton) findViewById(R.id.thirdAnimalRadioButton);
	    	thirdOtherRadioButton = (RadioButton) findViewById(R.id.thirdOtherRadioButton);
	    	causeLossEditText = (EditText) findViewById(R.id.causeLossEditText);
	    	typeOfLossSpinner = (Spinner) findViewById(R.id.typeOfLossSpinner);
	    	typeOfCauseSpinner = (Spinner) findViewById(R.id.typeOfCauseSpinner);
	    	matchLicenseRadioButton = (RadioButton) findViewById(R.id.matchLicenseRadioButton);
	    	notMatchLicenseRadioButton = (RadioButton) findViewById(R.id.notMatchLicenseRadioButton);
	    	matchChassisRadioButton = (RadioButton) findViewById(R.id.matchChassisRadioButton);
	    	notMatchChassisRadioButton = (RadioButton) findViewById(R.id.notMatchChassisRadioButton);
	    	orderNoEditText = (EditText) findViewById(R.id.orderNoEditText);
	    	heavyDamageCheckBox = (CheckBox) findViewById(R.id.heavyDamageCheckBox);
	    	
	    	// heavy, fire, loss, flood and minor act as mutually exclusive. Checking one disables
	    	// the other four. Unchecking it re-enables them and shows the damage-level buttons and
	    	// the loss layout again.
	    	heavyDamageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Heavy and minor keep the level buttons visible when checked. Fire, loss and
					// flood hide them along with the loss layout.
					if(isChecked){	
						fireCheckBox.setEnabled(false);
						lossCheckBox.setEnabled(false);
						floodCheckBox.setEnabled(false);
						minorDamageCheckBox.setEnabled(false);
						lightButton.setVisibility(Button.VISIBLE);
						mediumButton.setVisibility(Button.VISIBLE);
						heavyButton.setVisibility(Button.VISIBLE);
						changeButton.setVisibility(Button.VISIBLE);
						checkButton.setVisibility(Button.VISIBLE);
						layoutLoss.setVisibility(View.VISIBLE);
					}else{
						fireCheckBox.setEnabled(true);
						lossCheckBox.setEnabled(true);
						floodCheckBox.setEnabled(true);
						minorDamageCheckBox.setEnabled(true);
						layoutLoss.setVisibility(View.VISIBLE);
						lightButton.setVisibility(Button.VISIBLE);
						mediumButton.setVisibility(Button.VISIBLE);
						heavyButton.setVisibility(Button.VISIBLE);
						changeButton.setVisibility(Button.VISIBLE);
						checkButton.setVisibility(Button.VISIBLE);
					}
				}
		    });
	    	
	    	fireCheckBox = (CheckBox) findViewById(R.id.fireCheckBox);
	    	fireCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){	
						heavyDamageCheckBox.setEnabled(false);
						lossCheckBox.setEnabled(false);
						floodCheckBox.setEnabled(false);
						minorDamageCheckBox.setEnabled(false);
						lightButton.setVisibility(Button.GONE);
						mediumButton.setVisibility(Button.GONE);
						heavyButton.setVisibility(Button.GONE);
						changeButton.setVisibility(Button.GONE);
						checkButton.setVisibility(Button.GONE);
						layoutLoss.setVisibility(View.GONE);
						// Only fire shows the fire layout. Unchecking fire hides that layout and
						// clears its text so no stale value is saved.
						fireLayout.setVisibility(View.VISIBLE);
						damage();
					}else{
						heavyDamageCheckBox.setEnabled(true);
						lossCheckBox.setEnabled(true);
						floodCheckBox.setEnabled(true);
						minorDamageCheckBox.setEnabled(true);
						layoutLoss.setVisibility(View.VISIBLE);
						lightButton.setVisibility(Button.VISIBLE);
						mediumButton.setVisibility(Button.VISIBLE);
						heavyButton.setVisibility(Button.VISIBLE);
						changeButton.setVisibility(Button.VISIBLE);
						checkButton.setVisibility(Button.VISIBLE);
						
						fireLayout.setVisibility(View.GONE);
						
						fireEditText.setText("");
					}
				}
		    });
	    	
	    	lossCheckBox = (CheckBox) findViewById(R.id.lossCheckBox);
	    	lossCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){	
						fireCheckBox.setEnabled(false);
						heavyDamageCheckBox.setEnabled(false);
						floodCheckBox.setEnabled(false);
						minorDamageCheckBox.setEnabled(false);
						lightButton.setVisibility(Button.GONE);
						mediumButton.setVisibility(Button.GONE);
						heavyButton.setVisibility(Button.GONE);
						changeButton.setVisibility(Button.GONE);
						checkButton.setVisibility(Button.GONE);
						layoutLoss.setVisibility(View.GONE);
					}else{
						fireCheckBox.setEnabled(true);
						heavyDamageCheckBox.setEnabled(true);
						floodCheckBox.setEnabled(true);
						minorDamageCheckBox.setEnabled(true);
						layoutLoss.setVisibility(View.VISIBLE);
						lightButton.setVisibility(Button.VISIBLE);
						mediumButton.setVisibility(Button.VISIBLE);
						heavyButton.setVisibility(Button.VISIBLE);
						changeButton.setVisibility(Button.VISIBLE);
						checkButton.setVisibility(Button.VISIBLE);
					}
				}
		    });
	    	
	    	floodCheckBox = (CheckBox) findViewById(R.id.floodCheckBox);
	    	floodCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){	
						fireCheckBox.setEnabled(false);
						heavyDamageCheckBox.setEnabled(false);
						lossCheckBox.setEnabled(false);
						minorDamageCheckBox.setEnabled(false);
						lightButton.setVisibility(Button.GONE);
						mediumButton.setVisibility(Button.GONE);
						heavyButton.setVisibility(Button.GONE);
						changeButton.setVisibility(Button.GONE);
						checkButton.setVisibility(Button.GONE);
						layoutLoss.setVisibility(View.GONE);	
						damage();
					}else{
						fireCheckBox.setEnabled(true);
						heavyDamageCheckBox.setEnabled(true);
						lossCheckBox.setEnabled(true);
						minorDamageCheckBox.setEnabled(true);
						layoutLoss.setVisibility(View.VISIBLE);
						lightButton.setVisibility(Button.VISIBLE);
						mediumButton.setVisibility(Button.VISIBLE);
						heavyButton.setVisibility(Button.VISIBLE);
						changeButton.setVisibility(Button.VISIBLE);
						checkButton.setVisibility(Button.VISIBLE);
					}
				}
		    });
	    	
	    	minorDamageCheckBox = (CheckBox) findViewById(R.id.minorDamageCheckBox);
	    	minorDamageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){	
						fireCheckBox.setEnabled(false);
						heavyDamageCheckBox.setEnabled(false);
						lossCheckBox.setEnabled(false);
						floodCheckBox.setEnabled(false);
						layoutLoss.setVisibility(View.VISIBLE);
						lightButton.setVisibility(Button.VISIBLE);
						mediumButton.setVisibility(Button.VISIBLE);
						heavyButton.setVisibility(Button.VISIBLE);
						changeButton.setVisibility(Button.VISIBLE);
						checkButton.setVisibility(Button.VISIBLE);
					}else{
						fireCheckBox.setEnabled(true);
						heavyDamageCheckBox.setEnabled(true);
						lossCheckBox.setEnabled(true);
						floodCheckBox.setEnabled(true);
						layoutLoss.setVisibility(View.VISIBLE);
						lightButton.setVisibility(Button.VISIBLE);
						mediumButton.setVisibility(Button.VISIBLE);
						heavyButton.setVisibility(Button.VISIBLE);
						changeButton.setVisibility(Button.VISIBLE);
						checkButton.setVisibility(Button.VISIBLE);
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
	    	layoutLoss = (LinearLayout)findViewById(R.id.layoutLoss);
	    	textPreInsureDamage = (TextView)findViewById(R.id.textPreInsureDamage);
	    	layoutPreInsureDamage = (LinearLayout)findViewById(R.id.layoutPreInsureDamage);
	    	// This runs before fireLayout is hidden and before the level buttons get their
	    	// listeners. It may only use the views assigned above this point.
	    	setPreInsureDamage();
	    	

	    	
	    	fireLayout.setVisibility(View.GONE);
	    	// Each level button opens the damage checklist with its own code, L, M, H, X or W,
	    	// together with that level's "other" value.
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
	    	
	    	receiveBySpinner = (Spinner) findViewById(R.id.receiveBySpinner);
	    	receiveBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
		        String temp1 = receiveBySpinner.getItemAtPosition(receiveBySpinner.getSelectedItemPosition()).toString();  
						String temp = genericDao.MSTquery("v_mst_deduct_type", temp1, "item_desc", "item_id");
						
						// The by-table is shown only for deduct type id "1". Every other receive
						// type hides it.
						if(temp.equals("1")){
							byTableLayout.setVisibility(View.VISIBLE);
						} else {
							byTableLayout.setVisibility(View.GONE);
						}  
			    }
	
			    public void onNothingSelected(AdapterView<?> arg0) {
	
			    }
		   	});
			
			causeDeduct1CheckBox = (CheckBox) findViewById(R.id.causeDeduct1CheckBox);
			causeDeduct1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
	            	// Column 2 of rows 0 to 3 of cause holds "Y" or "N" for the four deduction
	            	// checkboxes. The fifth box has no row in cause. It only shows or clears the
	            	// free-text "other" field.
	            	if(isChecked){
	            		cause[0][2] = "Y";
	            	} else {
	            		cause[0][2] = "N";
	            	}
	            }
	        });
	    	
			causeDeduct2CheckBox =  (CheckBox) findViewById(R.id.causeDeduct2CheckBox);
			causeDeduct2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
	            	if(isChecked){
	            		cause[1][2] = "Y";
	            	} else {
	            		cause[1][2] = "N";
	            	}
	            }
	        });
			
			causeDeduct3CheckBox =  (CheckBox) findViewById(R.id.causeDeduct3CheckBox);
			causeDeduct3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
	            	if(isChecked){
	            		cause[2][2] = "Y";
	            	} else {
	            		cause[2][2] = "N";
	            	}
	            }
	        });
			
			causeDeduct4CheckBox =  (CheckBox) findViewById(R.id.causeDeduct4CheckBox);
			causeDeduct4CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
	            	if(isChecked){
	            		cause[3][2] = "Y";
	            	} else {
	            		cause[3][2] = "N";
	            	}
	            }
	        });
			
	    	causeDeduct5CheckBox =  (CheckBox) findViewById(R.id.causeDeduct5CheckBox);
	    	causeDeduct5CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
	            	if(isChecked){
	            		causeOtherTableLayout.setVisibility(View.VISIBLE);
	            	} else {
	            		causeOtherTableLayout.setVisibility(View.INVISIBLE);
	            		causeOtherEditText.setText("");
	            	}
	            }
	        });
	    	// This starts INVISIBLE, not GONE, so it keeps its space in the layout. The fifth
	    	// box's listener switches between VISIBLE and INVISIBLE to match.
	    	causeOtherTableLayout = (TableLayout) findViewById(R.id.causeOtherTableLayout);
	    	causeOtherTableLayout.setVisibility(View.INVISIBLE);
	    	
	    	byTableLayout = (TableLayout) findViewById(R.id.byTableLayout);
	    	byTableLayout.setVisibility(View.GONE);
	    	
	    	causeOtherEditText = (EditText) findViewById(R.id.causeOtherEditText);
	    	cashRadioButton = (RadioButton) findViewById(R.id.cashRadioButton);
	    	chequeRadioButton = (RadioButton) findViewById(R.id.chequeRadioButton);
	    	moneyEditText = (EditText) findViewById(R.id.moneyEditText);	    	
	    	sendSpinner = (Spinner) findViewById(R.id.sendSpinner);
	    	
	    	
	    	policeStationCheckBox = (CheckBox) findViewById(R.id.policeStationCheckBox);	    	
	    	policeStationTableLayout = (TableLayout) findViewById(R.id.policeStationTableLayout);
	    	policeStationTableLayout.setVisibility(View.GONE);

	    	policeStationEditText = (EditText) findViewById(R.id.policeStationEditText);
	    	policeStationButton = (Button) findViewById(R.id.policeStationButton);
	    	policeStationButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent myIntent = new Intent(ClaimInsuredDetailActivity.this, SearchActivity.class);
	            	Bundle bundle = new Bundle();    
	            	bundle.putLong("EVNKEY", _evnkey);
	            	myIntent.putExtras(bundle);
	            	startActivityForResult(myIntent, 4);
	            }
	        });
	    	policeNameEditText = (EditText) findViewById(R.id.policeNameEditText);
	    	bookNumEditText = (EditText) findViewById(R.id.bookNumEditText);
	    	policeDateEditText = (EditText) findViewById(R.id.policeDateEditText);
	    	policeDateButton = (Button) findViewById(R.id.policeDateButton);
	    	policeTimeEditText = (EditText) findViewById(R.id.policeTimeEditText);
	    	policeTimeButton = (Button) findViewById(R.id.policeTimeButton);
	    	policeVolEditText = (EditText) findViewById(R.id.policeVolEditText);
	    	policePageEditText = (EditText) findViewById(R.id.policePageEditText);
	    	
	    	
	    	policeDateButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectDate = policeDateEditText;
	                showDialog(2);            
	            }
	        });
	    	
	    	policeTimeButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectTime = policeTimeEditText;
	                showDialog(3);            
	            }
	        });
	    	
	    	// Unchecking the police box clears every police field, unchecks "no alcohol" and
	    	// clears the alcohol detail. The station data is never kept while the box is
	    	// unchecked.
	    	policeStationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){					
						policeStationTableLayout.setVisibility(View.VISIBLE);
					}else{
						policeStationTableLayout.setVisibility(View.GONE);
						policeStationTableLayout.setVisibility(View.GONE);
						policeStationEditText.setText("");
				    	policeNameEditText.setText("");
				    	bookNumEditText.setText("");
				    	policeDateEditText.setText("");
				    	policeTimeEditText.setText("");
				    	policeVolEditText.setText("");
				    	policePageEditText.setText("");
				    	policeOpinionEditText.setText("");
				    	noRadioButton.setChecked(false);
				    	alcoholDetailEditText.setText("");
					}
				}
		    });
	    	
	    	negligentRadioButton = (RadioButton) findViewById(R.id.negligentRadioButton);
	    	faultInsuredRadioButton = (RadioButton) findViewById(R.id.faultInsuredRadioButton);
	    	rightInsuredRadioButton = (RadioButton) findViewById(R.id.rightInsuredRadioButton);
	    	waitRadioButton = (RadioButton) findViewById(R.id.waitRadioButton);
	    	policeOpinionEditText = (EditText) findViewById(R.id.policeOpinionEditText);
	    	noRadioButton = (RadioButton) findViewById(R.id.noRadioButton);
	    	// Only the checked event acts. Choosing "no" hides and clears the alcohol detail, and
	    	// choosing "have" shows it. Unchecking either does nothing.
	    	noRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){					
						alcoholDetailEditText.setText("");
						alcoholDetailEditText.setVisibility(View.GONE);
					}
				}
		    });
	    	
	    	haveRadioButton = (RadioButton) findViewById(R.id.haveRadioButton);
	    	haveRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){					
						alcoholDetailEditText.setVisibility(View.VISIBLE);
					}
				}
		    });
	    	
	    	alcoholDetailEditText = (EditText) findViewById(R.id.alcoholDetailEditText);
	    	alcoholDetailEditText.setVisibility(View.GONE);
	    		    
	    	liftRadioButton = (RadioButton) findViewById(R.id.liftRadioButton);
	    	dragRadioButton = (RadioButton) findViewById(R.id.dragRadioButton);
	    	dragByEditText = (EditText) findViewById(R.id.dragByEditText);
	    	dragTelEditText = (EditText) findViewById(R.id.dragTelEditText);
	    	dragFromEditText = (EditText) findViewById(R.id.dragFromEditText);
	    	dragToEditText = (EditText) findViewById(R.id.dragToEditText);
	    	dragMoneyEditText = (EditText) findViewById(R.id.dragMoneyEditText);
	    	distanceEditText = (EditText) findViewById(R.id.distanceEditText);
	    	dragListView = (ListView) findViewById(R.id.dragListView);
	    	// The drag list starts invisible. It is also the content of the drag tab, and
	    	// searchDragListView fills it from the rows loaded for this event and party.
	    	dragListView.setVisibility(View.INVISIBLE);
	    	Drag drag=new Drag(this);
	    	_dragContent=drag.getList(_evnkey, _partyKey);
	    	searchDragListView();
	    	
	    	
	    	documentOtherEditText = (EditText) findViewById(R.id.documentOtherEditText);
	    	documentTextView = (TextView) findViewById(R.id.documentTextView);
	    	
	    	documents = documentDao.getDocumentList(_evnkey, _partyKey);	  

	    	// Document names are joined with newlines, with no newline before the first one. For
	    	// docs "A" and "B" the text becomes "A\nB". With no documents the text stays as it is.
	    	for(int i=0;i<documents.size();i++) {
	    	   String documentAdded = documentTextView.getText().toString();
	    	   StringBuilder builder = new StringBuilder();
	    	   if(!documentAdded.equals("")){
	    		   builder.append("\n");
	    	   }
	    	   builder.append(documents.get(i).getDocName()).toString();
		       documentAdded+= builder.toString();
		       documentTextView.setText(documentAdded);
	    	}
	    	
	    	documentButton = (Button) findViewById(R.id.documentButton);
	    	documentButton.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			Intent myIntent = new Intent(ClaimInsuredDetailActivity.this,DocumentListActivity.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putLong("EVNKEY", _evnkey);
	    			bundle.putLong("PARTYKEY", _partyKey);
	    			myIntent.putExtras(bundle);
	    			startActivityForResult(myIntent, 3);	    			
	    		}
	    	});
	    	causePrinTableLayout = (TableLayout) findViewById(R.id.causePrintTableLayout);
	    	causePrinTableLayout.setVisibility(View.GONE);
	    	causePrintEditText = (EditText) findViewById(R.id.causePrintEditText);
	    	
	    	isSignPrintCheckBox = (CheckBox) findViewById(R.id.isSignPrintCheckBox);	    	
	    	isSignPrintCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){					
						isSignPrint = "Y";
					}else{
						isSignPrint = "N";
					}
				}
		    });   
	    	
	    	signButton = (Button) findViewById(R.id.signButton);
	    	signButton.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {	    			
	    			Intent sign = new Intent(ClaimInsuredDetailActivity.this,SignActivity.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putString("PRINTOUT", printout);
	    			bundle.putString("CLAIM", claim);
	    			bundle.putString("SIGNFILE", signfile);
	    			bundle.putLong("EVNKEY", _evnkey);
	    			bundle.putLong("PARTYKEY", _partyKey);
	    			sign.putExtras(bundle);
	    			// Request codes: 3 is documents, 4 is the police station search, 136 is the
	    			// insured signature, 137 is the surveyor signature and 145 is the printer
	    			// setup.
	    			startActivityForResult(sign, 136);	    			
	    		}
	    	});
	    	
	    	//customer
	    	imgView = (ImageView) findViewById(R.id.signatureImageView);			 
	 	    // The sign file names are built from the event key, a suffix and the party key, one
	 	    // for the insured and one with "-S" for the surveyor. They are static, so they are
	 	    // shared by every instance of this activity. If no file exists yet, decodeFile gives
	 	    // null and the image stays empty.
	 	    signfile = UiLib.getSignName(_evnkey, ClaimInsuredDetailActivity.SIGN_SUFFIX, _partyKey);
	 	    Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
	 	    imgView.setImageBitmap(bMap);	 	    
	   
	 	   //surveyor
	 	  surveyorButton = (Button) findViewById(R.id.surveyorButton);
	 	  surveyorButton.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
	 			Intent signSurveyor = new Intent(ClaimInsuredDetailActivity.this,SignSurveyorActivity.class);
	 			Bundle bundle = new Bundle();
	 			bundle.putString("PRINTOUT", printout);
	 			bundle.putString("CLAIM", claim);
	 			bundle.putString("SIGNFILE2", signfile1);
	 			bundle.putLong("EVNKEY", _evnkey);
 	    		bundle.putLong("PARTYKEY", _partyKey);
 	    		signSurveyor.putExtras(bundle);
 	    		startActivityForResult(signSurveyor,137);
	 		}	
	     });
	 	  
	 	  imgView1 = (ImageView) findViewById(R.id.signatureImageView2);			 
	 	  ClaimInsuredDetailActivity.signfile1 = UiLib.getSignName(_evnkey, ClaimInsuredDetailActivity.SIGN_SUFFIX1, _partyKey);
	 	  Bitmap bMap2 = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, ClaimInsuredDetailActivity.signfile1));
	      imgView1.setImageBitmap(bMap2);
	      
	      signatureCheckBox = (CheckBox) findViewById(R.id.signatureCheckBox);
	      signatureSurveyorCheckBox = (CheckBox) findViewById(R.id.signatureSurveyorCheckBox);
	      signatureSpinner = (Spinner) findViewById(R.id.signatureSpinner);
	      signatureSpinner.setVisibility(View.GONE);
	      signatureSurveyorSpinner = (Spinner) findViewById(R.id.signatureSurveyorSpinner);
	      signatureSurveyorSpinner.setVisibility(View.GONE);
	      // A checked signature box swaps the live signature button and image for a spinner of
	      // stored signatures. Unchecking brings them back.
	      signatureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			    	@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							signatureSpinner.setVisibility(View.VISIBLE);
							signButton.setVisibility(Button.GONE);
		 					imgView.setVisibility(View.GONE);
						}else{
							signatureSpinner.setVisibility(View.GONE);
							signButton.setVisibility(Button.VISIBLE);
		 					imgView.setVisibility(View.VISIBLE);
						}
					}
			    });   
	      
	      signatureSurveyorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			    	@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							signatureSurveyorSpinner.setVisibility(View.VISIBLE);
							surveyorButton.setVisibility(Button.GONE);
		 					imgView1.setVisibility(View.GONE);
						}else{
							signatureSurveyorSpinner.setVisibility(View.GONE);
							surveyorButton.setVisibility(Button.VISIBLE);
		 					imgView1.setVisibility(View.VISIBLE);
						}
					}
			    });   
	      
	      printSpinner = (Spinner) findViewById(R.id.printSpinner);
	      ArrayAdapter<?> printAdapter = ArrayAdapter.createFromResource(this, R.array.printcode, android.R.layout.simple_spinner_item);
	         
	      printAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      printSpinner.setAdapter(printAdapter);
	      printSpinner.setOnItemSelectedListener(new onPrintSpinnerItemSelectedListener());
		
		printButton = (Button) findViewById(R.id.printButton);
		printButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {  				
				// Printing first validates. It then runs hello_image, saves synchronously and only
				// then sends to the printer, so the printout reflects the saved data. The save
				// button does its save in an AsyncTask instead.
				if (validate()){//save ก่อน
				hello_image();
				save();	
				sendDataToPrint();
				}
			} 
		});
		
		SetupButton = (Button) findViewById(R.id.SetupButton);

		SetupButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {           
				Intent Bluetootn = new Intent (ClaimInsuredDetailActivity.this,BluetoothActivity.class);
				startActivityForResult(Bluetootn, 145);
				}
		}); 
		
	    	saveButton = (Button) findViewById(R.id.saveButton);
	    	saveButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	if(validate()){
	            		new SaveAsyncTask().execute("") ;	
	            	}
	            }
	        });
	    	
	    	backButton = (Button) findViewById(R.id.backButton);
	    	backButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
	            }
	        });
	        
	        // The current hour and minute are the starting values for the time pickers.
	        Calendar c = Calendar.getInstance();
	        _hour = c.get(Calendar.HOUR_OF_DAY);
	        _minute = c.get(Calendar.MINUTE); 
			
			// The spinners are filled after every listener is attached, so the first selection
			// events already run the title and receive-type lookups. The district and subdistrict
			// start empty until a province is chosen.
			fillTitleName();
			fillRelation();
			fillProvinceLicense();
			fillProvince();
			fillDistrict("");
			fillSubdistrict("");
			fillTypeIDCard();
			fillReceive();			
			fillSend();
			fillSignature();
			fillSurveyorSignature();
			fillTypeOfLoss();
			fillTypeOfCause();	
			InitAnimatePopupDrag();
			
			// The cursor field is reused. It holds party info here and the deduction list below,
			// so fillForm has to run before it is reassigned.
			cursor = partyInfoDao.getInfo(this._evnkey,PartyInfoDAO.PartyType.Insured,this._partyKey);
			
		// The form counts as an update only when the insured party row exists and the cursor can
		// move to it. Otherwise the car-type spinner is filled with an empty key.
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){//update
			_isUpdate = true;				
			fillForm();
		}else{
			setSpinnerTypeCar("");
		}
		
		// isOther is still false here unless fillForm changed it.
		loadDamageDescription(isOther);
		
		cursor = genericDao.getDeductList(_evnkey, this._partyKey);

		// The deduction cursor is never null-checked, unlike the party cursor above. A null here
		// throws, and the catch at the end of onCreate swallows it, which skips the deduction and
		// examine restore.
		if (cursor.getCount() > 0) {
			cursor.isFirst();
			
			// moveToNext advances before the first read. From the starting position it reaches row
			// 0 first, but if the cursor has already been moved, row 0 is skipped. isFirst and
			// isAfterLast only report the position and do not move it.
			while (cursor.moveToNext()) {
				// Deduct type codes "1" to "4" map to rows 0 to 3 of cause and to causeDeduct1 to
				// causeDeduct4. Any other code matches no branch and is left out. setChecked also
				// fires the checkbox listener, which writes the same "Y" again.
				if (cursor.getString(cursor.getColumnIndex("deduct_type_code")).equalsIgnoreCase("1")) {
					cause[0][2] = "Y";
					causeDeduct1CheckBox.setChecked(true);
				} else if (cursor.getString(cursor.getColumnIndex("deduct_type_code")).equalsIgnoreCase("2")){
					cause[1][2] = "Y";
					causeDeduct2CheckBox.setChecked(true);
				} else if (cursor.getString(cursor.getColumnIndex("deduct_type_code")).equalsIgnoreCase("3")) {
					cause[2][2] = "Y";
					causeDeduct3CheckBox.setChecked(true);
				} else if (cursor.getString(cursor.getColumnIndex("deduct_type_code")).equalsIgnoreCase("4")) {
					cause[3][2] = "Y";
					causeDeduct4CheckBox.setChecked(true);
				}
				
				cursor.isAfterLast();
			}
			// is_evaluate is read from whatever row the cursor is on after the loop has run off
			// the end. The result therefore depends on how getStringCursor treats that position.
			examineCheckBox.setChecked(getStringCursor("is_evaluate").equalsIgnoreCase("Y"));
		}
	    }// try
	    catch(Exception e){
	    	e.printStackTrace();
	    }
		
	    
	    
	}//oncreate
	}
