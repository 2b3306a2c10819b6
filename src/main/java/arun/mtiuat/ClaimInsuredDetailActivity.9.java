package arun.mtiuat;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import arun.printer.PrintServiceActivity;
import arun.printer.SettingsHelper;
import arun.util.DBAdapter;
import arun.util.Damage;
import arun.util.Document;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.PolicyDetailDAO;
import arun.util.SpitMemo;
import arun.util.UiLib;

import java.io.File;
import java.util.ArrayList;

/**
 * Tab screen for the insured party of one event (_evnkey, _partyKey), covering damage, documents,
 * signatures and printing. It listens for tab changes.
 */
public class ClaimInsuredDetailActivity extends TabActivity implements
        TabHost.OnTabChangeListener {

    /**
     * Static and shared with the print path. onActivityResult case 145 sets it, and
     * sendDataToPrint overwrites it from SettingsHelper before each print.
     */
    public static String macaddress;
    private boolean isOther;
    private long _evnkey;
    private long _partyKey;
    private ImageView imgView;
    private ImageView imgView1;
    private Spinner printSpinner;
    /**
     * The signature file names are static, so every instance of this screen resolves the same
     * names through UiLib.getFullSignFile.
     */
    private static String signfile;
    private static String signfile1;
    private EditText policeStationEditText;
    private CheckBox isSignPrintCheckBox;
    private EditText causePrintEditText;
    private LinearLayout layoutPreInsureDamage;
    private TextView textPreInsureDamage;
    private Document documentDao;
    private static GenericDAO genericDao;
    private ArrayList<Document> documents = new ArrayList<Document>();
    TabHost tabHost;


    private String lowDamageOther = "";
    private String middleDamageOther = "";
    private String highDamageOther = "";
    private String changeDamageOther = "";
    private String checkDamageOther = "";

    private Cursor currentCursor = null;
    private String damageOther = "";
    private String damageOther1 = "";
    private String damageOther2 = "";
    private String damageOther3 = "";
    private String damageOther4 = "";
    /**
     * Five slots, read by index in onActivityResult: 0 low, 1 middle, 2 high, 3 change, 4 check.
     * The returned array must have at least five entries or indexing throws.
     */
    String[] damageOtherArray = new String[5];

    /**
     * Joins the damage messages from both policy memos, memo1 first and then a newline. The panel
     * is hidden when both are empty. Example: "A" and "B" give "A\nB", and "A" and "" give "A\n".
     */
    private void setPreInsureDamage() {

        PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
        ContentValues policyContent = policyDao.getInfo(_evnkey);
        SpitMemo spitMemo1 = new SpitMemo(policyContent.getAsString("Memo"));
        SpitMemo spitMemo2 = new SpitMemo(policyContent.getAsString("Memo2"));
        String preInsureDamage = "";
        String memo1 = spitMemo1.getMessageDamage();
        String memo2 = spitMemo2.getMessageDamage();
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
     * Clears every "other" damage text, deletes this party's EVENT_DAMAGE_INFO rows for the event,
     * then reloads the description. The fields are cleared first so the reload shows no stale
     * text.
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

        genericDao.DelDataTab("EVENT_DAMAGE_INFO", dataForDelete);
        loadDamageDescription(isOther);

    }

    private void hello_image() {
        String test_imgfile = UiLib.getFullSignFile(_evnkey, signfile);
        Bitmap test_prin_key = BitmapFactory.decodeFile(test_imgfile);
    }

    /**
     * Tab 6 is where the cause-print field lives. The user is taken there so the focused field is
     * visible.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;

        // Back does not close the screen directly. The task goes to the background and a yes/no
        // dialog asks whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
     * Fills the static PrintServiceActivity fields, attaches both signature bitmaps and prints
     * according to the spinner position. Any exception ends up in the same "reconnect printer"
     * warning.
     */
    private void sendDataToPrint() {

        Bitmap bMap1 = null;
        Bitmap bMap2 = null;
        String filePath = "";

        try {
            // setData must run before any PrintInsure call, because printing reads the static
            // fields it sets.
            setData();

            filePath = UiLib.getFullSignFile(_evnkey, signfile);
            Log.i("TEST", filePath);
            filePath = UiLib.getFullSignFile(_evnkey, signfile1);
            Log.i("TEST", filePath);

            // decodeFile gives null when a signature file is missing or unreadable. The null
            // bitmap is passed on as is.
            bMap1 = BitmapFactory.decodeFile(UiLib
                    .getFullSignFile(_evnkey, signfile));
            bMap2 = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey,
                    signfile1));

            PrintServiceActivity printAc = new PrintServiceActivity();
            printAc.bMap1 = bMap1;
            printAc.bMap2 = bMap2;

            macaddress = SettingsHelper.getBluetoothAddress(this);
            PrintServiceActivity.macaddress = SettingsHelper.getBluetoothAddress(this);
            Toast.makeText(ClaimInsuredDetailActivity.this,
                    "macaddress  =  " + PrintServiceActivity.macaddress,
                    Toast.LENGTH_LONG).show();
            // PRINTTYPE is the spinner item id as text. "0" and "2" have extra checks, and every
            // other value prints directly.
            String PRINTTYPE = Integer.toString((int) printSpinner
                    .getSelectedItemId());
            // Without a stored Bluetooth address nothing is printed and only a warning is shown.
            if (macaddress != null && !macaddress.equalsIgnoreCase("")) {

                if (PRINTTYPE.equalsIgnoreCase("0")) {
                    PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
                    ContentValues policyContent = policyDao.getInfo(_evnkey);
                    if (policyContent.size() > 0) {
                        // a status code ending in "(MR)" blocks this print type
                        String[] ff = policyContent.getAsString("STATCODE").split("\\(");
                        // ff[1] needs a "(" in STATCODE. A status without it throws
                        // ArrayIndexOutOfBoundsException, which the catch below reports as a
                        // printer problem. Example: "ABC(MR)" splits into "ABC" and "MR)".
                        if (ff[1].equalsIgnoreCase("MR)")) {
                            showWarningDialogBox(this, "แจ้งเตือน",
                                    "ไม่สามารถพิมพ์ใบรับรองความเสียหายได้\nเนื่องจากเป็นกรมธรรม์รอตรวจสอบ",
                                    "ID Card");
                        } else {
                            if (isSignPrintCheckBox.isChecked()) {
                                PrintServiceActivity.Issign = "Y";
                            } else {
                                PrintServiceActivity.Issign = "N";
                            }
                            printAc.PrintInsure(PRINTTYPE, "");
                        }
                    }
                } else if (PRINTTYPE.equalsIgnoreCase("2")) {
                    // Type "2" needs a print cause, the same rule as validatePrint.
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
     * Copies event, employee, insured party, policy, third party, damage and document data into
     * the static PrintServiceActivity fields. Nothing is set unless both the event row and the
     * employee row exist.
     */
    private void setData() {
        PrintServiceActivity printAc = new PrintServiceActivity();
        DBAdapter dba = new DBAdapter(this);

        String doc_other = "";
        ContentValues content = dba.getInfo(_evnkey);

        if (content.size() > 0) {
            ContentValues contentt = dba.getEmployee();
            if (contentt.size() > 0) {

                PrintServiceActivity._claim_user_name = contentt
                        .getAsString("name_t");


                // tel is never empty because the comma is always there, so the check below never
                // changes the result. Example: "021234567" and "0812345678" give
                // "021234567,0812345678".
                String tel = contentt.getAsString("tel_no") + ","
                        + contentt.getAsString("mobile");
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


                    PrintServiceActivity._deduct_money = content1
                            .getAsString("deduct_money") + " บาท";
                    String receive_money_type = content1.getAsString("receive_money_type");
                    // Only "1" (cash) and "2" (cheque) set the text. Any other value keeps
                    // whatever the static field held before.
                    if (receive_money_type.equalsIgnoreCase("1")) {
                        PrintServiceActivity._receive_money_type_Str = "เงินสด";
                    } else if (receive_money_type.equalsIgnoreCase("2")) {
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

                    String PRINTTYPE = Integer.toString((int) printSpinner
                            .getSelectedItemId());
                    // For type "0", pay code "1" blanks the deduction. For other types the amount
                    // is printed only when it is present and the pay code is "1", and otherwise it
                    // prints as zero baht.
                    if (PRINTTYPE.equalsIgnoreCase("0")) {
                        if (paycode.equalsIgnoreCase("1")) {
                            PrintServiceActivity._deduct_money = " ";
                        } else {
                            PrintServiceActivity._deduct_money = content1
                                    .getAsString("deduct_money") + " บาท";

                        }
                    } else {

                        if (content1.getAsString("deduct_money") != null
                                && !content1.getAsString("deduct_money").equalsIgnoreCase("")
                                && paycode.equalsIgnoreCase("1")) {
                            PrintServiceActivity._deduct_money = content1
                                    .getAsString("deduct_money") + " บาท";
                        } else {
                            PrintServiceActivity._deduct_money = " 0     บาท";
                        }
                    }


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

                    // Periods become commas so that either separator splits make from model.
                    // Example: "TOYOTA.VIOS" gives "TOYOTA" and "VIOS". Only the first two parts
                    // are kept.
                    String Make_Model = content2.getAsString("MAKE_MODEL")
                            .replace('.', ',');

                    String[] arr_MakeModel = Make_Model.split(",");

                    if (arr_MakeModel.length > 1) {
                        PrintServiceActivity._Make_Model1 = arr_MakeModel[0];
                        PrintServiceActivity._Make_Model2 = arr_MakeModel[1];
                    } else {
                        PrintServiceActivity._Make_Model1 = arr_MakeModel[0];
                        PrintServiceActivity._Make_Model2 = "";
                    }
                }

                // Reads the third-party car with party key 2. Only its license is taken.
                ContentValues content3 = dba.getEvent_partyInfo(_evnkey,
                        PartyInfoDAO.PartyType.ThirdPartyCar, 2L);

                if (content3.size() > 0) {
                    PrintServiceActivity._Third_Party_license = content3
                            .getAsString("party_license");
                }

                String dam_desc = "";

                Damage damage = new Damage(this);
                currentCursor = damage.getCountAndDesc1(_evnkey,
                        _partyKey);

                // Builds a comma-separated damage list, with a trailing comma after each item. The
                // loop is skipped when the first description is null.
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

                // content1 is used here outside its size check. If the insured row is missing it
                // is empty, getAsString gives null and equalsIgnoreCase throws.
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
                if (fire.equalsIgnoreCase("Y")) {
                    String fire_desc = content1.getAsString("fire_desc");
                    dam_desc += "ไฟไหม้ : " + fire_desc;
                }
                // A lost vehicle replaces the whole description, including any fire or other
                // damage text built above.
                if (loss.equalsIgnoreCase("Y")) {
                    dam_desc = "รถหาย";
                }

                PrintServiceActivity._dam_desc = dam_desc;
                String doc_name = "";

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

                // The "other" document text is appended last and has no trailing comma.
                if (doc_other.length() != 0) {
                    doc_name += "อื่น ๆ : " + doc_other;
                }
                PrintServiceActivity._doc_name = doc_name;

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 2 is damage entry, 3 is documents, 4 is police station, 136 and 137 are
        // the two signatures, 144 is search, 145 is printer address and 98 is a child closing the
        // flow.
        switch (requestCode) {
            case 2:

                if (resultCode == RESULT_OK) {
                    int Amount = data.getIntExtra("COUNT_ADD", 0);
                    String Damage_lv = data.getStringExtra("DAMAGE_LEVEL");
                    boolean otherIsChecked = data.getBooleanExtra("ISOTHER",
                            true);
                    // Each slot of the array fills both the damageOther fields and the named level
                    // fields, so the two sets always hold the same values.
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
                    // Cancelling damage entry closes this screen too, with result 2 passed up.
                    setResult(2);
                    finish();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    int Amount = data.getIntExtra("COUNT_ADD", 0);
                    documentTextView.setText("");
                    // The document text is rebuilt from the stored list, one name per line. A
                    // newline goes in front of every name except the first.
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

            case 4:
                if (resultCode == RESULT_OK) {
                    String Police = data.getStringExtra("PoliceStation");
                    String ID = data.getStringExtra("KEYID");
                    policeStationEditText.setText(Police);
                }

                break;
            case 136:

                if (resultCode == RESULT_OK) {
                    String carrerNum = data.getStringExtra("ProcessFunction");
                    Bitmap bMap1 = BitmapFactory.decodeFile(UiLib
                            .getFullSignFile(_evnkey, signfile));
                    imgView.setImageBitmap(bMap1);

                }

                break;

            case 137:
                if (resultCode == RESULT_OK) {
                    String carrerNum1 = data.getStringExtra("ProcessFunction");
                    Bitmap bMap2 = BitmapFactory.decodeFile(UiLib
                            .getFullSignFile(_evnkey, signfile1));
                    imgView1.setImageBitmap(bMap2);
                }

                break;

            // This case runs whatever the result code. If data is null or has no
            // "ProcessFunction", the equalsIgnoreCase call throws.
            case 144: {
                String carrerNum1 = data.getStringExtra("ProcessFunction");
                String ID = data.getStringExtra("KEYID");
                if (!carrerNum1.equalsIgnoreCase("")) {
                    searchDragListView();
                }
                break;
            }

            case 145:

                if (resultCode == RESULT_OK) {
                    String maccarrers = data.getStringExtra("MACARRRESS");
                    String ID = data.getStringExtra("KEYID");
                    macaddress = maccarrers;
                }

                break;

            case 98:
                // Result 99 from the child is passed on up and closes this screen, so the whole
                // chain unwinds.
                if (resultCode == 99) {
                    setResult(99);
                    finish();
                }
                break;
        }

    }

    /**
     * Only an existing file is deleted. The result of delete() is ignored, and the log line is
     * written even when delete() fails.
     */
    protected void deletePictureFile(String path, String filename) {
        File oldfile = new File(path, filename);
        if (oldfile.exists()) {
            oldfile.delete();
            Log.d("*deletePictureFile*", "Delete image file = "
                    + oldfile.getName());
        }
    }
}
