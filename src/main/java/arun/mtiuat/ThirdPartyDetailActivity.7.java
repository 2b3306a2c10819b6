package arun.mtiuat;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import arun.printer.PrintServiceActivity;
import arun.printer.SettingsHelper;
import arun.util.DBAdapter;
import arun.util.Damage;
import arun.util.Document;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.PolicyDetailDAO;
import arun.util.UiLib;

import java.io.File;
import java.util.ArrayList;

public class ThirdPartyDetailActivity extends TabActivity implements TabHost.OnTabChangeListener
	{

		private static String signfile;
		private static String signfile1;
		private static String signfile2;
		
		private TextView documentTextView;
		private static PartyInfoDAO partyInfoDao;
		private static GenericDAO genericDao;
		private CheckBox isSignPrintCheckBox;
		private Spinner printSpinner;
	
		private ArrayList<Document> documents = new ArrayList<Document>();

		private Document documentDao;
		private Cursor currentCursor = null;
		private long _evnkey;
		private long _partykey;
		private int countAdd = 0;

		public static String macaddress;

		private boolean isOther;
	
		private String lowDamageOther = "";
		private String middleDamageOther = "";
		private String highDamageOther = "";
		private String changeDamageOther = "";
		private String checkDamageOther = "";
		private String damageOther = "";
		private String damageOther1 = "";
		private String damageOther2 = "";
		private String damageOther3 = "";
		private String damageOther4 = "";
		private EditText causePrintEditText ;
		private ImageView imgView;
		private ImageView imgView1;
		private ImageView imgView2;

		
	
		String[] damageOtherArray = new String[5];
		
		
		// Main Tab Host
		TabHost tabHost;

		/**
		 * Back is always consumed here: the task goes to the background and a confirm dialog
		 * opens, so leaving the screen is decided only by the dialog's "yes" button.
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
		 * Clears every cached damage text and deletes this party's EVENT_DAMAGE_INFO rows, matched
		 * on both the event key and the party key, before reloading the description, so the screen
		 * and the table are emptied together.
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
			 // Each row is a column name and value pair. Both pairs must match for a row to be
			 // deleted.
			 String[][] dataForDelete = new String[2][2];
				dataForDelete[0][0] = "evnkeys";
				dataForDelete[0][1] = String.valueOf(_evnkey);

				dataForDelete[1][0] = "party_keys";
				dataForDelete[1][1] = String.valueOf(_partykey);
			genericDao.DelDataTab("EVENT_DAMAGE_INFO", dataForDelete);
			loadDamageDescription(isOther);
		}

		private void sendDataToPrint() {
			Bitmap image = null;
			Bitmap image2 = null;
			Bitmap image3 ;
			try {
				// setData must run first, because the print call reads the static
				// PrintServiceActivity fields that it fills.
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
				
				// The print type is the spinner's selected item id as a string. "0" and "2" have
				// extra checks, and any other id prints directly.
				String PRINTTYPE = Integer.toString((int) printSpinner.getSelectedItemId());
			
				// An empty or missing printer address stops printing and asks the user to
				// reconnect the printer.
				if(macaddress==null || macaddress.equalsIgnoreCase("")){
					showWarningDialogBox(this,
							"แจ้งเตือน",
							"กรุณาต่อเครื่องปริ้นใหม่",
							"ID Card");
					
				}
				else	if(PRINTTYPE.equalsIgnoreCase("0")){
					
					PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
					ContentValues policyContent = policyDao.getInfo(_evnkey);
					// Type "0" prints only when a policy record exists. With no record nothing is
					// printed and no message is shown.
					if (policyContent.size() > 0) {
						// STATCODE is split at "(". Its second piece equal to "MR)" means the
						// policy is awaiting inspection, and printing is refused.
						String[] arr_statcode = policyContent.getAsString("STATCODE").split("\\(");
						if(arr_statcode[1].equalsIgnoreCase("MR)")){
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
					// Type "2" needs a print cause. When it is blank, the user is sent to tab 7
					// with focus on the cause field.
					if(causePrintEditText.getText().toString().equals("")){
						showWarningDialogBox(this,
								"แจ้งเตือน",
								"กรุณาระบุสาเหตุที่พิมพ์",
								"cause print");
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
			showWarningDialogBox(this,
					"แจ้งเตือน",
					"กรุณาต่อเครื่องปริ้นใหม่",
					"ID Card");
			Log.e("ThirdPartyDetailActivity","@@@@@:"+e.getMessage());
		}
		}
		/**
		 * Fills the static print fields step by step. Each stage runs only if the earlier lookup
		 * returned data: event, then employee, then insured party. When a lookup is empty, the
		 * fields from earlier prints stay unchanged.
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
				ContentValues contentt = dba.getEmployee();
				if (contentt.size() > 0) {
					PrintServiceActivity._claim_user_name = contentt.getAsString("name_t");
					// Joins the phone and the mobile with a comma, so the result always contains
					// at least the comma.
					String tel = contentt.getAsString("tel_no") + ","
							+ contentt.getAsString("mobile");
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
				
						// The third-party car fields are copied only when that party's record
						// exists.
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
	
						// Each damage description is added with a trailing comma. For example,
						// "Door" and "Bumper" give "Door,Bumper,".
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
						 						 
						// The free-text damage for each level is added after the listed items in
						// the order low, middle, high, change, check, each with its own trailing
						// comma. For example, "Door," plus low "Scratch" gives "Door,Scratch,".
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
						
						// A fire case replaces the whole damage text with the fire label and
						// fire_desc, so earlier items are dropped.
						if(fire.equalsIgnoreCase("Y")){
							String fire_desc = content1.getAsString("fire_desc");
							dam_desc = "ไฟไหม้ : "+fire_desc ;
						}
						
						PrintServiceActivity._dam_desc = dam_desc;
						
						currentCursor = dba.getEvent_Document_Info(  _evnkey,
								 _partykey);
						
						// Document names are joined with trailing commas. Any free-text "other"
						// document follows with its label. For example, "ID,Licence,อื่น ๆ :
						// Receipt".
						if(currentCursor.getCount() > 0){
							if(currentCursor.moveToFirst()){
								do{
									doc_name = doc_name + (currentCursor.getString(currentCursor.getColumnIndex("doc_name"))+",");
								}while(currentCursor.moveToNext());
							}
							currentCursor.close();
						}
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
							// Receive type "1" is cash and uses the request_price amounts. Type
							// "2" is cheque and uses the cheque_money amounts. Any other type
							// leaves these fields as they were.
							if(receive_money_type.equalsIgnoreCase("1"))
							{
								PrintServiceActivity._receive_money_type_Str = "เงินสด";
								PrintServiceActivity._deduct_money = content1.getAsString("request_price") + " บาท";
								PrintServiceActivity._price_unpaid = content1.getAsString("request_price_unpaid");
							}
							else if(receive_money_type.equalsIgnoreCase("2"))
							{
								PrintServiceActivity._receive_money_type_Str = "เช็ค";
								PrintServiceActivity._deduct_money = content1.getAsString("cheque_money") + " บาท";
								PrintServiceActivity._price_unpaid = content1.getAsString("cheque_money_unpaid");
							}
						}
						
						ContentValues content3 = dba.getPolinfo(_evnkey);
						if (content3.size() > 0) {
							// MAKE_MODEL may separate make and model with "." or ",". For example,
							// "TOYOTA.VIOS" gives make "TOYOTA" and model "VIOS". A value with no
							// separator becomes the make, and the model is left empty.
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
		 * Confirms leaving the screen. "Yes" returns RESULT_OK with EVNKEY to the caller, and "no"
		 * only closes the dialog.
		 */
		private void showYesNoDialogBoxBack(String title, String message) {
			AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)

					.setTitle(title).setMessage(message)

					.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							currentCursor = partyInfoDao.getInfo(_evnkey,
									PartyInfoDAO.PartyType.ThirdPartyCar,
									_partykey);

							// When no third-party record has been saved, the documents, damage
							// rows and signature images for this party are removed, so no orphaned
							// data is left behind.
							if (currentCursor.getCount() <= 0) {
								String[][] dataForDelete = new String[2][2];

								dataForDelete[0][0] = "evnkeys";
								dataForDelete[0][1] = String.valueOf(_evnkey);

								dataForDelete[1][0] = "party_keys";
								dataForDelete[1][1] = String.valueOf(_partykey);

								genericDao.DelDataTab("EVENT_DOCUMENT_INFO", dataForDelete);

								genericDao.DelDataTab("EVENT_DAMAGE_INFO", dataForDelete);
				
								String evnKeyText = Long.toString(_evnkey);
								// Signature images are stored under the external storage folder
								// named after the event key.
								String path = Environment	.getExternalStorageDirectory()
										.toString() + "/" + evnKeyText + "/";
								deletePictureFile(path, signfile);
								deletePictureFile(path, signfile1);
								deletePictureFile(path, signfile2);
								currentCursor.close();
							}
				
							Intent myIntent = new Intent();
							Bundle extras = new Bundle();
							// ProcessFunction is "Add" only when countAdd is not zero, and empty
							// otherwise.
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
		
		@Override

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			// Request 3 rebuilds the document list text from the database, with one name per line.
			case 3:
				switch (resultCode) {
				case Activity.RESULT_OK:
					data.getIntExtra("COUNT_ADD", 0);
					documentTextView.setText("");
					documents = documentDao.getDocumentList(_evnkey, _partykey);

					// A newline is put before each name except the first, so the text has no
					// leading blank line.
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

			case 2:

				if (resultCode == Activity.RESULT_OK) {
					data.getIntExtra("COUNT_ADD", 0);
					data.getStringExtra("DAMAGE_LEVEL");

					// The returned array must hold at least five entries. They are read in the
					// order low, middle, high, change, check.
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
				// Any result from request 2 other than OK closes this screen with result 2.
				setResult(2);

				finish();
				break;

			case 98:
				// Result 99 is passed on to the caller and closes this screen as well.
				if (resultCode == 99) {
					setResult(99);
					finish();
				}
				break;
			case 145:
				if (resultCode == Activity.RESULT_OK) {
					String macAddress = data.getStringExtra("MACARRRESS");
					data.getStringExtra("KEYID");

					// Stores the printer address that was chosen. sendDataToPrint still reads it
					// again from the settings before printing.
					macaddress = macAddress;
				}
				break;
			// Requests 136, 137 and 144 each reload one of the three signature images from its
			// file after a successful signing.
			case 136:
				if (resultCode == Activity.RESULT_OK) {
					data.getStringExtra("ProcessFunction");
					Bitmap bMap = BitmapFactory.decodeFile(UiLib.getFullSignFile(
							_evnkey, ThirdPartyDetailActivity.signfile));
					imgView.setImageBitmap(bMap);
				}
				break;
			case 137:
				if (resultCode == Activity.RESULT_OK) {
					data.getStringExtra("ProcessFunction");
					Bitmap bMap1 = BitmapFactory.decodeFile(UiLib.getFullSignFile(
							_evnkey, ThirdPartyDetailActivity.signfile1));
					imgView1.setImageBitmap(bMap1);
				}
				break;
			case 144:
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
			// A missing file is skipped, so deleting a signature that was never captured does
			// nothing.
			if (oldfile.exists()) {
				oldfile.delete();
				Log.d("*deletePictureFile*", "Delete image file = " + oldfile.getName());

			}

		}
	}
