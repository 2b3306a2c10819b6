/*
 * Shows and edits the insured party of one claim event in seven tabs: driver details, damage,
 * deductible, case result, tow/lift entries, documents, and signature and printing. onCreate binds
 * the views and listeners, fills the spinners from master tables through GenericDAO, and loads the
 * stored party row into the form with fillForm, or picks a default car type when no row exists.
 * The save button validates the form, then SaveAsyncTask writes EVENT_PARTYINFO, EVENT_DETAIL, the
 * drag entries and EVENT_DEDUCT_INFO. The print button validates, saves the party row, and copies
 * stored data into PrintServiceActivity's static fields before printing. Child screens for
 * damages, documents, police stations, signatures and printer setup report back through
 * onActivityResult, which refreshes the matching part of the form.
 */
package arun.mtiuat;

import android.app.TabActivity;
import android.app.TimePickerDialog;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import arun.adapter.DamageAdapter;
import arun.util.Common;
import arun.util.CreateDialog;
import arun.util.Damage;
import arun.util.Deduct;
import arun.util.Document;
import arun.util.Drag;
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
import arun.util.EventDetailDAO;
import arun.util.ExpandableListView;
import arun.util.PolicyDetailDAO;
import arun.util.SpitMemo;
import arun.util.UiLib;
import java.io.File;
import java.lang.reflect.Array;
import java.util.Calendar;
import org.joda.time.DateTime;

/**
 * TabActivity whose seven tabs are added in onCreate. It registers itself as the tab listener, so
 * onTabChanged decides whether the drag list and its popup are visible.
 */
@SuppressWarnings("deprecation")
public class ClaimInsuredDetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Dialog ids for showDialog, handled in onCreateDialog: ids 1, 2, 4 and 5 all build the same
	 * date dialog, and id 3 builds the time picker.
	 */
	static final int DIALOG_CARD_DATE_ENTRY = 1;
	static final int DIALOG_POLICE_DATE_ENTRY = 2;
	static final int DIALOG_POLICE_TIME_ENTRY = 3;
	static final int DIALOG_BIRTH_DATE_ENTRY = 4;
	static final int DIALOG_CARD_TO_DATE_ENTRY = 5;
	/**
	 * Arguments to updateDisplay_2 that select the target field to write, either targetSelectDate
	 * or targetSelectTime. They reuse the values 1 and 2 but are unrelated to the dialog ids
	 * above.
	 */
	static final int DIALOG_UPDATE_TYPE_DATE = 1;
	static final int DIALOG_UPDATE_TYPE_TIME = 2;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. DO_SETUP is used for
	 * the Bluetooth printer setup screen.
	 */
	private static final int DO_DRAG = 0x90;
	private static final int DO_SETUP = 0x91;
	/**
	 * DO_SET_DAMAGE and DO_SET_DOCUMENT start the damage and document screens. The police station
	 * search passes the literal 4, which has the same value as DO_GARAGE_SEARCH, and
	 * onActivityResult handles it as case 4.
	 */
	private final static int DO_POLICY_SEARCH = 0x1;
	private final static int DO_SET_DAMAGE = 0x2;
	private final static int DO_SET_DOCUMENT = 0x3;
	private final static int DO_GARAGE_SEARCH = 0x4;
	/**
	 * Request codes for the insured and the surveyor signature screens. On an OK result,
	 * onActivityResult reloads the matching image view from signfile or signfile1.
	 */
	private final static int DO_SIGN_PRINT = 0x88;// for signature
	private final static int DO_SIGN_PRINT1 = 0x89;// for signature
	/**
	 * List tags for CheckBoxListViewAdapter. getView and the row click handler compare the tag
	 * text to decide what a row shows and whether a click opens the drag popup.
	 */
	private static final String LISTVIEW_DEDUCT_TAG = "deduct/except";
	private static final String LISTVIEW_DRAG_TAG = "\u0e22\u0e01\u0e25\u0e32\u0e01";
	/**
	 * A child started with REQUEST_CODE that returns RESULT_CLOSE_APPLICATION makes this screen
	 * finish with the same code.
	 */
	final static int REQUEST_CODE = 0x62;
	final static int RESULT_CLOSE_APPLICATION = 0x63;
	private static final String TAG = ClaimInsuredDetailActivity.class
			.getSimpleName();
	static final int YESNO_DIALOG_ID_DEL_DRAG = 0;
	/**
	 * These static DAOs and sign-file names are reassigned in each onCreate, so they are shared by
	 * every instance of this activity and reflect the latest one created.
	 */
	private static GenericDAO genericDao;
	/**
	 * Printer address. It is set from the MACADDRESS extra, from the DO_SETUP result, and from
	 * SettingsHelper inside sendDataToPrint before printing.
	 */
	public static String macaddress;
	private static PartyInfoDAO partyInfoDao;
	/**
	 * File names of the insured and surveyor signature images, built in onCreate by
	 * UiLib.getSignName from the event key, a suffix and the party key. save() stores them in
	 * img_sign_Image and img_sign_svr, and the back dialog can delete both files.
	 */
	private static String signfile;
	private static String signfile1;
	/**
	 * Suffixes that keep the two signature file names of one party apart: SIGN_SUFFIX is for the
	 * insured, SIGN_SUFFIX1 for the surveyor.
	 */
	private static String SIGN_SUFFIX = "-Insured-TP";
	private static String SIGN_SUFFIX1 = "-Insured-TP-S";
	// Deduct cause rows
	private String[][] cause = {
			{
					"1",
					"\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e41\u0e08\u0e49\u0e07\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14\u0e17\u0e35\u0e48\u0e40\u0e01\u0e34\u0e14\u0e40\u0e2b\u0e15\u0e38\u0e17\u0e35\u0e48\u0e41\u0e19\u0e48\u0e19\u0e2d\u0e19\u0e44\u0e14\u0e49",
					"N", "", ""
			},
			{
					"2",
					"\u0e04\u0e27\u0e32\u0e21\u0e40\u0e2a\u0e35\u0e22\u0e2b\u0e32\u0e22\u0e17\u0e35\u0e48\u0e44\u0e21\u0e48\u0e21\u0e35\u0e23\u0e2d\u0e22\u0e1a\u0e38\u0e1a \u0e23\u0e2d\u0e22\u0e41\u0e15\u0e01 \u0e23\u0e2d\u0e22\u0e23\u0e49\u0e32\u0e27",
					"N", "", ""
			},
					{
					"3",
					"\u0e04\u0e27\u0e32\u0e21\u0e40\u0e2a\u0e35\u0e22\u0e2b\u0e32\u0e22\u0e17\u0e35\u0e48\u0e40\u0e01\u0e34\u0e14\u0e08\u0e32\u0e01\u0e01\u0e32\u0e23\u0e16\u0e39\u0e01\u0e01\u0e25\u0e31\u0e48\u0e19\u0e41\u0e01\u0e25\u0e49\u0e07",
					"N", "", ""
			},{
					"4",
					"\u0e15\u0e32\u0e21\u0e02\u0e49\u0e2d\u0e15\u0e01\u0e25\u0e07\u0e43\u0e19\u0e2b\u0e19\u0e49\u0e32\u0e15\u0e32\u0e23\u0e32\u0e07\u0e01\u0e23\u0e21\u0e18\u0e23\u0e23\u0e21\u0e4c",
					"N", "", ""
			} };

	/**
	 * Event and party keys from the launching intent. Party rows, damages, drags, deducts and
	 * documents are read and written by this pair, while EVENT_DETAIL is keyed by the event key
	 * alone.
	 */
	private long _evnkey;
	private long _partyKey;
	/**
	 * Claim and printout strings from the intent, passed on unchanged to the signature screens.
	 */
	private String claim;
	/**
	 * Decides the ProcessFunction returned by the back dialog: "" while it is 0, "Add" otherwise.
	 */
	private int countAdd = 0;
	/**
	 * Contract owner name read from the policy in onCreate. Ticking the owner-is-driver checkbox
	 * copies it into the name fields.
	 */
	private String contractOwner = "";
	private ArrayList<Deduct> _deductContent;
	/**
	 * Host of the seven tabs. validate and validatePrint switch tabs by index, so the tabs must
	 * keep the order in which onCreate adds them.
	 */
	TabHost tabHost;
	private Button changeButton;
	private Button checkButton;
	private Button surveyorButton;
	private Button saveButton;
	private Button backButton;
	private Button SetupButton;
	private Button printButton;
	private TextView ShowText;
	/**
	 * True once an EVENT_PARTYINFO row exists for this party. save() updates when it is true and
	 * inserts otherwise. Both save paths set it right after saving, so a second save becomes an
	 * update.
	 */
	private boolean _isUpdate;
	private Spinner provinceSpinner, districtSpinner, subdistrictSpinner,
			signatureSpinner, relationSpinner, signatureSurveyorSpinner,
			provinceLicenseSpinner;
	private EditText nameEditText, surNameEditText, ageEditText,
			alcoholDetailEditText, orderNoEditText, idCardEditText,
			targetSelectDate, targetSelectTime, cardNoEditText;
	private EditText carLicenseEditText, dragFromEditText, dragToEditText,
			mileNoEditText, driverAddressEditText, lossDescriptionEditText,
			estimateEditText, birthdayEditText;
	private EditText policeNameEditText, policeStationEditText,
			policeDateEditText, policeTimeEditText, policeVolEditText,
			policePageEditText, policeOpinionEditText;
	private EditText telNoEditText, mobileNoEditText;
	private Button birthdayButton, policeStationButton, policeDateButton,
			policeTimeButton, lightButton, mediumButton,signButton;
			
	private RadioButton maleRadioButton, femaleRadioButton,
			firstInsuredRadioButton, firstPartyRadioButton,
			rightInsuredRadioButton, faultInsuredRadioButton,
			haveRadioButton, noRadioButton, waitRadioButton,
			IdcardRadioButton, passportRadioButton, negligentRadioButton,
			matchChassisRadioButton, notMatchChassisRadioButton,
			matchLicenseRadioButton, notMatchLicenseRadioButton;
	private RadioButton thirdAnimalRadioButton, thirdAssetRadioButton,
			thirdHumanRadioButton, thirdInsuredRadioButton,
			thirdOtherRadioButton, thirdPartyRadioButton;
	private CheckBox heavyDamageCheckBox, policeStationCheckBox,
			contractOwnerCheckBox, isSignPrintCheckBox, signatureCheckBox;
	private TableLayout byTableLayout, causePrinTableLayout,
			policeStationTableLayout, causeOtherTableLayout, titleOtherTableLayout;
	private Button documentButton, addNewButton;
	/**
	 * Free-text "other" damage notes, one per level, at indexes 0 to 4 for L, M, H, X and W. The
	 * whole array is sent to DamageListActivity and replaced by the array it returns.
	 */
	String[] damageOtherArray = new String[5];
	private TextView documentTextView;
	private ImageView imgView, imgView1;
	private Document documentDao;
	private EditText documentOtherEditText;
	private ArrayList<Document> documents = new ArrayList<Document>();
	/**
	 * cursor holds the party row while fillForm reads it and is later reused for the deduct list.
	 * currentCursor serves setData and the back dialog.
	 */
	private Cursor cursor, cursorEvent, currentCursor = null;
	/**
	 * While true, the drag popup edits the entry at _dragEditIndex, and the add button replaces
	 * that entry instead of appending a new one.
	 */
	private boolean _isDragEdit = false;
	private int _dragEditIndex;
	/**
	 * Drag entries of this party, held in memory. The popup edits them, and saveDrag replaces the
	 * stored entries with this list.
	 */
	private ArrayList<Drag> _dragContent;

	// default worker
	String subj = "";
	/**
	 * subj, verbs and obj hold the label of the chosen radio button in each of the three cause
	 * groups. Any change rebuilds causeLossEditText as subj + verbs + obj, for example "A" + "B" +
	 * "" gives "AB".
	 */
	String verbs = "";
	String obj = "";

	private EditText dragByEditText, moneyEditText;
	/**
	 * damageOther to damageOther4 and lowDamageOther to checkDamageOther hold the same five level
	 * notes. The first set drives loadDamageDescription; the second is saved and sent to
	 * DamageListActivity. Loading, returning from the damage screen, deleting and damage() update
	 * both sets together.
	 */
	private String damageOther = "", damageOther1 = "", damageOther2 = "",
			damageOther3 = "", damageOther4 = "";
	private String lowDamageOther = "", middleDamageOther = "",
			highDamageOther = "", changeDamageOther = "", checkDamageOther = "";
	/**
	 * Spinners for the deductible payment type, the print type and the send-to-analysis choice.
	 */
	private Spinner receiveBySpinner, printSpinner, sendSpinner;
	private String img_party_sign_id;
	/**
	 * Damage rows shown in lvDamageList. loadDamageDescription rebuilds the list, onDelete reads
	 * it by position, and checkTypeCarValid compares its car types with typeCar.
	 */
	List<Damage> damages = new ArrayList<Damage>();
	private EditText dragTelEditText, fireEditText;
	private RadioGroup firstRadioGroup, thirdRadioGroup, secondRadioGroup;
	private Button newSignatureButton;
	/**
	 * Animated popup used to add or edit one drag entry. While it is shown, the tabs, ShowText and
	 * the save and back buttons are hidden.
	 */
	private TransparentPanel popupAnimate;
	private Animation animShow, animHide;
	/**
	 * Date and time picked in the dialogs. The hour and minute start at the current clock time in
	 * onCreate, so the time picker opens at that time.
	 */
	private int _day, _month, _year, _hour, _minute;
	/**
	 * Both flags are set true in onCreate, so each address spinner listener ignores its first
	 * non-placeholder selection and keeps the child list that fillForm built.
	 */
	private boolean _displayFirst,_displayFirstAmphur;

	/**
	 * Set to "Y" or "N" by isSignPrintCheckBox. Printing reads the checkbox itself when it sets
	 * PrintServiceActivity.Issign.
	 */
	private String isSignPrint;
	private String newSignButton;
	private String printout;

	private Spinner typeIDCardSpinner, typeOfCauseSpinner, typeOfLossSpinner;
	private ArrayAdapter<String> typeIDCardAdapter, provinceAdapter,
			districtAdapter, subdistrictAdapter, signatureAdapter,
			relationAdapter, signatureSurveyorAdapter,
			provinceLicenseAdapter, typeOfCauseAdapter, typeOfLossAdapter,
			receiveByAdapter, resultAdapter, sendAdapter;
	private ArrayAdapter<String> titleNameAdapter;
	private Spinner titleNameSpinner;
	private EditText titleOtherEditText;
	private LinearLayout layoutLoss;
	private TextView dragSeqTextView;
	private ListView dragListView;
	private CheckBox causeDeduct1CheckBox, causeDeduct2CheckBox,
			causeDeduct3CheckBox, causeDeduct4CheckBox, causeDeduct5CheckBox;
	private EditText dragMoneyEditText;
	private CheckBox lossCheckBox, floodCheckBox, fireCheckBox,
			examineCheckBox, minorDamageCheckBox;
	private EditText causeLossEditText, causePrintEditText, causeOtherEditText;
	private TableLayout fireLayout;
	private EditText wageCostEditText, sparesCostEditText,
			distanceEditText, bookNumEditText;

	/**
	 * Spinner position of the car type last loaded or saved. addDamageClicked restores this
	 * position when a new car type conflicts with the existing damages.
	 */
	int defaultTypeCarPosition = -1;

	/**
	 * Helper whose checkPeopleID and VerifyPeopleID validate the national ID number in validate.
	 */
	Common cm;
	/**
	 * Car type currently selected. It is saved in car_type, sent to DamageListActivity, and
	 * compared with each damage row's car type.
	 */
	String typeCar;
	String[] typeCarArray;

	Spinner spTypeCars;
	private LinearLayout layoutPreInsureDamage;
	private TextView textPreInsureDamage;
	private Button heavyButton;
	/**
	 * Passed to loadDamageDescription. It starts false and afterwards takes the ISOTHER flag
	 * returned by DamageListActivity.
	 */
	private boolean isOther;
	
	private CheckBox signatureSurveyorCheckBox;
	private EditText dateFromEditText,dateToEditText;
	private Button dateFromButton,dateToButton;
	private RadioButton liftRadioButton,secondCashRadioButton;
	private RadioButton dragRadioButton,chequeRadioButton,cashRadioButton;
	private SignatureArea signArea = null;
	private SignatureArea signArea2 = null;

	private RadioButton secondFireRadioButton,secondFallRadioButton,secondRetreatRadioButton,
			secondBullyingRadioButton,secondBlastRadioButton,secondLossRadioButton,
			secondFloodRadioButton,secondThieveRadioButton,secondJamRadioButton,
			secondNARadioButton,secondNoPartyRadioButton;

	// asks for confirmation, then deletes the damage and clears its "other" text
	DamageAdapter.onDeleteListener onDeleteListener = new DamageAdapter.onDeleteListener() {
		// Asks for confirmation first; only the second listener, the Yes button, deletes. After
		// deleting the database row, it clears the level's "other" note in all three places that
		// hold it, so the rebuilt list no longer shows it.
		@Override
		public void onDelete(final int position) {
			CreateDialog.alert2Button(ClaimInsuredDetailActivity.this,
					getString(R.string.textConfirmDelete),
					getString(R.string.textNo),
					getString(R.string.textYes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The Damage object at this position is passed whole. That includes
							// the synthetic note rows that loadDamageDescription adds, whose id is
							// the level code.
							Damage damage = new Damage(ClaimInsuredDetailActivity.this);
							damage.deleteDamgeById(_evnkey, _partyKey, damages.get(position));
							// The damage id selects which level note to clear: L, M, H, X or W map
							// to indexes 0 to 4 of damageOtherArray. Stored rows with other ids
							// clear nothing here.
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
							// Rebuilds damages and a new adapter, so positions used by later
							// deletes match the refreshed list.
							loadDamageDescription(isOther);
						}
					});
		}
	};

	/**
	 * Stores the picked hour and minute and writes them as HH:mm into targetSelectTime, for
	 * example 9 and 5 become "09:05".
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			_hour = hourOfDay;
			_minute = minute;
			updateDisplay_2(DIALOG_UPDATE_TYPE_TIME);
		}
	};

	/**
	 * Copies the event key, party key, claim, printout and printer address from the intent. With
	 * no extras, the keys stay 0 and the strings stay null.
	 */
	private void initExtras() {
		// get the Intent that started this activity and extract the string
		final Intent inboundIntent = getIntent();

		// retrieve the data using keys
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey = inboundIntent.getExtras().getLong("PARTYKEY");

			claim = inboundIntent.getExtras().getString("CLAIM");

			printout = inboundIntent.getExtras().getString("PRINTOUT");

			macaddress = inboundIntent.getExtras().getString("MACADDRESS");

		}

	}

	/**
	 * Returns the named column of c as a string, or "" for SQL NULL, so callers can compare with
	 * equals without null checks.
	 */
	private String getStringCursor(Cursor c, String _fieldName) {
		return c.getString(c.getColumnIndex(_fieldName)) == null ? "" : c
				.getString(c.getColumnIndex(_fieldName));
	}

	/**
	 * Same as above, on the shared cursor field. That cursor must already be on a row, which
	 * onCreate ensures with moveToFirst before it calls fillForm.
	 */
	private String getStringCursor(String _fieldName) {
		return cursor.getString(cursor.getColumnIndex(_fieldName)) == null ? ""
				: cursor.getString(cursor.getColumnIndex(_fieldName));
	}

	/**
	 * Same null-to-empty read, on the cursorEvent field.
	 */
	private String getStringCursorEvent(String _fieldName) {
		return cursorEvent.getString(cursorEvent.getColumnIndex(_fieldName)) == null ? ""
				: cursorEvent.getString(cursorEvent.getColumnIndex(_fieldName));
	}

	/**
	 * Linear search for the first adapter item equal to element. It returns 0 when nothing
	 * matches, so a stored value missing from the list selects the first entry, which is the
	 * placeholder in lists that insert one.
	 */
	public int getIndexFromElement(
			@SuppressWarnings("rawtypes") ArrayAdapter adapter, String element) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).equals(element))
				return i;
		return 0;
	}

	/**
	 * On the first call, when the list has no header, adds the "add new" header and loads
	 * _dragContent from the database. Each call then sets a new adapter over _dragContent, so
	 * added, edited or removed entries appear. Exceptions are logged and not rethrown.
	 */
	private void searchDragListView() {
		try {
			if (dragListView.getHeaderViewsCount() <= 0) {

				ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
						R.layout.listview_header_button_addnew, null);

				addNewButton = (Button) header.findViewById(R.id.addNewButton);

				// Opens the popup in add mode. It hides the tabs and buttons, clears edit mode,
				// and proposes the next sequence number: with 3 entries it shows 4, with no list
				// it shows 1.
				addNewButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.INVISIBLE);
						backButton.setVisibility(View.INVISIBLE);

						tabHost.setVisibility(View.INVISIBLE);
						ShowText.setVisibility(View.INVISIBLE);
						_isDragEdit = false;
						_dragEditIndex = -1;
						// _dragContent is null only when no list was loaded or created yet.
						if (_dragContent == null) {
							dragSeqTextView.setText("1");
						} else {
							dragSeqTextView.setText(String
									.valueOf((_dragContent.size() + 1)));
						}

					}
				});

				// The stored list is read only here, when the header is first added. Later calls
				// keep the in-memory list with its unsaved edits.
				Drag drag = new Drag(this);

				_dragContent = drag.getList(_evnkey, _partyKey);

				dragListView.addHeaderView(header);
			}

			// The adapter keeps the list reference it is given, so later changes to _dragContent
			// reach it once the list view redraws or a new adapter is set.
			@SuppressWarnings({ "rawtypes", "unchecked" })
			CheckBoxListViewAdapter<Drag> adapter = new CheckBoxListViewAdapter(
					LISTVIEW_DRAG_TAG, _dragContent, this,
					R.layout.adapter_fourlines);

			adapter.notifyDataSetChanged();

			dragListView.setAdapter(adapter);

		} catch (Exception e) {
			Log.e("CustomSqlCursorAdapter", e.getMessage());
		}

	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure. On failure it warns,
	 * switches to the tab holding the field (0 driver, 1 damage, 3 result, 6 signature) and
	 * focuses it. It returns true only when every check passes.
	 */
	private boolean validate() {

		boolean result = false;

		// The car type must agree with the car type of the existing damage rows; this check
		// returns at once with its own alert.
		if (!checkTypeCarValid()) {
			CreateDialog.Alert(ClaimInsuredDetailActivity.this,
					getString(R.string.textCheckTypeCar));

			return false;
		} else if (titleNameSpinner
				.getItemAtPosition(
						(int) titleNameSpinner.getSelectedItemId())
				.equals("กรุณาเลือก")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this,
					"แจ้งเตือน", "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
			tabHost.setCurrentTab(0);
			titleNameSpinner.requestFocus();
		} else if (nameEditText.getText().toString().equals("")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this,
					"แจ้งเตือน", "กรุณากรอกชื่อ", "Name");
			tabHost.setCurrentTab(0);
			nameEditText.requestFocus();
		} else if (idCardEditText.getText().toString().equals("")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this,
					"แจ้งเตือน", "กรุณากรอกเลขที่บัตร", "ID Card");
			tabHost.setCurrentTab(0);
			idCardEditText.requestFocus();
		} else {

			// Only the national-ID option is checked through Common: checkPeopleID first, then
			// VerifyPeopleID when the text has exactly 13 characters. A passport number skips both
			// checks.
			if (IdcardRadioButton.isChecked()) {
				if (!cm.checkPeopleID(idCardEditText.getText().toString())) {

					Log.i("check Card People", "check Card People 13 หลัก ");

					showWarningDialogBox(ClaimInsuredDetailActivity.this,
							"แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก",
							"ID Card");
					tabHost.setCurrentTab(0);
					idCardEditText.requestFocus();
					return result;
				}

				// Reached only when checkPeopleID accepted the text, so the second check runs only
				// on 13-character input.
				if (idCardEditText.length() == 13) {
					Log.i("check Card People", "check card people is Correct .  ");

					if (!cm.VerifyPeopleID((idCardEditText.getText().toString()))) {
						showWarningDialogBox(ClaimInsuredDetailActivity.this,
								"แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ",
								"ID Card");
						tabHost.setCurrentTab(0);
						idCardEditText.requestFocus();
						return result;
					}
				}
			}

			// Driver contact, licence and age checks run only after the title, name and ID checks
			// have passed.
			if (carLicenseEditText.getText().toString().equals("")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณากรอกทะเบียนรถ", "Car License");
				tabHost.setCurrentTab(0);
				carLicenseEditText.requestFocus();
			} else if (provinceLicenseSpinner
					.getItemAtPosition(
							(int) provinceLicenseSpinner.getSelectedItemId())
					.equals("กรุณาเลือก")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกจังหวัดของทะเบียนรถ",
						"Province License");
				tabHost.setCurrentTab(0);
				provinceLicenseSpinner.requestFocus();
			} else if (mobileNoEditText.getText().toString().equals("")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณากรอกเบอร์โทร(มือถือ)", "Mobile No.");
				tabHost.setCurrentTab(0);
				mobileNoEditText.requestFocus();
			} else if (ageEditText.getText().toString().equals("")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณากรอกอายุ", "Age");
				tabHost.setCurrentTab(0);
				ageEditText.requestFocus();
			} else if (!matchLicenseRadioButton.isChecked()
					&& !notMatchLicenseRadioButton.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกเลขทะเบียนรถว่าตรงหรือไม่",
						"License");
				tabHost.setCurrentTab(0);
				causeLossEditText.requestFocus();
			} else if (!matchChassisRadioButton.isChecked()
					&& !notMatchChassisRadioButton.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกเลขตัวถังว่าตรงหรือไม่",
						"Chassis");
				tabHost.setCurrentTab(0);
				causeLossEditText.requestFocus();
			}
			else if (!minorDamageCheckBox.isChecked()
					&& !heavyDamageCheckBox.isChecked()
					&& !lossCheckBox.isChecked()
					&& !fireCheckBox.isChecked()
					&& !floodCheckBox.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกระดับความเสียหาย", "level");
				tabHost.setCurrentTab(1);
				wageCostEditText.requestFocus();
			} else if (!negligentRadioButton.isChecked()
					&& !faultInsuredRadioButton.isChecked()
					&& !rightInsuredRadioButton.isChecked()
					&& !waitRadioButton.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาระบุผลคดี", "Result");
				tabHost.setCurrentTab(3);
				policeStationEditText.requestFocus();
			} else if (signatureCheckBox.isChecked()
					&& signatureSpinner.getItemAtPosition(
							(int) signatureSpinner.getSelectedItemId())
							.equals("กรุณาเลือก")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาระบุสาเหตุ", "Result");
				tabHost.setCurrentTab(6);
				signatureSpinner.requestFocus();
			} else {

				result = true;

			}

		}

		return result;

	}

	/**
	 * Checks the drag popup before an entry is added; only the name of the person who lifted or
	 * towed is required, and a failure opens tab 4.
	 */
	private boolean validate1() {
		boolean result = false;
		if (dragByEditText.getText().toString().equals("")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this, "แจ้งเตือน",
					"กรุณากรอกชื่อผู้ยก/ลาก", "Drag Name");
			tabHost.setCurrentTab(4);
			dragByEditText.requestFocus();
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Shows an alert whose single button only closes it. Callers pass a short field label as Id,
	 * which the dialog does not display.
	 */
	public static void showWarningDialogBox(Context context, String title,
			String message, String Id) {
		AlertDialog.Builder errorAlert;
		errorAlert = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		errorAlert.show();
	}

	/**
	 * Yes runs the action for id. For YESNO_DIALOG_ID_DEL_DRAG it removes the entry at
	 * _dragEditIndex, rebuilds the list, shows the hidden controls again and closes the popup. No
	 * does nothing.
	 */
	private void showYesNoDialogBox(final int id, String title, String message) {
		AlertDialog.Builder setupAlert;
		setupAlert = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setPositiveButton("ใช่", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (id) {
						case YESNO_DIALOG_ID_DEL_DRAG:
							// _dragEditIndex is valid here because the delete button opens this
							// dialog only in edit mode, where a row click set the index.
							_dragContent.remove(_dragEditIndex);
							searchDragListView();
							saveButton.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.VISIBLE);
							tabHost.setVisibility(View.VISIBLE);
							ShowText.setVisibility(View.VISIBLE);
							clearDragForm();
							break;
						}
					}
				}).setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		
		setupAlert.show();
	}

	/**
	 * Shows a message and, on OK, reopens the dialog with dialogId. The date dialog uses it to
	 * send the user back to enter a valid year.
	 */
	@SuppressWarnings("unused")
	private void showYesNoDialogBoxOfDialog(String title, String message,
			final int dialogId) {
		AlertDialog.Builder setupAlert;
		setupAlert = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDialog(dialogId);
					}
				});

		setupAlert.show();
	}

	/**
	 * Binds the drag popup, its fields and its add, close and delete buttons, then hides the
	 * popup. It needs saveButton, backButton, tabHost and ShowText to be bound first, because the
	 * handlers and onTabChanged use them.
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
		// After validate1 passes, builds a Drag from the popup fields. The type is 1 when
		// liftRadioButton is checked and 2 otherwise; the sequence comes from the number the
		// header button or fillDragInfo put into dragSeqTextView.
		addDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate1()) {
					if (_dragContent == null) {
						_dragContent = new ArrayList<Drag>();
					}

					Drag drag = new Drag(ClaimInsuredDetailActivity.this);

					drag.setEvnkey(_evnkey);
					drag.setPartyKey(_partyKey);
					drag.setDragType(liftRadioButton.isChecked() ? 1 : 2);
					drag.setDrager(dragByEditText.getText().toString());
					drag.setDragerTel(dragTelEditText.getText().toString());
					drag.setDragFrom(dragFromEditText.getText().toString());
					drag.setDragTo(dragToEditText.getText().toString());
					drag.setMoney(dragMoneyEditText.getText().toString());
					drag.setDistance(distanceEditText.getText().toString());
					// parseInt expects the sequence text to hold digits, as the popup always does
					// after being opened through the header button or a row click.
					drag.setDragSeq(Integer.parseInt(dragSeqTextView.getText()
							.toString()));

					// In edit mode the new object takes the old entry's index, so the list order
					// is kept.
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
					// searchDragListView first shows the changed list; clearDragForm then empties
					// the fields and hides the popup.
					searchDragListView();
					clearDragForm();
				}
			}
		});

		// Cancel Button
		Button closeDragButton = (Button) findViewById(R.id.closeDragButton);
		// Cancel closes the popup without touching _dragContent and shows the tabs and buttons
		// again.
		closeDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupAnimate.startAnimation(animHide);
				popupAnimate.setVisibility(View.INVISIBLE);

				saveButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.VISIBLE);
				ShowText.setVisibility(View.VISIBLE);
				clearDragForm();
			}
		});

		// Delete Button
		Button deleteDragButton = (Button) findViewById(R.id.deleteDragButton);
		// Delete is ignored in add mode; in edit mode it asks for confirmation and names the entry
		// by its sequence number.
		deleteDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (_isDragEdit) {
					showYesNoDialogBox(YESNO_DIALOG_ID_DEL_DRAG, "แจ้งเตือน", 
							"ต้องการลบรายการยกลาก รายการที่ "
									+ dragSeqTextView.getText().toString());
				}
			}
		});

		// Starts hidden; only the header button or a drag row click shows the popup.
		popupAnimate.startAnimation(animHide);
		popupAnimate.setVisibility(View.INVISIBLE);

		// An empty tab name is not the drag tab, so this hides dragListView and the popup at
		// start-up.
		onTabChanged("");
	}

	/**
	 * Copies one stored entry into the popup for editing. A null entry leaves the fields
	 * unchanged, and any type other than 1 checks dragRadioButton.
	 */
	private void fillDragInfo(Drag content) {
		if (content != null) {
			if (content.getDragType() == 1) {
				liftRadioButton.setChecked(true);
			} else {
				dragRadioButton.setChecked(true);
			}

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
	 * Fills the title spinner from v_mst_title ordered by running. No placeholder is inserted
	 * here, so the first entry comes from the table itself.
	 */
	private void fillTitleName() {
		ArrayList<String> result = GenericDAO.getInstance(this)
				.getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");

		titleNameAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		titleNameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleNameSpinner.setAdapter(titleNameAdapter);
	}

	/**
	 * Adds the placeholder at index 0. save() stores an empty party_relation while the placeholder
	 * is selected.
	 */
	private void fillRelation(){

		ArrayList<String> arrayRelation = GenericDAO.getInstance(this).getListOfSpinner("v_mst_relation", "item_desc", null);
		arrayRelation.add(0, "กรุณาเลือก");
		relationAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayRelation);
		relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationSpinner.setAdapter(relationAdapter);

	}

	/**
	 * Fills the licence-plate province list from v_mst_province without inserting a placeholder.
	 */
	private void fillProvinceLicense(){
		
		ArrayList<String> arrayLicense = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		

		provinceLicenseAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayLicense);
		provinceLicenseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceLicenseSpinner.setAdapter(provinceLicenseAdapter);
		
	}
	/**
	 * Fills the address province list. Selecting a province triggers fillDistrict through
	 * onProvinceSpinnerItemSelectedListener.
	 */
	private void fillProvince(){
		
		ArrayList<String> arrayProvince = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);

		provinceAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayProvince);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		
	}
	/**
	 * Rebuilds the district list for the named province, with the placeholder first. An empty or
	 * placeholder province gives a list with only the placeholder. The province id is looked up
	 * and used in the where clause parent_id = '<id>'.
	 */
	private void fillDistrict(String provinceSeleted){
		ArrayList<String> arrayDistrict;
		if(!provinceSeleted.equals("") && !provinceSeleted.equalsIgnoreCase("กรุณาเลือก")){
			String provinceIDSeleted = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name", "prov_id");
			arrayDistrict = GenericDAO.getInstance(this).getListOfSpinner("v_mst_amphur", "amp_name", "parent_id ="+" '"+provinceIDSeleted+"'" );
		}else{
			arrayDistrict = new ArrayList<String>();
		}
		// The placeholder is inserted after the query, so it stays at index 0 whatever the query
		// returns.
		arrayDistrict.add(0, "กรุณาเลือก");
		districtAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayDistrict);
		districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		districtSpinner.setAdapter(districtAdapter);
		
		// a new district list invalidates the subdistrict list
		fillSubdistrict("");

	}

	/**
	 * Rebuilds the subdistrict list for the named district, the same way: the district's amp_id
	 * becomes the parent_id filter, and the placeholder is put first.
	 */
	private void fillSubdistrict(String districtSelected){
		ArrayList<String> arraySubdistrict;
		if(!districtSelected.equals("") && !districtSelected.equalsIgnoreCase("กรุณาเลือก")){
			String amphor = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name", "amp_id");     
			arraySubdistrict = GenericDAO.getInstance(this).getListOfSpinner("v_mst_tambol", "tam_name","parent_id = '"+amphor+"'" );
		}else{
			arraySubdistrict = new ArrayList<String>();
		}

		// With an empty or placeholder district the list holds only the placeholder, so save()
		// stores empty subdistrict fields.
		arraySubdistrict.add(0, "กรุณาเลือก");

		subdistrictAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arraySubdistrict);
		subdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subdistrictSpinner.setAdapter(subdistrictAdapter);
	}

	/**
	 * Licence-type list with the placeholder first. save() stores an empty card type code and name
	 * while the placeholder is selected.
	 */
	private void fillTypeIDCard(){
		
		ArrayList<String> arrayTypeIDCard = GenericDAO.getInstance(this).getListOfSpinner("v_mst_license_type", "lc_type_name", null);
		arrayTypeIDCard.add(0, "กรุณาเลือก");
		typeIDCardAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeIDCard);
		typeIDCardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeIDCardSpinner.setAdapter(typeIDCardAdapter);

	}
	/**
	 * Types of loss from mst_type_loss, with the placeholder first. saveEvent stores empty values
	 * for the placeholder.
	 */
	private void fillTypeOfLoss(){
		
		ArrayList<String> arrayTypeOfLoss = GenericDAO.getInstance(this).getListOfSpinner("mst_type_loss", "item_desc", null);
		arrayTypeOfLoss.add(0, "กรุณาเลือก");

		typeOfLossAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeOfLoss);
		typeOfLossAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeOfLossSpinner.setAdapter(typeOfLossAdapter);

	}
	/**
	 * Types of cause from mst_type_cause, with the placeholder first, handled in saveEvent the
	 * same way.
	 */
	private void fillTypeOfCause(){
		
		ArrayList<String> arrayTypeOfCause = GenericDAO.getInstance(this).getListOfSpinner("mst_type_cause", "item_desc", null);
		arrayTypeOfCause.add(0, "กรุณาเลือก");

		typeOfCauseAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeOfCause);
		typeOfCauseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeOfCauseSpinner.setAdapter(typeOfCauseAdapter);
		
	}

	/**
	 * Deductible payment types from v_mst_deduct_type, without a placeholder. The spinner listener
	 * shows byTableLayout when the selected entry's id is "1".
	 */
	private void fillReceive(){
		
		ArrayList<String> arrayTypeReceive = GenericDAO.getInstance(this).getListOfSpinner("v_mst_deduct_type", "item_desc", null);

		receiveByAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeReceive);
		receiveByAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		receiveBySpinner.setAdapter(receiveByAdapter);
		
	}
	/**
	 * Send-to-analysis choices with the placeholder first. save() stores an empty send_analyze
	 * while the placeholder is selected.
	 */
	private void fillSend(){
		
		ArrayList<String> arrayTypeSend = GenericDAO.getInstance(this).getListOfSpinner("v_mst_send_analyze", "item_desc", null);
		arrayTypeSend.add(0, "กรุณาเลือก");
		sendAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeSend);
		sendAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sendSpinner.setAdapter(sendAdapter);
		
	}
	/**
	 * Reasons for a missing insured signature from mst_nosign_desc. validate requires a
	 * non-placeholder reason while signatureCheckBox is ticked.
	 */
	private void fillSignature(){
		
		ArrayList<String> arrayTypeSignature = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		arrayTypeSignature.add(0, "กรุณาเลือก");
		signatureAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeSignature);
		signatureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSpinner.setAdapter(signatureAdapter);
		
	}
	/**
	 * Same reason list for the surveyor signature, in its own adapter and spinner.
	 */
	private void fillSurveyorSignature(){
		
		ArrayList<String> arrayTypeSurveyorSignature = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		arrayTypeSurveyorSignature.add(0, "กรุณาเลือก");
		signatureSurveyorAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeSurveyorSignature);
		signatureSurveyorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSurveyorSpinner.setAdapter(signatureSurveyorAdapter);
		
	}

    /**
     * Copies the stored party row into the form, turning stored codes into widget states: Y/N into
     * checkboxes, and I/P, M/F, 1/2 and sum_case 06, 01, 02, 08 into radio buttons. Then it reads
     * EVENT_DETAIL for the cause fields. Codes outside these sets leave the widgets as they were.
     */
    private void fillForm() {
    		
        if (getStringCursor("owner_is_driver").equalsIgnoreCase("Y")) {
        	contractOwnerCheckBox.setChecked(true);
        } else {
        	contractOwnerCheckBox.setChecked(false);
        }
        
        String titlename = getStringCursor("party_title_id");
        // The stored title id and the column names item_id and item_desc go to MSTquery, and the
        // result is searched for in the title adapter.
        titleNameSpinner.setSelection(getIndexFromElement(titleNameAdapter, genericDao.MSTquery("v_mst_title", titlename, "item_id", "item_desc")));
        titleOtherEditText.setText(getStringCursor("party_title_desc"));
        
        nameEditText.setText(getStringCursor("party_name"));
        surNameEditText.setText(getStringCursor("party_surname"));
        if (getStringCursor("id_card_type").equals("I")) {
        	IdcardRadioButton.setChecked(true);
        } else if (getStringCursor("id_card_type").equals("P")) {
        	passportRadioButton.setChecked(true);
        }        
        idCardEditText.setText(getStringCursor("party_id_card"));

        String relation = getStringCursor("party_relation");
        relationSpinner.setSelection(getIndexFromElement(relationAdapter, genericDao.MSTquery("v_mst_relation", relation, "item_id", "item_desc")));
        carLicenseEditText.setText(getStringCursor("party_license"));
        
        String plate_id = getStringCursor("party_license_prov_id");
        provinceLicenseSpinner.setSelection(getIndexFromElement(provinceLicenseAdapter, genericDao.MSTquery("v_mst_province", plate_id, "prov_id", "prov_name")));
        
        mobileNoEditText.setText(getStringCursor("party_mobile"));
        telNoEditText.setText(getStringCursor("party_tel"));
        driverAddressEditText.setText(getStringCursor("party_addr"));
        
        // Order matters: select the province, refill the districts for it, select the district,
        // refill the subdistricts, then select the subdistrict. Each selection needs the list the
        // step before built.
        provinceSpinner.setSelection(getIndexFromElement(provinceAdapter, getStringCursor("party_prov_desc")));
        fillDistrict(getStringCursor("party_prov_desc"));
        districtSpinner.setSelection(getIndexFromElement(districtAdapter, getStringCursor("party_amp_name")));
        fillSubdistrict(getStringCursor("party_amp_name"));
        subdistrictSpinner.setSelection(getIndexFromElement(subdistrictAdapter, getStringCursor("party_tam_desc")));
        
        typeIDCardSpinner.setSelection(getIndexFromElement(typeIDCardAdapter, getStringCursor("card_type_name")));
        cardNoEditText.setText(getStringCursor("party_card_no"));
        dateFromEditText.setText(getStringCursor("party_card_from"));
        birthdayEditText.setText(getStringCursor("party_birthday"));
        ageEditText.setText(getStringCursor("party_age"));
        mileNoEditText.setText(getStringCursor("mile_number"));
        dateToEditText.setText(getStringCursor("party_card_to"));
        if (getStringCursor("party_sex").equals("M")) {
        	maleRadioButton.setChecked(true);
        } else if (getStringCursor("party_sex").equals("F")) {
        	femaleRadioButton.setChecked(true);
        }
        orderNoEditText.setText(getStringCursor("order_no"));
        
        if (getStringCursor("is_damageAll").equalsIgnoreCase("Y")) {
        	heavyDamageCheckBox.setChecked(true);
        } else {
        	heavyDamageCheckBox.setChecked(false);
        }
        if (getStringCursor("is_Fire").equalsIgnoreCase("Y")) {
        	fireCheckBox.setChecked(true);
        } else {
        	fireCheckBox.setChecked(false);
        }
        fireEditText.setText(getStringCursor("fire_desc"));
        if (getStringCursor("is_Loss").equalsIgnoreCase("Y")) {
        	lossCheckBox.setChecked(true);
        } else {
        	lossCheckBox.setChecked(false);
        }
        if (getStringCursor("is_flood").equalsIgnoreCase("Y")) {
        	floodCheckBox.setChecked(true);
        } else {
        	floodCheckBox.setChecked(false);
        }
        if (getStringCursor("is_minorDamage").equalsIgnoreCase("Y")) {
        	minorDamageCheckBox.setChecked(true);
        } else {
        	minorDamageCheckBox.setChecked(false);
        }
        
        wageCostEditText.setText(getStringCursor("dmg_cost_wage"));
        sparesCostEditText.setText(getStringCursor("dmg_cost_spare"));        
        estimateEditText.setText(getStringCursor("dmg_estimate"));
        
        if (getStringCursor("is_evaluate").equalsIgnoreCase("Y")) {
        	examineCheckBox.setChecked(true);
        } else {
        	examineCheckBox.setChecked(false);
        }        
                
        // The notes are loaded into both sets of level fields, and also into damageOtherArray
        // further down, so that save(), the damage screen and the list all start from the stored
        // values.
        lowDamageOther = getStringCursor("dmg_low_other");
        middleDamageOther = getStringCursor("dmg_middle_other");
        highDamageOther = getStringCursor("dmg_high_other");
        changeDamageOther = getStringCursor("dmg_change_other");
        checkDamageOther = getStringCursor("dmg_check_other");

        // Builds the car type spinner here with the stored type selected, which also sets typeCar
        // and defaultTypeCarPosition.
        String car_type = getStringCursor("car_type");
        setSpinnerTypeCar(car_type);
        
        // receive_money_type 1 checks the cash radio and 2 checks the cheque radio; save() writes
        // the same codes back.
        if (getStringCursor("receive_money_type").equals("1")) {
        	cashRadioButton.setChecked(true);
        } else if (getStringCursor("receive_money_type").equals("2")) {
        	chequeRadioButton.setChecked(true);
        }
        
        // The stored pay code is passed with the columns item_id and item_desc, and the resulting
        // text is searched for in the receive adapter.
        String deductName = genericDao.MSTquery("v_mst_deduct_type", getStringCursor("pay_code"), "item_id", "item_desc");
        receiveBySpinner.setSelection(getIndexFromElement(receiveByAdapter, deductName));
        
        moneyEditText.setText(getStringCursor("deduct_money"));
        causeOtherEditText.setText(getStringCursor("deduct_other"));
        // A non-empty "other" deduct text ticks the fifth deduct checkbox, whose listener then
        // shows the text table.
        if(!causeOtherEditText.getText().toString().equalsIgnoreCase("")) {
        	causeDeduct5CheckBox.setChecked(true);;
        }
        
        // Case result codes: 06, 01, 02 and 08 each check one radio, and save() writes the same
        // codes back.
        if (getStringCursor("sum_case").equals("06")) {
           	negligentRadioButton.setChecked(true);
            } else if (getStringCursor("sum_case").equals("01")) {
            	faultInsuredRadioButton.setChecked(true);
            } else if (getStringCursor("sum_case").equals("02")) {
            	rightInsuredRadioButton.setChecked(true);
            } else if (getStringCursor("sum_case").equals("08")) {
            	waitRadioButton.setChecked(true);
            }
        
        sendSpinner.setSelection(getIndexFromElement(sendAdapter, genericDao.MSTquery("v_mst_send_analyze", getStringCursor("send_analyze"), "item_id", "item_desc")));
        
        if (getStringCursor("is_police").equalsIgnoreCase("Y")) {
        	policeStationCheckBox.setChecked(true);
        } else {
        	policeStationCheckBox.setChecked(false);
        }
        policeStationEditText.setText(getStringCursor("police_station_desc"));
        policeNameEditText.setText(getStringCursor("police_name"));
        policeOpinionEditText.setText(getStringCursor("police_opinion"));
        bookNumEditText.setText(getStringCursor("booknum"));
        policeDateEditText.setText(getStringCursor("police_date"));
        policeTimeEditText.setText(getStringCursor("police_time"));
        policeVolEditText.setText(getStringCursor("num"));
        policePageEditText.setText(getStringCursor("page"));
        // The alcohol answer also sets the visibility of the detail field: N hides it, Y shows it.
        if (getStringCursor("is_alcohol").equals("N")) {
        	noRadioButton.setChecked(true);
        	alcoholDetailEditText.setVisibility(View.GONE);
        } else if (getStringCursor("is_alcohol").equals("Y")) {
        	haveRadioButton.setChecked(true);
        	alcoholDetailEditText.setVisibility(View.VISIBLE);
        }
        alcoholDetailEditText.setText(getStringCursor("alcohol_detail"));    
        
        
        documentOtherEditText.setText(getStringCursor("document_other"));
        
        if (getStringCursor("is_sign").equalsIgnoreCase("Y")) {
        	signatureCheckBox.setChecked(true);
        } else {
        	signatureCheckBox.setChecked(false);
        }        
        signatureSpinner.setSelection(getIndexFromElement(signatureAdapter, getStringCursor("no_sign_desc")));
        
        
        if (getStringCursor("is_sign_surveyor").equalsIgnoreCase("Y")) {
        	signatureSurveyorCheckBox.setChecked(true);
        } else {
        	signatureSurveyorCheckBox.setChecked(false);
        }        
        signatureSurveyorSpinner.setSelection(getIndexFromElement(signatureSurveyorAdapter, getStringCursor("no_sign_surveyor_desc")));
        
        causePrintEditText.setText(getStringCursor("cause_print"));
        
        // Second copy of the notes, read by loadDamageDescription and the delete listener.
        damageOther = getStringCursor("dmg_low_other");
        damageOther1 = getStringCursor("dmg_middle_other");
        damageOther2 = getStringCursor("dmg_high_other");
        damageOther3 = getStringCursor("dmg_change_other");
        damageOther4 = getStringCursor("dmg_check_other");
        
        // Indexes 0 to 4 follow the level order L, M, H, X, W, which gotoDamageCheckList and
        // onActivityResult also use.
        damageOtherArray[0] = damageOther;
        damageOtherArray[1] = damageOther1;
        damageOtherArray[2] = damageOther2;
        damageOtherArray[3] = damageOther3;
        damageOtherArray[4] = damageOther4;
        
		// Cause-of-loss details come from the event detail record
		EventDetailDAO eventDetailDao = new EventDetailDAO(this);
		// getInfo returns an empty ContentValues when the event has no detail row; in that case
		// the cause fields keep their defaults.
		ContentValues eventDetailValue = eventDetailDao.getInfo(_evnkey);
						
		if (eventDetailValue.size() > 0) {			
			lossDescriptionEditText.setText(eventDetailValue.getAsString("loss_description"));
			
			// Matching the stored subject text checks a radio. The group listener then rebuilds
			// causeLossEditText, which is overwritten with the stored description after the three
			// groups are set.
			if(eventDetailValue.getAsString("cause_of_loss_subj")!=null && !eventDetailValue.getAsString("cause_of_loss_subj").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("cause_of_loss_subj").equals("รถประกัน")) {
		        			firstInsuredRadioButton.setChecked(true);
					} 
				else if (eventDetailValue.getAsString("cause_of_loss_subj").equals("รถคู่กรณี")) {
							firstPartyRadioButton.setChecked(true);
					}
				}
			// Each stored verb text corresponds to one radio button, using the same texts that
			// saveEvent writes.
			if(eventDetailValue.getAsString("cause_of_loss_verbs")!=null && !eventDetailValue.getAsString("cause_of_loss_verbs").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ชน")) {
					secondCashRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("เฉี่ยว/เบียด")) {
					secondJamRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ถอยชน")) {
					secondRetreatRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("หาย")) {
					secondLossRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ไฟไหม้")) {
					secondFireRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ยางระเบิด")) {
					secondBlastRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ตกข้างทาง")) {
					secondFallRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ถูกกลั่นแกล้ง")) {
					secondBullyingRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("น้ำท่วม")) {
					secondFloodRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ถูกลักทรีพย์")) {
					secondThieveRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("ชนไม่มีคู่กรณี")) {
					secondNoPartyRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_verbs").equals("เคลมแห้ง")) {
					secondNARadioButton.setChecked(true);
				}
			}
			// Object texts map to radios the same way; an empty object is skipped by the guard.
			if(eventDetailValue.getAsString("cause_of_loss_obj")!=null && !eventDetailValue.getAsString("cause_of_loss_obj").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("cause_of_loss_obj").equals("รถประกัน")) {
					thirdInsuredRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_obj").equals("รถคู่กรณี")) {
					thirdPartyRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_obj").equals("ทรัพย์สินเสียหาย")) {
					thirdAssetRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_obj").equals("คน")) {
					thirdHumanRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_obj").equals("สัตว์")) {
					thirdAnimalRadioButton.setChecked(true);
				} 
				else if (eventDetailValue.getAsString("cause_of_loss_obj").equals("")) {
					thirdOtherRadioButton.setChecked(true);
				} 
			}
			// The stored description replaces whatever the radio listeners built while the three
			// groups were being restored.
			causeLossEditText.setText(eventDetailValue.getAsString("cause_of_loss_desc"));
			
			// Loss and cause type ids are turned into the adapter text with MSTquery, the same way
			// as the party fields.
			String typeLossID = eventDetailValue.getAsString("type_of_loss_id");
	        typeOfLossSpinner.setSelection(getIndexFromElement(typeOfLossAdapter, genericDao.MSTquery("mst_type_loss", typeLossID, "item_id", "item_desc")));	        
	        
	        String typeCauseID = eventDetailValue.getAsString("type_of_cause_id");
	        typeOfCauseSpinner.setSelection(getIndexFromElement(typeOfCauseAdapter, genericDao.MSTquery("mst_type_cause", typeCauseID, "item_id", "item_desc")));
	        
	        // is_license Y checks "match", and any other non-empty value checks "not match"; an
	        // empty or null value leaves both unchecked. is_chassis below works the same way.
	        if (eventDetailValue.getAsString("is_license")!=null && !eventDetailValue.getAsString("is_license").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("is_license").equals("Y")) {
					matchLicenseRadioButton.setChecked(true);
				} else {
					notMatchLicenseRadioButton.setChecked(true);
				}
			}		
	        
	        if (eventDetailValue.getAsString("is_chassis")!=null && !eventDetailValue.getAsString("is_chassis").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("is_chassis").equals("Y")) {
					matchChassisRadioButton.setChecked(true);
				} else {
					notMatchChassisRadioButton.setChecked(true);
				}
			}		
		}			
    }    

	/**
	 * Rebuilds damages in level order L, M, H, X, W. For each level it adds the stored rows from
	 * Damage.getLoss, then one synthetic row for the level's note if the note is not empty, with
	 * the level code as id. For example, two light rows and a middle note give "[เบา ] a", "[เบา ]
	 * b", "[กลาง อื่นๆ ] note".
	 */
	private void loadDamageDescription(boolean isOther) {
		String[] levelsCode = { "L", "M", "H", "X", "W" };
		String[] levelsText = { "เบา", "กลาง", "หนัก", "เปลี่ยน", "รอตรวจสอบ" };
		String Other = "";
		Damage damage = new Damage(this);

		// The two branches build the same list and adapter. This one treats a null note as empty;
		// the other branch compares the notes with "".
		if (isOther) {
			damages.clear();
			for (int i = 0; i < levelsCode.length; i++) {
				if (levelsCode[i].equalsIgnoreCase("L")) {
					if (this.damageOther == null)
						Other = "";
					else
						Other = this.damageOther;
				} else if (levelsCode[i].equalsIgnoreCase("M")) {
					if (this.damageOther1 == null)
						Other = "";
					else
						Other = this.damageOther1;
				} else if (levelsCode[i].equalsIgnoreCase("H")) {
					if (this.damageOther2 == null)
						Other = "";
					else
						Other = this.damageOther2;
				} else if (levelsCode[i].equalsIgnoreCase("X")) {
					if (this.damageOther3 == null)
						Other = "";
					else
						Other = this.damageOther3;
				} else if (levelsCode[i].equalsIgnoreCase("W")) {
					if (this.damageOther4 == null)
						Other = "";
					else
						Other = this.damageOther4;
				}

				// The level code selects the stored rows, and the matching entry of levelsText
				// becomes their bracketed label.
				Cursor c = damage.getLoss(_evnkey, _partyKey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(c, levelsText[i]);
				if (temp != null && temp.size() > 0) {
					damages.addAll(temp);
				}
				// The synthetic note row gets no side, level or car type, so checkTypeCarValid
				// skips it.
				if (!Other.equals("")) {
					Damage damageOther = new Damage(this);
					damageOther.setDamageId(levelsCode[i]);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					damages.add(damageOther);
				}
			}

			ExpandableListView lvDamage = (ExpandableListView) this.findViewById(R.id.lvDamageList);
			DamageAdapter damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		} else {
			// Both branches clear damages before rebuilding, so the adapter never shows duplicates
			// from earlier calls.
			damages.clear();
			for (int i = 0; i < levelsCode.length; i++) {
				if (levelsCode[i].equalsIgnoreCase("L")) {
					if (this.damageOther.equals(""))
						Other = "";
					else
						Other = this.damageOther;
				} else if (levelsCode[i].equalsIgnoreCase("M")) {
					if (this.damageOther1.equals(""))
						Other = "";
					else
						Other = this.damageOther1;
				} else if (levelsCode[i].equalsIgnoreCase("H")) {
					if (this.damageOther2.equals(""))
						Other = "";
					else
						Other = this.damageOther2;
				} else if (levelsCode[i].equalsIgnoreCase("X")) {
					if (this.damageOther3.equals(""))
						Other = "";
					else
						Other = this.damageOther3;
				} else if (levelsCode[i].equalsIgnoreCase("W")) {
					if (this.damageOther4.equals(""))
						Other = "";
					else
						Other = this.damageOther4;
				}
				Cursor c = damage.getLoss(_evnkey, _partyKey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(c, levelsText[i]);
				if (temp != null && temp.size() > 0) {
					damages.addAll(temp);
				}
				if (!Other.equals("")) {
					Damage damageOther = new Damage(this);
					damageOther.setDamageId(levelsCode[i]);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					damages.add(damageOther);
				}
			}

			ExpandableListView lvDamage = (ExpandableListView) this.findViewById(R.id.lvDamageList);
			DamageAdapter damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		}

	}

	/**
	 * Maps each cursor row to a Damage, copying only non-null columns and prefixing the
	 * description with the level label in brackets. A null or empty cursor gives an empty list. On
	 * an error it prints the stack trace and returns the rows read so far. The cursor is left
	 * open.
	 */
	private List<Damage> cursor2DamageList(Cursor cursor, String levelText) {
		List<Damage> damages = new ArrayList<Damage>();
		try {
			// moveToFirst then moveToNext visits each row once, starting from the first.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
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
							damage.setDescription("[ " + levelText + " ] "
									+ cursor.getString(cursor.getColumnIndex("dam_desc")));
						}
						if (cursor.getString(cursor.getColumnIndex("car_type")) != null) {
							damage.setCar_type(cursor.getString(cursor.getColumnIndex("car_type")));
						}
						damages.add(damage);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return damages;
	}

	/**
	 * Empties the popup fields, including the sequence number, and hides the popup with its
	 * animation.
	 */
	private void clearDragForm() {
		liftRadioButton.setSelected(true);
		dragByEditText.setText("");
		dragTelEditText.setText("");
		dragFromEditText.setText("");
		dragToEditText.setText("");
		dragMoneyEditText.setText("");
		distanceEditText.setText("");
		dragSeqTextView.setText("");
		popupAnimate.startAnimation(animHide);
		popupAnimate.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds 77 name/value rows for EVENT_PARTYINFO from the form. Spinner texts become ids
	 * through genericDao.MSTquery with the description and id column names, and placeholder
	 * choices store "". Rows 0 to 72 are the same for both paths; only the keys and car_type
	 * differ.
	 */
	private void save() {
		// Each row is a column name / value pair for EVENT_PARTYINFO
		String fields[][] = new String[77][2];
		 fields[0][0] = "party_title_id";
		 // MSTquery gets the selected text and the columns item_desc and item_id, the reverse of
		 // the order fillForm uses to show a stored id.
		 String title = genericDao.MSTquery("v_mst_title", titleNameSpinner.getItemAtPosition(titleNameSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		 fields[0][1] =  title;
		 // For title id 024 the typed text is stored as the title description, and the spinner
		 // listener shows titleOtherEditText for the same id. For any other title the spinner text
		 // itself is stored.
		 if(title.equalsIgnoreCase("024")){
			 fields[1][0] = "party_title_desc";
			 fields[1][1] = titleOtherEditText.getText().toString();
		 }else{
			 fields[1][0] = "party_title_desc";
			 fields[1][1] = titleNameSpinner.getItemAtPosition(titleNameSpinner.getSelectedItemPosition()).toString();
		 }
		 fields[2][0] = "party_name";
		 fields[2][1] = nameEditText.getText().toString();
		 fields[3][0] = "party_id_card";
		 fields[3][1] = idCardEditText.getText().toString();
		 String relation = relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString();
		 // An empty or placeholder relation stores an empty id, so no lookup is made for the
		 // placeholder.
		 if(relation.equalsIgnoreCase("")||relation.equalsIgnoreCase("กรุณาเลือก")){
			 fields[4][0] = "party_relation";
			 fields[4][1] = "";
		 }else{
			 fields[4][0] = "party_relation";
			 fields[4][1] = genericDao.MSTquery("v_mst_relation", relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		 }
		 fields[5][0] = "party_license";
		 fields[5][1] = carLicenseEditText.getText().toString();
		 String provinceLicense = provinceLicenseSpinner.getItemAtPosition(provinceLicenseSpinner.getSelectedItemPosition()).toString();
		 // Province, district, subdistrict and card type each store an id and a name pair; a
		 // selection treated as unset stores "" for both.
		 if(provinceLicense.equalsIgnoreCase("")||provinceLicense.equalsIgnoreCase("-กรุณาเลือก")){
			 fields[6][0] = "party_license_prov_id";
			 fields[6][1] = "";
			 fields[7][0] = "party_license_prov_desc";
			 fields[7][1] = "";
		 }else{
			 fields[6][0] = "party_license_prov_id";
			 fields[6][1] = genericDao.MSTquery("v_mst_province", provinceLicenseSpinner.getItemAtPosition(provinceLicenseSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id");
			 fields[7][0] = "party_license_prov_desc";
			 fields[7][1] = provinceLicenseSpinner.getItemAtPosition(provinceLicenseSpinner.getSelectedItemPosition()).toString();
		 }
		 fields[8][0] = "party_mobile";
		 fields[8][1] = mobileNoEditText.getText().toString();
		 fields[9][0] = "party_tel";
		 fields[9][1] = telNoEditText.getText().toString();
		 fields[10][0] = "party_addr";
		 fields[10][1] = driverAddressEditText.getText().toString();
		 // The id comes from v_mst_province by prov_name and the name is the spinner text, so both
		 // fields describe the same province.
		 String provinceSave = provinceSpinner.getItemAtPosition(provinceSpinner.getSelectedItemPosition()).toString();
		 if(provinceSave.equals("")||provinceSave.equals("-กรุณาเลือก")){
			 fields[11][0] = "party_prov_id";
			 fields[11][1] = "";
			 fields[12][0] = "party_prov_desc";
			 fields[12][1] = "";
		 }else {
			 fields[11][0] = "party_prov_id";
			 fields[11][1] = genericDao.MSTquery("v_mst_province", provinceSpinner.getItemAtPosition(provinceSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id");
			 fields[12][0] = "party_prov_desc";
			 fields[12][1] = provinceSpinner.getItemAtPosition(provinceSpinner.getSelectedItemPosition()).toString();
		 }
		 String districtSave = districtSpinner.getItemAtPosition(districtSpinner.getSelectedItemPosition()).toString();
		 if(districtSave.equals("")||districtSave.equals("กรุณาเลือก")){
			 fields[13][0] = "party_amp_id";
			 fields[13][1] = "";
			 fields[14][0] = "party_amp_name";
			 fields[14][1] = "";
		 }else{
			 fields[13][0] = "party_amp_id";
			 fields[13][1] = genericDao.MSTquery("v_mst_amphur", districtSpinner.getItemAtPosition(districtSpinner.getSelectedItemPosition()).toString(), "amp_name", "amp_id");
			 fields[14][0] = "party_amp_name";
			 fields[14][1] = districtSpinner.getItemAtPosition(districtSpinner.getSelectedItemPosition()).toString();
		 }
		 String subdistrictSave = subdistrictSpinner.getItemAtPosition(subdistrictSpinner.getSelectedItemPosition()).toString();
		 if(subdistrictSave.equals("")||subdistrictSave.equals("กรุณาเลือก")){
			 fields[15][0] = "party_tam_id";
			 fields[15][1] = "";
			 fields[16][0] = "party_tam_desc";
			 fields[16][1] = "";
		 }else{
			 fields[15][0] = "party_tam_id";
			 fields[15][1] = genericDao.MSTquery("v_mst_tambol", subdistrictSpinner.getItemAtPosition(subdistrictSpinner.getSelectedItemPosition()).toString(), "tam_name", "tam_id");
			 fields[16][0] = "party_tam_desc";
			 fields[16][1] = subdistrictSpinner.getItemAtPosition(subdistrictSpinner.getSelectedItemPosition()).toString();
		 }
		 String typeCard = typeIDCardSpinner.getItemAtPosition(typeIDCardSpinner.getSelectedItemPosition()).toString();
		 if(typeCard.equalsIgnoreCase("")||typeCard.equalsIgnoreCase("กรุณาเลือก")){
			 fields[17][0] = "card_type_code";
			 fields[17][1] = "";
			 fields[18][0] = "card_type_name";
			 fields[18][1] = "";
		 }else{
			 fields[17][0] = "card_type_code";
			 fields[17][1] = genericDao.MSTquery("v_mst_license_type", typeIDCardSpinner.getItemAtPosition(typeIDCardSpinner.getSelectedItemPosition()).toString(), "lc_type_name", "lc_type_code");
			 fields[18][0] = "card_type_name";
			 fields[18][1] = typeIDCardSpinner.getItemAtPosition(typeIDCardSpinner.getSelectedItemPosition()).toString();
		 }
		 fields[19][0] = "party_card_no";
		 fields[19][1] = cardNoEditText.getText().toString();
		 fields[20][0] = "party_card_from";
		 fields[20][1] = dateFromEditText.getText().toString();
		 fields[21][0] = "party_age";
		 fields[21][1] = ageEditText.getText().toString();
		 fields[22][0] = "mile_number";
		 fields[22][1] = mileNoEditText.getText().toString();
		 fields[23][0] = "loss_description";
		 fields[23][1] = "";
		 fields[24][0] = "is_damageAll";
		 fields[24][1] = heavyDamageCheckBox.isChecked()? "Y" : "N";
		 fields[25][0] = "is_Fire";
		 fields[25][1] = fireCheckBox.isChecked()? "Y" : "N";
		 fields[26][0] = "is_Loss";
		 fields[26][1] = lossCheckBox.isChecked()? "Y" : "N";
		 fields[27][0] = "dmg_cost_wage";
		 fields[27][1] = wageCostEditText.getText().toString();
		 fields[28][0] = "dmg_cost_spare";
		 fields[28][1] = sparesCostEditText.getText().toString();
		 fields[29][0] = "dmg_estimate";
		 fields[29][1] = estimateEditText.getText().toString();
		 fields[30][0] = "is_evaluate";
		 fields[30][1] = examineCheckBox.isChecked()? "Y" : "N";
		 fields[31][0] = "pay_code";
		 // No placeholder is inserted in the receive list, so the selected text is always looked
		 // up.
		 fields[31][1] = genericDao.MSTquery("v_mst_deduct_type", receiveBySpinner.getItemAtPosition(receiveBySpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		 // receive_money_type, sum_case, party_sex, is_alcohol and id_card_type stay null when no
		 // radio of their group is checked.
		 fields[32][0] = "receive_money_type";
		 if(cashRadioButton.isChecked()){
			 fields[32][1] = "1";
		 }else if(chequeRadioButton.isChecked()){
			 fields[32][1] = "2";
		 }
		 // sum_case codes: negligent 06, insured at fault 01, insured in the right 02, waiting 08.
		 // fillForm and setData read the same codes.
		 fields[33][0] = "sum_case";
		 if(negligentRadioButton.isChecked()){
			 fields[33][1] = "06";
		 }else if(faultInsuredRadioButton.isChecked()){
			 fields[33][1] = "01";
		 }else if(rightInsuredRadioButton.isChecked()){
			 fields[33][1] = "02";
		 }else if(waitRadioButton.isChecked()){
			 fields[33][1] = "08";
		 }
		 String sendAnalyze = sendSpinner.getItemAtPosition(sendSpinner.getSelectedItemPosition()).toString();
		 if(sendAnalyze.equalsIgnoreCase("")||sendAnalyze.equalsIgnoreCase("กรุณาเลือก")){
			 fields[34][0] = "send_analyze";
			 fields[34][1] = "";
		 }else{
			 fields[34][0] = "send_analyze";
			 fields[34][1] = genericDao.MSTquery("v_mst_send_analyze", sendSpinner.getItemAtPosition(sendSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		 }
		 fields[35][0] = "is_police";
		 fields[35][1] = policeStationCheckBox.isChecked()? "Y" : "N";
		  fields[36][0] = "police_station_desc";
		  fields[36][1] = policeStationEditText.getText().toString();
		  fields[37][0] = "police_name";
		  fields[37][1] = policeNameEditText.getText().toString();
		  fields[38][0] = "booknum";
		  fields[38][1] = bookNumEditText.getText().toString();
		  fields[39][0] = "police_date";
		  fields[39][1] = policeDateEditText.getText().toString();
		  fields[40][0] = "police_time";
		  fields[40][1] = policeTimeEditText.getText().toString();
		 fields[41][0] = "num";
		 fields[41][1] = policeVolEditText.getText().toString();
		 fields[42][0] = "page";
		 fields[42][1] = policePageEditText.getText().toString();
		  fields[43][0] = "party_surname";
		  fields[43][1] = surNameEditText.getText().toString();
		 fields[44][0] = "deduct_money";
		 fields[44][1] = moneyEditText.getText().toString();
		 fields[45][0] = "document_other";
		 fields[45][1] = documentOtherEditText.getText().toString();
		 fields[46][0] = "is_sign";
		 fields[46][1] = signatureCheckBox.isChecked()? "Y" : "N";
		 // The no-signature id and text are stored only when a real reason is selected.
		 String noSign = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
		 if(noSign.equalsIgnoreCase("")||noSign.equalsIgnoreCase("กรุณาเลือก")){
			 fields[47][0] = "no_sign_id";
			 fields[47][1] = "";
			 fields[48][0] = "no_sign_desc";
			 fields[48][1] = "";
		 }else{
			 fields[47][0] = "no_sign_id";
			 fields[47][1] = genericDao.MSTquery("mst_nosign_desc", signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
			 fields[48][0] = "no_sign_desc";
			 fields[48][1] = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
		 }
		 fields[49][0] = "dmg_low_other";
		 fields[49][1] = lowDamageOther;
		 fields[50][0] = "dmg_middle_other";
		 fields[50][1] = middleDamageOther;
		 fields[51][0] = "dmg_high_other";
		 fields[51][1] = highDamageOther;
		 fields[52][0] = "dmg_change_other";
		 fields[52][1] = changeDamageOther;
		 fields[53][0] = "dmg_check_other";
		 fields[53][1] = checkDamageOther;
		 fields[54][0] = "deduct_other";
		 fields[54][1] = causeOtherEditText.getText().toString();
		 fields[55][0] = "img_sign_Image";
		 // Only the file name is stored here; the image itself is the file that the signature
		 // screen wrote.
		 fields[55][1] = signfile;
		 fields[56][0] = "is_sign_surveyor";
		 fields[56][1] = signatureSurveyorCheckBox.isChecked()? "Y" : "N";
		 String signSurveyor = signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString();
		 if(signSurveyor.equalsIgnoreCase("")||signSurveyor.equalsIgnoreCase("กรุณาเลือก")){
			 fields[57][0] = "no_sign_surveyor_id";
			 fields[57][1] = "";
			 fields[58][0] = "no_sign_surveyor_desc";
			 fields[58][1] = "";
		 }else{
			 fields[57][0] = "no_sign_surveyor_id";
			 fields[57][1] = genericDao.MSTquery("mst_nosign_desc", signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
			 fields[58][0] = "no_sign_surveyor_desc";
			 fields[58][1] = signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString();
		 }
		 fields[59][0] = "img_sign_svr";
		 fields[59][1] = signfile1;
		 fields[60][0] = "fire_desc";
		 fields[60][1] = fireEditText.getText().toString();
		 fields[61][0] = "cause_print";
		 fields[61][1] = causePrintEditText.getText().toString();
		 fields[62][0] = "party_birthday";
		 fields[62][1] = birthdayEditText.getText().toString();
		 fields[63][0] = "party_sex";
		 if(maleRadioButton.isChecked()){
			 fields[63][1] = "M";
		 }else if(femaleRadioButton.isChecked()){
			 fields[63][1] = "F";
		 }
		 fields[64][0] = "party_card_to";
		 fields[64][1] = dateToEditText.getText().toString();
		 fields[65][0] = "police_opinion";
		 fields[65][1] = policeOpinionEditText.getText().toString();
		 fields[66][0] = "is_alcohol";
		 if(noRadioButton.isChecked()){
			 fields[66][1] = "N";
		 }else if(haveRadioButton.isChecked()){
			 fields[66][1] = "Y";
		 }
		 fields[67][0] = "order_no";
		 fields[67][1] = orderNoEditText.getText().toString();
		 fields[68][0] = "alcohol_detail";
		 fields[68][1] = alcoholDetailEditText.getText().toString();
		 fields[69][0] = "is_flood";
		 fields[69][1] = floodCheckBox.isChecked()? "Y" : "N";
		 fields[70][0] = "is_minorDamage";
		 fields[70][1] = minorDamageCheckBox.isChecked()? "Y" : "N";
		 fields[71][0] = "id_card_type";
		 if(IdcardRadioButton.isChecked()){
			 fields[71][1] = "I";
		 }else if(passportRadioButton.isChecked()){
			 fields[71][1] = "P";
		 }
		 fields[72][0] = "owner_is_driver";
		 fields[72][1] = contractOwnerCheckBox.isChecked()? "Y" : "N";
		// An update keys the row by evnkeys, party_keys and party_type Insured, puts car_type in
		// row 73, and leaves rows 74 to 76 unfilled.
		if (_isUpdate) {
			String criteria[][] = new String[3][2];
			
			criteria[0][0] = "evnkeys";
			criteria[0][1] = String.valueOf(_evnkey);
			
			criteria[1][0] = "party_keys";
			criteria[1][1] = String.valueOf(_partyKey);
			
			criteria[2][0] = "party_type";
			criteria[2][1] = String.valueOf(PartyInfoDAO.PartyType.Insured.toInt());
			
			 // car_type holds the text shown in the spinner, as typeCar does.
			 fields[73][0] = "car_type";
			 fields[73][1] = String.valueOf(typeCar);
			// Makes the saved car type the new default position, so addDamageClicked restores this
			// type after a conflict.
			setSelectionDefaulTypeCar();
			genericDao.UpdDataTab("EVENT_PARTYINFO", fields, criteria);
		} else {
			// An insert needs the three key columns itself, so they take rows 73 to 75 and
			// car_type moves to row 76.
			fields[73][0] = "evnkeys";
			fields[73][1] = String.valueOf(_evnkey);
			
			fields[74][0] = "party_keys";
			fields[74][1] = String.valueOf(_partyKey);
			
			fields[75][0] = "party_type";
			fields[75][1] = String.valueOf(PartyInfoDAO.PartyType.Insured.toInt());
			
			fields[76][0] = "car_type";
			fields[76][1] = String.valueOf(typeCar);
			setSelectionDefaulTypeCar();
			
			genericDao.AddDataTab("EVENT_PARTYINFO", fields);
		}
		
	}

	/**
	 * Writes the cause-of-loss texts, the loss and cause types, the licence and chassis match
	 * flags and the loss description into EVENT_DETAIL. The update is keyed by the event key only,
	 * not the party key.
	 */
	private void saveEvent() {
		String[][] dataForSaves = (String[][]) Array.newInstance(String.class, new int[] { 11, 2 });
		String[][] criteria = (String[][]) Array.newInstance(String.class, new int[] { 1, 2 });
		dataForSaves[0][0] = "cause_of_loss_subj";
		if (firstInsuredRadioButton.isChecked()) {
			dataForSaves[0][1] = "รถประกัน";
		} else if (firstPartyRadioButton.isChecked()) {
			dataForSaves[0][1] = "รถคู่กรณี";
		}
		dataForSaves[1][0] = "cause_of_loss_verbs";
		if (secondCashRadioButton.isChecked()) {
			dataForSaves[1][1] = "ชน";
		} else if (secondJamRadioButton.isChecked()) {
			dataForSaves[1][1] = "เฉี่ยว/เบียด";
		} else if (secondRetreatRadioButton.isChecked()) {
			dataForSaves[1][1] = "ถอยชน";
		} else if (secondLossRadioButton.isChecked()) {
			dataForSaves[1][1] = "หาย";
		} else if (secondFireRadioButton.isChecked()) {
			dataForSaves[1][1] = "ไฟไหม้";
		} else if (secondBlastRadioButton.isChecked()) {
			dataForSaves[1][1] = "ยางระเบิด";
		} else if (secondFallRadioButton.isChecked()) {
			dataForSaves[1][1] = "ตกข้างทาง";
		} else if (secondBullyingRadioButton.isChecked()) {
			dataForSaves[1][1] = "ถูกกลั่นแกล้ง";
		} else if (secondFloodRadioButton.isChecked()) {
			dataForSaves[1][1] = "น้ำท่วม";
		} else if (secondThieveRadioButton.isChecked()) {
			dataForSaves[1][1] = "ถูกลักทรีพย์";
		} else if (secondNoPartyRadioButton.isChecked()) {
			dataForSaves[1][1] = "ชนไม่มีคู่กรณี";
		} else if (secondNARadioButton.isChecked()) {
			dataForSaves[1][1] = "เคลมแห้ง";
		}
		dataForSaves[2][0] = "cause_of_loss_obj";
		if (thirdInsuredRadioButton.isChecked()) {
			dataForSaves[2][1] = "รถประกัน";
		} else if (thirdPartyRadioButton.isChecked()) {
			dataForSaves[2][1] = "รถคู่กรณี";
		} else if (thirdAssetRadioButton.isChecked()) {
			dataForSaves[2][1] = "ทรัพย์สินเสียหาย";
		} else if (thirdHumanRadioButton.isChecked()) {
			dataForSaves[2][1] = "คน";
		} else if (thirdAnimalRadioButton.isChecked()) {
			dataForSaves[2][1] = "สัตว์";
		} else if (thirdOtherRadioButton.isChecked()) {
			dataForSaves[2][1] = "";
		}
		dataForSaves[3][0] = "cause_of_loss_desc";
		dataForSaves[3][1] = causeLossEditText.getText().toString();
		String typeOfLoss = typeOfLossSpinner.getItemAtPosition(typeOfLossSpinner.getSelectedItemPosition()).toString();
		// An empty or placeholder type stores an empty id and an empty description.
		if (typeOfLoss.equalsIgnoreCase("") | typeOfLoss.equalsIgnoreCase("กรุณาเลือก")) {
			dataForSaves[4][0] = "type_of_loss_id";
			dataForSaves[4][1] = "";
			dataForSaves[5][0] = "type_of_loss_desc";
			dataForSaves[5][1] = "";
		} else {
			dataForSaves[4][0] = "type_of_loss_id";
			dataForSaves[4][1] = genericDao.MSTquery("mst_type_loss",
					typeOfLossSpinner.getItemAtPosition(typeOfLossSpinner.getSelectedItemPosition()).toString(), // item desc
					"item_desc", "item_id"); // return item id
			dataForSaves[5][0] = "type_of_loss_desc";
			dataForSaves[5][1] = typeOfLoss;
		}
		String typeOfCause = typeOfCauseSpinner.getItemAtPosition(typeOfCauseSpinner.getSelectedItemPosition()).toString();
		if (typeOfCause.equalsIgnoreCase("") | typeOfCause.equalsIgnoreCase("กรุณาเลือก")) {
			dataForSaves[6][0] = "type_of_cause_id";
			dataForSaves[6][1] = "";
			dataForSaves[7][0] = "type_of_cause_desc";
			dataForSaves[7][1] = "";
		} else {
			dataForSaves[6][0] = "type_of_cause_id";
			dataForSaves[6][1] = genericDao.MSTquery("mst_type_cause",
					typeOfCauseSpinner.getItemAtPosition(typeOfCauseSpinner.getSelectedItemPosition()).toString(),
					"item_desc", "item_id");
			dataForSaves[7][0] = "type_of_cause_desc";
			dataForSaves[7][1] = typeOfCause;
		}
		// Each flag stays null when neither radio of its pair is checked, and validate blocks that
		// case before saving.
		dataForSaves[8][0] = "is_license";
		if (matchLicenseRadioButton.isChecked()) {
			dataForSaves[8][1] = "Y";
		} else if (notMatchLicenseRadioButton.isChecked()) {
			dataForSaves[8][1] = "N";
		}
		dataForSaves[9][0] = "is_chassis";
		if (matchChassisRadioButton.isChecked()) {
			dataForSaves[9][1] = "Y";
		} else if (notMatchChassisRadioButton.isChecked()) {
			dataForSaves[9][1] = "N";
		}
		dataForSaves[10][0] = "loss_description";
		dataForSaves[10][1] = lossDescriptionEditText.getText().toString();
		// The criteria array has only the evnkeys column.
		criteria[0][0] = "evnkeys";
		criteria[0][1] = String.valueOf(_evnkey);
		genericDao.UpdDataTab("EVENT_DETAIL", dataForSaves, criteria);
	}

	/**
	 * Deletes this party's EVENT_DEDUCT_INFO rows, then inserts one row for each cause flagged
	 * "Y", with its code and name taken from cause. The fifth "other" cause is not a row here;
	 * save() stores it as deduct_other.
	 */
	private void saveDeduct() {
		// ลบก่อน
		String[][] criteriaDel = (String[][]) Array.newInstance(String.class, new int[] { 2, 2 });
		criteriaDel[0][0] = "evnkeys";
		criteriaDel[0][1] = String.valueOf(_evnkey);
		criteriaDel[1][0] = "party_keys";
		criteriaDel[1][1] = String.valueOf(_partyKey);
		genericDao.DelDataTab("EVENT_DEDUCT_INFO", criteriaDel);
		String[][] dataForSaves = (String[][]) Array.newInstance(String.class, new int[] { 4, 2 });
		// The same 4x2 array is refilled and passed for each insert. For example, with causes 1
		// and 3 flagged there are two inserts, with deduct_type_code 1 and 3.
		for (int i = 0; i < cause.length; i++) {
			if (cause[i][2] == "Y") {
				dataForSaves[0][0] = "evnkeys";
				dataForSaves[0][1] = String.valueOf(_evnkey);
				dataForSaves[1][0] = "party_keys";
				dataForSaves[1][1] = String.valueOf(_partyKey);
				dataForSaves[2][0] = "deduct_type_code";
				dataForSaves[2][1] = cause[i][0];
				dataForSaves[3][0] = "deduct_type_name";
				dataForSaves[3][1] = cause[i][1];
				genericDao.AddDataTab("EVENT_DEDUCT_INFO", dataForSaves);
			}
		}
	}

	/**
	 * Replaces the stored drag entries with _dragContent: it deletes by event and party key, then
	 * saves the list when it has entries. An empty list leaves no stored entries.
	 */
	private void saveDrag() {
		Drag drag = new Drag(this);
		// delete all first
		drag.delete(_evnkey, _partyKey);
		// save
		if (_dragContent.size() > 0) {
			drag.save(_dragContent);
		}
	}

	// -------------------FN:Update display date time------------------------------------
	private void updateDisplay_2(int updateType) {
		try {
			switch (updateType) {
			case DIALOG_UPDATE_TYPE_DATE:
				targetSelectDate.setText(DateTimeUtil.getString(DateTimeUtil.getDate(_year, _month, _day),
						DateTimeUtil.DateApplyType.DATABASE, false));
				break;
			case DIALOG_UPDATE_TYPE_TIME:
				// For example, 14:07 is written as "14:07", and 8:30 as "08:30".
				targetSelectTime.setText(new StringBuilder().append(pad(_hour)).append(":").append(pad(_minute)));
				break;
			default:
				break;
			}
		} catch (Exception exception) {
			Log.i("*PMR", "updateDisplay error:" + exception.getMessage());
		}
	}

	// --------------------------FN:GOTO DamageList-----------------------------
	private void gotoDamageCheckList(String damageLevel, String damageOther) {
		Intent myIntent = new Intent(ClaimInsuredDetailActivity.this, DamageListActivity.class);
		// pass parameter
		Bundle bundle = new Bundle();
		bundle.putLong("EVNKEY", _evnkey);
		bundle.putLong("PARTYKEY", _partyKey);
		bundle.putString("DAMAGEOTHER", damageOther);
		bundle.putString("DMGLEVEL", damageLevel);
		bundle.putString("TYPECAR", typeCar);
		bundle.putStringArray("DAMAGEARRAY", damageOtherArray);
		bundle.putString("TYPE", "insured");
		myIntent.putExtras(bundle);
		startActivityForResult(myIntent, DO_SET_DAMAGE);
	}

	// ---------FN:Return date time as two digit----------
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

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
		// An empty policy record leaves contractOwner as "".
		if(policyContent.size() > 0){
			contractOwner = policyContent.getAsString("CONTACT_OWNER");
		}
	    
	    getResources();
	    
	    tabHost = getTabHost(); 

	    // Tab tags are the Thai titles, and onTabChanged compares against them. Index order is
	    // driver 0, damage 1, deductible 2, result 3, drag 4, documents 5, print 6, and validate
	    // relies on it.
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
	    // The drag tab's content comes from a factory that returns the dragListView field, so that
	    // field must be bound before TabHost asks for the content.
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
	    // Tab 0 opens first, and the listener is attached only afterwards.
	    tabHost.setCurrentTab(0);
	    tabHost.setOnTabChangedListener(this);
	    
	    try{
	    	contractOwnerCheckBox = (CheckBox) findViewById(R.id.contractOwnerCheckBox);
		    // Ticking splits contractOwner at spaces: "A B" fills name A and surname B. Any words
		    // after the second are dropped, and a single word goes into the name only. If
		    // splitting fails, the whole text goes into the name. Unticking clears both fields.
		    contractOwnerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						try{
							// The split is on a single space, so two spaces in a row produce an
							// empty element.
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
		    // Shows the free-text title field only for title id 024, and clears and hides it for
		    // any other title, matching the rule in save().
		    titleNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
		        String temp1 = titleNameSpinner.getItemAtPosition(titleNameSpinner.getSelectedItemPosition()).toString();  
						String temp = genericDao.MSTquery("v_mst_title", temp1, "item_desc", "item_id");
						
						// The id is looked up again from the selected text on each selection.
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
		    // The flags are set before the listeners are attached, so each listener's first
		    // qualifying event is ignored.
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
	            	// Each date button sets targetSelectDate before showDialog, because the shared
	            	// date dialog writes into whatever this field holds when OK is pressed.
	            	targetSelectDate = birthdayEditText;
	                showDialog(DIALOG_BIRTH_DATE_ENTRY);
	            }
	        });
	    	
	        dateFromButton = (Button) findViewById(R.id.dateFromButton);
	    	dateFromButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectDate = dateFromEditText;
	                showDialog(DIALOG_CARD_DATE_ENTRY);            
	            }
	        });
	    	
	    	dateToEditText = (EditText) findViewById(R.id.dateToEditText);
	    	dateToButton = (Button) findViewById(R.id.dateToButton);
	    	dateToButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectDate = dateToEditText;
	                showDialog(DIALOG_CARD_TO_DATE_ENTRY);            
	            }
	        });
	    	maleRadioButton = (RadioButton) findViewById(R.id.maleRadioButton);
	    	femaleRadioButton = (RadioButton) findViewById(R.id.femaleRadioButton);
	    	firstRadioGroup = (RadioGroup) findViewById(R.id.firstRadioGroup);
	    	// -1 means the group was cleared. Any change stores the chosen label in subj and
	    	// rebuilds causeLossEditText, for example subj "X", verbs "Y", obj "" gives "XY".
	    	firstRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup arg0, int id) {
	            	switch (id) {
	            		case -1: subj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Choices cleared!"); break;
	            		case R.id.firstInsuredRadioButton: subj = firstInsuredRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Insured"); break;
	            		case R.id.firstPartyRadioButton: subj = firstPartyRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		default: subj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Huh?"); break;
	            	}
	            }
	        });
	    	secondRadioGroup = (RadioGroup) findViewById(R.id.secondRadioGroup);
	    	// Same pattern for the verb group: the chosen label replaces verbs and the description
	    	// is rebuilt.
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
	    	// Same pattern for the object group. The "other" object sets obj to "", so only subj
	    	// and verbs remain.
	    	thirdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup arg0, int id) {
	            	switch (id) {
	            		case -1: obj = ""; causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Choices cleared!"); break;
	            		case R.id.thirdInsuredRadioButton: obj = thirdInsuredRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Insured"); break;
	            		case R.id.thirdPartyRadioButton: obj = thirdPartyRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.thirdAssetRadioButton: obj = thirdAssetRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.thirdHumanRadioButton: obj = thirdHumanRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		case R.id.thirdAnimalRadioButton: obj = thirdAnimalRadioButton.getText().toString(); causeLossEditText.setText(subj + verbs + obj); Log.v("ClaimInsuredDetailActivity","Chose Third Party"); break;
	            		// The "other" choice contributes no text to the description, and saveEvent
	            		// stores "" for it.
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
	    	
	    	// Ticking disables the other four damage kinds so only one kind can be chosen, and
	    	// keeps the level buttons and layoutLoss visible. Unticking enables them again. The
	    	// buttons are bound further down in onCreate, before any later change fires this
	    	// listener.
	    	heavyDamageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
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
	    	// Ticking fire disables the other kinds, hides the level buttons and layoutLoss, shows
	    	// fireLayout, and calls damage(), which deletes this party's stored damage rows and
	    	// notes. Unticking restores the controls, hides fireLayout and clears the fire text.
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
						fireLayout.setVisibility(View.VISIBLE);
						// Calling damage() here discards the per-level damages once fire is
						// chosen.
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
	    	// Ticking loss hides the level buttons and disables the other kinds, but does not call
	    	// damage(). Unticking restores them.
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
	    	// Ticking flood hides the level buttons and, like fire, calls damage() to delete the
	    	// stored damages.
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
	    	// Ticking minor damage disables the other kinds but keeps the level buttons, so
	    	// damages can still be listed.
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
	    	
	    	// Bound after the checkbox listeners that use them; those listeners run only on later
	    	// check changes, after this point.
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
	    	// Needs _evnkey and the preinsure views bound above.
	    	setPreInsureDamage();
	    	

	    	
	    	fireLayout.setVisibility(View.GONE);
	    	// Each level button opens the checklist with its own code and its current note, from
	    	// the lowDamageOther set.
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
	    	// The selected text's id is looked up on each selection, and byTableLayout is shown
	    	// only for id "1".
	    	receiveBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
		        String temp1 = receiveBySpinner.getItemAtPosition(receiveBySpinner.getSelectedItemPosition()).toString();  
						String temp = genericDao.MSTquery("v_mst_deduct_type", temp1, "item_desc", "item_id");
						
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
			// The first four checkboxes set column 2 of their cause row to "Y" or "N", and
			// saveDeduct inserts the "Y" rows. The fifth checkbox only shows or hides the "other"
			// text.
			causeDeduct1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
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
	    	// Unticking hides the "other" table and clears its text, so save() then stores an
	    	// empty deduct_other.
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
	    	// causeOtherTableLayout is bound after the fifth checkbox's listener is attached; the
	    	// listener only uses it on later clicks.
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
	    	// Starts SearchActivity with the event key under request code 4. onActivityResult
	    	// copies the returned PoliceStation text into the station field.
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
	    	
	    	
	    	// Sets targetSelectDate or targetSelectTime for the police fields before showing the
	    	// shared date dialog or the time picker.
	    	policeDateButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectDate = policeDateEditText;
	                showDialog(DIALOG_POLICE_DATE_ENTRY);            
	            }
	        });
	    	
	    	policeTimeButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	targetSelectTime = policeTimeEditText;
	                showDialog(DIALOG_POLICE_TIME_ENTRY);            
	            }
	        });
	    	
	    	// Unticking hides the police table and clears the police fields, the opinion, the
	    	// alcohol detail and the "no alcohol" radio.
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
				    	// Unchecking the "no" radio does not check "have", so the alcohol answer
				    	// may be left unset.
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
	    	// Choosing "no" clears and hides the alcohol detail; choosing "have" shows it.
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
	    	
	    	// Starts hidden; fillForm or the "have" radio shows it.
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
	    	// Hidden until the drag tab is selected, as onTabChanged does.
	    	dragListView = (ListView) findViewById(R.id.dragListView);
	    	dragListView.setVisibility(View.INVISIBLE);
	    	Drag drag=new Drag(this);
	    	_dragContent=drag.getList(_evnkey, _partyKey);
	    	// This first call adds the header and builds the adapter.
	    	searchDragListView();
	    	
	    	
	    	documentOtherEditText = (EditText) findViewById(R.id.documentOtherEditText);
	    	documentTextView = (TextView) findViewById(R.id.documentTextView);
	    	
	    	// Builds documentTextView as the document names joined by newlines: two names A and B
	    	// give "A\nB". DO_SET_DOCUMENT rebuilds it the same way.
	    	documents = documentDao.getDocumentList(_evnkey, _partyKey);	  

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
	    	// Opens DocumentListActivity for this event and party; on an OK result the document
	    	// text is rebuilt from the database.
	    	documentButton.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			Intent myIntent = new Intent(ClaimInsuredDetailActivity.this,DocumentListActivity.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putLong("EVNKEY", _evnkey);
	    			bundle.putLong("PARTYKEY", _partyKey);
	    			myIntent.putExtras(bundle);
	    			startActivityForResult(myIntent, DO_SET_DOCUMENT);	    			
	    		}
	    	});
	    	causePrinTableLayout = (TableLayout) findViewById(R.id.causePrintTableLayout);
	    	causePrinTableLayout.setVisibility(View.GONE);
	    	causePrintEditText = (EditText) findViewById(R.id.causePrintEditText);
	    	
	    	isSignPrintCheckBox = (CheckBox) findViewById(R.id.isSignPrintCheckBox);	    	
	    	// Records "Y" or "N"; sendDataToPrint reads the checkbox directly when it sets Issign.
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
	    	// Opens SignActivity with the claim, the printout, the insured signature file name and
	    	// both keys. DO_SIGN_PRINT reloads the image when it returns.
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
	    			startActivityForResult(sign, DO_SIGN_PRINT);	    			
	    		}
	    	});
	    	
	    	//customer
	    	imgView = (ImageView) findViewById(R.id.signatureImageView);			 
	 	    // The file name is rebuilt from the keys each time, so an image already stored for
	 	    // this party shows at once.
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
 	    		startActivityForResult(signSurveyor,DO_SIGN_PRINT1);
	 		}	
	     });
	 	  
	 	  imgView1 = (ImageView) findViewById(R.id.signatureImageView2);			 
	 	  // Same for the surveyor file, using SIGN_SUFFIX1.
	 	  ClaimInsuredDetailActivity.signfile1 = UiLib.getSignName(_evnkey, ClaimInsuredDetailActivity.SIGN_SUFFIX1, _partyKey);
	 	  Bitmap bMap2 = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, ClaimInsuredDetailActivity.signfile1));
	      imgView1.setImageBitmap(bMap2);
	      
	      signatureCheckBox = (CheckBox) findViewById(R.id.signatureCheckBox);
	      signatureSurveyorCheckBox = (CheckBox) findViewById(R.id.signatureSurveyorCheckBox);
	      signatureSpinner = (Spinner) findViewById(R.id.signatureSpinner);
	      signatureSpinner.setVisibility(View.GONE);
	      signatureSurveyorSpinner = (Spinner) findViewById(R.id.signatureSurveyorSpinner);
	      signatureSurveyorSpinner.setVisibility(View.GONE);
	      // Ticking means no insured signature: it shows the reason spinner and hides the sign
	      // button and the image. Unticking reverses this.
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
	      
	      // Same toggle for the surveyor signature, with its own spinner, button and image.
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
	      // Print types come from the printcode resource; sendDataToPrint uses the selected
	      // position as the type code.
	      ArrayAdapter<?> printAdapter = ArrayAdapter.createFromResource(this, R.array.printcode, android.R.layout.simple_spinner_item);
	         
	      printAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      printSpinner.setAdapter(printAdapter);
	      // The listener shows the print-cause table for the matching print type.
	      printSpinner.setOnItemSelectedListener(new onPrintSpinnerItemSelectedListener());
		
		printButton = (Button) findViewById(R.id.printButton);
		// _isUpdate is set after the save, so later saves update the same row.
		printButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {  				
				// Printing first validates. It then runs decodeInsuredSign, saves synchronously and only
				// then sends to the printer, so the printout reflects the saved data. The save
				// button does its save in an AsyncTask instead.
				if (validate()){//save ก่อน
				decodeInsuredSign();
				save();	
				// The first print of a new party inserts the row; the flag makes later saves and
				// prints update it.
				_isUpdate = true;
				sendDataToPrint();
				}
			} 
		});
		
		SetupButton = (Button) findViewById(R.id.SetupButton);

		// Opens BluetoothActivity under DO_SETUP; an OK result stores the returned address in
		// macaddress.
		SetupButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {           
				Intent bluetoothIntent = new Intent (ClaimInsuredDetailActivity.this,BluetoothActivity.class);
				startActivityForResult(bluetoothIntent, DO_SETUP);
				}
		}); 
		
	    	saveButton = (Button) findViewById(R.id.saveButton);
	    	// validate runs on the UI thread before the background save, so warnings and tab
	    	// switches happen before SaveAsyncTask starts.
	    	saveButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	if(validate()){
	            		new SaveAsyncTask().execute("") ;	
	            	}
	            }
	        });
	    	
	    	backButton = (Button) findViewById(R.id.backButton);
	    	// Same confirmation as the back key.
	    	backButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
	            }
	        });
	        
	        // Only the hour and minute are preset; the date fields start from the stored value, or
	        // 0 until a date is picked.
	        Calendar c = Calendar.getInstance();
	        _hour = c.get(Calendar.HOUR_OF_DAY);
	        _minute = c.get(Calendar.MINUTE); 
			
			// Every adapter must exist before fillForm selects values in it. District and
			// subdistrict start with only the placeholder until a province or district is chosen.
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
			// Runs after saveButton, backButton and ShowText are bound, because its handlers and
			// onTabChanged use them.
			InitAnimatePopupDrag();
			
			// Reads the insured row for this event and party.
			cursor = partyInfoDao.getInfo(this._evnkey,PartyInfoDAO.PartyType.Insured,this._partyKey);
			
		// A row on the cursor means edit mode: _isUpdate is set and fillForm copies the row.
		// Otherwise the car type spinner starts at its first entry.
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){//update
			_isUpdate = true;				
			fillForm();
		}else{
			setSpinnerTypeCar("");
		}
		
		// Shows the stored damages with the notes that fillForm loaded, or nothing for a new
		// party.
		loadDamageDescription(isOther);
		
		// Reuses cursor for the stored deduct rows. Codes 1 to 4 tick the matching checkbox, and
		// the checkbox listener sets the same cause flag again.
		cursor = genericDao.getDeductList(_evnkey, this._partyKey);

		if (cursor.getCount() > 0) {
			cursor.isFirst();
			
			// A new cursor starts before the first row, so moveToNext reads each row in turn.
			while (cursor.moveToNext()) {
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
			examineCheckBox.setChecked(getStringCursor("is_evaluate").equalsIgnoreCase("Y"));
		}
	    }// try
	    catch(Exception e){
	    	e.printStackTrace();
	    }
		
	    
	    
	}//oncreate

    /**
     * Joins the damage messages that SpitMemo extracts from the policy's Memo and Memo2: "a" and
     * "b" give "a\nb", and "a" with "" gives "a\n". When both are empty the panel is hidden;
     * otherwise it shows the text.
     */
    private void setPreInsureDamage() {

        PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
        ContentValues policyContent = policyDao.getInfo(_evnkey);
        SpitMemo spitMemo1 = new SpitMemo(policyContent.getAsString("Memo"));
        SpitMemo spitMemo2 = new SpitMemo(policyContent.getAsString("Memo2"));
        String preInsureDamage = "";
        String memo1 = spitMemo1.getMessageDamage();
        String memo2 = spitMemo2.getMessageDamage();
        // A newline is added only after a non-empty first message.
        if (!memo1.equals("")) {
            preInsureDamage = memo1 + "\n";
        }
        if (!memo2.equals("")) {
            preInsureDamage += memo2;
        }
        if (preInsureDamage == null || preInsureDamage.equals("")) {
            layoutPreInsureDamage.setVisibility(View.GONE);
        } else {
            layoutPreInsureDamage.setVisibility(View.VISIBLE);
            textPreInsureDamage.setText(preInsureDamage);
        }
    }

    /**
     * Clears the ten note fields, deletes this party's EVENT_DAMAGE_INFO rows and reloads the
     * list, which then shows only what remains stored for the party.
     */
    public void damage() {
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
        dataForDelete[1][1] = String.valueOf(_partyKey);

        // The delete is keyed by event and party key.
        genericDao.DelDataTab("EVENT_DAMAGE_INFO", dataForDelete);
        loadDamageDescription(isOther);

    }

    private void decodeInsuredSign() {
        String signPath = UiLib.getFullSignFile(_evnkey, signfile);
        Bitmap signImage = BitmapFactory.decodeFile(signPath);
    }

    /**
     * Requires a print cause. On failure it warns, opens tab 6 and focuses the field.
     */
    private boolean validatePrint() {
        boolean valid = true;
        if (causePrintEditText.getText().toString().equals("")) {
            showWarningDialogBox(this, "แจ้งเตือน",
                    "กรุณาระบุสาเหตุที่พิมพ์", "cause print");
            tabHost.setCurrentTab(6);
            causePrintEditText.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * Back moves the task to the background, shows the close dialog and consumes the key. Other
     * keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is shown after the move, while the task is in the background.
            moveTaskToBack(false);
            showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน",
                    "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * Copies the stored data into PrintServiceActivity's static fields through setData, loads both
     * signature bitmaps into a new PrintServiceActivity, reads the printer address from
     * SettingsHelper and prints the selected type. Type 0 is refused for a policy whose status
     * ends in "(MR)", and type 2 needs a print cause. Any exception shows the reconnect warning.
     */
    private void sendDataToPrint() {

        Bitmap bMap1 = null;
        Bitmap bMap2 = null;
        String filePath = "";

        try {
            setData();

            filePath = UiLib.getFullSignFile(_evnkey, signfile);
            Log.i("TEST", filePath);
            filePath = UiLib.getFullSignFile(_evnkey, signfile1);
            Log.i("TEST", filePath);

            bMap1 = BitmapFactory.decodeFile(UiLib
                    .getFullSignFile(_evnkey, signfile));
            bMap2 = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey,
                    signfile1));

            // The bitmaps are set on this new object, and PrintInsure is called on the same
            // object.
            PrintServiceActivity printAc = new PrintServiceActivity();
            printAc.bMap1 = bMap1;
            printAc.bMap2 = bMap2;

            // The stored Bluetooth address replaces any address set earlier.
            macaddress = SettingsHelper.getBluetoothAddress(this);
            PrintServiceActivity.macaddress = SettingsHelper.getBluetoothAddress(this);
            Toast.makeText(ClaimInsuredDetailActivity.this,
                    "macaddress  =  " + PrintServiceActivity.macaddress,
                    Toast.LENGTH_LONG).show();
            // ArrayAdapter item ids are positions, so the first print entry gives "0" and the
            // third gives "2".
            String PRINTTYPE = Integer.toString((int) printSpinner
                    .getSelectedItemId());
            // With no printer address nothing is printed, and the reconnect warning is shown.
            if (macaddress != null && !macaddress.equalsIgnoreCase("")) {

                if (PRINTTYPE.equalsIgnoreCase("0")) {
                    PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
                    ContentValues policyContent = policyDao.getInfo(_evnkey);
                    if (policyContent.size() > 0) {
                        // a status code ending in "(MR)" blocks this print type
                        String[] statcodeParts = policyContent.getAsString("STATCODE").split("\\(");
                        // Example: "ABC(MR)" splits into "ABC" and "MR)". A status with no "("
                        // leaves only statcodeParts[0] and is printed as usual.
                        if (statcodeParts.length > 1 && statcodeParts[1].equalsIgnoreCase("MR)")) {
                            showWarningDialogBox(this, "แจ้งเตือน",
                                    "ไม่สามารถพิมพ์ใบรับรองความเสียหายได้\nเนื่องจากเป็นกรมธรรม์รอตรวจสอบ",
                                    "ID Card");
                        } else {
                            // The sign flag is a static field that PrintInsure reads, so it is set
                            // just before each print.
                            if (isSignPrintCheckBox.isChecked()) {
                                PrintServiceActivity.Issign = "Y";
                            } else {
                                PrintServiceActivity.Issign = "N";
                            }
                            printAc.PrintInsure(PRINTTYPE, "");
                        }
                    }
                } else if (PRINTTYPE.equalsIgnoreCase("2")) {
                    // Type 2 needs a print cause, checked the same way as in validatePrint.
                    if (causePrintEditText.getText().toString().equals("")) {
                        showWarningDialogBox(this, "แจ้งเตือน",
                                "กรุณาระบุสาเหตุที่พิมพ์", "cause print");
                        tabHost.setCurrentTab(6);
                        causePrintEditText.requestFocus();
                    } else {
                        if (isSignPrintCheckBox.isChecked()) {
                            PrintServiceActivity.Issign = "Y";
                        } else {
                            PrintServiceActivity.Issign = "N";
                        }
                        printAc.PrintInsure(PRINTTYPE, "");
                    }
                } else {
                    // Other print types print without extra checks.
                    if (isSignPrintCheckBox.isChecked()) {
                        PrintServiceActivity.Issign = "Y";
                    } else {
                        PrintServiceActivity.Issign = "N";
                    }
                    printAc.PrintInsure(PRINTTYPE, "");
                }
            } else {
                showWarningDialogBox(this, "แจ้งเตือน",
                        "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
            }

        } catch (Exception ex) {
            showWarningDialogBox(this, "แจ้งเตือน",
                    "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
            Log.e("ClaimInsuredDetailActivity",
                    "save:" + ex.getMessage());

        }
    }

    /**
     * Reads the event, employee, insured party, policy, third-party car, damage and document data
     * through DBAdapter, and copies them into PrintServiceActivity's static fields. If the event
     * or employee lookup is empty, nothing is set.
     */
    private void setData() {
        PrintServiceActivity printAc = new PrintServiceActivity();
        DBAdapter dba = new DBAdapter(this);

        String doc_other = "";
        ContentValues content = dba.getInfo(_evnkey);

        // Each nested block runs only when its lookup returned values.
        if (content.size() > 0) {
            ContentValues employeeContent = dba.getEmployee();
            if (employeeContent.size() > 0) {

                PrintServiceActivity._claim_user_name = employeeContent
                        .getAsString("name_t");


                // tel joins the phone and mobile numbers with a comma, for example "021" and "089"
                // give "021,089".
                String tel = employeeContent.getAsString("tel_no") + ","
                        + employeeContent.getAsString("mobile");
                if (tel.equalsIgnoreCase("")) {
                    PrintServiceActivity._claim_user_tel = "";
                }
                PrintServiceActivity._claim_user_tel = tel;
                PrintServiceActivity._notice_no = content
                        .getAsString("notice_no");
                PrintServiceActivity._claim_user_zone_name = content
                        .getAsString("claim_user_zone_name");

                ContentValues content1 = dba.getInfo_Insure(_evnkey,
                        PartyInfoDAO.PartyType.Insured, _partyKey);
                if (content1.size() > 0) {
                    PrintServiceActivity._party_license = content1
                            .getAsString("party_license");
                    PrintServiceActivity._party_title_id = content1
                            .getAsString("party_title_desc");

                    doc_other = content1
                            .getAsString("document_other");

                    PrintServiceActivity._party_NameSur = content1
                            .getAsString("party_name")
                            + " "
                            + content1.getAsString("party_surname");

                    PrintServiceActivity._Cause_print = content1
                            .getAsString("cause_print");

                    PrintServiceActivity._party_addr = content1
                            .getAsString("party_addr");

                    PrintServiceActivity._party_tam_desc = content1
                            .getAsString("party_tam_desc");

                    PrintServiceActivity._party_amp_name = content1
                            .getAsString("party_amp_name");

                    PrintServiceActivity._party_prov_desc = content1
                            .getAsString("party_prov_desc");

                    PrintServiceActivity._party_Mobile = content1
                            .getAsString("party_mobile");

                    PrintServiceActivity._sum_case = content1
                            .getAsString("sum_case");


                    // This amount is replaced below according to the print type and the pay code.
                    PrintServiceActivity._deduct_money = content1
                            .getAsString("deduct_money") + " บาท";
                    String receive_money_type = content1.getAsString("receive_money_type");
                    if ("1".equalsIgnoreCase(receive_money_type)) {
                        PrintServiceActivity._receive_money_type_Str = "เงินสด";
                    } else if ("2".equalsIgnoreCase(receive_money_type)) {
                        PrintServiceActivity._receive_money_type_Str = "เช็ค";
                    }

                    PrintServiceActivity._sum_case = content1
                            .getAsString("sum_case");

                    Log.i("TobTest", PrintServiceActivity._sum_case);

                    String sumcase = content1.getAsString("sum_case");
                    ContentValues Cont_sumcase = dba.getV_mst_sum_case(sumcase);
                    if (Cont_sumcase.size() > 0) {

                        PrintServiceActivity._sum_case_name = Cont_sumcase
                                .getAsString("item_desc");
                    }

                    PrintServiceActivity._pay_code = content1
                            .getAsString("pay_code");
                    String paycode = content1.getAsString("pay_code");

                    // For type 0, pay code 1 prints a blank amount and any other code prints the
                    // amount. For other types, the amount prints only when it is non-empty and the
                    // pay code is 1, otherwise " 0     บาท". For example, type 2, code 1, amount
                    // 500 gives "500 บาท".
                    String PRINTTYPE = Integer.toString((int) printSpinner
                            .getSelectedItemId());
                    if (PRINTTYPE.equalsIgnoreCase("0")) {
                        if (paycode.equalsIgnoreCase("1")) {
                            PrintServiceActivity._deduct_money = " ";
                        } else {
                            PrintServiceActivity._deduct_money = content1
                                    .getAsString("deduct_money") + " บาท";

                        }
                    } else {

                        // The null and empty checks come before the pay code comparison.
                        if (content1.getAsString("deduct_money") != null
                                && !content1.getAsString("deduct_money").equalsIgnoreCase("")
                                && paycode.equalsIgnoreCase("1")) {
                            PrintServiceActivity._deduct_money = content1
                                    .getAsString("deduct_money") + " บาท";
                        } else {
                            PrintServiceActivity._deduct_money = " 0     บาท";
                        }
                    }


                    // The pay code's description is looked up for the printout.
                    ContentValues Cont_paycode = dba
                            .getV_mst_deduct_type(paycode);
                    if (Cont_paycode.size() > 0) {

                        PrintServiceActivity._pay_code_name = Cont_paycode
                                .getAsString("item_desc");
                    }

                }

                ContentValues content2 = dba.getPolinfo(_evnkey);

                if (content2.size() > 0) {
                    PrintServiceActivity._POLICY_NO = content2
                            .getAsString("POLICY_NO");

                    // Dots are turned into commas before splitting, so "X.Y" gives X and Y. Only
                    // the first two parts are used, and a single part leaves the second field
                    // empty.
                    String Make_Model = content2.getAsString("MAKE_MODEL")
                            .replace('.', ',');

                    String[] arr_MakeModel = Make_Model.split(",");

                    // With no separator, the whole text goes into _Make_Model1.
                    if (arr_MakeModel.length > 1) {
                        PrintServiceActivity._Make_Model1 = arr_MakeModel[0];
                        PrintServiceActivity._Make_Model2 = arr_MakeModel[1];
                    } else {
                        PrintServiceActivity._Make_Model1 = arr_MakeModel[0];
                        PrintServiceActivity._Make_Model2 = "";
                    }
                }

                ContentValues content3 = dba.getEvent_partyInfo(_evnkey,
                        PartyInfoDAO.PartyType.ThirdPartyCar, 2L);

                if (content3.size() > 0) {
                    PrintServiceActivity._Third_Party_license = content3
                            .getAsString("party_license");
                }

                String dam_desc = "";

                Damage damage = new Damage(this);
                // Joins the damage descriptions with a trailing comma each, for example "a,b,".
                // The level notes and the fire text are appended after them.
                currentCursor = damage.getCountAndDesc1(_evnkey,
                        _partyKey);

                if (currentCursor.getCount() > 0) {

                    if (currentCursor != null && currentCursor.moveToFirst()) {

                        if (currentCursor.getString(currentCursor
                                .getColumnIndex("description")) != null) {
                            do {
                                dam_desc += currentCursor.getString(currentCursor
                                        .getColumnIndex("description")) + ",";
                            } while (currentCursor.moveToNext());
                        }
                    }
                    currentCursor.close();
                }

                // The level notes are appended after the stored descriptions, each with its own
                // trailing comma.
                String low_damage = content1.getAsString("dmg_low_other");

                String middle_damage = content1.getAsString("dmg_middle_other");
                String high_damage = content1.getAsString("dmg_high_other");
                String change_damage = content1.getAsString("dmg_change_other");
                String check_damage = content1.getAsString("dmg_check_other");
                String fire = content1.getAsString("is_Fire");
                String loss = content1.getAsString("is_Loss");

                if (!low_damage.equalsIgnoreCase("")) {
                    dam_desc += low_damage + ",";
                }
                if (!middle_damage.equalsIgnoreCase("")) {
                    dam_desc += middle_damage + ",";
                }
                if (!high_damage.equalsIgnoreCase("")) {
                    dam_desc += high_damage + ",";
                }
                if (!change_damage.equalsIgnoreCase("")) {
                    dam_desc += change_damage + ",";
                }
                if (!check_damage.equalsIgnoreCase("")) {
                    dam_desc += check_damage + ",";
                }
                // The fire text is appended after the notes, without a trailing comma.
                if (fire.equalsIgnoreCase("Y")) {
                    String fire_desc = content1.getAsString("fire_desc");
                    dam_desc += "ไฟไหม้ : " + fire_desc;
                }
                // A loss flag of Y replaces everything built so far with one fixed text.
                if (loss.equalsIgnoreCase("Y")) {
                    dam_desc = "รถหาย";
                }

                PrintServiceActivity._dam_desc = dam_desc;
                String doc_name = "";

                // Document names are joined with trailing commas, and the "other" document text is
                // added last.
                currentCursor = dba.getEvent_Document_Info(_evnkey,
                        _partyKey);

                if (currentCursor.getCount() > 0) {

                    if (currentCursor.moveToFirst()) {
                        do {
                            doc_name += currentCursor.getString(currentCursor
                                    .getColumnIndex("doc_name")) + ",";
                        } while (currentCursor.moveToNext());
                    }
                    currentCursor.close();
                }

                // The other-document label is added only when the stored text is non-empty.
                if (doc_other.length() != 0) {
                    doc_name += "อื่น ๆ : " + doc_other;
                }
                PrintServiceActivity._doc_name = doc_name;

            }
        }
    }

    /**
     * Dispatches on the request code. Each case refreshes only the part of the form that the child
     * screen changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes not listed here are ignored.
        switch (requestCode) {
            case DO_SET_DAMAGE:

                // On OK, the returned array replaces both sets of notes and the list is rebuilt
                // using the returned ISOTHER flag, which defaults to true. Any other result
                // finishes this screen with result code 2.
                if (resultCode == RESULT_OK) {
                    int Amount = data.getIntExtra("COUNT_ADD", 0);
                    String Damage_lv = data.getStringExtra("DAMAGE_LEVEL");
                    boolean otherIsChecked = data.getBooleanExtra("ISOTHER",
                            true);
                    // The returned array must hold five entries, in the order L, M, H, X, W.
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
                    isOther = otherIsChecked;
                    loadDamageDescription(isOther);

                } else {
                    // Result code 2 goes back to the screen that started this one.
                    setResult(2);
                    finish();
                }
                break;
            // On OK, clears the text and rebuilds it from the stored documents, joined by newlines
            // as in onCreate.
            case DO_SET_DOCUMENT:
                if (resultCode == RESULT_OK) {
                    int Amount = data.getIntExtra("COUNT_ADD", 0);
                    // Clearing first keeps the rebuild from appending to the old list.
                    documentTextView.setText("");
                    documents = documentDao.getDocumentList(_evnkey, _partyKey);
                    for (int i = 0; i < documents.size(); i++) {
                        String documentAdded = documentTextView.getText()
                                .toString();
                        StringBuilder builder = new StringBuilder();
                        if (!documentAdded.equals("")) {
                            builder.append("\n");
                        }
                        documentAdded += builder.append(
                                documents.get(i).getDocName()).toString();
                        documentTextView.setText(documentAdded);
                    }
                }

                break;

            // Police station search result: only the station name is used.
            case 4:
                if (resultCode == RESULT_OK) {
                    String Police = data.getStringExtra("PoliceStation");
                    String ID = data.getStringExtra("KEYID");
                    policeStationEditText.setText(Police);
                }

                break;
            // Reloads the insured signature image from the file that the signature screen wrote.
            case DO_SIGN_PRINT:

                if (resultCode == RESULT_OK) {
                    String signProcessFunction = data.getStringExtra("ProcessFunction");
                    Bitmap bMap1 = BitmapFactory.decodeFile(UiLib
                            .getFullSignFile(_evnkey, signfile));
                    imgView.setImageBitmap(bMap1);

                }

                break;

            // Reloads the surveyor signature image from signfile1 in the same way.
            case DO_SIGN_PRINT1:
                if (resultCode == RESULT_OK) {
                    String surveyorSignProcessFunction = data.getStringExtra("ProcessFunction");
                    Bitmap bMap2 = BitmapFactory.decodeFile(UiLib
                            .getFullSignFile(_evnkey, signfile1));
                    imgView1.setImageBitmap(bMap2);
                }

                break;

            // When ProcessFunction is non-empty, the drag list is rebuilt from _dragContent.
            case 144: {
                String processFunction = data.getStringExtra("ProcessFunction");
                String ID = data.getStringExtra("KEYID");
                if (!processFunction.equalsIgnoreCase("")) {
                    searchDragListView();
                }
                break;
            }

            // On OK, stores the address returned under MACARRRESS.
            case DO_SETUP:

                if (resultCode == RESULT_OK) {
                    String maccarrers = data.getStringExtra("MACARRRESS");
                    String ID = data.getStringExtra("KEYID");
                    macaddress = maccarrers;
                }

                break;

            case REQUEST_CODE:
                // RESULT_CLOSE_APPLICATION from the child is passed on up and closes this screen,
                // so the whole chain unwinds.
                if (resultCode == RESULT_CLOSE_APPLICATION) {
                    setResult(RESULT_CLOSE_APPLICATION);
                    finish();
                }
                break;
        }

    }

    /**
     * Deletes path/filename if it exists and logs the name; a missing file is skipped.
     */
    protected void deletePictureFile(String path, String filename) {
        File oldfile = new File(path, filename);
        if (oldfile.exists()) {
            oldfile.delete();
            Log.d("*deletePictureFile*", "Delete image file = "
                    + oldfile.getName());
        }
    }

	/**
	 * Yes: if no insured row is stored for this party, deletes its document and damage rows and
	 * both signature files in the event's folder. Then it returns RESULT_OK with ProcessFunction
	 * and EVNKEY and finishes. No does nothing.
	 */
	private void showYesNoDialogBoxBack(String title, String message) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// A stored party row keeps its documents, damages and signature
								// files.
								currentCursor = partyInfoDao.getInfo(
										_evnkey, PartyInfoDAO.PartyType.Insured, _partyKey);
								if (currentCursor.getCount() > 0) {
								}else{
									//ลบรูป ที่เซ็น
									String[][] dataForDelete = new String[2][2];

									dataForDelete[0][0] = "evnkeys";
									dataForDelete[0][1] = String.valueOf(_evnkey);

									dataForDelete[1][0] = "party_keys";
									dataForDelete[1][1] = String.valueOf(_partyKey);

									genericDao.DelDataTab("EVENT_DOCUMENT_INFO",
											dataForDelete);

									genericDao.DelDataTab("EVENT_DAMAGE_INFO",
											dataForDelete);
									
									// getPaht picture
									String evnKeyString = Long.toString(_evnkey);
									// Signature files are looked for in <external storage>/<event
									// key>/.
									String path = Environment
											.getExternalStorageDirectory().toString()
											+ "/" + evnKeyString + "/";

									deletePictureFile(path, signfile);
									deletePictureFile(path, signfile1);
								
									if (currentCursor != null) {
										currentCursor.close();
									}
								}
								
							
								Intent myIntent = new Intent();
								Bundle bundle = new Bundle();
								// countAdd selects "" or "Add" for the caller.
								if(countAdd == 0){
									bundle.putString("ProcessFunction",
									"");
								}else{
									bundle.putString("ProcessFunction",
									"Add");
								}
								
								bundle.putLong("EVNKEY", _evnkey);
								myIntent.putExtras(bundle);
								setResult(RESULT_OK, myIntent);
								finish();
								

							}
						})
				.setNegativeButton("ไม่ใช่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});
		setupAlert.show();

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialogBuilder = null;

		LayoutInflater li;
		View addView;
		AlertDialog.Builder dialog;

		// The four date ids all build the same date dialog and all write into targetSelectDate
		// through updateDisplay_2(DIALOG_UPDATE_TYPE_DATE); the police time id is the time picker.
		switch (id) {
		// All four date ids share one layout and one OK handler, which writes through
		// updateDisplay_2 into targetSelectDate.
		case DIALOG_CARD_DATE_ENTRY:
		case DIALOG_POLICE_DATE_ENTRY:
		case DIALOG_BIRTH_DATE_ENTRY:
		case DIALOG_CARD_TO_DATE_ENTRY: {

			// inflate a view for the dialog box
			li = LayoutInflater.from(this);
			addView = li.inflate(R.layout.dialog_date, null);

			final TextView year = (TextView) addView
					.findViewById(R.id.yearEditText2);

			// fOr day Dropdown
			final Spinner daySpinner = (Spinner) addView
					.findViewById(R.id.dayspinner2);

			ArrayAdapter<?> dayAdapter = ArrayAdapter.createFromResource(this,
					R.array.daycode, android.R.layout.simple_spinner_item);
			dayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(dayAdapter);

			// for month DropDown
			final Spinner monthSpinner = (Spinner) addView
					.findViewById(R.id.monthspinner2);

			ArrayAdapter<?> monthAdapter = ArrayAdapter.createFromResource(
					this, R.array.monthcode,
					android.R.layout.simple_spinner_item);
			monthAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			monthSpinner.setAdapter(monthAdapter);

			// for target check and get date entry.
			if (targetSelectDate.getText().toString().equals("")) {
			} else {
				// A stored date fills the dialog; an empty field leaves the spinners at their
				// first entries.
				DateTime entryDate = DateTimeUtil.toDate(targetSelectDate
						.getText().toString(), DateTimeUtil.DateApplyType.DATABASE);
				// The spinners are 0-based: a stored 15 March selects day position 14 and month
				// position 2.
				daySpinner.setSelection(entryDate.getDayOfMonth() - 1);
				monthSpinner.setSelection(entryDate.getMonthOfYear() - 1);
				year.setText(String.valueOf(entryDate.getYear()));
			}

			dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.date).setTitle("วันที่").setView(addView)
					.setPositiveButton("ตกลง",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// An empty year, or one of more than four digits, reopens this
									// dialog through showYesNoDialogBoxOfDialog.
									if (year.getText().toString().equals("")) {
										showYesNoDialogBoxOfDialog("Year",
												"กรุณากรอกปี", id);
									} else {
										_year = Integer.parseInt(year.getText()
												.toString());
										if (String.valueOf(_year).trim().length() > 4) {
											showYesNoDialogBoxOfDialog("Year",
													"กรุณากรอกไม่เกิน 4 หลัก",
													id);
										}
									}

									// _month is 1-based: the first month entry gives 1.
									_month = (int) monthSpinner
											.getSelectedItemId() + 1;

									// The day is parsed from the text of the selected entry, not
									// from its position.
									_day = Integer
											.parseInt((String) daySpinner
													.getItemAtPosition((int) daySpinner
															.getSelectedItemId()));

									updateDisplay_2(DIALOG_UPDATE_TYPE_DATE);
								}
							})
					.setNegativeButton("ยกเลิก",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked cancel */
									dialog.cancel();
								}
							});
			dialogBuilder = dialog.create();
			break;

		}
		case DIALOG_POLICE_TIME_ENTRY: {
			// Opens at _hour and _minute in 12-hour mode, because is24HourView is false.
			dialogBuilder = new TimePickerDialog(this, mTimeSetListener,
					_hour, _minute, false);

			break;
		}
		default:
			break;
		}

		return dialogBuilder;
	}

	/**
	 * Ignores the first real province selection while _displayFirst is true, so the district list
	 * built by fillForm is kept. Later choices rebuild the districts. Choosing the placeholder
	 * only clears the flag.
	 */
	class onProvinceSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			String provinceSelected = parentView.getItemAtPosition(position)
					.toString();
			// The placeholder never rebuilds the districts.
			if (!provinceSelected.equalsIgnoreCase("กรุณาเลือก")) {

				if (_displayFirst == false) {

					fillDistrict(provinceSelected);

				} else {
					_displayFirst = false;
				}

			} else {
				_displayFirst = false;

			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// do nothing
		}
	}

	/**
	 * Same rule for districts: the first real selection is ignored while _displayFirstAmphur is
	 * true, and later ones rebuild the subdistricts.
	 */
	class onDistrictSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			String amphurSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!amphurSelected.equalsIgnoreCase("กรุณาเลือก")) {

				if (_displayFirstAmphur == false) {

					fillSubdistrict(amphurSelected);

				} else {

					_displayFirstAmphur = false;

				}

			} else {
				_displayFirstAmphur = false;
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// do nothing
		}
	}

	/**
	 * Shows the print-cause table only while the selected print type text matches the one in the
	 * comparison.
	 */
	class onPrintSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			String printTypeSelected = parentView.getItemAtPosition(position)
					.toString();

			if (printTypeSelected.equalsIgnoreCase("ใบติดต่อ")) {
				// The extra table only appears for "ใบติดต่อ".
				causePrinTableLayout.setVisibility(View.VISIBLE);
			} else {
				causePrinTableLayout.setVisibility(View.GONE);
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// do nothing
		}
	}

	/**
	 * Only the drag tab shows dragListView. Any other tab name, including the empty string that
	 * InitAnimatePopupDrag passes, hides the list and the popup.
	 */
	@Override
	public void onTabChanged(String tabName) {
		// Tab names must match the strings used in CheckBoxListViewAdapter; leaving the drag tab
		// also hides the edit popup.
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
	 * Opens the light-level checklist. When damages exist and the selected car type differs from
	 * theirs, it restores the previous type and shows a warning instead of opening.
	 */
	public void addDamageClicked(View v) {
		if (damages != null && damages.size() > 0) {
			if (checkTypeCarValid()) {
				gotoDamageCheckList("L", lowDamageOther);
			} else {
				// car type differs from the existing damages: restore the previous selection
				spTypeCars.setSelection(defaultTypeCarPosition);
				typeCar = typeCarArray[defaultTypeCarPosition];
				CreateDialog.Alert(this, getString(R.string.textCheckTypeCar));
			}
		} else {
			gotoDamageCheckList("L", lowDamageOther);
		}
	}

	/**
	 * Returns false when any damage row has a non-empty car type different from typeCar. Rows
	 * without a car type, such as the synthetic note rows, are skipped. For example, typeCar "A"
	 * and a row of type "B" give false.
	 */
	private boolean checkTypeCarValid() {
		boolean isTypeCarValid = true;
		String carTypeTemp = typeCar;
		for (int i = 0; i < damages.size(); i++) {
			String typeCarOfDamage = damages.get(i).getCar_type();
			if (typeCarOfDamage != null && !typeCarOfDamage.equals("")
					&& !carTypeTemp.equals(damages.get(i).getCar_type())) {
				isTypeCarValid = false;
				break;
			}
		}
		return isTypeCarValid;
	}

	/**
	 * Generic list adapter whose row content and click behaviour depend on listViewId. Item ids
	 * are positions.
	 */
	public class CheckBoxListViewAdapter<T> extends BaseAdapter {
		private final ArrayList<T> content;
		private final Activity activity;
		private final int viewId;
		private final String listViewId;

		/**
		 * The content list is kept by reference, not copied.
		 */
		public CheckBoxListViewAdapter(String listViewId, ArrayList<T> content,
				Activity activity, int viewId) {
			this.listViewId = listViewId;
			this.content = content;
			this.activity = activity;
			this.viewId = viewId;
		}

		public int getCount() {
			return content.size();
		}

		public Object getItem(int i) {
			return content.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Inflates viewId for each call and fills it from content at this position.
		 */
		public View getView(final int position, View Inner_view,
				ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View listEntry = inflater.inflate(viewId, null);

			// In drag mode, a row click enters edit mode for this position, copies the entry into
			// the popup and hides the tabs and buttons.
			listEntry.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (listViewId.equalsIgnoreCase("ยกลาก")) {
						_isDragEdit = true;
						_dragEditIndex = position;
						fillDragInfo((Drag)getItem(position));

						// show animation.
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.INVISIBLE);
						backButton.setVisibility(View.INVISIBLE);
						tabHost.setVisibility(View.INVISIBLE);
						ShowText.setVisibility(View.INVISIBLE);
					}
				}

			});

			// A drag row shows the name, the type (1 for lift, 2 for tow), the phone number and
			// the from and to places.
			if (listViewId.equals("ยกลาก")) {

				final TextView line1TextView = (TextView) listEntry
						.findViewById(R.id.line1TextView);
				final TextView line2TextView = (TextView) listEntry
						.findViewById(R.id.line2TextView);
				final TextView line3TextView = (TextView) listEntry.findViewById(R.id.line3TextView);
				final TextView line4TextView = (TextView) listEntry.findViewById(R.id.line4TextView);

				Drag drag = (Drag) content.get(position);

				line1TextView.setText("ชื่อผู้ลาก : " + drag.getDrager());

				if (drag.getDragType() == 1) {
					line2TextView.setText("ประเภท : ยก");
				} else if (drag.getDragType() == 2) {
					line2TextView.setText("ประเภท : ลาก");
				}

				line3TextView.setText("เบอร์โทรศัพท์ : " + drag.getDragerTel());
				line4TextView.setText("ลากจาก : "+ drag.getDragFrom() + "\n" + "ถึง :" + drag.getDragTo());

			} else if (listViewId.equals("deduct/except")) {
				final TextView line1TextView = (TextView) listEntry
						.findViewById(R.id.line1TextView);
				final CheckBox selectItemCheckBox = (CheckBox) listEntry
						.findViewById(R.id.selectItemCheckBox);

				Deduct item = (Deduct) content.get(position);

				line1TextView.setText(String.valueOf(item.getDeductTypeName()));

				selectItemCheckBox.setChecked(item.isSelected());
			}

			return (listEntry);
		}
	}

	/**
	 * Builds the car type spinner from typecar_arrays and selects the entry equal to typeDefault,
	 * ignoring case, or the first entry. It sets typeCar and defaultTypeCarPosition to match. The
	 * listener updates only typeCar, so the default position changes only here and in
	 * setSelectionDefaulTypeCar.
	 */
	public void setSpinnerTypeCar(String typeDefault){
		 spTypeCars = (Spinner) findViewById(R.id.spTypeCar);
	        typeCarArray = getResources().getStringArray(R.array.typecar_arrays);
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeCarArray);
	        int selection = 0;
	        // A null, empty or unknown type keeps selection 0.
	        if(typeDefault != null && !typeDefault.equals("")){
	        	for(int i=0;i< typeCarArray.length;i++){
	        		if(typeDefault.equalsIgnoreCase(typeCarArray[i])){
	        			selection = i;
	        			break;
	        		}
	        	}
	        }
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spTypeCars.setAdapter(dataAdapter);
	        spTypeCars.setSelection(selection);
	        typeCar = typeCarArray[selection];
	        defaultTypeCarPosition = selection;
	        // Each user choice updates typeCar, which checkTypeCarValid and save() then read.
	        spTypeCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1,
										   int position, long id) {
	               typeCar = typeCarArray[position];
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {

	            }
	        });
	}
	
	/**
	 * Sets defaultTypeCarPosition to the entry equal to typeCar, ignoring case; no match leaves it
	 * unchanged.
	 */
	private void setSelectionDefaulTypeCar(){
		if(typeCar!= null && !typeCar.equals("")){
        	for(int i=0;i< typeCarArray.length;i++){
        		if(typeCar.equalsIgnoreCase(typeCarArray[i])){
        			defaultTypeCarPosition = i;
        			break;
        		}
        	}
        }
	}
	
	/**
	 * Runs sendDataToPrint in the background behind a progress dialog. An exception becomes
	 * "Error:" plus its message in a failure toast; an empty message shows the success toast.
	 */
	private class PrintAsyncTask extends AsyncTask<String, Void, String> {

		private static final String PREFIX_ERROR = "Error:";

		private final ProgressDialog dialog = new ProgressDialog(
				ClaimInsuredDetailActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังพิมพ์ข้อมูล...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String errMsg) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// doInBackground returns "" or an "Error:" text, so one of the two toasts is shown.
			if (errMsg != null) {
				if (errMsg.startsWith(PREFIX_ERROR)) {
					Toast.makeText(
							ClaimInsuredDetailActivity.this,
							"ไม่สามารถพิมพ์ข้อมูลได้ได้เนื่องจาก " + errMsg,
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(ClaimInsuredDetailActivity.this, "พิมพ์สำเร็จ",
								   Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected String doInBackground(String... params) {

			String message = "";

			try {

				sendDataToPrint();
			} catch (Exception e) {
				Log.e("ClaimInsuredDetailActivity", "print:"+e.getMessage());
				message = PREFIX_ERROR + e.getMessage();
			}

			return message;
		}
	}

	/**
	 * Runs the writes behind a progress dialog and reports the outcome in a toast. A thrown
	 * exception becomes "Error:" plus its message, and an empty message shows success.
	 */
	private class SaveAsyncTask extends AsyncTask<String, Void, String> {

		private static final String PREFIX_ERROR = "Error:";

		private final ProgressDialog dialog = new ProgressDialog(
				ClaimInsuredDetailActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังบันทึกข้อมูล...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String errMsg) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (errMsg != null) {
				if (errMsg.startsWith(PREFIX_ERROR)) {
					Toast.makeText(
							ClaimInsuredDetailActivity.this,
							"ไม่สามารถบันทึกข้อมูลได้ได้เนื่องจาก " + errMsg,
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(ClaimInsuredDetailActivity.this, "บันทึกสำเร็จ",
								   Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected String doInBackground(String... params) {

			String message = "";

			try {

				// The order is party row, event detail, drags, then deducts. _isUpdate is set
				// right after the party row, so if a later step fails, the next save still updates
				// that row.
				save();
				_isUpdate = true;
				saveEvent();
				saveDrag();
				saveDeduct();

			} catch (Exception e) {

				message = PREFIX_ERROR + e.getMessage();
			}

			return message;
		}

	}
}
