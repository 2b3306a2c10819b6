package arun.mtiuat;

import android.app.TabActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;

public class ClaimInsuredDetailActivity extends TabActivity implements TabHost.OnTabChangeListener {
	
	private static GenericDAO genericDao;
	private long _evnkey;
	private boolean _isUpdate;
	private long _partyKey;
	private Spinner titleNameSpinner;
	private EditText titleOtherEditText;
	private EditText nameEditText;
	private EditText idCardEditText;
	private Spinner relationSpinner;
	private EditText carLicenseEditText;
	private Spinner provinceLicenseSpinner;
	private EditText mobileNoEditText;
	private EditText telNoEditText;
	private EditText driverAddressEditText;
	private Spinner provinceSpinner;
	private Spinner districtSpinner;
	private Spinner subdistrictSpinner;
	private Spinner typeIDCardSpinner;
	private EditText cardNoEditText;
	private EditText dateFromEditText;
	private EditText ageEditText;
	private EditText mileNoEditText;
	private CheckBox heavyDamageCheckBox;
	private CheckBox fireCheckBox;
	private CheckBox lossCheckBox;
	private EditText wageCostEditText;
	private EditText sparesCostEditText;
	private EditText estimateEditText;
	private CheckBox examineCheckBox;
	private RadioButton cashRadioButton;
	private RadioButton chequeRadioButton;
	private Spinner receiveBySpinner;
	private RadioButton negligentRadioButton;
	private RadioButton faultInsuredRadioButton;
	private RadioButton rightInsuredRadioButton;
	private RadioButton waitRadioButton;
	private RadioButton passportRadioButton;
	private RadioButton IdcardRadioButton;
	private CheckBox contractOwnerCheckBox;
	private Spinner sendSpinner;
	private CheckBox policeStationCheckBox;
	private EditText policeStationEditText;
	private EditText policeNameEditText;
	private EditText bookNumEditText;
	private EditText policeDateEditText;
	private EditText policeTimeEditText;
	private EditText policeVolEditText;
	private EditText policePageEditText;
	private EditText surNameEditText;
	private EditText moneyEditText;
	private EditText documentOtherEditText;
	private CheckBox signatureCheckBox;
	private Spinner signatureSpinner;
	private EditText fireEditText;
	private EditText causePrintEditText;
	private RadioButton maleRadioButton;
	private RadioButton femaleRadioButton;
	private EditText birthdayEditText;
	private EditText dateToEditText;
	private EditText policeOpinionEditText;
	private RadioButton haveRadioButton;
	private RadioButton noRadioButton;
	private EditText orderNoEditText;
	private EditText alcoholDetailEditText;
	private CheckBox floodCheckBox;
	private CheckBox minorDamageCheckBox;
	String typeCar ;
	private static String signfile;
	private static String signfile1;
	private CheckBox signatureSurveyorCheckBox;
	private Spinner signatureSurveyorSpinner;
	private String lowDamageOther = "";
	private String middleDamageOther = "";
	private String highDamageOther = "";
	private String changeDamageOther = "";
	private String checkDamageOther = "";
	private EditText causeOtherEditText;
	/**
	 * Builds one EVENT_PARTYINFO row for the insured party from the form and either updates the
	 * existing row or inserts a new one, depending on _isUpdate.
	 */
	private void save() {
		// Each row is a column name / value pair for EVENT_PARTYINFO
		String fields[][] = new String[77][2];
		 fields[0][0] = "party_title_id";
		 // The lookup turns the spinner's display text into the item_id stored in party_title_id.
		 // It matches on item_desc in v_mst_title, so the spinner text must equal the table text
		 // exactly.
		 String title = genericDao.MSTquery("v_mst_title", titleNameSpinner.getItemAtPosition(titleNameSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		 fields[0][1] =  title;
		 // When the looked-up id is "024", the description comes from titleOtherEditText instead
		 // of the spinner text.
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
		 // An empty selection or the placeholder prompt entry stores an empty id instead of
		 // looking it up. This keeps the prompt text out of the master-table query.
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
		 // The province spinners compare against the prompt with a leading "-". The relation,
		 // district and other spinners compare against it without one. Each test has to match the
		 // prompt text its own spinner shows.
		 if(provinceLicense.equalsIgnoreCase("")||provinceLicense.equalsIgnoreCase("-กรุณาเลือก")){
			 fields[6][0] = "party_license_prov_id";
			 fields[6][1] = "";
			 fields[7][0] = "party_license_prov_desc";
			 fields[7][1] = "";
		 }else{
			 fields[6][0] = "party_license_prov_id";
			 // The id is stored in field 6 and the selected name in field 7, so both columns stay
			 // in step. Both are empty when nothing is chosen.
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
		 String provinceSave = provinceSpinner.getItemAtPosition(provinceSpinner.getSelectedItemPosition()).toString();
		 // This check uses case-sensitive equals, while the license-province check above uses
		 // equalsIgnoreCase. It still skips the same two values.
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
		 // District and subdistrict are handled the same way as province. Each one is resolved on
		 // its own from its own spinner text, through v_mst_amphur and v_mst_tambol.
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
			 // The card type is resolved against v_mst_license_type by lc_type_name, and the code
			 // is written to card_type_code.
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
		 // loss_description is always written as an empty string here.
		 fields[23][0] = "loss_description";
		 fields[23][1] = "";
		 fields[24][0] = "is_damageAll";
		 // Checkbox flags are stored as "Y" or "N". These columns never get another value from
		 // this method.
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
		 // pay_code is looked up with no check for the prompt entry, unlike the other spinners.
		 // Whatever text is selected goes straight to MSTquery.
		 fields[31][1] = genericDao.MSTquery("v_mst_deduct_type", receiveBySpinner.getItemAtPosition(receiveBySpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		 fields[32][0] = "receive_money_type";
		 // If neither radio button is checked, fields[32][1] stays null. The same holds for
		 // sum_case, party_sex, is_alcohol and id_card_type below.
		 if(cashRadioButton.isChecked()){
			 fields[32][1] = "1";
		 }else if(chequeRadioButton.isChecked()){
			 fields[32][1] = "2";
		 }
		 fields[33][0] = "sum_case";
		 // The sum_case codes are fixed here: "06", "01", "02" and "08". Only the first checked
		 // button in this order is used.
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
		 String noSign = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
		 if(noSign.equalsIgnoreCase("")||noSign.equalsIgnoreCase("กรุณาเลือก")){
			 fields[47][0] = "no_sign_id";
			 fields[47][1] = "";
			 fields[48][0] = "no_sign_desc";
			 fields[48][1] = "";
		 }else{
			 fields[47][0] = "no_sign_id";
			 // Both the customer and surveyor no-sign reasons are resolved against the same
			 // mst_nosign_desc table.
			 fields[47][1] = genericDao.MSTquery("mst_nosign_desc", signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
			 fields[48][0] = "no_sign_desc";
			 fields[48][1] = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
		 }
		 fields[49][0] = "dmg_low_other";
		 // These five damage "other" values come from fields that start as empty strings. They are
		 // never null unless something else sets them to null.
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
		 // signfile and signfile1 are static, so they hold the last value set on any instance of
		 // this activity. Each can be null if no signature file was set.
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
		// On update, the row is located by event key, party key and the Insured party type. Those
		// three values go in criteria, not in fields.
		if (_isUpdate) {
			String criteria[][] = new String[3][2];
			
			criteria[0][0] = "evnkeys";
			criteria[0][1] = String.valueOf(_evnkey);
			
			criteria[1][0] = "party_keys";
			criteria[1][1] = String.valueOf(_partyKey);
			
			criteria[2][0] = "party_type";
			criteria[2][1] = String.valueOf(PartyInfoDAO.PartyType.Insured.toInt());
			
			 // On this path car_type occupies row 73, the row the insert path uses for evnkeys.
			 fields[73][0] = "car_type";
			 // String.valueOf writes the text "null" if typeCar was never assigned.
			 fields[73][1] = String.valueOf(typeCar);
			// The spinner default is reset after typeCar has been copied into fields. Because of
			// this order, the saved value is not affected.
			setSelectionDefaulTypeCar();
			genericDao.UpdDataTab("EVENT_PARTYINFO", fields, criteria);
		} else {
			// On insert, the key columns and party_type become ordinary columns of the new row, in
			// rows 73 to 75. car_type follows them in row 76.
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
}
