/*
 * Builds CPCL label text for claim slips (insured vehicle, third party, injury and asset) and
 * sends it over Bluetooth to a Zebra printer. The slip content comes from public static fields
 * that other code fills before calling one of the PrintX methods. Each PrintX method lays out
 * lines with a fresh Print helper and puts printer settings in front. It then swaps the signature
 * markers for bitmaps drawn as one-dot LINE commands and stores the result in printout1.
 * sendPrintSlip then connects, has getPrintSlip turn printout1 into one byte per character, writes
 * it in two halves and disconnects. macaddress must be set (from the launching Intent in onCreate)
 * and bMap1 to bMap3 assigned before a print call for signatures to appear.
 */
package arun.printer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import arun.mtiuat.BluetoothActivity;
import arun.util.DateTimeUtil;
import arun.util.EventDetailDAO;
import arun.util.GenericDAO;
import arun.util.UiLib;

import com.zebra.android.comm.BluetoothPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.PrinterLanguage;
import com.zebra.android.printer.ZebraPrinter;
import com.zebra.android.printer.ZebraPrinterFactory;
import com.zebra.android.printer.ZebraPrinterLanguageUnknownException;

import java.io.UnsupportedEncodingException;

/**
 * Slip text and signature positions live in static fields, so values set on the class are shared
 * by every instance. The printer connection, the printer and the signature bitmaps are per
 * instance.
 */
public class PrintServiceActivity extends Activity {
	private static final Context Context = null;
	public static String FONT_THAI = "FRE12BPT.cpf";
	private Button PrintBtn;
	private ZebraPrinter printer;
	private ZebraPrinterConnection zebraPrinterConnection;
	/**
	 * Bluetooth address of the printer, read by connect. initExtras sets it from the MACADDRESS
	 * extra; without extras it keeps whatever value it already held.
	 */
	public static String macaddress;
	public static String printBuffer;
	public static int yAxis = 0;
	public static String yAxis1 = "";

	/**
	 * Y positions of the first, second and third signature markers as returned by Print. They are
	 * decimal strings because getPrintOutwithSign1 runs Integer.parseInt on them, which throws
	 * NumberFormatException for null or non-numeric text.
	 */
	private static String printysign;
	private static String printysign2;
	private static String printysign3;

	private static String signfile;

	/**
	 * The finished CPCL text of the most recent slip. Each PrintX method and testPrint write it
	 * and getPrintSlip reads it, so it is the only hand-off between building a slip and sending
	 * it.
	 */
	public static String printout1 = "";
	public static int ySignAxis = 0;
	public static String polino = "";
	public static String abc = "";
	/**
	 * Content fields for the slips, all filled from outside before a print method runs. The
	 * list-valued ones (_dam_desc, the _doc_name fields, _injury_detail, _asset_detail) hold
	 * comma-separated items that the print methods split into the _arr_ arrays.
	 */
	public static String _POLICY_NO = "";
	public static String _REG = "";
	public static String _MAKE_MODEL = "";
	public static String _notice_no = "";
	public static String _claim_user_zone_name = "";
	public static String _claim_user_name = "";
	public static String _claim_user_tel = "";
	public static String _party_license = "";
	public static String _car_make_desc = "";
	public static String _car_model_desc = "";
	public static String _car_model = "";
	public static String _party_addr = "";
	public static String _party_tam_desc = "";
	public static String _party_amp_name = "";
	public static String _party_prov_desc = "";
	public static String _party_title_id = "";
	public static String _party_NameSur = "";
	public static String _sum_case = "";
	public static String _sum_case_name = "";
	public static String _pay_code = "";
	public static String _pay_code_name = "";
	public static String _dam_desc = "";
	public static String _deduct_money = "";
	public static String _receive_money_type_Str = "";
	public static String _price_unpaid = "";
	public static String _doc_name = "";
	public static String _test = "";
	/**
	 * Only the exact, case-sensitive value "Y" makes the print methods write real signature
	 * markers. Any other value, including empty or null, writes the No_@SignPrint marker, which
	 * getPrintOutwithSign1 erases without drawing.
	 */
	public static String Issign = "";
	public static String _Make_Model1 = "";
	public static String _Make_Model2 = "";
	public static String _Cause_print = "";
	public static String _party_Mobile = "";
	public static String _ThirdP_doc_name = "";
	public static String _Third_Party_license = "";
	public static String _POLICY_NO_Party = "";
	public static String _Third_Party_car_make_desc = "";
	public static String _Third_Party_car_model_desc = "";
	public static String _policy_type = "";
	public static String _Third_party_NameSur = "";
	public static String _insure_comp_name = "";
	public static String _Third_party_addr = "";
	public static String _Third_owner_moblie = "";
	public static String _Third_party_Cause_print = "";

	public static String _Injury_party_NameSur = "";
	public static String _injury_type_Name = "";
	public static String _injury_detail = "";
	public static String _Injury_sum_case_name = "";
	public static String _Injury_pay_code_name = "";
	public static String _Injury_doc_name = "";
	public static String _arr_Injury_Cause_print = "";

	public static String _asset_detail = "";
	public static String _Asset_doc_name = "";
	public static String _Asset_pay_code_name = "";
	public static String _Asset_sum_case_name = "";
	public static String __Asset_Cause_print = "";

	private static BluetoothActivity bluetoothActivity;
	private static GenericDAO dao;
	private Cursor currentCursor = null;
	private static EventDetailDAO eventDetailDao;
	private int _evnkey = 0;
	/**
	 * Signature images for the first, second and third signature spots of a slip. A null bitmap is
	 * allowed by getPrintOutwithSign1 and leaves that spot blank.
	 */
	public Bitmap bMap1 = null;
	public Bitmap bMap2 = null;
	public Bitmap bMap3 = null;
	/**
	 * Results of splitting the comma-separated fields. Each print call overwrites them, so they
	 * only reflect the latest slip.
	 */
	public static String[] _arr_dam_desc;
	public static String[] _arr_doc_name;
	public static String[] _arr_ThirdP_doc_name;
	public static String[] _arr_injury_detail;
	public static String[] _arr_Injury_doc_name;
	public static String[] _arr_asset_detail;
	public static String[] _arr_Asset_doc_name;

	/**
	 * getIntent returns the Intent that started this activity. Reading it before any print call is
	 * what gives connect its address.
	 */
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			macaddress = inboundIntent.getExtras().getString("MACADDRESS");
		}
	}

	/**
	 * Only sets up the printer address and the DAO; no layout or view lookup happens here, and
	 * PrintBtn is assigned nowhere in this class. enablePrintButton checks it for null before
	 * touching it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initExtras();
		eventDetailDao = new EventDetailDAO(this);
		bluetoothActivity = new BluetoothActivity();
	}

	public void test_split() {
		_arr_dam_desc = _dam_desc.split(",");
	}

	public void test1(long evnkey) {
		dao = GenericDAO.getInstance(Context);
		String sql;
		sql = "select * from EVENT_DETAIL";
		Cursor cursor = null;

		try {
			cursor = dao.getData(sql);
			if (cursor.getCount() != 0) {
				abc = "Have Data";
			}
		} catch (Exception e) {

		} finally {

			dao.close();

		}

	}

	/**
	 * Copies the first row of Event_polinfo into a ContentValues keyed by column name. With no
	 * rows, or if any exception is thrown, the result is empty rather than null. The cursor and
	 * the DAO are closed in finally on every path.
	 */
	public ContentValues getInfo(long evnkey) {
		dao = GenericDAO.getInstance(Context);
		ContentValues content = new ContentValues();

		String sql = "select * from Event_polinfo";
		Cursor cursor = null;

		try {

			cursor = dao.getData(sql);
			if (cursor.moveToFirst()) {

				int nCols = cursor.getColumnCount();

				for (int i = 0; i < nCols; i++) {
					// getString reads every column as text, so numeric columns come back as
					// strings in the ContentValues.
					content.put(cursor.getColumnName(i), cursor.getString(i));
				}

			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dao.close();

		}
		return content;
	}

	public void testPrint() {
		String cpclConfigLabel = "";
		// CPCL header: offset 0, 200 by 200 dpi, label height 400 dots, quantity 1. COUNTRY CP874
		// selects the Thai code page, and SETSP sets character spacing.
		cpclConfigLabel = "! 0 200 200 400 1\r\n" + 
		"COUNTRY CP874\r\n" + 
		"SETSP 5\r\n" +
		"ST ANGSANA.FNT 13 13 10 50  รายการความเสียหาย 13\r\n" + 
		"ST ANGSANA.FNT 13.5 13.5 10 100  รายการความเสียหาย 13.5\r\n" + 
		"ST ANGSANA.FNT 14 14 10 150  รายการความเสียหาย 14\r\n" +
		"ST ANGSANA.FNT 15 15 10 200 - รวมจำนวนความเสียหาย   15\r\n" + 
		"ST ANGSANA.FNT 16 16 10 250  รายการความเสียหาย  16\r\n" + 
		"ST ANGSANA.FNT 17 17 10 300  รายการความเสียหาย  17\r\n" + 
		"ST ANGSANA.FNT 18 18 10 350  รายการความเสียหาย  18\r\n" + 
		"PRINT\r\n";
 	    printout1 = cpclConfigLabel;
		sendPrintSlip();
	}
	public void tobTest(String PRINTTYPE){
		if(PRINTTYPE.equalsIgnoreCase("0")){
			_test = PRINTTYPE ;
		}
	}
	/**
	 * Builds the insured-vehicle slip in one of three layouts chosen by PRINTTYPE, compared
	 * ignoring case. "0" gives the damage report, "1" gives the payment receipt with payer and
	 * receiver signatures, and any other value gives the third layout. Every branch leaves its
	 * text in printout1 before the single sendPrintSlip call at the end.
	 */
	public void PrintInsure(String PRINTTYPE,String Evnkeys) {
		if (PRINTTYPE.equalsIgnoreCase("0")) { 
			Log.i("TobTest","start print..");
			// A fresh Print per slip means its buffer and signature Y positions reflect only this
			// slip's lines.
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_Insure(0,PRINTTYPE);
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์รถประกัน : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถประกัน : " + _party_license);
			printComm.putText(20, "ยี่ห้อ : " + _Make_Model1);
			printComm.putText(20, "รุ่น : " + _Make_Model2);
			printComm.putText(0, "");
			printComm.putText(20, "รายการความเสียหาย");

			// Items are numbered from 1, followed by a count line. For example, "bumper,door,"
			// splits into two items, because split drops trailing empty strings, and prints "1.
			// bumper", "2. door" and a total of 2. A null or empty value prints the no-damage line
			// instead.
			if (_dam_desc != null && _dam_desc.length() != 0) {
				_arr_dam_desc = _dam_desc.split(",");
				int j = 1;
				for (int i = 0; i < _arr_dam_desc.length; i++) {
					printComm.putText(35, Integer.toString(j) + ". "
							+ _arr_dam_desc[i]);
					j++;
				}
				printComm.putText(20, "  - รวมจำนวนความเสียหาย  "
						+ _arr_dam_desc.length + " รายการ");
			} else {
				printComm.putText(20, "  - ไม่มีรายการความเสียหาย  ");
			}
			printComm.putText(20, "");
			// _doc_name must be non-null here. When it is empty, the documents heading and its
			// list are both left out.
			if (_doc_name.length() != 0) {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ ");
				_arr_doc_name = _doc_name.split(",");
				for (int i = 0; i < _arr_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_doc_name[i]);
				}
			}
			printComm.putText(20, "");
			printComm.putText(20, "");
			printComm.putText(20, "ผลคดี : " + _sum_case_name);
			Log.i("TobTest",_sum_case);
			// Only the case code "02" adds the other party's plate number. Any other code,
			// including empty, leaves that line out.
			if (_sum_case.equals("02")) {
				Log.i("TobTest","step 1 ...");
				printComm.putText(20, "ทะเบียนรถคู่กรณี  : " + _Third_Party_license);
				Log.i("TobTest","step 2 ...");
			}

			// The payment condition name and the deducted amount are joined with no separator, so
			// any spacing must already be in the field values.
			printComm.putText(20, "เงื่อนไขการชำระ : "
					+ _pay_code_name + _deduct_money);
			// The marker stays in the buffer as plain text until getPrintOutwithSign1 replaces it.
			// Its position is what getySignAxis reports later.
			if("Y".equals(Issign)){
			printComm.putText(0, "@SignPrint");
			}else{
				printComm.putText(0, "No_@SignPrint");
			}
			printComm.putText_nameSign(0, _party_NameSur);
			printComm.putText(0, "               ผู้ขับรถประกัน");
			
			printComm.putText(20, "");
			printComm.putFooter_Insure(20, _claim_user_zone_name,
					_claim_user_name, _claim_user_tel);
			// The buffer is taken only after the footer is added, so it holds the whole slip body.
			String printout = printComm.getprintBuffer();
			// getSettingPrinter's output is prepended, so the label starts with the printer
			// settings followed by the body.
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			Log.i("TobTest",printout1);
			// The signature Y position is read after every line is placed, so it reflects where
			// the marker ended up in the final layout.
			printysign = printComm.getySignAxis();
			// The insured driver's signature comes from bMap1 on this layout.
			printout1 = getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);
			
		} 
		else if (PRINTTYPE.equalsIgnoreCase("1")) {
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_Insure(0,PRINTTYPE);
			printComm.putText(20, "");
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์รถประกัน : " + _POLICY_NO);
			printComm.putText(20, "");
			printComm.putText(20, "ข้าพเจ้า : " + _claim_user_name);
			printComm.putText(20, "บริษัท ตัวอย่าง จำกัด(มหาชน) ");
			printComm.putText(20, "ได้รับ" + _receive_money_type_Str);
			printComm.putText(20, "รวมจำนวนเงิน  " + _deduct_money);
			printComm.putText(20, "");
			printComm.putText(20, "จาก  " + _party_title_id + " "
					+ _party_NameSur);
			printComm.putText(20, "โทรศัพท์  " + _party_Mobile);
			printComm.putText(20, "ที่อยู่  " + _party_addr);

			// The sub-district, district and province lines are printed only when the province is
			// non-empty; otherwise a single blank line stands in their place.
			if (_party_prov_desc == null
					|| _party_prov_desc.equalsIgnoreCase("")) {
				printComm.putText(20, "");
			} else {
				printComm.putText(20, "  ต. " + _party_tam_desc + "  อ. "
						+ _party_amp_name);
				printComm.putText(20, "  จ. " + _party_prov_desc);
			}
			// First signature spot, for the payer, filled from bMap1. When Issign is not "Y", both
			// this spot and the receiver spot below get the same No_@SignPrint marker, so the
			// first getPrintOutwithSign1 call erases both.
			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign1(0, _party_NameSur);

			printComm.putText(0, "                 ผู้จ่ายเงิน");
			printComm.putText(20, "");
			// The second spot uses its own marker, @2SignPrint, so the receiver's signature from
			// bMap2 can be placed at getySignAxis2 independently of the first.
			if("Y".equals(Issign)){
				printComm.putText(0, "@2SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign1(0, _claim_user_name);
			
			printComm.putText(0, "                 ผู้รับเงิน");
			printComm.putText(20, "");
			printComm.putFooter(0);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			printysign2 = printComm.getySignAxis2();

			// The second call takes the first call's output, so both signatures end up in one
			// string in printout1.
			printout1 =getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);
			printout1 =getPrintOutwithSign1(printout1,bMap2,"@2SignPrint",printysign2);
		}
		else {
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_Insure(0,PRINTTYPE);
			printComm.putText(0, "");
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์รถประกัน : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถประกัน  : " + _party_license);
			printComm.putText(20, "ยี่ห้อ : " + _Make_Model1);
			printComm.putText(20, "รุ่น : " + _Make_Model2);
			printComm.putText(20, "ออกให้ : รถประกัน");
			printComm.putText(0, "");
			printComm.putText(20, "สาเหตุ : " + _Cause_print);

			printComm.putText(20, "ผลคดี : " + _sum_case_name);

			if (_sum_case.equals("02")) {
				printComm.putText(20, "ทะเบียนรถคู่กรณี  : "
										+ _Third_Party_license);
			}

			printComm.putText(20, "เงื่อนไขการชำระ : "
					+ _pay_code_name);
			printComm.putText(0, "");
			printComm.putText(20, "รายการความเสียหาย");

			if (_dam_desc != null && _dam_desc.length() != 0) {
				_arr_dam_desc = _dam_desc.split(",");
				int j = 1;
				for (int i = 0; i < _arr_dam_desc.length; i++) {
					printComm.putText(35, Integer.toString(j) + ". "
							+ _arr_dam_desc[i]);
					j++;
				}
				printComm.putText(20, "  - รวมจำนวนความเสียหาย  "
						+ _arr_dam_desc.length + " รายการ");
			} else {
				printComm.putText(20, "  - ไม่มีรายการความเสียหาย  ");
			}
			printComm.putText(20, "");
			if (_doc_name != "") {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ : ");
				_arr_doc_name = _doc_name.split(",");
				for (int i = 0; i < _arr_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_doc_name[i]);
				}
			}

			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
				printComm.putText_nameSign(0, _party_NameSur);
				printComm.putText(0, "                 ผู้ขับรถประกัน");
		
			printComm.putText(20, "");
			printComm.putFooter_Insure(20,_claim_user_zone_name,_claim_user_name,_claim_user_tel);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			Log.i("TobTest",printout1);
			printout1 = getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);
		}
		sendPrintSlip();
	}

	/**
	 * Builds the third-party slip in one of three layouts chosen by PRINTTYPE, ignoring case. "0"
	 * is a damage report signed by the other driver, "1" is a receipt with three signatures, and
	 * any other value is the third layout. Every branch ends with printout1 set and one
	 * sendPrintSlip call.
	 */
	public void PrintThirdParty(String PRINTTYPE,String Evnkeys) {

		if (PRINTTYPE.equalsIgnoreCase("0")) {
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_ThirdParty(0,PRINTTYPE);
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์รถประกัน : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถประกัน  : " + _party_license);
			printComm.putText(20, "ทะเบียนรถคู่กรณี  : "
					+ _Third_Party_license);
			printComm.putText(20, "ยี่ห้อ : " + _Third_Party_car_make_desc);
			printComm.putText(20, "รุ่น : " + _Third_Party_car_model_desc);
			printComm.putText(20, "ประกันภัย : " + _insure_comp_name);
			printComm.putText(20, "กรมธรรม์รถคู่กรณี : " + _POLICY_NO_Party);
			printComm.putText(20, "ประเภท : " + _policy_type);
			printComm.putText(20, "");
			printComm.putText(20, "รายการความเสียหาย");

			// A value of exactly "," is treated as no damage. Without this check, ",".split(",")
			// gives an empty array and the slip would print a total of 0 items. _dam_desc must be
			// non-null, because equalsIgnoreCase is called on it before the null test below.
			if (_dam_desc.equalsIgnoreCase(",")) {
				printComm.putText(20, "  - ไม่มีรายการความเสียหาย  ");
			} else if (_dam_desc != null && _dam_desc.length() != 0) {
				_arr_dam_desc = _dam_desc.split(",");
				int j = 1;
				for (int i = 0; i < _arr_dam_desc.length; i++) {
					printComm.putText(35, Integer.toString(j) + ". "
							+ _arr_dam_desc[i]);
					j++;
				}
				printComm.putText(20, "  - รวมจำนวนความเสียหาย  "
						+ _arr_dam_desc.length + " รายการ");
			} else {
				printComm.putText(20, "  - ไม่มีรายการความเสียหาย  ");
			}
			printComm.putText(20, "");
			if (_ThirdP_doc_name.length() != 0) {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ ");
				_arr_ThirdP_doc_name =_ThirdP_doc_name.split(",");
				for (int i = 0; i < _arr_ThirdP_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_ThirdP_doc_name[i]);
				}
			}
			printComm.putText(20, "");
			printComm.putText(20, "ผลคดี : " + _sum_case_name);
			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign(0, _Third_party_NameSur);
			printComm.putText(0, "                   ผู้ขับคู่กรณี");
			
			printComm.putText(20, "");
			printComm.putFooter_ThirdParty(20,_claim_user_zone_name,_claim_user_name,_claim_user_tel);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			// The other driver's signature on this layout is taken from bMap2, not bMap1.
			printout1 = getPrintOutwithSign1(printout,bMap2,"@SignPrint",printysign);
		}
		else if (PRINTTYPE.equalsIgnoreCase("1")) {
			
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_ThirdParty(0,PRINTTYPE);
			printComm.putText(0, "");
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "");
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์รถประกัน  : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถประกัน  : " + _party_license);
			printComm.putText(20, "");
			printComm.putText(20, "ข้าพเจ้า : " + _claim_user_name);
			printComm.putText(20, "บริษัท ตัวอย่าง จำกัด(มหาชน) ");
			printComm.putText(20, "ได้รับ" + _receive_money_type_Str);
			printComm.putText(20, "รวมจำนวนเงิน  " + _deduct_money);
			
			// The unpaid amount is printed only when it is neither empty nor exactly "0". A value
			// such as "0.00" would still print.
			if( !_price_unpaid.equals("") && !_price_unpaid.equals("0")){
				printComm.putText(20, "รวมจำนวนเงินค้างชำระ  " + _price_unpaid + " บาท");	
			}
			
			printComm.putText(20, "เป็นค่าเสียหายจากคู่กรณี ");
			printComm.putText(20, "จาก  " + _Third_party_NameSur);
			printComm.putText(20, "โทรศัพท์  " + _Third_owner_moblie);
			printComm.putText(20, "ที่อยู่  " + _Third_party_addr);

			if (_party_prov_desc == null
					|| _party_prov_desc.equalsIgnoreCase("")) {
				printComm.putText(20, "");
			} else {
				printComm.putText(20, "  ต. " + _party_tam_desc + "  อ. "
						+ _party_amp_name);
				printComm.putText(20, "  จ. " + _party_prov_desc);
			}

			
			// Three spots in page order: the insured driver (bMap1 at @SignPrint), the other party
			// as payer (bMap2 at @2SignPrint) and the receiver (bMap3 at @3SignPrint).
			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign1(0, _party_NameSur);
			
			printComm.putText(0, "               ผู้ขับรถประกัน");  
			printComm.putText(20, "");
			// A distinct numbered marker per spot lets each bitmap go to its own Y position, taken
			// from getySignAxis2 and getySignAxis3.
			if("Y".equals(Issign)){
				printComm.putText(0, "@2SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign1(0, _Third_party_NameSur);
			printComm.putText(0,  "               ผู้จ่ายเงิน");
			printComm.putText(20, "");
			if("Y".equals(Issign)){
				printComm.putText(0, "@3SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign1(0, _claim_user_name);
			
			
			printComm.putText(0,    "               ผู้รับเงิน");
			printComm.putText(20, "");
			printComm.putFooter_ThirdParty(20,_claim_user_zone_name,_claim_user_name,_claim_user_tel);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			printysign2 = printComm.getySignAxis2();
			printysign3 = printComm.getySignAxis3();
			// The three replacements are chained through printout1, each call working on the
			// previous result.
			printout1 =getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);
			printout1 =getPrintOutwithSign1(printout1,bMap2,"@2SignPrint",printysign2);
			printout1 =getPrintOutwithSign1(printout1,bMap3,"@3SignPrint",printysign3);
			
		}
		else {
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_ThirdParty(0,PRINTTYPE);
			printComm.putText(0, "");
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์รถประกัน  : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถประกัน  : " + _party_license);
			printComm.putText(20, "ยี่ห้อรถประกัน : " + _car_make_desc);
			printComm.putText(20, "รุ่น : " + _car_model_desc);
			printComm.putText(20, "ออกให้ : คู่กรณี");
			printComm.putText(20, "ทะเบียนรถคู่กรณี : " + _Third_Party_license);
			printComm.putText(20, "ยี่ห้อรถคู่กรณี : "
								+ _Third_Party_car_make_desc);
			printComm.putText(20, "รุ่น : " + _Third_Party_car_model_desc);
			printComm.putText(0, "");
			printComm.putText(20, "รายการความเสียหาย");

			if (_dam_desc.equalsIgnoreCase(",")) {
				printComm.putText(20, "  - ไม่มีรายการความเสียหาย  ");
			} else if (_dam_desc != null && _dam_desc.length() != 0) {
				_arr_dam_desc = _dam_desc.split(",");
				int j = 1;
				for (int i = 0; i < _arr_dam_desc.length; i++) {
					printComm.putText(35, Integer.toString(j) + ". "
							+ _arr_dam_desc[i]);
					j++;
				}
				printComm.putText(20, "  - รวมจำนวนความเสียหาย  "
						+ _arr_dam_desc.length + " รายการ");
			} else {
				printComm.putText(20, "  - ไม่มีรายการความเสียหาย  ");
			}
			printComm.putText(20, "");
			if (_ThirdP_doc_name.length() != 0) {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ ");
				_arr_ThirdP_doc_name =_ThirdP_doc_name.split(",");
				for (int i = 0; i < _arr_ThirdP_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_ThirdP_doc_name[i]);
				}

			}
			printComm.putText(20, "");
			printComm.putText(20, "สาเหตุ : " + _Third_party_Cause_print);
			printComm.putText(20, "ผลคดี : " + _sum_case_name);
			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign(0, _Third_party_NameSur);
			printComm.putText(0, "                 ผู้ขับรถคู่กรณี");
			printComm.putText(20, "");
			printComm.putFooter_Insure(20,_claim_user_zone_name,_claim_user_name,_claim_user_tel);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			// As in the "0" layout, the other driver's signature comes from bMap2.
			printout1 = getPrintOutwithSign1(printout,bMap2,"@SignPrint",printysign);
		}
		sendPrintSlip();
	}

	public void PrintInjury(String PRINTTYPE,String Evnkeys) {
		if (PRINTTYPE.equalsIgnoreCase("0")) {
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_Injury(0,PRINTTYPE);
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์ : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถประกัน  : " + _party_license);
			printComm.putText(20, "ชื่อผู้บาดเจ็บ : " + _Injury_party_NameSur);
			printComm.putText(20, "ในฐานะ : " + _injury_type_Name);
			printComm.putText(20, "อาการบาดเจ็บ : ");

			// _injury_detail must be non-null. A non-empty value is printed as a numbered list,
			// for example "arm,leg" as "1. arm" and "2. leg". An empty value prints the no-injury
			// line.
			if (_injury_detail.length() != 0) {
				_arr_injury_detail = _injury_detail.split(",");
				int j = 1;
				for (int i = 0; i < _arr_injury_detail.length; i++) {
					printComm.putText(35, Integer.toString(j) + ". "
							+ _arr_injury_detail[i]);
					j++;
				}
			} else {
				printComm.putText(35, "- ไม่มีรายการบาดเจ็บ");
			}
			if (_Injury_doc_name.length() != 0) {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ ");
				_arr_Injury_doc_name =_Injury_doc_name.split(",");
				for (int i = 0; i < _arr_Injury_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_Injury_doc_name[i]);
				}
			}

			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign_Injury(0, _party_NameSur,PRINTTYPE);
			printComm.putText(0, "");
			printComm.putText(20, "");
			printComm.putFooter_Injury(20,_claim_user_zone_name,_claim_user_name,_claim_user_tel);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			printout1 = getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);
		} else {
			Print printComm = new Print();
			
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_Injury(0,PRINTTYPE);

			printComm.putText(0, "");
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : "+ _notice_no);
			printComm.putText(20, "กรมธรรม์ : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถรถผู้เอาประกันภัย  : " + _party_license);
			printComm.putText(20, "ยี่ห้อรถผู้เอาประกันภัย : " + _Make_Model1);
			printComm.putText(20, "รุ่น : " + _Make_Model2);
			printComm.putText(20, "ออกให้ : คู่กรณี");
			printComm.putText(0, "");
			// The cause on this layout comes from _arr_Injury_Cause_print, a plain string field
			// despite its prefix.
			printComm.putText(20, "สาเหตุ : "+ _arr_Injury_Cause_print);
			printComm.putText(20, "อาการบาดเจ็บ ");
			if (_injury_detail.length() != 0) {
				_arr_injury_detail = _injury_detail.split(",");
				int j = 1;
				for (int i = 0; i < _arr_injury_detail.length; i++) {
					printComm.putText(35, Integer.toString(j) + ". "
							+ _arr_injury_detail[i]);
					j++;
				}
			} else {
				printComm.putText(35, "- ไม่มีรายการบาดเจ็บ");
			}
			if (_Injury_doc_name.length() != 0) {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ : ");
				_arr_Injury_doc_name =_Injury_doc_name.split(",");
				for (int i = 0; i < _arr_Injury_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_Injury_doc_name[i]);
				}
			}
			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign_Injury(0, _party_NameSur,PRINTTYPE);
			printComm.putText(0, "");
			printComm.putText(20, "");
			printComm.putFooter_Injury(20,_claim_user_zone_name,_claim_user_name,_claim_user_tel);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			printout1 = getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);

		}
		sendPrintSlip();
	}

	/**
	 * Builds the asset-damage slip in two layouts: "0" (ignoring case) and one layout for every
	 * other value. Both draw one signature from bMap1 and send it.
	 */
	public void PrintAsset(String PRINTTYPE,String Evnkeys) {
		if (PRINTTYPE.equalsIgnoreCase("0")) {
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_Asset(0,PRINTTYPE);
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์ : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถประกัน  : " + _party_license);
			printComm.putText(20, "รายการทรัพย์สินเสียหาย : ");

			// Asset items get a dash rather than a number, and no total line is printed.
			// _asset_detail and _Asset_doc_name must be non-null.
			if (_asset_detail.length() != 0) {
				_arr_asset_detail = _asset_detail.split(",");
				for (int i = 0; i < _arr_asset_detail.length; i++) {
					printComm.putText(35, "- " + _arr_asset_detail[i]);
				}
			} else {
				printComm.putText(35, "- ไม่มีรายการทรัพย์สินเสียหาย ");
			}
			if (_Asset_doc_name.length() != 0) {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ ");
				_arr_Asset_doc_name =_Asset_doc_name.split(",");
				for (int i = 0; i < _arr_Asset_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_Asset_doc_name[i]);
				}
			}

			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			printComm.putText_nameSign_Asset(0, _party_NameSur,PRINTTYPE);
			printComm.putText(0, "");
			printComm.putText(20, "");
			printComm.putFooter_Asset(0,_claim_user_zone_name,_claim_user_name,_claim_user_tel);
			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			printout1 = getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);
		} else {
			Print printComm = new Print();
			printComm.putLogo(190,5);
			printComm.putHeader(0);
			printComm.putHeader_Asset(0,PRINTTYPE);
			printComm.putText(0, "");
			printComm.putText(20, "วันที่ "
					+ DateTimeUtil.getString(
							
							DateTimeUtil.getNow(DateTimeUtil.DateApplyType.DISPLAY),
							DateTimeUtil.DateApplyType.DISPLAY, true));
			printComm.putText(20, "เลขที่รับแจ้ง : " + _notice_no);
			printComm.putText(20, "กรมธรรม์ : " + _POLICY_NO);
			printComm.putText(20, "ทะเบียนรถรถผู้เอาประกันภัย  : " + _party_license);
			printComm.putText(20, "ยี่ห้อรถผู้เอาประกันภัย : " + _Make_Model1);
			printComm.putText(20, "รุ่น : " + _Make_Model2);
			printComm.putText(20, "ออกให้ : คู่กรณี");
			printComm.putText(0, "");
			printComm.putText(20, "สาเหตุ : "+__Asset_Cause_print);
			printComm.putText(20, "รายการทรัพย์สินเสียหาย : ");
			if (_asset_detail.length() != 0) {
				_arr_asset_detail = _asset_detail.split(",");
				for (int i = 0; i < _arr_asset_detail.length; i++) {
					printComm.putText(35, "- " + _arr_asset_detail[i]);
				}
			} else {
				printComm.putText(35, "- ไม่มีรายการทรัพย์สินเสียหาย ");
			}

			if (_Asset_doc_name.length() != 0) {
				printComm.putText(20, "เอกสารที่ใช้ในการติดต่อ : ");
				_arr_Asset_doc_name =_Asset_doc_name.split(",");
				for (int i = 0; i < _arr_Asset_doc_name.length; i++) {
					printComm.putText(35, "- " + _arr_Asset_doc_name[i]);
				}
			}
			if("Y".equals(Issign)){
				printComm.putText(0, "@SignPrint");
				}else{
					printComm.putText(0, "No_@SignPrint");
				}
			// This layout prints the signer name with putText_nameSign plus a separate caption
			// line, while the "0" layout uses putText_nameSign_Asset with PRINTTYPE.
			printComm.putText_nameSign(0, _party_NameSur);
			printComm.putText(0, "                ผู้เสียหาย");
			printComm.putText(20, "");
			printComm.putFooter_Asset(0,_claim_user_zone_name,_claim_user_name,_claim_user_tel);

			String printout = printComm.getprintBuffer();
			printout = printComm.getSettingPrinter(200, 0, 200, 3) + printout;
			printysign = printComm.getySignAxis();
			printout1 = getPrintOutwithSign1(printout,bMap1,"@SignPrint",printysign);
		}
		sendPrintSlip();
	}

	private void test() {

	}

	public boolean print(String txtPrint, String txtFooter) {
		return false;
	}

	public String getPrintOutwithSign123(String printout) {
		String cpclConfigLabel1 = printout;
		int x = 50;
		int y = Integer.parseInt(printysign);
		Bitmap image = bMap1;
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		int newWidth = 450;
		int newHeight = 300;
		// The two axes are scaled separately, so the image is stretched to exactly 450 by 300 dots
		// without keeping its shape. A 900 by 600 source scales by 0.5 on both axes; a 300 by 300
		// source scales by 1.5 and 1.0.
		float scaleWidth = ((float) newWidth) / imgWidth;
		float scaleHeight = ((float) newHeight) / imgHeight;

		Matrix scale = new Matrix();
		scale.postScale(scaleWidth, scaleHeight);
		image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight,
				scale, false);

		String signLines = "";

		Log.i("*PSW*", " getWidtht =" + image.getWidth() + " getHeight ="
				+ image.getHeight());

		// Each black pixel becomes a one-dot CPCL LINE command
		for (int X = 0; X <= (image.getWidth() - 1); X++) {
			for (int Y = 0; Y <= (image.getHeight() - 1); Y++) {
				// Only pixels exactly equal to Color.BLACK, which is opaque pure black, are drawn.
				// Grey anti-aliased edges and transparent pixels are skipped.
				if (image.getPixel(X, Y) == Color.BLACK) {
					// Changing X and Y based on padding
					int X1 = (X + 10) + x;
					int Y1 = (Y + 10) + y;
					signLines = signLines + "LINE " + X1 + " " + Y1 + " " + X1 + " " + Y1
							+ " " + 2 + "\r\n";
				}
			}
		}
		cpclConfigLabel1 = cpclConfigLabel1.replace("@SignPrint",signLines);
		return cpclConfigLabel1;
	}

	/**
	 * Draws bMap as dots starting at x 60 and y printysign+10, then puts them in place of every
	 * occurrence of strRe in printout. The printysign parameter shadows the static field of the
	 * same name. A null bMap produces an empty replacement, so the marker is simply removed.
	 */
	public String getPrintOutwithSign1(String printout,Bitmap bMap,String strRe,String printysign) {
		String cpclConfigLabel1 = printout;
		int x = 50;
		// A null or non-numeric position string throws NumberFormatException here, before the null
		// bitmap check.
		int y = Integer.parseInt(printysign);
		Bitmap image = bMap;

		String signLines = "";
		// Without a bitmap, signLines stays empty, but the replace steps below still run, so the
		// marker text never reaches the printer.
		if(image!=null){
			int imgWidth = image.getWidth();
			int imgHeight = image.getHeight();
			int newWidth = 450;
			int newHeight = 300;
			// Both axes are stretched independently to 450 by 300 dots, the same as in
			// getPrintOutwithSign123.
			float scaleWidth = ((float) newWidth) / imgWidth;
			float scaleHeight = ((float) newHeight) / imgHeight;
	
			Matrix scale = new Matrix();
			scale.postScale(scaleWidth, scaleHeight);
			image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight,
					scale, false);
	
			Log.i("*PSW*", " getWidtht =" + image.getWidth() + " getHeight ="
					+ image.getHeight());
			
			// A fully black 450 by 300 image would produce 135,000 LINE commands, so the label
			// size grows with how much of the signature is black.
			for (int X = 0; X <= (image.getWidth() - 1); X++) {
				for (int Y = 0; Y <= (image.getHeight() - 1); Y++) {
					if (image.getPixel(X, Y) == Color.BLACK) {
						// Add Padding move x,y
						int X1 = (X + 10) + x;
						int Y1 = (Y + 10) + y;
						signLines = signLines + "LINE " + X1 + " " + Y1 + " " + X1 + " " + Y1
								+ " " + 2 + "\r\n";
					}
				}
			}
		}
		// String.replace hits every match. "@SignPrint" is also found inside the "No_@SignPrint"
		// marker, so that marker is cleared first, while "@2SignPrint" and "@3SignPrint" are not
		// matched by it.
		cpclConfigLabel1 = cpclConfigLabel1.replace("No_" + strRe, "");
		cpclConfigLabel1 = cpclConfigLabel1.replace(strRe,signLines);
		return cpclConfigLabel1;
	}
	public String getPrintOutwithSign1(String printout) {
		String cpclConfigLabel1 = printout;
		int x = 50;
		// It adds 10 dots more vertical offset than the other forms, so y starts at printysign+20
		// once the per-pixel padding is applied.
		int y = Integer.parseInt(printysign) + 10;
		Bitmap image = bMap1;
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		int newWidth = 450;
		int newHeight = 300;
		float scaleWidth = ((float) newWidth) / imgWidth;
		float scaleHeight = ((float) newHeight) / imgHeight;

		Matrix scale = new Matrix();
		scale.postScale(scaleWidth, scaleHeight);
		image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight,
				scale, false);
		String signLines = "";

		Log.i("*PSW*", " getWidtht =" + image.getWidth() + " getHeight ="
				+ image.getHeight());
		for (int X = 0; X <= (image.getWidth() - 1); X++) {
			for (int Y = 0; Y <= (image.getHeight() - 1); Y++) {
				if (image.getPixel(X, Y) == Color.BLACK) {
					// Add Padding move x,y
					int X1 = (X + 10) + x;
					int Y1 = (Y + 10) + y;
					signLines = signLines + "LINE " + X1 + " " + Y1 + " " + X1 + " " + Y1
							+ " " + 2 + "\r\n";
				}
			}
		}

		cpclConfigLabel1 = cpclConfigLabel1.replace("@SignPrintABC", signLines);

		return cpclConfigLabel1;
	}

	/**
	 * Connects, turns printout1 into bytes, writes them in two halves with a 1.5 s pause between,
	 * then closes the link. Only ZebraPrinterConnectionException is caught. disconnect runs in
	 * finally on every path and also re-enables the print button.
	 */
	private void sendPrintSlip() {
		try {
			printer = connect();
			byte[] configLabel = getPrintSlip();
			// The split uses integer division. For len 7, the first write sends bytes 0 to 2 and
			// the second sends bytes 3 to 6; an odd length puts the extra byte in the second half.
			int len = configLabel.length;
			byte[] data1 = new byte[len / 2]; // the first half of your byte
												// array
			for (int i = 0; i < len / 2; i++) {
				data1[i] = configLabel[i];
			}
			zebraPrinterConnection.write(data1);
			// PrinterSleeper.sleep blocks the calling thread, so sendPrintSlip takes at least 1.5
			// s even on success.
			PrinterSleeper.sleep(1500);
			byte[] data2 = new byte[len - (len / 2)]; // the second half of your
														// byte array
			for (int i = 0; i < (len - (len / 2)); i++) {
				data2[i] = configLabel[(len / 2) + i];
			}
			// data2 starts at index len/2, so together the two writes cover every byte once and in
			// order.
			zebraPrinterConnection.write(data2);

			if (zebraPrinterConnection instanceof BluetoothPrinterConnection) {
				((BluetoothPrinterConnection) zebraPrinterConnection)
						.getFriendlyName();
				// For Bluetooth connections, the friendly name is queried and a further 500 ms
				// wait follows before finally closes the connection.
				PrinterSleeper.sleep(500);
			}

		} catch (ZebraPrinterConnectionException e) {
		} finally {
			disconnect();
		}

	}

	public String getPrintOutwithSign() {
		String cpclConfigLabel1 = printout1;
		int x = 50;
		int y = 100;
		// decodeFile returns null when the file is missing or unreadable, and getWidth on the next
		// line then throws.
		Bitmap image = BitmapFactory.decodeFile(UiLib.getFullSignFile(_evnkey,
				signfile));

		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		int newWidth = 200; // fixed width value
		int newHeight = 100; // fixed height value
		float scaleFactor;

		// A single factor is used so the aspect ratio is kept while fitting inside 200 by 100. An
		// 800 by 200 image gives min(0.25, 0.5) = 0.25, so it becomes 200 by 50.
		scaleFactor = Math.min(((float)newWidth) / ((float)imgWidth),((float) newHeight )/ ((float)imgHeight));

		Matrix scale = new Matrix();
		scale.postScale(scaleFactor, scaleFactor);
		image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight,scale, false);

		String signLines = "";

		Log.i("*PSW*", " getWidtht =" + image.getWidth() + " getHeight ="
				+ image.getHeight());
		for (int X = 0; X <= (image.getWidth() - 1); X++) {
			for (int Y = 0; Y <= (image.getHeight() - 1); Y++) {
				if (image.getPixel(X, Y) == Color.BLACK) {
					int X1 = (X + 10) + x;
					int Y1 = (Y + 10) + y;
					signLines = signLines + "LINE " + X1 + " " + Y1 + " " + X1 + " " + Y1
							+ " " + 2 + "\r\n";
				}
			}
		}

		// Every occurrence is replaced, including the one inside a "No_@SignPrint" marker.
		cpclConfigLabel1 = cpclConfigLabel1.replace("@SignPrint", signLines);
		printout1 = cpclConfigLabel1;
		return cpclConfigLabel1;
	}

	public int pic123() {
		Bitmap bMap = BitmapFactory.decodeFile("/data/data/logo.png");
		return bMap.getWidth();
	}

	/**
	 * Chooses the conversion by the printer's reported control language. Only the CPCL branch
	 * reads printout1; for a language other than ZPL or CPCL, configLabel is returned as null.
	 * printer must be the non-null result of connect.
	 */
	private byte[] getPrintSlip() {
		PrinterLanguage printerLanguage = printer.getPrinterControlLanguage();
		byte[] configLabel = null;
		// In this branch, the text converted is the local empty string, so the result is a
		// zero-length array.
		if (printerLanguage == PrinterLanguage.ZPL) {
			
			String cpclConfigLabel1 = "";
		
			try {
				cpclConfigLabel1.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String s = cpclConfigLabel1; 
			byte[] convertme = new byte[s.length()];

			// Convert each character to the printer's single-byte code
			for (int i = 0; i < s.length(); i++) {
				String w = s.substring(i, i + 1);
				byte xchar = Print.Bconvert(w);
				convertme[i] = xchar;
			}

			configLabel = convertme;
			Log.i("ConvertSTR2BYTE", "String=" + cpclConfigLabel1);
			Log.i("ConvertSTR2BYTE", "Byte[]=" + configLabel);
			Log.i("ConvertSTR2BYTE", "Byte[]=" + convertme);

		} else if (printerLanguage == PrinterLanguage.CPCL) {
			// printout1 must already hold the slip built by one of the PrintX methods or
			// testPrint.
			String cpclConfigLabel1 = printout1;

			try {
				cpclConfigLabel1.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String s = cpclConfigLabel1;
			// Sized to the character count because Print.Bconvert gives exactly one byte per
			// character.
			byte[] convertme = new byte[s.length()];

			// Convert each character to the printer's single-byte code
			for (int i = 0; i < s.length(); i++) {
				String w = s.substring(i, i + 1);
				byte xchar = Print.Bconvert(w);
				convertme[i] = xchar;
			}

			configLabel = convertme;
			Log.i("ConvertSTR2BYTE", "String=" + cpclConfigLabel1);
			Log.i("ConvertSTR2BYTE", "Byte[]=" + configLabel);
			Log.i("ConvertSTR2BYTE", "Byte[]=" + convertme);
		}

		return configLabel;
	}

	/**
	 * Opens a new Bluetooth connection to macaddress, then has ZebraPrinterFactory identify the
	 * printer. On any failure it waits 1 s, closes the connection and returns null.
	 * zebraPrinterConnection is replaced on each call and is the connection that sendPrintSlip
	 * writes to and disconnect closes.
	 */
	public ZebraPrinter connect() {
		zebraPrinterConnection = null;
		// macaddress must be set before this, normally by initExtras from the MACADDRESS extra.
		zebraPrinterConnection = new BluetoothPrinterConnection(macaddress);
		// The address is saved before opening, so it is stored even when the connection then
		// fails.
		SettingsHelper.saveBluetoothAddress(this, macaddress);

		try {
			zebraPrinterConnection.open();
		} catch (ZebraPrinterConnectionException e) {
			PrinterSleeper.sleep(1000);
			disconnect();
		}

		ZebraPrinter printer = null;

		// After a failed open, disconnect has closed the connection, isConnected is false, and the
		// method returns null without asking for a printer.
		if (zebraPrinterConnection.isConnected()) {
			try {
				printer = ZebraPrinterFactory.getInstance(zebraPrinterConnection);

				// Querying the control language confirms the printer answers. getPrintSlip repeats
				// the same query later to choose the byte conversion.
				printer.getPrinterControlLanguage();
			} catch (ZebraPrinterConnectionException e) {
				printer = null;
				PrinterSleeper.sleep(1000);
				disconnect();
			} catch (ZebraPrinterLanguageUnknownException e) {
				printer = null;
				PrinterSleeper.sleep(1000);
				disconnect();
			}
		}

		return printer;
	}

	/**
	 * Safe to call more than once: a null connection is skipped and errors from close are ignored.
	 * The print button is re-enabled in finally every time, including when connect fails.
	 */
	public void disconnect() {
		
			try {
			// The connection object is not cleared after closing, so a later isConnected or close
			// call still refers to this closed connection.
			if (zebraPrinterConnection != null) {
				zebraPrinterConnection.close();
			}
		} catch (ZebraPrinterConnectionException e) {

		} finally {
			// Used to enable the "Print" button.
			enablePrintButton(true);
		}
	}

	/**
	 * Method which both enables and disables the "Print" button. It is used to
	 * ensure that the UI updates are done on the UI thread.
	 */
	private void enablePrintButton(final boolean enabled) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (PrintBtn != null) {
					PrintBtn.setEnabled(enabled);
				}
			}
		});
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return null;
	}
}
