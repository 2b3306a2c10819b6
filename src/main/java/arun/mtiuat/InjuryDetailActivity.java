/*
 * Edits one injured-party record of an event across four tabs: the person, the injury, attached
 * documents, and signature and print. When opened for update it loads the stored row into the
 * widgets, and it writes the widgets back to the EVENT_PARTYINFO table. onCreate reads the intent
 * keys, builds the tabs, binds every view and listener, fills the lookup spinners, and for an
 * update fills the form from the stored row. Save and Print both run validate first; Print then
 * copies stored data into static fields of PrintServiceActivity and prints to a Bluetooth printer.
 * State shared between methods includes the static DAOs, the signature file name and the cursor
 * field that getStringCursor reads.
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

import java.io.File;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Relies on the TabActivity and showDialog APIs. validate and sendDataToPrint switch tabs by index
 * to show a failing field, so they depend on the tab order built in onCreate: 0 person, 1 injury,
 * 2 documents, 3 signature and print.
 */
public class InjuryDetailActivity extends TabActivity {

    private static final String TAG = "InjuryDetailActivity";

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on DO_SET_DOCUMENT,
     * DO_SIGN_PRINT, DO_SETUP and REQUEST_CODE, so every request code used with it must keep a
     * distinct value.
     */
    private static final int Do_Policy_Search = 1;
    private static final int DO_SET_DOCUMENT = 2;
    private static final int DO_SIGN_PRINT = 136;
    private static final int DO_SETUP = 145;

    /**
     * _evnkey, _partykey and _partyType come from the launching intent and together pick out the
     * EVENT_PARTYINFO row. _isUpdate decides whether save updates or inserts, and both save paths
     * set it to true after a save so later saves update the same row.
     */
    private long _evnkey;
    private long _partykey;
    private String _partyType;
    private boolean _isUpdate;

    private String _editmode;

    private Button backButton;
    private RadioButton IdcardRadioButton;
    private RadioButton passportRadioButton;
    private EditText injuryIdCardEditText;
    private Spinner injuryTitleNameSpinner;
    private EditText titleOtherEditText;
    private EditText injuryNameEditText;
    private EditText injurySurNameEditText;
    private Spinner injuryCareerSpinner;
    private EditText injuryAddressEditText;
    private Spinner injuryProvinceSpinner;
    /**
     * While true, the next non-placeholder selection callback from the province spinner is skipped
     * instead of rebuilding the district list. This keeps the district that fillForm selected from
     * being wiped by the spinner's first selection event.
     */
    private boolean _displayFirst;
    private Spinner injuryDistrictSpinner;
    /**
     * Same role as _displayFirst, but for the district spinner: the first callback is skipped so
     * the subdistrict that fillForm selected survives.
     */
    private boolean _displayFirstAmphur;
    private Spinner injurySubdistrictSpinner;
    private EditText injuryBirthdayEditText;
    private Button injuryBirthdayButton;
    private EditText injuryAgeEditText;
    private EditText injuryTelNoEditText;

    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;
    private RadioButton driverInsuredRadioButton;
    private RadioButton passengerInsuredRadioButton;
    private RadioButton driverPartyRadioButton;
    private RadioButton passengerPartyRadioButton;

    private TableLayout licenseTableLayout;
    private Spinner injuryLicenseCarSpinner;
    private RadioButton outsidersRadioButton;
    private EditText salaryEditText;
    private RadioButton dieRadioButton;
    private RadioButton disabledRadioButton;
    private Spinner pointInjurySpinner;
    private Spinner stateInjurySpinner;
    private Button addInjuryButton;
    private EditText stateInjuryEditText;
    private Spinner followInjurySpinner;
    private EditText estimateEditText;
    private CheckBox hospitalCheckBox;
    private Spinner hospitalTypeSpinner;
    private EditText hospitalNameEditText;
    private Spinner injuryTypeSpinner;
    private CheckBox endCheckBox;
    private Spinner endDetailSpinner;
    private EditText endRemarkEditText;
    private TableLayout hospitalTableLayout;
    private TableLayout endTableLayout;
    private EditText admittedFromEditText;
    private Button admittedFromButton;
    private EditText admittedToEditText;
    private Button admittedToButton;
    private EditText documentOtherEditText;
    private TextView documentTextView;
    private Button documentButton;
    private TableLayout causePrinTableLayout;
    private EditText causePrintEditText;
    private CheckBox isSignPrintCheckBox;
    private Button newSignatureButton;
    private CheckBox signatureCheckBox;
    private Spinner signatureSpinner;

    private Button printButton;
    private Spinner printSpinner;
    private Button SetupButton;
    private Button saveButton;

    private ImageView imgView;

    private ArrayAdapter<String> injuryTitleNameAdapter;
    private ArrayAdapter<String> injuryCareerAdapter;
    private ArrayAdapter<String> injuryProvinceAdapter;
    private ArrayAdapter<String> injuryDistrictAdapter;
    private ArrayAdapter<String> injurySubdistrictAdapter;
    private ArrayAdapter<String> injuryLicenseCarAdapter;
    private ArrayAdapter<String> pointInjuryAdapter;
    private ArrayAdapter<String> stateInjuryAdapter;
    private ArrayAdapter<String> followInjuryAdapter;
    private ArrayAdapter<String> hospitalTypeAdapter;
    private ArrayAdapter<String> injuryTypeAdapter;
    private ArrayAdapter<String> endDetailAdapter;
    private ArrayAdapter<String> signatureAdapter;

    static final int DIALOG_CARD_DATE_ENTRY = 1;
    static final int DIALOG_CARD_DATE_ENTRY2 = 2;
    static final int DIALOG_CARD_DATE_ENTRY3 = 3;
    static final int REQUEST_CODE = 98;
    static final int RESULT_CLOSE_APPLICATION = 99;

    /**
     * Read once in onCreate to get the insured vehicle's license into insureLicense. insureLicense
     * stays empty when the event has no such row.
     */
    private Cursor insureCursor;
    private String insureLicense = "";

    /**
     * Each date button points this at its own field before calling showDialog. The date dialog
     * prefills from this field and updateDisplay writes into it, so it must be set before the
     * dialog is shown.
     */
    private TextView targetSelectDate;
    /**
     * Set by the date dialog's OK handler and read by updateDisplay. _month is 1-based, because
     * the handler adds one to the month spinner position.
     */
    private int _day;
    private int _month;
    private int _year;

    Common cm;
    /**
     * Shared row cursor that getStringCursor(String) reads. In update mode onCreate points it at
     * the stored party row for fillForm, and save later reassigns it to the license lookup, so it
     * must sit on a row before any getStringCursor call.
     */
    private Cursor cursor;
    private String claim;
    private String printout;

    /**
     * Chooses the ProcessFunction extra returned when the screen closes: an empty string while the
     * value is 0, and Add otherwise.
     */
    private int countAdd = 0;
    /**
     * Static, so each onCreate replaces it and any other instance of this activity shares it.
     * Several fill methods also declare a local variable of the same name, obtained from
     * GenericDAO.getInstance, which hides this field after its declaration.
     */
    private static GenericDAO genericDao;
    private Document documentDao;
    private static PartyInfoDAO partyInfoDao;
    private ArrayList<Document> documents = new ArrayList<Document>();
    /**
     * Reused by setData for the document and damage rows, and by the close dialog to check whether
     * a party row exists.
     */
    private Cursor currentCursor = null;

    private SignatureArea signArea = null;
    private SignatureArea signArea2 = null;

    /**
     * Printer Bluetooth address. A DO_SETUP result stores a value here, but sendDataToPrint reads
     * the address again from SettingsHelper before using it.
     */
    public static String macaddress;

    TabHost tabHost;
    private int tabHostMax;

    private String isSignPrint;
    private String displayFirst_;

    /**
     * Signature image file name, built by UiLib.getSignName from the event key, SIGN_SUFFIX and
     * the party key. It is used to show the image, passed to SignActivity, stored in
     * img_party_sign, and deleted when an unsaved record is closed.
     */
    private static String signfile;

    private static String SIGN_SUFFIX = "-Insured-TP";

    /**
     * When the intent has no extras, every key keeps its default: 0 for the keys, null for the
     * strings and false for _isUpdate. claim and printout are only passed on to SignActivity.
     */
    private void initExtras() {
        Intent inboundIntent = getIntent();
        if (inboundIntent.getExtras() != null) {

            this._evnkey = inboundIntent.getExtras().getLong("EVNKEY");
            this._partyType = inboundIntent.getExtras().getString("PARTYTYPE");
            this._partykey = inboundIntent.getExtras().getLong("PARTYKEY");
            this._isUpdate = inboundIntent.getExtras().getBoolean("ISUPDATE");
            this.claim = inboundIntent.getExtras().getString("CLAIM");
            this.printout = inboundIntent.getExtras().getString("PRINTOUT");
        }
    }

    // ตรวจสอบข้อมูล
    private boolean validate() {
        // Runs the checks in a fixed order and stops at the first failure. A failure shows a
        // warning, switches to tab 0 and focuses the field; valid stays false unless every check
        // passes. Only tab 0 fields are checked here.
        boolean valid = false;

        if (injuryIdCardEditText.getText().toString().equals("")) { // กรุณากรอกเลขที่บัตร
            InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน",
                    "กรุณากรอกเลขที่บัตร", "Injury Id");
            tabHost.setCurrentTab(0);
            injuryIdCardEditText.requestFocus();
        } else {

            // The ID-number checks apply only when the ID-card type is chosen; a passport number
            // only has to be non-empty. checkPeopleID is the first gate, and VerifyPeopleID then
            // runs only when the text is exactly 13 characters long.
            if (IdcardRadioButton.isChecked()) {
                boolean isFormat = cm.checkPeopleID(injuryIdCardEditText.getText().toString());
                if (!isFormat) {
                    Log.i("check Card People","check Card People 13 หลัก ");
                    InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน",
                            "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก", "ID Card");
                    tabHost.setCurrentTab(0);
                    injuryIdCardEditText.requestFocus();
                    return valid;
                }

                //-- ตรวจสอบความถูกต้องของ injuryID --
                if (injuryIdCardEditText.length() == 13) {
                    Log.i("check Card People","check card people is Correct .  ");
                    if (!cm.VerifyPeopleID(injuryIdCardEditText.getText().toString())) {
                        InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน",
                                "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ", "ID Card");
                        tabHost.setCurrentTab(0);
                        injuryIdCardEditText.requestFocus();
                        return valid;
                    }
                    Log.i("check Card People","check card people is success ...");
                }
            }

            // getSelectedItemId is used as a position here, which works because an ArrayAdapter
            // returns each item's position as its id.
            if (injuryTitleNameSpinner.getItemAtPosition((int) injuryTitleNameSpinner.getSelectedItemId())
                    .equals("กรุณาเลือก")) { // กรุณาเลือกคำนำหน้าชื่อ
                InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน",
                        "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
                tabHost.setCurrentTab(0);
                injuryTitleNameSpinner.requestFocus();
            } else if (injuryNameEditText.getText().toString().equals("")) { // กรุณากรอกชื่อผู้บาดเจ็บ
                InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน",
                        "กรุณากรอกชื่อผู้บาดเจ็บ", "Injury Name");
                tabHost.setCurrentTab(0);
                injuryNameEditText.requestFocus();
            } else if (injurySurNameEditText.getText().toString().equals("")) { // กรุณากรอกนามสกุลผู้บาดเจ็บ
                InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน",
                        "กรุณากรอกนามสกุลผู้บาดเจ็บ", "Injury SurName");
                tabHost.setCurrentTab(0);
                injurySurNameEditText.requestFocus();
            } else if (injuryAgeEditText.getText().toString().equals("")) { // กรุณากรอกอายุของผู้บาดเจ็บ
                InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน",
                        "กรุณากรอกอายุของผู้บาดเจ็บ", "Injury Age");
                tabHost.setCurrentTab(0);
                injuryAgeEditText.requestFocus();
            } else {
                valid = true;
            }
        }

        return valid;
    }

    // กล่องเเตือน
    public static void showWarningDialogBox(Context context, String title, String message, String Id) {

        // Static so other code can show the same one-button alert. The dialog is shown at once,
        // and its button only closes it.
        AlertDialog a = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Reads the row that cursor already sits on and pushes each column into its widget; SQL NULL
     * comes back as an empty string. Spinners are matched by label text, so title, send_analyze
     * and end_desc, which are stored as ids, are first turned back into labels through MSTquery. A
     * label that is not found selects position 0.
     */
    private void fillForm() {
        if (getStringCursor("id_card_type").equals("I")) {
            IdcardRadioButton.setChecked(true);
        } else if (getStringCursor("id_card_type").equals("P")) {
            passportRadioButton.setChecked(true);
        }

        injuryIdCardEditText.setText(getStringCursor("party_id_card"));
        // MSTquery is used throughout as (table, value, column to match, column to return). Here a
        // stored item_id is mapped to its item_desc; save calls it the other way round, mapping a
        // label to its id.
        injuryTitleNameSpinner.setSelection(getIndexFromElement(injuryTitleNameAdapter, genericDao.MSTquery(
                "v_mst_title", getStringCursor("party_title_id"), "item_id", "item_desc")));
        titleOtherEditText.setText(getStringCursor("party_title_desc"));
        injuryNameEditText.setText(getStringCursor("party_name"));
        injurySurNameEditText.setText(getStringCursor("party_surname"));
        injuryCareerSpinner.setSelection(getIndexFromElement(injuryCareerAdapter, getStringCursor("party_work_desc")));
        injuryAddressEditText.setText(getStringCursor("party_addr"));
        injuryProvinceSpinner.setSelection(getIndexFromElement(injuryProvinceAdapter, getStringCursor("party_prov_desc")));
        // The order matters. fillDistrict rebuilds the district list for the stored province and
        // also clears the subdistricts, so the district selection can only be applied after it. In
        // the same way, fillSubdistrict must run after the district is selected and before the
        // subdistrict is.
        fillDistrict(getStringCursor("party_prov_desc"));
        injuryDistrictSpinner.setSelection(getIndexFromElement(injuryDistrictAdapter,
                getStringCursor("party_amp_name")));
        fillSubdistrict(getStringCursor("party_amp_name"));
        injurySubdistrictSpinner.setSelection(getIndexFromElement(injurySubdistrictAdapter,
                getStringCursor("party_tam_desc")));
        injuryBirthdayEditText.setText(getStringCursor("party_birthday"));
        injuryAgeEditText.setText(getStringCursor("party_age"));
        injuryTelNoEditText.setText(getStringCursor("party_tel"));

        if (getStringCursor("party_sex").equals("M")) {
            maleRadioButton.setChecked(true);
        } else if (getStringCursor("party_sex").equals("F")) {
            femaleRadioButton.setChecked(true);
        }

        // Values 1 to 5 match the codes that save writes and setData turns into labels. setChecked
        // also fires each button's change listener, so a stored 3 or 4 shows the license table
        // through the party buttons' listeners.
        if (getStringCursor("injury_type").equals("1")) {
            driverInsuredRadioButton.setChecked(true);
        } else if (getStringCursor("injury_type").equals("2")) {
            passengerInsuredRadioButton.setChecked(true);
        } else if (getStringCursor("injury_type").equals("3")) {
            driverPartyRadioButton.setChecked(true);
        } else if (getStringCursor("injury_type").equals("4")) {
            passengerPartyRadioButton.setChecked(true);
        } else if (getStringCursor("injury_type").equals("5")) {
            outsidersRadioButton.setChecked(true);
        }

        injuryLicenseCarSpinner.setSelection(getIndexFromElement(injuryLicenseCarAdapter, getStringCursor("party_license")));
        salaryEditText.setText(getStringCursor("party_salary"));
        // Checking these buttons fires their listeners, and an is_die of Y overwrites
        // stateInjuryEditText and disables the injury pickers. injury_detail is written on a later
        // line, so the stored text replaces what the listener set.
        dieRadioButton.setChecked(getStringCursor("is_die").equalsIgnoreCase("Y"));
        disabledRadioButton.setChecked(getStringCursor("is_disabled").equalsIgnoreCase("Y"));
        stateInjuryEditText.setText(getStringCursor("injury_detail"));
        followInjurySpinner.setSelection(getIndexFromElement(followInjuryAdapter,
                genericDao.MSTquery("v_mst_send_analyze", getStringCursor("send_analyze"), "item_id", "item_desc")));
        estimateEditText.setText(getStringCursor("injury_estimate"));
        // A Y shows the hospital table through hospitalCheckBox's listener, so the hospital fields
        // set below become visible.
        hospitalCheckBox.setChecked(getStringCursor("is_hospital").equalsIgnoreCase("Y"));
        hospitalTypeSpinner.setSelection(getIndexFromElement(hospitalTypeAdapter,
                getStringCursor("hospital_type_desc")));
        hospitalNameEditText.setText(getStringCursor("hospital_name"));
        injuryTypeSpinner.setSelection(getIndexFromElement(injuryTypeAdapter, getStringCursor("patient_type_desc")));
        endCheckBox.setChecked(getStringCursor("is_end").equalsIgnoreCase("Y"));
        endDetailSpinner.setSelection(getIndexFromElement(endDetailAdapter,
                genericDao.MSTquery("mst_end_case", getStringCursor("end_desc"), "item_id", "item_desc")));
        endRemarkEditText.setText(getStringCursor("end_remark"));
        admittedFromEditText.setText(getStringCursor("party_admitted_from"));
        admittedToEditText.setText(getStringCursor("party_admitted_to"));
        documentOtherEditText.setText(getStringCursor("document_other"));
        signatureCheckBox.setChecked(getStringCursor("is_sign").equalsIgnoreCase("Y"));
        signatureSpinner.setSelection(getIndexFromElement(signatureAdapter, getStringCursor("no_sign_desc")));
        causePrintEditText.setText(getStringCursor("cause_print"));
    }

    /**
     * Titles come ordered by the running column. No placeholder is inserted in this list, so
     * position 0 is the first real title.
     */
    private void fillTitleName() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");

        injuryTitleNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        injuryTitleNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        injuryTitleNameSpinner.setAdapter(injuryTitleNameAdapter);
    }

    /**
     * The placeholder at index 0 means an unset or unmatched career falls back to it through
     * getIndexFromElement, and save then stores an empty id and description.
     */
    private void fillCareer() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinnerOrderBy("v_mst_job", "item_desc", "running");
        result.add(0, "กรุณาเลือก");

        injuryCareerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        injuryCareerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        injuryCareerSpinner.setAdapter(injuryCareerAdapter);
    }

    /**
     * Provinces are loaded without a filter argument, and no placeholder is inserted, so position
     * 0 is the first real province.
     */
    private void fillProvince() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("v_mst_province", "prov_name", null);

        injuryProvinceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        injuryProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        injuryProvinceSpinner.setAdapter(injuryProvinceAdapter);
    }

    /**
     * Rebuilds the district list for a province label. An empty string or the placeholder gives a
     * list holding only the placeholder. Otherwise the label is turned into its prov_id, and the
     * districts whose parent_id equals that id are loaded. The subdistrict list is reset at the
     * end because it belonged to the old district.
     */
    private void fillDistrict(String provinceSeleted) {
        ArrayList<String> result = null;
        String provinceId;

        if (provinceSeleted.equals("") || provinceSeleted.equalsIgnoreCase("กรุณาเลือก")) {

            result = new ArrayList<String>();
        } else {
            // This call uses the static genericDao field, because the local variable of the same
            // name is only declared on the next line.
            provinceId = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name", "prov_id");

            GenericDAO genericDao = GenericDAO.getInstance(this);
            result = genericDao.getListOfSpinner("v_mst_amphur", "amp_name", "parent_id = '" + provinceId + "'");
        }

        // The placeholder is always inserted at index 0, so position 0 means that nothing is
        // chosen, both for the empty list and for a loaded one.
        result.add(0, "กรุณาเลือก");

        injuryDistrictAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        injuryDistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        injuryDistrictSpinner.setAdapter(injuryDistrictAdapter);

        fillSubdistrict("");
    }

    /**
     * Same pattern as fillDistrict, one level down: the district label becomes its amp_id, and the
     * subdistricts whose parent_id equals it are loaded. An empty string or the placeholder gives
     * a list holding only the placeholder.
     */
    private void fillSubdistrict(String districtSelected) {
        ArrayList<String> result = null;
        String districtId;

        if (districtSelected.equals("") || districtSelected.equalsIgnoreCase("กรุณาเลือก")) {

            result = new ArrayList<String>();
        } else {

            // This also resolves against the static genericDao, because the local variable of that
            // name is declared on the following line.
            districtId = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name", "amp_id");

            GenericDAO genericDao = GenericDAO.getInstance(this);
            result = genericDao.getListOfSpinner("v_mst_tambol", "tam_name", "parent_id = '" + districtId + "'");
        }

        result.add(0, "กรุณาเลือก");

        injurySubdistrictAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        injurySubdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        injurySubdistrictSpinner.setAdapter(injurySubdistrictAdapter);
    }

    /**
     * The choices are the third-party licenses of this event, flattened by cursorToArrayList, with
     * the placeholder at index 0. save maps a chosen license back to a party key through
     * getLicensesPartyKeys.
     */
    private void fillLicense() {
        Cursor licenseCursor = partyInfoDao.getLicensesThirdParty(_evnkey);
        ArrayList<String> result = cursorToArrayList(licenseCursor);

        result.add(0, "กรุณาเลือก");

        injuryLicenseCarAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        injuryLicenseCarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        injuryLicenseCarSpinner.setAdapter(injuryLicenseCarAdapter);
    }

    /**
     * The position and state lists have no placeholder, because the add button joins whichever two
     * labels are currently selected.
     */
    private void fillPointInjury() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("mst_injury_position", "item_desc", null);

        pointInjuryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        pointInjuryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        pointInjurySpinner.setAdapter(pointInjuryAdapter);
    }

    private void fillStateInjury() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("mst_injury_state", "item_desc", null);

        stateInjuryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        stateInjuryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        stateInjurySpinner.setAdapter(stateInjuryAdapter);
    }

    /**
     * Like every list that save checks against the placeholder, this one gets it at index 0 so
     * that no choice is saved as an empty send_analyze.
     */
    private void fillFollowInjury() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("v_mst_send_analyze", "item_desc", null);
        result.add(0, "กรุณาเลือก");

        followInjuryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        followInjuryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        followInjurySpinner.setAdapter(followInjuryAdapter);
    }

    /**
     * With the placeholder at index 0, unchecking the hospital box can reset the type by selecting
     * position 0, and save then stores an empty id and description.
     */
    private void fillHospitalType() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("v_mst_hospital_type", "item_desc", null);
        result.add(0, "กรุณาเลือก");

        hospitalTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        hospitalTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        hospitalTypeSpinner.setAdapter(hospitalTypeAdapter);
    }

    /**
     * The patient-type placeholder at index 0 also serves as the reset value when the hospital box
     * is unchecked.
     */
    private void fillInjuryType() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("mst_injured_type", "item_desc", null);
        result.add(0, "กรุณาเลือก");

        injuryTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        injuryTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        injuryTypeSpinner.setAdapter(injuryTypeAdapter);
    }

    /**
     * The end-case labels are mapped back to item_id values in save, and back to labels in
     * fillForm.
     */
    private void fillEndDetail() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("mst_end_case", "item_desc", null);
        result.add(0, "กรุณาเลือก");

        endDetailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        endDetailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        endDetailSpinner.setAdapter(endDetailAdapter);
    }

    /**
     * This spinner holds the reason for a missing signature, shown only while signatureCheckBox is
     * checked. Its placeholder saves as empty no_sign_id and no_sign_desc.
     */
    private void fillSignature() {
        GenericDAO genericDao = GenericDAO.getInstance(this);
        ArrayList<String> result = genericDao.getListOfSpinner("mst_nosign_desc", "item_desc", null);
        result.add(0, "กรุณาเลือก");

        signatureAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
        signatureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        signatureSpinner.setAdapter(signatureAdapter);
    }

    /**
     * Unlike the one-argument form, this returns Cursor.getString directly and does not map SQL
     * NULL to an empty string.
     */
    private String getStringCursor(Cursor c, String columnName) {
        return c.getString(c.getColumnIndex(columnName));
    }

    /**
     * Reads the shared cursor field on its current row. SQL NULL is returned as an empty string,
     * so callers can use equals on the result without a null check.
     */
    private String getStringCursor(String columnName) {
        return cursor.isNull(cursor.getColumnIndex(columnName)) ? "" : cursor.getString(cursor.getColumnIndex(columnName));
    }

    //หาindex ของข้อความ
    public int getIndexFromElement(ArrayAdapter adapter, String element) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(element)) {
                return i; // index
            }
        }
        return 0;
    }

    private void save() {

        // Builds name/value rows, with the column name in [i][0] and the value in [i][1]. Rows 0
        // to 44 are filled in every case, and rows 45 to 47 carry the key columns only on insert.
        // Lookup spinners are stored as an id found through MSTquery plus the label, or as two
        // empty strings when the placeholder is selected.
        String[][] dataForSaves = new String[49][2];

        dataForSaves[0][0] = "party_id_card";
        dataForSaves[0][1] = injuryIdCardEditText.getText().toString();

        dataForSaves[1][0] = "party_title_id";
        String title = genericDao.MSTquery("v_mst_title",
                injuryTitleNameSpinner.getItemAtPosition(injuryTitleNameSpinner.getSelectedItemPosition()).toString(),
                "item_desc", "item_id");
        dataForSaves[1][1] = title;

        // For title id 024 the free-text box supplies the description. Any other title stores the
        // spinner label as its description.
        if (title.equalsIgnoreCase("024")) { // อื่น ๆ
            dataForSaves[2][0] = "party_title_desc";
            dataForSaves[2][1] = titleOtherEditText.getText().toString();
        } else {
            dataForSaves[2][0] = "party_title_desc";
            dataForSaves[2][1] = injuryTitleNameSpinner
                    .getItemAtPosition(injuryTitleNameSpinner.getSelectedItemPosition()).toString();
        }

        dataForSaves[3][0] = "party_name";
        dataForSaves[3][1] = injuryNameEditText.getText().toString();

        dataForSaves[4][0] = "party_surname";
        dataForSaves[4][1] = injurySurNameEditText.getText().toString();

        String work = injuryCareerSpinner.getItemAtPosition(injuryCareerSpinner.getSelectedItemPosition()).toString();
        if (work.equalsIgnoreCase("") || work.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[5][0] = "party_work_id";
            dataForSaves[5][1] = "";
            dataForSaves[6][0] = "party_work_desc";
            dataForSaves[6][1] = "";
        } else {
            dataForSaves[5][0] = "party_work_id";
            dataForSaves[5][1] = genericDao.MSTquery("v_mst_job",
                    injuryCareerSpinner.getItemAtPosition(injuryCareerSpinner.getSelectedItemPosition()).toString(),
                    "item_desc", "item_id");
            dataForSaves[6][0] = "party_work_desc";
            dataForSaves[6][1] = injuryCareerSpinner
                    .getItemAtPosition(injuryCareerSpinner.getSelectedItemPosition()).toString();
        }

        dataForSaves[7][0] = "party_addr";
        dataForSaves[7][1] = injuryAddressEditText.getText().toString();

        String provinceSave = injuryProvinceSpinner.getItemAtPosition(injuryProvinceSpinner.getSelectedItemPosition())
                .toString();
        if (provinceSave.equalsIgnoreCase("") || provinceSave.equalsIgnoreCase("-กรุณาเลือก")) {
            dataForSaves[8][0] = "party_prov_id";
            dataForSaves[8][1] = "";
            dataForSaves[9][0] = "party_prov_desc";
            dataForSaves[9][1] = "";
        } else {
            dataForSaves[8][0] = "party_prov_id";
            dataForSaves[8][1] = genericDao.MSTquery("v_mst_province",
                    injuryProvinceSpinner.getItemAtPosition(injuryProvinceSpinner.getSelectedItemPosition()).toString(),
                    "prov_name", "prov_id");
            dataForSaves[9][0] = "party_prov_desc";
            dataForSaves[9][1] = injuryProvinceSpinner
                    .getItemAtPosition(injuryProvinceSpinner.getSelectedItemPosition()).toString();
        }

        String districtSave = injuryDistrictSpinner.getItemAtPosition(injuryDistrictSpinner.getSelectedItemPosition())
                .toString();
        if (districtSave.equalsIgnoreCase("") || districtSave.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[10][0] = "party_amp_id";
            dataForSaves[10][1] = "";
            dataForSaves[11][0] = "party_amp_name";
            dataForSaves[11][1] = "";
        } else {
            dataForSaves[10][0] = "party_amp_id";
            dataForSaves[10][1] = genericDao.MSTquery("v_mst_amphur",
                    injuryDistrictSpinner.getItemAtPosition(injuryDistrictSpinner.getSelectedItemPosition()).toString(),
                    "amp_name", "amp_id");
            dataForSaves[11][0] = "party_amp_name";
            dataForSaves[11][1] = injuryDistrictSpinner
                    .getItemAtPosition(injuryDistrictSpinner.getSelectedItemPosition()).toString();
        }

        String subdistrictSave = injurySubdistrictSpinner
                .getItemAtPosition(injurySubdistrictSpinner.getSelectedItemPosition()).toString();
        if (subdistrictSave.equalsIgnoreCase("") || subdistrictSave.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[12][0] = "party_tam_id";
            dataForSaves[12][1] = "";
            dataForSaves[13][0] = "party_tam_desc";
            dataForSaves[13][1] = "";
        } else {
            dataForSaves[12][0] = "party_tam_id";
            dataForSaves[12][1] = genericDao.MSTquery("v_mst_tambol",
                    injurySubdistrictSpinner.getItemAtPosition(injurySubdistrictSpinner.getSelectedItemPosition())
                            .toString(),
                    "tam_name", "tam_id");
            dataForSaves[13][0] = "party_tam_desc";
            dataForSaves[13][1] = injurySubdistrictSpinner
                    .getItemAtPosition(injurySubdistrictSpinner.getSelectedItemPosition()).toString();
        }

        dataForSaves[14][0] = "party_birthday";
        dataForSaves[14][1] = injuryBirthdayEditText.getText().toString();

        dataForSaves[15][0] = "party_tel";
        dataForSaves[15][1] = injuryTelNoEditText.getText().toString();

        // If neither radio button is checked, [16][1] stays null. The same applies to id_card_type
        // in row 44 and to injury_type in row 17.
        dataForSaves[16][0] = "party_sex";
        if (maleRadioButton.isChecked()) {
            dataForSaves[16][1] = "M";
        } else if (femaleRadioButton.isChecked()) {
            dataForSaves[16][1] = "F";
        }

        // The codes 1 to 5 follow the radio buttons in order, and fillForm and setData read the
        // same mapping.
        dataForSaves[17][0] = "injury_type";
        if (driverInsuredRadioButton.isChecked()) {
            dataForSaves[17][1] = "1";
        } else if (passengerInsuredRadioButton.isChecked()) {
            dataForSaves[17][1] = "2";
        } else if (driverPartyRadioButton.isChecked()) {
            dataForSaves[17][1] = "3";
        } else if (passengerPartyRadioButton.isChecked()) {
            dataForSaves[17][1] = "4";
        } else if (outsidersRadioButton.isChecked()) {
            dataForSaves[17][1] = "5";
        }

        // A real license choice is always stored. With the placeholder selected, the two
        // insured-side types store the spinner text unchanged, while the third-party and outsider
        // types store an empty string.
        String injuryLicense = injuryLicenseCarSpinner
                .getItemAtPosition(injuryLicenseCarSpinner.getSelectedItemPosition()).toString();
        if (!injuryLicense.equalsIgnoreCase("") && !injuryLicense.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[18][0] = "party_license";
            dataForSaves[18][1] = injuryLicenseCarSpinner
                    .getItemAtPosition(injuryLicenseCarSpinner.getSelectedItemPosition()).toString();
        }
        else if (driverInsuredRadioButton.isChecked()) {
            dataForSaves[18][0] = "party_license";
            dataForSaves[18][1] = injuryLicense;
        } else if (passengerInsuredRadioButton.isChecked()) {
            dataForSaves[18][0] = "party_license";
            dataForSaves[18][1] = injuryLicense;
        } else {
            dataForSaves[18][0] = "party_license";
            dataForSaves[18][1] = "";
        }

        // The death and disability states are stored as Y or N flags, read from their radio
        // buttons. fillForm compares them without regard to case.
        dataForSaves[19][0] = "is_die";
        dataForSaves[19][1] = dieRadioButton.isChecked() ? "Y" : "N";

        dataForSaves[20][0] = "is_disabled";
        dataForSaves[20][1] = disabledRadioButton.isChecked() ? "Y" : "N";

        dataForSaves[21][0] = "injury_detail";
        dataForSaves[21][1] = stateInjuryEditText.getText().toString();

        String sendAnalyze = followInjurySpinner.getItemAtPosition(followInjurySpinner.getSelectedItemPosition())
                .toString();
        if (sendAnalyze.equalsIgnoreCase("") || sendAnalyze.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[22][0] = "send_analyze";
            dataForSaves[22][1] = "";
        } else {
            dataForSaves[22][0] = "send_analyze";
            dataForSaves[22][1] = genericDao.MSTquery("v_mst_send_analyze",
                    followInjurySpinner.getItemAtPosition(followInjurySpinner.getSelectedItemPosition()).toString(),
                    "item_desc", "item_id");
        }

        dataForSaves[23][0] = "injury_estimate";
        dataForSaves[23][1] = estimateEditText.getText().toString();

        // is_hospital is stored separately from the hospital fields. Those fields are written from
        // the widgets whatever the checkbox state, which is why the checkbox listener clears them
        // when the box is unchecked.
        dataForSaves[24][0] = "is_hospital";
        dataForSaves[24][1] = hospitalCheckBox.isChecked() ? "Y" : "N";

        String hospitalType = hospitalTypeSpinner.getItemAtPosition(hospitalTypeSpinner.getSelectedItemPosition())
                .toString();
        if (hospitalType.equalsIgnoreCase("") || hospitalType.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[25][0] = "hospital_type_id";
            dataForSaves[25][1] = "";
            dataForSaves[26][0] = "hospital_type_desc";
            dataForSaves[26][1] = "";
        } else {
            dataForSaves[25][0] = "hospital_type_id";
            dataForSaves[25][1] = genericDao.MSTquery("v_mst_hospital_type",
                    hospitalTypeSpinner.getItemAtPosition(hospitalTypeSpinner.getSelectedItemPosition()).toString(),
                    "item_desc", "item_id");
            dataForSaves[26][0] = "hospital_type_desc";
            dataForSaves[26][1] = hospitalTypeSpinner
                    .getItemAtPosition(hospitalTypeSpinner.getSelectedItemPosition()).toString();
        }

        dataForSaves[27][0] = "hospital_name";
        dataForSaves[27][1] = hospitalNameEditText.getText().toString();

        String patientType = injuryTypeSpinner.getItemAtPosition(injuryTypeSpinner.getSelectedItemPosition()).toString();
        if (patientType.equalsIgnoreCase("") || patientType.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[28][0] = "patient_type_id";
            dataForSaves[28][1] = "";
            dataForSaves[29][0] = "patient_type_desc";
            dataForSaves[29][1] = "";
        } else {
            dataForSaves[28][0] = "patient_type_id";
            dataForSaves[28][1] = genericDao.MSTquery("mst_injured_type",
                    injuryTypeSpinner.getItemAtPosition(injuryTypeSpinner.getSelectedItemPosition()).toString(),
                    "item_desc", "item_id");
            dataForSaves[29][0] = "patient_type_desc";
            dataForSaves[29][1] = injuryTypeSpinner.getItemAtPosition(injuryTypeSpinner.getSelectedItemPosition())
                    .toString();
        }

        dataForSaves[30][0] = "is_end";
        dataForSaves[30][1] = endCheckBox.isChecked() ? "Y" : "N";

        String endCase = endDetailSpinner.getItemAtPosition(endDetailSpinner.getSelectedItemPosition()).toString();
        if (endCase.equalsIgnoreCase("") || endCase.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[31][0] = "end_desc";
            dataForSaves[31][1] = "";
        } else {
            dataForSaves[31][0] = "end_desc";
            dataForSaves[31][1] = genericDao.MSTquery("mst_end_case",
                    endDetailSpinner.getItemAtPosition(endDetailSpinner.getSelectedItemPosition()).toString(),
                    "item_desc", "item_id");
        }

        dataForSaves[32][0] = "end_remark";
        dataForSaves[32][1] = endRemarkEditText.getText().toString();

        dataForSaves[33][0] = "document_other";
        dataForSaves[33][1] = documentOtherEditText.getText().toString();

        dataForSaves[34][0] = "is_sign";
        dataForSaves[34][1] = signatureCheckBox.isChecked() ? "Y" : "N";

        String sign = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
        if (sign.equalsIgnoreCase("") || sign.equalsIgnoreCase("กรุณาเลือก")) {
            dataForSaves[35][0] = "no_sign_id";
            dataForSaves[35][1] = "";
            dataForSaves[36][0] = "no_sign_desc";
            dataForSaves[36][1] = "";
        } else {
            dataForSaves[35][0] = "no_sign_id";
            dataForSaves[35][1] = genericDao.MSTquery("mst_nosign_desc",
                    signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(),
                    "item_desc", "item_id");
            dataForSaves[36][0] = "no_sign_desc";
            dataForSaves[36][1] = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition())
                    .toString();
        }

        // Only the file name is stored. UiLib.getFullSignFile builds the full path from it and the
        // event key when the image is loaded.
        dataForSaves[37][0] = "img_party_sign";
        dataForSaves[37][1] = signfile;

        dataForSaves[38][0] = "party_age";
        dataForSaves[38][1] = injuryAgeEditText.getText().toString();

        dataForSaves[39][0] = "cause_print";
        dataForSaves[39][1] = causePrintEditText.getText().toString();

        // The selected license, including the placeholder, is used to find the matching
        // third-party row. That row's party_keys becomes party_keys_refid, or an empty string when
        // no row matches. This reassigns the shared cursor field, so the getStringCursor call
        // below reads the lookup row.
        String license = injuryLicenseCarSpinner.getItemAtPosition(injuryLicenseCarSpinner.getSelectedItemPosition())
                .toString();

        cursor = partyInfoDao.getLicensesPartyKeys(_evnkey, license);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) { // get first.
            dataForSaves[40][0] = "party_keys_refid";
            dataForSaves[40][1] = String.valueOf(getStringCursor("party_keys"));
        } else {
            dataForSaves[40][0] = "party_keys_refid"; // clear value.
            dataForSaves[40][1] = "";
        }
        //---
        dataForSaves[41][0] = "party_salary";
        dataForSaves[41][1] = salaryEditText.getText().toString();
        dataForSaves[42][0] = "party_admitted_from";
        dataForSaves[42][1] = admittedFromEditText.getText().toString();
        dataForSaves[43][0] = "party_admitted_to";
        dataForSaves[43][1] = admittedToEditText.getText().toString();
        dataForSaves[44][0] = "id_card_type";
        if (IdcardRadioButton.isChecked()) {
            dataForSaves[44][1] = "I";
        } else if (passportRadioButton.isChecked()) {
            dataForSaves[44][1] = "P";
        }

        // An update targets the row by evnkeys, party_keys and party_type. An insert instead adds
        // those same three columns as rows 45 to 47, so the new row carries its keys.
        if (_isUpdate) {
            String[][] criterias = new String[3][2];
            criterias[0][0] = "evnkeys";
            criterias[0][1] = String.valueOf(_evnkey);
            criterias[1][0] = "party_keys";
            criterias[1][1] = String.valueOf(_partykey);
            criterias[2][0] = "party_type";
            criterias[2][1] = _partyType;

            genericDao.UpdDataTab("EVENT_PARTYINFO", dataForSaves, criterias);
        } else {

            dataForSaves[45][0] = "evnkeys";
            dataForSaves[45][1] = String.valueOf(_evnkey);

            dataForSaves[46][0] = "party_keys";
            dataForSaves[46][1] = String.valueOf(_partykey);

            dataForSaves[47][0] = "party_type";
            dataForSaves[47][1] = _partyType;

            genericDao.AddDataTab("EVENT_PARTYINFO", dataForSaves);
        }
    }

    //แปลงcursorเป็น ArrayList
    private ArrayList<String> cursorToArrayList(Cursor cursor) {

        // Appends every column value of every row, walking the columns from last to first within
        // each row. Example: rows (a1, b1) and (a2, b2) give [b1, a1, b2, a2]. An empty cursor
        // gives an empty list, because moveToFirst returns false.
        ArrayList<String> result = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String[] names = cursor.getColumnNames();
                int length = names.length;
                // loop the columns
                for (int i = length - 1; i >= 0; i--) {
                    // add the column value to the array list
                    result.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());

        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.injurydetail);

        // Must run before the DAO queries below, which all use _evnkey and _partykey.
        initExtras();

        cm = new Common();

        //--------
        if (!_isUpdate) {
            _isUpdate = false;
        }
        // The DAOs are created before any query or fill method, because the fill methods and
        // fillForm reach them through the static fields.
        partyInfoDao = new PartyInfoDAO(this);
        genericDao = new GenericDAO(this);
        documentDao = new Document(this);

        //--------
        insureCursor = genericDao.getLicenseInsure(String.valueOf(_evnkey));
        if (insureCursor.getCount() > 0) {
            if (insureCursor.moveToFirst()) {
                //--
                insureLicense = insureCursor.getString(insureCursor.getColumnIndex("party_license"));
                //--
            }
            insureCursor.close();
        }
        //----------------------------------------------------//
        getResources();
        tabHostMax = 3;

        // The tabs are added in the order 0 to 3 that validate (tab 0) and sendDataToPrint (tab 3)
        // rely on. Each tag doubles as the tab's indicator label.
        tabHost = getTabHost();

        // Tab for First
        TabHost.TabSpec spec = tabHost.newTabSpec("ผู้บาดเจ็บ");
        spec.setIndicator("ผู้บาดเจ็บ");
        spec.setContent(R.id.injuryDetailLayout);
        tabHost.addTab(spec);

        // Tab for Second
        spec = tabHost.newTabSpec("อาการบาดเจ็บ");
        spec.setIndicator("อาการบาดเจ็บ");
        spec.setContent(R.id.stateDetailLayout);
        tabHost.addTab(spec);

        // Tab for Third
        spec = tabHost.newTabSpec("เอกสารเพิ่มเติม");
        spec.setIndicator("เอกสารเพิ่มเติม");
        spec.setContent(R.id.injuryDocumentDetailLayout);
        tabHost.addTab(spec);

        // Tab for Fourth
        spec = tabHost.newTabSpec("ลายเซ็น&พิมพ์");
        spec.setIndicator("ลายเซ็น&พิมพ์");
        spec.setContent(R.id.injuryPrintDetailLayout);
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);
        //----------------------------------------------------//


        titleOtherEditText = (EditText) findViewById(R.id.titleOtherEditText);
        // Hidden until the title listener sees title id 024.
        titleOtherEditText.setVisibility(View.GONE);
        IdcardRadioButton = (RadioButton) findViewById(R.id.IdcardRadioButton);
        passportRadioButton = (RadioButton) findViewById(R.id.passportRadioButton);
        injuryIdCardEditText = (EditText) findViewById(R.id.injuryIdCardEditText);
        injuryTitleNameSpinner = (Spinner) findViewById(R.id.injuryTitleNameSpinner);
        // Shows the free-text title box only for title id 024, and hides and clears it for any
        // other title, so a leftover custom title is not saved with a different one.
        injuryTitleNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (genericDao.MSTquery("v_mst_title",
                        injuryTitleNameSpinner.getItemAtPosition(injuryTitleNameSpinner.getSelectedItemPosition()).toString(),
                        "item_desc", "item_id").equals("024")) { // อื่น ๆ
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

        injuryNameEditText = (EditText) findViewById(R.id.injuryNameEditText);
        injurySurNameEditText = (EditText) findViewById(R.id.injurySurNameEditText);
        injuryCareerSpinner = (Spinner) findViewById(R.id.injuryCareerSpinner);
        injuryAddressEditText = (EditText) findViewById(R.id.injuryAddressEditText);
        injuryProvinceSpinner = (Spinner) findViewById(R.id.injuryProvinceSpinner);
        // Set before the listener is attached, so the spinner's first selection callback does not
        // rebuild the district list.
        _displayFirst = true;
        injuryProvinceSpinner.setOnItemSelectedListener(new onProvinceSpinnerItemSelectedListener());
        injuryDistrictSpinner = (Spinner) findViewById(R.id.injuryDistrictSpinner);
        _displayFirstAmphur = true;
        injuryDistrictSpinner.setOnItemSelectedListener(new onDistrictSpinnerItemSelectedListener());
        injurySubdistrictSpinner = (Spinner) findViewById(R.id.injurySubdistrictSpinner);
        injuryBirthdayEditText = (EditText) findViewById(R.id.injuryBirthdayEditText);
        injuryBirthdayButton = (Button) findViewById(R.id.injuryBirthdayButton);
        injuryAgeEditText = (EditText) findViewById(R.id.injuryAgeEditText);
        injuryBirthdayButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the shared target at the birthday field before the dialog opens, because
                // the dialog both prefills from and writes to targetSelectDate.
                targetSelectDate = injuryBirthdayEditText;

                showDialog(DIALOG_CARD_DATE_ENTRY);
            }

        });
        injuryTelNoEditText = (EditText) findViewById(R.id.injuryTelNoEditText);
        maleRadioButton = (RadioButton) findViewById(R.id.maleRadioButton);
        femaleRadioButton = (RadioButton) findViewById(R.id.femaleRadioButton);
        driverInsuredRadioButton = (RadioButton) findViewById(R.id.driverInsuredRadioButton);
        passengerInsuredRadioButton = (RadioButton) findViewById(R.id.passengerInsuredRadioButton);
        driverPartyRadioButton = (RadioButton) findViewById(R.id.driverPartyRadioButton);
        passengerPartyRadioButton = (RadioButton) findViewById(R.id.passengerPartyRadioButton);
        licenseTableLayout = (TableLayout) findViewById(R.id.licenseTableLayout);
        // The license table is hidden at first; only the third-party driver and passenger buttons
        // show it.
        licenseTableLayout.setVisibility(View.GONE);
        injuryLicenseCarSpinner = (Spinner) findViewById(R.id.injuryLicenseCarSpinner);
        outsidersRadioButton = (RadioButton) findViewById(R.id.outsidersRadioButton);

        // The five injury-type buttons are kept exclusive by hand. Each insured or party button
        // clears outsidersRadioButton, and outsidersRadioButton clears the other four. The
        // insured-side types hide the license table and the party types show it.
        driverInsuredRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenseTableLayout.setVisibility(View.GONE);
                    outsidersRadioButton.setChecked(false);
                    injuryLicenseCarSpinner.getItemAtPosition(0).toString();
                }
            }
        });

        passengerInsuredRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenseTableLayout.setVisibility(View.GONE);
                    outsidersRadioButton.setChecked(false);
                    injuryLicenseCarSpinner.getItemAtPosition(0).toString();
                }
            }
        });

        driverPartyRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenseTableLayout.setVisibility(View.VISIBLE);
                    outsidersRadioButton.setChecked(false);
                    injuryLicenseCarSpinner.getItemAtPosition(0).toString();
                }
            }
        });

        passengerPartyRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenseTableLayout.setVisibility(View.VISIBLE);
                    outsidersRadioButton.setChecked(false);
                    injuryLicenseCarSpinner.getItemAtPosition(0).toString();
                }
            }
        });

        // Choosing an outsider unchecks all four vehicle-related types and hides the license
        // table, since no vehicle license applies.
        outsidersRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    licenseTableLayout.setVisibility(View.GONE);
                    driverInsuredRadioButton.setChecked(false);
                    passengerInsuredRadioButton.setChecked(false);
                    driverPartyRadioButton.setChecked(false);
                    passengerPartyRadioButton.setChecked(false);
                    injuryLicenseCarSpinner.getItemAtPosition(0).toString();
                }
            }
        });

        salaryEditText = (EditText) findViewById(R.id.salaryEditText);
        dieRadioButton = (RadioButton) findViewById(R.id.dieRadioButton);
        disabledRadioButton = (RadioButton) findViewById(R.id.disabledRadioButton);
        pointInjurySpinner = (Spinner) findViewById(R.id.pointInjurySpinner);
        stateInjurySpinner = (Spinner) findViewById(R.id.stateInjurySpinner);
        addInjuryButton = (Button) findViewById(R.id.addInjuryButton);
        // Appends the selected position label and state label, with no separator between them, to
        // the injury text, putting a comma between entries. Example: text A, position P and state
        // S give A,PS; empty text gives just PS.
        addInjuryButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                String injuryAdded = stateInjuryEditText.getText().toString();
                StringBuilder builder = new StringBuilder();

                if (!injuryAdded.equals("")) {
                    builder.append(",");
                }
                builder.append(pointInjurySpinner.getItemAtPosition(pointInjurySpinner.getSelectedItemPosition())
                        .toString());
                builder.append(stateInjurySpinner.getItemAtPosition(stateInjurySpinner.getSelectedItemPosition())
                        .toString());

                injuryAdded += builder.toString();

                stateInjuryEditText.setText(injuryAdded);
            }
        });

        stateInjuryEditText = (EditText) findViewById(R.id.stateInjuryEditText);
        followInjurySpinner = (Spinner) findViewById(R.id.followInjurySpinner);
        estimateEditText = (EditText) findViewById(R.id.estimateEditText);
        hospitalCheckBox = (CheckBox) findViewById(R.id.hospitalCheckBox);
        hospitalTypeSpinner = (Spinner) findViewById(R.id.hospitalTypeSpinner);
        hospitalNameEditText = (EditText) findViewById(R.id.hospitalNameEditText);
        injuryTypeSpinner = (Spinner) findViewById(R.id.injuryTypeSpinner);
        endCheckBox = (CheckBox) findViewById(R.id.endCheckBox);
        endDetailSpinner = (Spinner) findViewById(R.id.endDetailSpinner);
        endRemarkEditText = (EditText) findViewById(R.id.endRemarkEditText);
        hospitalTableLayout = (TableLayout) findViewById(R.id.hospitalTableLayout);
        endTableLayout = (TableLayout) findViewById(R.id.endTableLayout);
        admittedFromEditText = (EditText) findViewById(R.id.admittedFromEditText);
        admittedFromButton = (Button) findViewById(R.id.admittedFromButton);
        // Each date field uses its own dialog id. The dialog cached for an id was prefilled from
        // that field, so the admission dates do not reuse the birthday dialog.
        admittedFromButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetSelectDate = admittedFromEditText;

                showDialog(DIALOG_CARD_DATE_ENTRY2);
            }

        });
        admittedToEditText = (EditText) findViewById(R.id.admittedToEditText);
        admittedToButton = (Button) findViewById(R.id.admittedToButton);
        admittedToButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetSelectDate = admittedToEditText;

                showDialog(DIALOG_CARD_DATE_ENTRY3);
            }

        });
        // The hospital and case-end tables start hidden, and their checkboxes show them, including
        // when fillForm checks the boxes.
        hospitalTableLayout.setVisibility(View.GONE);
        endTableLayout.setVisibility(View.GONE);

        documentOtherEditText = (EditText) findViewById(R.id.documentOtherEditText);
        documentTextView = (TextView) findViewById(R.id.documentTextView);
        // Lists the attached document names one per line. The text is read back from the view on
        // each pass, so a newline goes before every name except the first. The same loop runs
        // again in onActivityResult when DocumentListActivity returns.
        documents = documentDao.getDocumentList(_evnkey, _partykey);
        for (int i = 0; i < documents.size(); i++) {
            String documentAdded = documentTextView.getText().toString();
            StringBuilder builder = new StringBuilder();

            if (!documentAdded.equals("")) {
                builder.append("\n");
            }
            builder.append(documents.get(i).getDocName());

            documentAdded += builder.toString();
            documentTextView.setText(documentAdded);
        }
        documentButton = (Button) findViewById(R.id.documentButton);
        documentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The document list screen gets the same event and party keys, and on return
                // DO_SET_DOCUMENT reloads the names from the database.
                Intent myIntent = new Intent(InjuryDetailActivity.this, DocumentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("EVNKEY", _evnkey);
                bundle.putLong("PARTYKEY", _partykey);
                myIntent.putExtras(bundle);
                startActivityForResult(myIntent,DO_SET_DOCUMENT);

            }
        });
        causePrinTableLayout = (TableLayout) findViewById(R.id.causePrintTableLayout);
        // Hidden until the print spinner selects the label matched in
        // onPrintSpinnerItemSelectedListener. Print type 1 requires this field.
        causePrinTableLayout.setVisibility(View.GONE);
        causePrintEditText = (EditText) findViewById(R.id.causePrintEditText);
        isSignPrintCheckBox = (CheckBox) findViewById(R.id.isSignPrintCheckBox);
        // Keeps isSignPrint in step with the checkbox as Y or N. The print paths read the checkbox
        // directly when setting PrintServiceActivity.Issign.
        isSignPrintCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSignPrint = "Y";
                }
                else {
                    isSignPrint = "N";
                }
            }
        });
        newSignatureButton = (Button) findViewById(R.id.newSignatureButton);
        signatureCheckBox = (CheckBox) findViewById(R.id.signatureCheckBox);
        signatureSpinner = (Spinner) findViewById(R.id.signatureSpinner);
        signatureSpinner.setVisibility(View.GONE);
        // Checking the box switches to the no-signature reason spinner and hides the capture
        // button and image; unchecking reverses this. imgView is bound a few lines below, which
        // works because the listener only runs on a later change.
        signatureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    signatureSpinner.setVisibility(View.VISIBLE);
                    //---
                    newSignatureButton.setVisibility(View.GONE);
                    imgView.setVisibility(View.GONE);
                }
                else {
                    signatureSpinner.setVisibility(View.GONE);
                    //---
                    newSignatureButton.setVisibility(View.VISIBLE);
                    imgView.setVisibility(View.VISIBLE);
                }
            }
        });
        //---
        imgView = (ImageView) findViewById(R.id.signatureImageView);

        // The name depends only on the event, the suffix and the party, so SignActivity and the
        // reload after signing use the same file. decodeFile returns null when no file exists yet,
        // which leaves the image view empty.
        signfile = UiLib.getSignName(_evnkey, SIGN_SUFFIX,_partykey);
        Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
        imgView.setImageBitmap(bMap);
        //---
        printSpinner = (Spinner) findViewById(R.id.printSpinner);
        // The print type is the selected position in the printcode2 array; sendDataToPrint treats
        // positions 0 and 1 specially.
        ArrayAdapter<?> printAdapter = ArrayAdapter.createFromResource(this, R.array.printcode2,
                android.R.layout.simple_spinner_item);
        printAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        printSpinner.setAdapter(printAdapter);
        printSpinner.setOnItemSelectedListener(new onPrintSpinnerItemSelectedListener());

        printButton = (Button) findViewById(R.id.printButton);
        // Saves on the UI thread before printing, because setData reads the stored row and not the
        // widgets. _isUpdate is then set so the next save updates the row that was just written
        // instead of inserting it again.
        printButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (validate()) {
                    save();
                    _isUpdate = true;
                    sendDataToPrint();
                }
            }
        });

        SetupButton = (Button) findViewById(R.id.SetupButton);
        // Opens the Bluetooth setup screen; its result arrives as DO_SETUP.
        SetupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            //------------------------------------------------------------
            public void onClick(View v) {
                Intent bluetoothIntent = new Intent(InjuryDetailActivity.this, BluetoothActivity.class);
                startActivityForResult(bluetoothIntent, DO_SETUP);
            }
        });
        //----------------------------------------------------------------

        dieRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Death disables the injury pickers and the add button, and sets the injury text to a
            // fixed label. Only the disabled button's listener below enables them again.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pointInjurySpinner.setEnabled(false);
                    stateInjurySpinner.setEnabled(false);
                    addInjuryButton.setEnabled(false);
                    stateInjuryEditText.setText("เสียชีวิต");
                    stateInjuryEditText.setEnabled(false);
                }
            }
        });

        disabledRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Enables the pickers and text box again and replaces the injury text with a fixed
            // label, discarding anything typed or added before.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pointInjurySpinner.setEnabled(true);
                    stateInjurySpinner.setEnabled(true);
                    //---
                    addInjuryButton.setEnabled(true);
                    stateInjuryEditText.setEnabled(true);
                    //----
                    stateInjuryEditText.setText("ทุพพลภาพ");
                    //---
                    String injuryAdded = stateInjuryEditText.getText().toString();
                    StringBuilder builder = new StringBuilder();
                    if (!injuryAdded.equals("")) {
                        builder.append(",");
                    }
                    //---
                    stateInjuryEditText.setText("ทุพพลภาพ");
                }
            }
        });

        hospitalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Unchecking clears the type, name, patient type and admission dates. save writes
            // these fields whatever the checkbox state, so without this, hidden values would still
            // be saved.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hospitalTableLayout.setVisibility(View.VISIBLE);
                } else {
                    hospitalTableLayout.setVisibility(View.GONE);
                    hospitalTypeSpinner.setSelection(0);
                    hospitalNameEditText.setText("");
                    injuryTypeSpinner.setSelection(0);
                    admittedFromEditText.setText("");
                    admittedToEditText.setText("");
                }
            }
        });

        endCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This listener only toggles visibility; the end-case values stay as they are and are
            // saved even when the box is unchecked.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    endTableLayout.setVisibility(View.VISIBLE);
                } else {
                    endTableLayout.setVisibility(View.GONE);
                }
            }
        });

        saveButton = (Button) findViewById(R.id.saveButton);
        // Saves on a background task after validation; the task reports success or failure with a
        // Toast.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (validate()) {
                    new SaveAsyncTask().execute("");
                }
            }
        });

        newSignatureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes signfile so that SignActivity writes the file this screen reloads when
                // DO_SIGN_PRINT returns.
                Intent sign = new Intent(InjuryDetailActivity.this,SignActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("PRINTOUT",printout);
                bundle.putString("CLAIM",claim);
                bundle.putString("SIGNFILE", signfile);
                bundle.putLong("EVNKEY", _evnkey);
                bundle.putLong("PARTYKEY",_partykey);

                sign.putExtras(bundle);
                startActivityForResult(sign, DO_SIGN_PRINT);
            }
        });

        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
            }
        });

        // The lists are filled after every listener is attached and before fillForm, because
        // fillForm selects items by label inside these adapters.
        fillTitleName();
        fillCareer();
        fillProvince();
        fillDistrict("");
        fillSubdistrict("");
        fillLicense();
        fillPointInjury();
        fillStateInjury();
        fillFollowInjury();
        fillHospitalType();
        fillInjuryType();
        fillEndDetail();
        fillSignature();

        if (!_isUpdate) {
            displayFirst_ = "N";
        } else {
            // In update mode the stored row is loaded into the shared cursor. If no row is found,
            // the form stays empty while _isUpdate stays true.
            cursor = partyInfoDao.getInfo(_evnkey, PartyInfoDAO.PartyType.ThirdPartyInjury, _partykey);
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) { // get first.
                    displayFirst_ = "N";
                    fillForm();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retvalue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            showYesNoDialogBoxBack("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
            retvalue = true;
        } else {
            retvalue = super.onKeyDown(keyCode, event);
        }
        return retvalue;
    }

    /**
     * Fills the printer's static fields from the database, checks the printer address, and then
     * prints by type. Type 0 is refused for a policy whose STATCODE ends in (MR); type 1 needs a
     * print cause. Any exception is reported as a printer warning.
     */
    private void sendDataToPrint() {
        try {

            // set ข้อมูล
            setData();
            // The signature bitmap is null when no signature file exists yet.
            Bitmap image1 = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
            PrintServiceActivity printAc = new PrintServiceActivity();
            printAc.bMap1 = image1;

            //---- ตรวจสอบค่า macaddress ----
            macaddress = SettingsHelper.getBluetoothAddress(this);

            //--- parameter setting applications ---
            PrintServiceActivity.macaddress = SettingsHelper.getBluetoothAddress(InjuryDetailActivity.this);
            Toast.makeText(InjuryDetailActivity.this, "macaddress  =  "+PrintServiceActivity.macaddress, Toast.LENGTH_LONG).show();
            // The selected position becomes the print type string: 0, 1 or another position.
            String PRINTTYPE = Integer.toString((int) printSpinner.getSelectedItemId());

            //---
            if (macaddress == null || macaddress.equalsIgnoreCase("")) {
                InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน", "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
                return;
            }
            //-------------------------------------------------------------
            if (PRINTTYPE.equalsIgnoreCase("0")) {
                PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
                ContentValues policyContent = policyDao.getInfo(_evnkey);
                if (policyContent.size() > 0) {
                	//-- ไม่สามารถพิมพ์ใบรับรองความเสียหาย
                    String[] statcodeParts = policyContent.getAsString("STATCODE").split("\\(");
                    if (statcodeParts.length > 1 && statcodeParts[1].equalsIgnoreCase("MR)")) {
                        showWarningDialogBox(this, "แจ้งเตือน", "ไม่สามารถพิมพ์ใบรับรองความเสียหายได้\nเนื่องจากเป็นกรมธรรม์รอตรวจสอบ", "ID Card");
                    }
                    else {
                        PrintServiceActivity.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
                        //-- printer service mobile
                        printAc.PrintInjury(PRINTTYPE, "");
                    }
                }
            }
            else if (PRINTTYPE.equalsIgnoreCase("1")) {
                if (causePrintEditText.getText().toString().equals("")) {
                    InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน", "กรุณาระบุสาเหตุที่พิมพ์", "cause print");
                    tabHost.setCurrentTab(3);
                    causePrintEditText.requestFocus();
                } else {
                    PrintServiceActivity.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
                    printAc.PrintInjury(PRINTTYPE, "");
                }
            }
            else {
                PrintServiceActivity.Issign = isSignPrintCheckBox.isChecked() ? "Y" : "N";
                printAc.PrintInjury(PRINTTYPE, "");
            }
        } catch (Exception e) {
            InjuryDetailActivity.showWarningDialogBox(this, "แจ้งเตือน", "กรุณาต่อเครื่องปริ้นใหม่", "ID Card");
            Log.e("InjuryDetailActivity", "####:" + e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------
    // Setdata
    // ---------------------------------------------------------------------------------
    private void setData() {
        new PrintServiceActivity();

        DBAdapter dba = new DBAdapter(this);

        // ข้อมูลเเจ้งเรื่อง
        ContentValues content = dba.getInfo(_evnkey);
        if (content.size() > 0) {

            ContentValues employeeContent = dba.getEmployee();
            if (employeeContent.size() > 0) {

                PrintServiceActivity._claim_user_name = employeeContent.getAsString("name_t");

                // Phone and mobile are joined with a comma. Example: 0123 and 0456 give 0123,0456.
                String tel = employeeContent.getAsString("tel_no") + "," + employeeContent.getAsString("mobile");

                if (tel.equalsIgnoreCase("")) {
                    PrintServiceActivity._claim_user_tel = "";
                }
                PrintServiceActivity._claim_user_tel = tel;

                //--- เลขอ้างอิงแจ้งเรื่อง
                PrintServiceActivity._notice_no = content.getAsString("notice_no");

                //-- โซน/ฝ่าย
                PrintServiceActivity._claim_user_zone_name = content.getAsString("claim_user_zone_name");

                // ค้นหาข้อมูลเกี่ยวกับผู้บาดเจ็บ
                ContentValues content1 = dba.getInfo_injury(_evnkey, PartyInfoDAO.PartyType.ThirdPartyInjury, _partykey);
                if (content1.size() > 0) {

                    // รายละเอียดอาการบาดเจ็บ
                    PrintServiceActivity._injury_detail = content1.getAsString("injury_detail");

                    // สาเหตุของการพิมพ์
                    PrintServiceActivity._arr_Injury_Cause_print = content1.getAsString("cause_print");

                    //----- ชื่อ-นามสกุล
                    PrintServiceActivity._Injury_party_NameSur = content1.getAsString("party_name") + " "
                            + content1.getAsString("party_surname");

                    // Turns the stored injury_type code into the printed label, using the same 1
                    // to 5 order as save.
                    if (content1.getAsString("injury_type").equals("1")) {
                        PrintServiceActivity._injury_type_Name = "ผู้ขับรถประกัน";
                    } else if (content1.getAsString("injury_type").equals("2")) {
                        PrintServiceActivity._injury_type_Name = "ผู้โดยสารรถประกัน";
                    } else if (content1.getAsString("injury_type").equals("3")) {
                        PrintServiceActivity._injury_type_Name = "ผู้ขับคู่กรณี";
                    } else if (content1.getAsString("injury_type").equals("4")) {
                        PrintServiceActivity._injury_type_Name = "ผู้โดยสารคู่กรณี";
                    } else if (content1.getAsString("injury_type").equals("5")) {
                        PrintServiceActivity._injury_type_Name = "บุคคลภายนอก";
                    }

                    // เอกสารเพิ่มเติม(อื่น ๆ)
                    String doc_other = content1.getAsString("document_other");

                    //----- ชื่อ-นามสกุล
                    PrintServiceActivity._party_NameSur = content1.getAsString("party_name") + " "
                            + content1.getAsString("party_surname");

                    PrintServiceActivity._sum_case = content1.getAsString("sum_case");
                    //-------- สรุปเคสจ่ายค่าสินไหม
                    String sumcase = content1.getAsString("sum_case");
                    // The sum_case code is turned into its printed description through the master
                    // table; the static field keeps its old value when there is no match.
                    ContentValues Cont_sumcase = dba.getV_mst_sum_case(sumcase);
                    if (Cont_sumcase.size() > 0) {
                        //-- สรุปเคสจ่ายค่าสินไหม
                        PrintServiceActivity._Injury_sum_case_name = Cont_sumcase.getAsString("item_desc");
                    }

                    //-------- หักลดหนี้
                    String paycode = content1.getAsString("pay_code");
                    ContentValues Cont_paycode = dba.getV_mst_deduct_type(paycode);
                    if (Cont_paycode.size() > 0) {
                        //-- หักลดหนี้
                        PrintServiceActivity._Injury_pay_code_name = Cont_paycode.getAsString("item_desc");
                    }

                    // รายการเอกสารแนบ
                    String doc_name = "";
                    // Builds a list where every name ends with a comma, then adds a labelled
                    // free-text entry when document_other is not empty. Example: documents A and
                    // B, plus other text X, give A,B, followed by the label and X.
                    currentCursor = dba.getEvent_Document_Info(_evnkey, _partykey);
                    if (currentCursor.getCount() > 0) {
                        if (currentCursor.moveToFirst()) {
                            do {
                                doc_name += currentCursor.getString(currentCursor.getColumnIndex("doc_name")) + ","; // abcdefgh,xxx,xxy
                            } while (currentCursor.moveToNext());
                        }
                        currentCursor.close();
                    }
                    if (doc_other.length() != 0)
                        doc_name += "อื่น ๆ : " + doc_other;

                    PrintServiceActivity._Injury_doc_name = doc_name;
                } // <<-- injury if

                //----------------- ข้อมูลรถผู้เอาประกัน -------------------

                //-- ข้อมูลการเอาประกัน ทั่วไป
                ContentValues content2 = dba.getPolinfo(_evnkey);
                if (content2.size() > 0) {
                    //-- เลขกรมธรรม์เดิม
                    PrintServiceActivity._POLICY_NO = content2.getAsString("POLICY_NO");
                    // นำค่าสตริง Make/Model มาใส่ลงอาเร์
                    String[] arr_MakeModel = content2.getAsString("MAKE_MODEL").replace('.',',').split(",");
                    if (arr_MakeModel.length > 1){
                        //ยี่ห้อ รุ่น
                        PrintServiceActivity._Make_Model1 = arr_MakeModel[0];
                        PrintServiceActivity._Make_Model2 = arr_MakeModel[1];
                    }
                    else{
                        PrintServiceActivity._Make_Model1 = arr_MakeModel[0];
                        PrintServiceActivity._Make_Model2 = "";
                    }

                }

                 //----------- ข้อมูลการเอาประกันสำหรับ ผู้ขับ -------------------------

                 ContentValues clnContentt = dba.getInfo_Insure(_evnkey,PartyInfoDAO.PartyType.Insured,1L);
                 if (clnContentt.size() > 0) {
                     PrintServiceActivity._party_license = clnContentt.getAsString("party_license");
                 }

                //------------- ลักษณะความเสียหายที่เอาประกัน/ ลักษณะความเสียหายอื่น ๆ ------------------------
                // ข้อมูลเอาประกัน ความเสียหายที่เอาประกัน
                currentCursor = dba.getEvent_Damage_Info1(_evnkey, _partykey);
                if (currentCursor.getCount() > 0) {
                    String dam_desc = "";
                    if (currentCursor.moveToFirst()) {
                        do {
                            dam_desc += currentCursor.getString(currentCursor.getColumnIndex("dam_desc")) + ","; // abcdefg,xxx,xxx
                        } while (currentCursor.moveToNext());
                    }
                    PrintServiceActivity._dam_desc = dam_desc;
                    currentCursor.close();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_CLOSE_APPLICATION) {
                    setResult(RESULT_CLOSE_APPLICATION);
                    finish();
                }
                break;
            case DO_SET_DOCUMENT: {
                // The document list is rebuilt from the database, not from the returned count, so
                // rows added or removed in the child screen both show up.
                if (resultCode == RESULT_OK) {
                    data.getIntExtra("COUNT_ADD", 0);
                    documentTextView.setText("");
                    documents = documentDao.getDocumentList(_evnkey, _partykey);
                    for (int i = 0; i < documents.size(); i++) {

                        String documentAdded = documentTextView.getText().toString();
                        StringBuilder builder = new StringBuilder();

                        if (!documentAdded.equals("")) {
                            builder.append("\n");
                        }
                        builder.append(documents.get(i).getDocName());

                        documentAdded += builder.toString();
                        //-- text result
                        documentTextView.setText(documentAdded);
                    }
                }
                break;
            }
            case DO_SIGN_PRINT: {
                // โหลดลายเซ็นใหม่หลังจากเซ็นเสร็จ
                if (resultCode == RESULT_OK) {
                    // Reloads the image from the same signfile path that was given to
                    // SignActivity.
                    String ProcessFunction = data.getStringExtra("ProcessFunction");
                    Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey, signfile));
                    imgView.setImageBitmap(bMap);
                }
                break;
            }
            case DO_SETUP: {
                if (resultCode == RESULT_OK) {
                    // The address is kept in the static field only; sendDataToPrint still reads
                    // SettingsHelper before printing.
                    String macAddress = data.getStringExtra("MACARRRESS");
                    String ID = data.getStringExtra("KEYID");
                    macaddress = macAddress; //   <<<< mac address >>>>>
                }
                break;
            }
            default:
                break;
        }
    }

    //กล่องเตือน
    private void showYesNoDialogBox(String title, String message) {
        AlertDialog.Builder setupAlert = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showDialog(DIALOG_CARD_DATE_ENTRY);
                    }
                });
        setupAlert.show();
    }

    /**
     * Deletes the file only when it exists, and logs its name.
     */
    protected void deletePictureFile(String path, String filename) {
        File oldfile = new File(path, filename);
        if (oldfile.exists()) {
            oldfile.delete();
            Log.d("*deletePictureFile*", "Delete image file = " + oldfile.getName());
        }
    }

    /**
     * On Yes, a record with no stored party row is treated as never saved: its document rows and
     * signature file are removed. The activity then returns RESULT_OK with the event key and a
     * ProcessFunction extra. No closes the dialog and nothing else.
     */
    private void showYesNoDialogBoxBack(String title, String message) {

        AlertDialog.Builder setupAlert = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        currentCursor = partyInfoDao.getInfo(_evnkey, PartyInfoDAO.PartyType.ThirdPartyInjury, _partykey);
                        // A saved record keeps both its documents and its signature; only an
                        // unsaved one has them removed.
                        if (currentCursor.getCount() <= 0) {
                            // ลบเอกสารและไฟล์ลายเซ็น
                            String[][] dataForDelete = new String[2][2];
                            dataForDelete[0][0] = "evnkeys";
                            dataForDelete[0][1] = String.valueOf(_evnkey);
                            dataForDelete[1][0] = "party_keys";
                            dataForDelete[1][1] = String.valueOf(_partykey);
                            //--
                            genericDao.DelDataTab("EVENT_DOCUMENT_INFO", dataForDelete);
                            //-- remove file
                            String str = Long.toString(_evnkey);
                            // The signature file is looked for under the external storage root, in
                            // a folder named after the event key.
                            String path = Environment.getExternalStorageDirectory().toString() + "/" + str + "/";
                            //--
                            deletePictureFile(path, signfile);
                            currentCursor.close();
                        }

                        Intent myIntent = new Intent();
                        Bundle b = new Bundle();
                        // The caller gets an empty ProcessFunction while countAdd is 0, and Add
                        // otherwise.
                        if (countAdd == 0)
                            b.putString("ProcessFunction", ""); // doc no insert
                        else
                            b.putString("ProcessFunction", "Add"); // doc insert
                        b.putLong("EVNKEY", _evnkey);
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

    /**
     * Builds a date from _year, _month and _day, and writes it in database format into the field
     * targetSelectDate points at. A date that cannot be built is only logged and leaves the field
     * unchanged.
     */
    private void updateDisplay() {
        try {
            DateTime choosenDate;
            choosenDate = DateTimeUtil.getDate(_year, _month, _day);

            targetSelectDate.setText(
                    DateTimeUtil.getString(choosenDate, DateTimeUtil.DateApplyType.DATABASE, false));
        } catch (Exception e) {
            Log.i("*PMR", "updateDisplay error:" + e.getMessage());
        }
    }

    /**
     * Rebuilds the districts when the user picks a real province. The first real selection after
     * onCreate is skipped, so the district that fillForm chose survives the spinner's initial
     * callback. Selecting the placeholder only clears the flag and leaves the district list as it
     * is.
     */
    class onProvinceSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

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

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Same scheme as the province listener: the first real selection is skipped to keep the
     * subdistrict that fillForm chose, and later selections rebuild the subdistrict list.
     */
    class onDistrictSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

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

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Shows the print-cause table only when the selected print label equals the label tested here;
     * any other label hides it.
     */
    class onPrintSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            String printcauseSelected = parentView.getItemAtPosition(position).toString();

            if (printcauseSelected.equalsIgnoreCase("ใบติดต่อ")) {
                causePrinTableLayout.setVisibility(View.VISIBLE);
            } else {

                causePrinTableLayout.setVisibility(View.GONE);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * showDialog calls this once per id and then reuses the cached dialog. The prefill from
     * targetSelectDate therefore happens only the first time each id is shown, which is why the
     * three date fields use separate ids. Other ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_CARD_DATE_ENTRY3:
            case DIALOG_CARD_DATE_ENTRY2:
            case DIALOG_CARD_DATE_ENTRY:

                LayoutInflater inflater = LayoutInflater.from(this);
                View textEntryView = inflater.inflate(R.layout.dialog_date, null);
                final TextView year = (TextView) textEntryView.findViewById(R.id.yearEditText2);
                final Spinner dayspinner2 = (Spinner) textEntryView.findViewById(R.id.dayspinner2);
                ArrayAdapter<?> adapter =
                        ArrayAdapter.createFromResource(this, R.array.daycode, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                dayspinner2.setAdapter(adapter);

                final Spinner monthspinner2 = (Spinner) textEntryView.findViewById(R.id.monthspinner2);
                ArrayAdapter<?> adapter2 =
                        ArrayAdapter.createFromResource(this, R.array.monthcode, android.R.layout.simple_spinner_item);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                monthspinner2.setAdapter(adapter2);

                // The day and month spinners are 0-based. Example: day 15 and month 3 select
                // positions 14 and 2, and the year box gets the four-digit year.
                if (!targetSelectDate.getText().toString().equals("")) {
                    DateTime entryDate = DateTimeUtil.toDate(targetSelectDate.getText().toString(),
                            DateTimeUtil.DateApplyType.DATABASE);

                    dayspinner2.setSelection(entryDate.getDayOfMonth() - 1);
                    monthspinner2.setSelection(entryDate.getMonthOfYear() - 1);
                    year.setText(String.valueOf(entryDate.getYear()));
                }

                dialog = new AlertDialog.Builder(this).setIcon(R.drawable.date).setTitle("วันที่").setView(textEntryView)
                        .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {

                            // An empty year or a year longer than four digits shows a warning, but
                            // the month, the day and updateDisplay still run after it.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (year.getText().toString().equals("")) {
                                    showYesNoDialogBox("Year", "กรุณากรอกปี");
                                } else {
                                    _year = Integer.parseInt(year.getText().toString());
                                    //------------------------------------------------
                                    if (String.valueOf(_year).trim().length() > 4) {
                                        showYesNoDialogBox("Year", "กรุณากรอกไม่เกิน 4 หลัก");
                                    }
                                }
                                // Month is the spinner position plus one, and the day is parsed
                                // from the label text of the selected day item.
                                _month = (int) monthspinner2.getSelectedItemId() + 1;
                                _day = Integer.parseInt((String) dayspinner2.getItemAtPosition((int) dayspinner2.getSelectedItemId()));

                                updateDisplay();
                            }
                        }).setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // User clicked cancel
                                dialog.cancel();
                            }
                        }).create();
                break;
        }
        return dialog;
    }

    /**
     * Runs save off the UI thread. doInBackground returns an empty string on success, or the
     * Error: prefix plus the exception message, and onPostExecute picks the toast by that prefix.
     */
    private class SaveAsyncTask extends AsyncTask<String, Void, String> {

        private final ProgressDialog dialog = new ProgressDialog(InjuryDetailActivity.this);
        private static final String PREFIX_ERROR = "Error:";

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("กำลังบันทึกข้อมูล...");
            this.dialog.show();
        }

        @Override
        protected void onPostExecute(final String errMsg) {
            // do UI work here
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // doInBackground never returns null, so success is the empty string. Success also sets
            // _isUpdate, so the next save updates this row instead of inserting it again.
            if (errMsg != null) {
                if (errMsg.startsWith(PREFIX_ERROR)) {
                    Toast.makeText(InjuryDetailActivity.this, "ไม่สามารถบันทึกข้อมูลได้ได้เนื่องจาก " + errMsg,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InjuryDetailActivity.this, "บันทึกสำเร็จ", Toast.LENGTH_SHORT).show();
                    _isUpdate = true;
                }

            }
        }

        @Override
        protected String doInBackground(final String... args) {
            String message = "";
            try {
                // Any exception from save is caught and returned as the error message rather than
                // thrown, so the progress dialog is still dismissed.
                save();

            } catch (final Exception e) {
                Log.e("InjuryDetailActivity", "save:" + e.getMessage());
                message = PREFIX_ERROR + e.getMessage();
            }
            return message;
        }
    }
}
