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

public class ClaimInsuredDetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Dialog ids for the date and time pickers. The date ids 1 and 2 share values with the update
	 * types below, which belong to a separate set of values passed to updateDisplay_2.
	 */
	static final int DIALOG_CARD_DATE_ENTRY = 1;
	static final int DIALOG_POLICE_DATE_ENTRY = 2;
	static final int DIALOG_POLICE_TIME_ENTRY = 3;
	static final int DIALOG_BIRTH_DATE_ENTRY = 4;
	static final int DIALOG_CARD_TO_DATE_ENTRY = 5;
	/**
	 * The update type tells updateDisplay_2 whether to write the date fields or the hour and
	 * minute fields.
	 */
	static final int DIALOG_UPDATE_TYPE_DATE = 1;
	static final int DIALOG_UPDATE_TYPE_TIME = 2;
	/**
	 * Request codes for started activities; each must stay distinct within its use so results can
	 * be routed back.
	 */
	private static final int DO_DRAG = 0x90;
	private static final int DO_SETUP = 0x91;
	private final static int DO_POLICY_SEARCH = 0x1;
	private final static int DO_SET_DAMAGE = 0x2;
	private final static int DO_SET_DOCUMENT = 0x3;
	private final static int DO_GARAGE_SEARCH = 0x4;
	private final static int DO_SIGN_PRINT = 0x88;// for signature
	private final static int DO_SIGN_PRINT1 = 0x89;// for signature
	private static final String LISTVIEW_DEDUCT_TAG = "deduct/except";
	private static final String LISTVIEW_DRAG_TAG = "\u0e22\u0e01\u0e25\u0e32\u0e01";
	final static int REQUEST_CODE = 0x62;
	final static int RESULT_CLOSE_APPLICATION = 0x63;
	private static final String TAG = ClaimInsuredDetailActivity.class
			.getSimpleName();
	static final int YESNO_DIALOG_ID_DEL_DRAG = 0;
	private static GenericDAO genericDao;
	public static String macaddress;
	private static PartyInfoDAO partyInfoDao;
	private static String signfile;
	private static String signfile1;
	/**
	 * Appended to sign file names so the two signature images of this screen get different names.
	 */
	private static String SIGN_SUFFIX = "-Insured-TP";
	private static String SIGN_SUFFIX1 = "-Insured-TP-S";
	// Deduct cause rows
	private static String[][] cause = {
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

	private long _evnkey;
	private long _partyKey;
	private String claim;
	private int countAdd = 0;
	private String contractOwner = "";
	private ArrayList<Deduct> _deductContent;
	TabHost tabHost;
	private Button changeButton;
	private Button checkButton;
	private Button surveyorButton;
	private Button saveButton;
	private Button backButton;
	private Button SetupButton;
	private Button printButton;
	private TextView ShowText;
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
	String[] damageOtherArray = new String[5];
	private TextView documentTextView;
	private ImageView imgView, imgView1;
	private Document documentDao;
	private EditText documentOtherEditText;
	private ArrayList<Document> documents = new ArrayList<Document>();
	private Cursor cursor, cursorEvent, currentCursor = null;
	private boolean _isDragEdit = false;
	private int _dragEditIndex;
	private ArrayList<Drag> _dragContent;

	// default worker
	String subj = "";
	String verbs = "";
	String obj = "";

	private EditText dragByEditText, moneyEditText;
	private String damageOther = "", damageOther1 = "", damageOther2 = "",
			damageOther3 = "", damageOther4 = "";
	private String lowDamageOther = "", middleDamageOther = "",
			highDamageOther = "", changeDamageOther = "", checkDamageOther = "";
	private Spinner receiveBySpinner, printSpinner, sendSpinner;
	private String img_party_sign_id;
	List<Damage> damages = new ArrayList<Damage>();
	private EditText dragTelEditText, fireEditText;
	private RadioGroup firstRadioGroup, thirdRadioGroup, secondRadioGroup;
	private Button newSignatureButton;
	private TransparentPanel popupAnimate;
	private Animation animShow, animHide;
	private int _day, _month, _year, _hour, _minute;
	private boolean _displayFirst,_displayFirstAmphur;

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

	int defualtProsition = -1;

	Common cm;
	String typeCar;
	String[] typeCarArray;

	Spinner spTypeCars;
	private LinearLayout layoutPreInsureDamage;
	private TextView textPreInsureDamage;
	private Button heavyButton;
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
							Damage damage = new Damage(ClaimInsuredDetailActivity.this);
							// The row is deleted from the store before its id is read back from
							// the list; the in-memory list entry is still used afterwards, so it
							// must not be removed first.
							damage.deleteDamgeById(damages.get(position).getDamageId());
							String id = damages.get(position).getDamageId();
							// Each damage id maps to one slot of damageOtherArray and its two
							// matching strings: L to 0, M to 1, H to 2, X to 3, W to 4. Any other
							// id leaves all "other" text unchanged. Adding a new id needs a new
							// branch here and a larger array.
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
							// Rebuilds the damage description after the "other" text is cleared,
							// so the removed entry's free text no longer shows.
							loadDamageDescription(isOther);
						}
					});
		}
	};

	/**
	 * Stores the picked time in _hour and _minute before refreshing the display, since the update
	 * reads those fields.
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
	 * Keys are read only when extras exist; without extras the keys stay 0 and claim, printout and
	 * macaddress stay unset. macaddress is static, so it is shared by every instance of this
	 * class.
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
	 * Returns "" instead of null so callers can set text or compare without null checks. The
	 * column must exist in the cursor.
	 */
	private String getStringCursor(Cursor c, String _fieldName) {
		return c.getString(c.getColumnIndex(_fieldName)) == null ? "" : c
				.getString(c.getColumnIndex(_fieldName));
	}

	private String getStringCursor(String _fieldName) {
		return cursor.getString(cursor.getColumnIndex(_fieldName)) == null ? ""
				: cursor.getString(cursor.getColumnIndex(_fieldName));
	}

	private String getStringCursorEvent(String _fieldName) {
		return cursorEvent.getString(cursorEvent.getColumnIndex(_fieldName)) == null ? ""
				: cursorEvent.getString(cursorEvent.getColumnIndex(_fieldName));
	}

	/**
	 * Returns 0 when no item equals element, so an unknown value selects the first entry, the same
	 * as a match at index 0.
	 */
	public int getIndexFromElement(
			@SuppressWarnings("rawtypes") ArrayAdapter adapter, String element) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).equals(element))
				return i;
		return 0;
	}

	private void searchDragListView() {
		try {
			// The header and its listener are added only once; a later call only rebuilds the
			// adapter. The drag list is also loaded only on that first call, so later calls reuse
			// the same _dragContent.
			if (dragListView.getHeaderViewsCount() <= 0) {

				ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
						R.layout.listview_header_button_addnew, null);

				addNewButton = (Button) header.findViewById(R.id.addNewButton);

				addNewButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.INVISIBLE);
						backButton.setVisibility(View.INVISIBLE);

						tabHost.setVisibility(View.INVISIBLE);
						ShowText.setVisibility(View.INVISIBLE);
						// Marks this as a new entry rather than an edit; -1 means no row is being
						// edited.
						_isDragEdit = false;
						_dragEditIndex = -1;
						// The next sequence number is the list size plus one; with no list loaded
						// it starts at 1, for example three rows give 4.
						if (_dragContent == null) {
							dragSeqTextView.setText("1");
						} else {
							dragSeqTextView.setText(String
									.valueOf((_dragContent.size() + 1)));
						}

					}
				});

				Drag drag = new Drag(this);

				_dragContent = drag.getList(_evnkey, _partyKey);

				// The header must be added before setAdapter, as older ListView versions reject
				// header views added after an adapter is set.
				dragListView.addHeaderView(header);
			}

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
}
