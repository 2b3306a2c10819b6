package arun.mtiuat;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import arun.util.Common;
import arun.util.Document;
import arun.util.Drag;
import arun.util.ExpandableListView;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.UiLib;
import java.util.ArrayList;

/**
 * Tab screen for one third-party car record, keyed by _evnkey and _partykey. Each tab's fields are
 * loaded from PartyInfoDAO when _isUpdate is set.
 */
public class ThirdPartyDetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	Common cm;
	private boolean _displayFirst;
	private boolean _displayFirstAmphur;
	private boolean _displayFirstAmphurOwner;
	private boolean _displayFirstOwner;
	private static PartyInfoDAO partyInfoDao;
	private static GenericDAO genericDao;
	private ListView dragListView;
	private Document documentDao;
	private ArrayList<Drag> _dragContent;

	private EditText partyBirthdayEditText;
	private Button partyBirthdayButton;
	private EditText partyDateFromEditText;
	private Button partyDateFromButton;
	private EditText chequeDateEditText;
	private Button chequeDateButton;
	private EditText ownerBirthdayEditText;
	private Button ownerBirthdayButton;

	private Spinner carMakeSpinner;
	private Spinner carModelSpinner;
	private EditText partyLicenseEditText;

	private Spinner insuredCompanySpinner;
	private EditText claimNoEditText;

	private Spinner partyCareerSpinner;
	private RadioButton partyFemaleRadioButton;
	private EditText partyAgeEditText;
	private EditText partyAddressEditText;
	private Spinner partyDistrictSpinner;
	private EditText partyCardNoEditText;
	private EditText partyIdCardEditText;

	private CheckBox heavyDamageCheckBox;
	private CheckBox minorDamageCheckBox;
	private CheckBox fireCheckBox;

	private CheckBox memoPoliceCheckBox;
	private EditText ownerIdCardEditText;
	private RadioButton ownerIdcardRadioButton;
	private RadioButton ownerPassportRadioButton;
	private Spinner ownerTitleNameSpinner;
	private EditText ownerNameEditText;
	private EditText ownerSurNameEditText;
	private Spinner ownerCareerSpinner;
	private EditText ownerAddressEditText;
	private Spinner ownerProvinceSpinner;
	private Spinner ownerDistrictSpinner;
	private Spinner ownerSubdistrictSpinner;
	private EditText ownerAgeEditText;
	private EditText ownerTelNoEditText;
	private EditText ownerMobileNoEditText;
	private Button driverDetailButton;
	private EditText ownerTitleOtherEditText;
	private EditText chassisNoEditText;
	private EditText mileNoEditText;
	private CheckBox k4kCheckBox;
	private EditText carColorEditText;
	private Button partyDriverButton;

	private EditText bankEditText;
	private EditText branchEditText;

	private EditText chequeNoEditText;
	private EditText chequeMoneyEditText;
	private EditText chequeUnpaidEditText;
	private CheckBox evidenceCheckBox;
	private CheckBox liabilityCheckBox;
	private CheckBox noticeCheckBox;
	private EditText dragFromEditText;

	private EditText dragToEditText;
	private EditText dragMoneyEditText;

	private EditText dragByEditText;
	private EditText dragTelEditText;
	private RadioButton liftRadioButton;
	private RadioButton dragRadioButton;
	private CheckBox examineCheckBox;
	private LinearLayout layoutLoss;
	private EditText estimateEditText;

	private LinearLayout cashLinearLayout;
	private RadioButton accidentRequestRadioButton;
	private RadioButton cashRadioButton;
	private RadioButton chequeRadioButton;
	private TableLayout cashTableLayout;
	private TableLayout chequeTableLayout;
	private CheckBox getMoneyCheckBox;
	private Button checkButton;
	private Button changeButton;
	private Button heavyButton;
	private Button mediumButton;
	private Button lightButton;
	private RadioButton IdcardRadioButton;
	private EditText distanceEditText;

	private boolean _isUpdate;
	private long _evnkey;
	private long _partykey;

	private TextView documentTextView;
	private EditText documentOtherEditText;
	private Button documentButton;
	private TableLayout causePrinTableLayout;
	private EditText causePrintEditText;
	private String isSignPrint;
	private CheckBox isSignPrintCheckBox;

	private ArrayAdapter<String> ownerTitleNameAdapter;
	private ArrayAdapter<String> ownerCareerAdapter;
	private ArrayAdapter<String> ownerProvinceAdapter;
	private ArrayAdapter<String> ownerDistrictAdapter;
	private ArrayAdapter<String> ownerSubdistrictAdapter;
	private TextView ShowText;
	private Button SetupButton;
	private Button backButton;
	private Cursor cursor;
	private boolean _displayFirst2;
	private String claim;
	private String displayFirst_;
	private boolean isOther;

	private ImageView imgView1;
	private ImageView imgView2;
	private ImageView imgView;

	private RadioButton insuranceRadioButton;
	private RadioButton individualRadioButton;
	private RadioButton entityRadioButton;

	private Button insuredDriverButton;
	private static String signfile;
	private static String signfile1;
	private static String signfile2;
	private static String SIGN_SUFFIX = "-Insured-TP";
	private static String SIGN_SUFFIX1 = "-Insured-TP-S";
	private static String SIGN_SUFFIX2 = "-Insured-TP-P";

	private EditText fireEditText;
	private TableLayout fireLayout;

	private ExpandableListView lvDamage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// The factory reads dragListView when the tab content is created, not when the tab is
		// added. It returns whatever the field holds at that time, and the field is only assigned
		// further down.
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
		tabHost.setCurrentTab(0);
		try {

			// รายละเอียดรถ
			carMakeSpinner = (Spinner) findViewById(R.id.carMakeSpinner);
			// The flag is set before the listener is attached, so it is already in place when the
			// first selection event arrives.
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
			// The province and district flags are raised before their listeners are attached, for
			// the same reason as the car make flag.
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
							// All date buttons share targetSelectDate. The dialog id passed to
							// showDialog tells the dialog apart, and the picked date is written
							// into the field stored here.
							targetSelectDate = partyBirthdayEditText;
							showDialog(1);
						}
					});
			partyTelNoEditText = (EditText) findViewById(R.id.partyTelNoEditText);
			partyDateFromEditText = (EditText) findViewById(R.id.partyDateFromEditText);
			partyDateFromButton = (Button) findViewById(R.id.partyDateFromButton);
			partyDateFromButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							targetSelectDate = partyDateFromEditText;
							showDialog(2);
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
							showDialog(3);
						}
					});

			ownerAgeEditText = (EditText) findViewById(R.id.ownerAgeEditText);
			ownerMobileNoEditText = (EditText) findViewById(R.id.ownerMobileNoEditText);
			ownerTelNoEditText = (EditText) findViewById(R.id.ownerTelNoEditText);

			// Copies the driver's details into the owner tab
			driverDetailButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// If neither radio button is checked, the owner's card-type radio is
							// left as it was.
							if (IdcardRadioButton.isChecked()) {
								ownerIdcardRadioButton.setChecked(true);
							} else if (passportRadioButton.isChecked()) {
								ownerPassportRadioButton.setChecked(true);
							}

							ownerIdCardEditText
									.setText(partyIdCardEditText.getText()
											.toString());
							// Spinner items are matched by their display text through
							// getIndexFromElement. The owner adapters must hold the same text as
							// the party ones for the copy to land on the same entry.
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
							// The flag is raised before the selection changes, so the province
							// listener sees it on the event this setSelection triggers.
							_displayFirstOwner = true;
							ownerProvinceSpinner
									.setSelection(getIndexFromElement(
											ownerProvinceAdapter,
											partyProvinceSpinner
													.getItemAtPosition(
															partyProvinceSpinner
																	.getSelectedItemPosition())
													.toString()));
							// The owner district list is refilled directly from the party's
							// province before a district is selected. The setSelection that
							// follows then indexes into the matching list rather than the previous
							// one.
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
							// The same applies one level down: subdistricts are refilled from the
							// party's district before one is selected.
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
							// The party telephone number goes into the owner's mobile field. The
							// owner's landline field is not touched.
							ownerMobileNoEditText
									.setText(partyTelNoEditText.getText()
											.toString());
						}
					});

			// These three listeners use lightButton, layoutLoss, fireLayout and fireEditText,
			// which are assigned further down. They therefore depend on no check change firing
			// before those assignments run.
			heavyDamageCheckBox = (CheckBox) findViewById(R.id.heavyDamageCheckBox);
			heavyDamageCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Heavy damage and minor damage each disable the other two kinds. Only
							// unchecking re-enables them.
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
			fireCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Fire hides the grade buttons and loss layout and shows the fire
							// layout in their place. Unchecking restores them and clears the fire
							// text.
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

			// Each grade button opens the same checklist, told apart only by its one-letter code
			// and its own list of extra entries.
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
			
			// Slots 0 to 4 of damageOtherArray are filled in this order, so code indexing the
			// array relies on this mapping.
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
					showDialog(4);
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
			// Cash is the initial payment layout. The cash block as a whole stays hidden until
			// getMoneyCheckBox is checked.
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
			// Cash and cheque each clear the other's fields when they switch. Both listeners fire
			// on one switch, so the clearing happens from both sides.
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
								// Leaving cash resets the request choice to accident request and
								// empties the amounts.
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
			// The list stays invisible until searchDragListView decides to show it. The drag
			// entries are read for this event and party before the search runs.
			dragListView.setVisibility(View.INVISIBLE);

			Drag drag = new Drag(this);
			_dragContent = drag.getList(_evnkey, _partykey);
			searchDragListView();

			documentOtherEditText = (EditText) findViewById(R.id.documentOtherEditText);
			documentTextView = (TextView) findViewById(R.id.documentTextView);

			documents = documentDao.getDocumentList(_evnkey, _partykey);
			// Document names are joined with a newline between entries, with none before the
			// first.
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
					// The request code tells this result apart from the signature and Bluetooth
					// screens in the result handler.
					startActivityForResult(myIntent, 3);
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
							// isSignPrint only gets a value once the box is toggled. Until then it
							// holds whatever was set elsewhere.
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
					Intent signParty = new Intent(ThirdPartyDetailActivity.this,
							SignPartyDriverActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("PRINTOUT", printout);
					bundle.putString("CLAIM", claim);
					bundle.putString("SIGNFILE1", signfile1);
					bundle.putLong("EVNKEY", _evnkey);
					bundle.putLong("PARTYKEY", _partykey);
					signParty.putExtras(bundle);
					startActivityForResult(signParty, 137);
				}
			});

			imgView1 = (ImageView) findViewById(R.id.signatureImageView1);
			// Each signature file name is built from the event key, a role suffix and the party
			// key, so every party has its own three files. BitmapFactory.decodeFile returns null
			// when the file is absent or unreadable, and the image view is then left blank.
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
					startActivityForResult(signSurveyor, 144);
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
					startActivityForResult(sign, 136);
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
			// Checking a signature box swaps the capture button and stored image for a spinner of
			// choices. Unchecking swaps them back.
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
			printButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Printing saves on the UI thread first, then marks the record as existing so
					// that later saves are treated as updates.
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
					Intent Bluetootn = new Intent(ThirdPartyDetailActivity.this,
							BluetoothActivity.class);
					startActivityForResult(Bluetootn, 145);
				}
			});
			saveButton = (Button) findViewById(R.id.saveButton);
			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (validate()) {
						// Save runs in an AsyncTask, off the UI thread, and only after validation
						// passes.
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

			// The lists are filled before the form is loaded, so fillForm can select existing
			// values. Empty parents seed the dependent lists with no district or subdistrict
			// selected.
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

			// Car models depend on the make, so the make list is filled first.
			fillCarMake();

			fillCarModel("", "");

			if (!_isUpdate) {
				displayFirst_ = "N";
				setSpinnerTypeCar("");

			} else {
				cursor = partyInfoDao.getInfo(_evnkey,
						PartyInfoDAO.PartyType.ThirdPartyCar, _partykey);

				// fillForm and getStringCursor read from the current row, so the cursor must be on
				// its first row. With no row, the form keeps its defaults.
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
			e.printStackTrace();
		}
	}
}
