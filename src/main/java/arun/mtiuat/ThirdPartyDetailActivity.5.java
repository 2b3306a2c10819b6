package arun.mtiuat;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import arun.util.DateTimeUtil;
import arun.util.Drag;
import arun.util.GenericDAO;
import java.util.ArrayList;

public class ThirdPartyDetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private boolean _isUpdate;
	private long _evnkey, _partykey;
	private String _partyType;
	private int _year, _month, _day;
	private ArrayList<Drag> _dragContent;

	private static String signfile;
	private static String signfile1;
	private static String signfile2;

	private Spinner carMakeSpinner, carModelSpinner, partyProvinceLicenseSpinner, insuredCompanySpinner,
			partyTitleNameSpinner, relationSpinner, partyCareerSpinner, partyProvinceSpinner, partyDistrictSpinner,
			partySubdistrictSpinner, partyTypeCardSpinner, ownerTitleNameSpinner, ownerCareerSpinner,
			ownerProvinceSpinner, ownerDistrictSpinner, ownerSubdistrictSpinner, signatureInsuredSpinner,
			signatureSpinner, signatureSurveyorSpinner;
	private EditText partyLicenseEditText, policyNoEditText, claimNoEditText, policyTypeEditText, partyIdCardEditText,
			titleOtherEditText, partyNameEditText, partySurNameEditText, partyAgeEditText, partyAddressEditText,
			partyCardNoEditText, ownerIdCardEditText, ownerTitleOtherEditText, ownerNameEditText, ownerSurNameEditText,
			ownerAddressEditText, ownerBirthdayEditText, ownerAgeEditText, ownerMobileNoEditText, ownerTelNoEditText,
			documentOtherEditText, fireEditText, causePrintEditText, carColorEditText, chassisNoEditText,
			mileNoEditText, partyTelNoEditText, partyDateFromEditText, partyBirthdayEditText;
	private RadioButton insuranceRadioButton, individualRadioButton, entityRadioButton, partyMaleRadioButton,
			partyFemaleRadioButton, IdcardRadioButton, passportRadioButton, ownerIdcardRadioButton,
			ownerPassportRadioButton;
	private CheckBox signatureCheckBox, signatureSurveyorCheckBox, k4kCheckBox, minorDamageCheckBox;

	//Payment
	private TextView targetSelectDate;
	private EditText wageCostEditText, sparesCostEditText, estimateEditText, chequeNoEditText, chequeDateEditText,
			payEstimateEditText, chequeMoneyEditText, chequeUnpaidEditText, bankEditText, branchEditText,
			requestPriceEditText, requestUnpaidEditText;
	private RadioButton accidentRequestRadioButton, someRequestRadioButton, cashRadioButton, chequeRadioButton;
	private CheckBox heavyDamageCheckBox, fireCheckBox, examineCheckBox, getMoneyCheckBox, evidenceCheckBox, liabilityCheckBox,
			noticeCheckBox, memoPoliceCheckBox;
	private static GenericDAO genericDao;

	String typeCar;
	private String lowDamageOther = "";
	private String middleDamageOther = "";
	private String highDamageOther = "";
	private String changeDamageOther = "";
	private String checkDamageOther = "";
	String[] damageOtherArray = new String[5];
	
	
	
	private void save() {
		// Each of the 108 rows holds a column name in [0] and its value in [1]. Rows 0 to 103 are
		// filled field by field below, and the last four rows (104 to 107) hold the insert keys.
		// If a field is added, the array must grow with it, or the new index will collide with the
		// key rows.
		String[][] dataForSaves =new String[108][2];
		
		String str = carMakeSpinner.getItemAtPosition(carMakeSpinner.getSelectedItemPosition()).toString();
		// The placeholder item and an empty item both count as no selection. In that case both the
		// code and the description are saved as empty strings, and no master-table lookup is done.
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[0][0] = "car_make";
			dataForSaves[0][1] = ""; 
			dataForSaves[1][0] = "car_make_desc";
			dataForSaves[1][1] = ""; 
			dataForSaves[2][0] = "car_model";
			dataForSaves[2][1] = ""; 
			dataForSaves[3][0] = "car_model_desc";
			dataForSaves[3][1] = ""; 
		}else{
			// car_make is always stored empty, and only the make description is kept. The model id
			// is looked up from the make and model names together, so the same model name under
			// two makes gives different ids.
			dataForSaves[0][0] = "car_make";
			dataForSaves[0][1] = ""; 
			dataForSaves[1][0] = "car_make_desc";
			dataForSaves[1][1] = carMakeSpinner.getItemAtPosition(carMakeSpinner.getSelectedItemPosition()).toString(); 
			// The model is read only when a make is chosen. Without a make, the model fields stay
			// empty even if a model is selected.
			str = carModelSpinner.getItemAtPosition(carModelSpinner.getSelectedItemPosition()).toString();
			if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
				dataForSaves[2][0] = "car_model";
				dataForSaves[2][1] = ""; 
				dataForSaves[3][0] = "car_model_desc";
				dataForSaves[3][1] = ""; 
			}else{
				dataForSaves[2][0] = "car_model";
				dataForSaves[2][1] = genericDao.getIdCar(carMakeSpinner.getItemAtPosition(carMakeSpinner.getSelectedItemPosition()).toString(), carModelSpinner.getItemAtPosition(carModelSpinner.getSelectedItemPosition()).toString()); 
				dataForSaves[3][0] = "car_model_desc";
				dataForSaves[3][1] = carModelSpinner.getItemAtPosition(carModelSpinner.getSelectedItemPosition()).toString(); 
			}
			
		}
		
		
		
		dataForSaves[4][0] = "party_license";
		dataForSaves[4][1] = partyLicenseEditText.getText().toString(); 
		
		str = partyProvinceLicenseSpinner.getItemAtPosition(partyProvinceLicenseSpinner.getSelectedItemPosition()).toString();
		// The province spinners use a placeholder with a leading dash, unlike the others.
		// Comparing against the plain text here would send the placeholder into the province
		// lookup.
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("-กรุณาเลือก")){
			dataForSaves[5][0] = "party_license_prov_id";
			dataForSaves[5][1] = ""; 
			dataForSaves[6][0] = "party_license_prov_desc";
			dataForSaves[6][1] = ""; 
		}else{
			dataForSaves[5][0] = "party_license_prov_id";
			dataForSaves[5][1] = genericDao.MSTquery("v_mst_province", partyProvinceLicenseSpinner.getItemAtPosition(partyProvinceLicenseSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id"); 
			dataForSaves[6][0] = "party_license_prov_desc";
			dataForSaves[6][1] = partyProvinceLicenseSpinner.getItemAtPosition(partyProvinceLicenseSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = insuredCompanySpinner.getItemAtPosition(insuredCompanySpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[7][0] = "insure_comp_id";
			dataForSaves[7][1] = ""; 
			dataForSaves[8][0] = "insure_comp_name";
			dataForSaves[8][1] = ""; 
		}else{
			dataForSaves[7][0] = "insure_comp_id";
			dataForSaves[7][1] = genericDao.MSTquery("v_mst_insure_comp", insuredCompanySpinner.getItemAtPosition(insuredCompanySpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[8][0] = "insure_comp_name";
			dataForSaves[8][1] = insuredCompanySpinner.getItemAtPosition(insuredCompanySpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[9][0] = "policy_no";
		dataForSaves[9][1] = policyNoEditText.getText().toString(); 
		dataForSaves[10][0] = "claim_no";
		dataForSaves[10][1] = claimNoEditText.getText().toString(); 
		dataForSaves[11][0] = "policy_type";
		dataForSaves[11][1] = policyTypeEditText.getText().toString(); 
		dataForSaves[12][0] = "party_id_card";
		dataForSaves[12][1] = partyIdCardEditText.getText().toString(); 
		
		dataForSaves[13][0] = "party_title_id";
		// The title is looked up with no placeholder check, so a title is always expected to be
		// selected. Code "024" takes its description from the free-text field instead of from the
		// spinner.
		String title = genericDao.MSTquery("v_mst_title", partyTitleNameSpinner.getItemAtPosition(partyTitleNameSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		dataForSaves[13][1] = title; 
		// title "024" takes its text from the free-form title field
		if(title.equalsIgnoreCase("024")){
			dataForSaves[14][0] = "party_title_desc";
			dataForSaves[14][1] = titleOtherEditText.getText().toString(); 
		}else{
			dataForSaves[14][0] = "party_title_desc";
			dataForSaves[14][1] = partyTitleNameSpinner.getItemAtPosition(partyTitleNameSpinner.getSelectedItemPosition()).toString(); 
		}
		dataForSaves[15][0] = "party_name";
		dataForSaves[15][1] = partyNameEditText.getText().toString(); 
		dataForSaves[16][0] = "party_surname";
		dataForSaves[16][1] = partySurNameEditText.getText().toString(); 
		str = relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[17][0] = "party_relation";
			dataForSaves[17][1] = ""; 
		}else{
			dataForSaves[17][0] = "party_relation";
			dataForSaves[17][1] = genericDao.MSTquery("v_mst_relation", relationSpinner.getItemAtPosition(relationSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
		}
		
		str = partyCareerSpinner.getItemAtPosition(partyCareerSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[18][0] = "party_work_id";
			dataForSaves[18][1] = ""; 
			dataForSaves[19][0] = "party_work_desc";
			dataForSaves[19][1] = ""; 
		}else{
			dataForSaves[18][0] = "party_work_id";
			dataForSaves[18][1] = genericDao.MSTquery("v_mst_job", partyCareerSpinner.getItemAtPosition(partyCareerSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[19][0] = "party_work_desc";
			dataForSaves[19][1] = partyCareerSpinner.getItemAtPosition(partyCareerSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[20][0] = "party_age";
		dataForSaves[20][1] = partyAgeEditText.getText().toString(); 
		dataForSaves[21][0] = "party_addr";
		dataForSaves[21][1] = partyAddressEditText.getText().toString(); 
		
		str = partyProvinceSpinner.getItemAtPosition(partyProvinceSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("-กรุณาเลือก")){
			dataForSaves[22][0] = "party_prov_id";
			dataForSaves[22][1] = ""; 
			dataForSaves[23][0] = "party_prov_desc";
			dataForSaves[23][1] = ""; 
		}else{
			dataForSaves[22][0] = "party_prov_id";
			dataForSaves[22][1] = genericDao.MSTquery("v_mst_province", partyProvinceSpinner.getItemAtPosition(partyProvinceSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id"); 
			dataForSaves[23][0] = "party_prov_desc";
			dataForSaves[23][1] = partyProvinceSpinner.getItemAtPosition(partyProvinceSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = partyDistrictSpinner.getItemAtPosition(partyDistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[24][0] = "party_amp_id";
			dataForSaves[24][1] = ""; 
			dataForSaves[25][0] = "party_amp_name";
			dataForSaves[25][1] = ""; 
		}else{
			dataForSaves[24][0] = "party_amp_id";
			dataForSaves[24][1] = genericDao.MSTquery("v_mst_amphur", partyDistrictSpinner.getItemAtPosition(partyDistrictSpinner.getSelectedItemPosition()).toString(), "amp_name", "amp_id"); 
			dataForSaves[25][0] = "party_amp_name";
			dataForSaves[25][1] = partyDistrictSpinner.getItemAtPosition(partyDistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = partySubdistrictSpinner.getItemAtPosition(partySubdistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[26][0] = "party_tam_id";
			dataForSaves[26][1] = ""; 
			dataForSaves[27][0] = "party_tam_desc";
			dataForSaves[27][1] = ""; 
		}else{
			dataForSaves[26][0] = "party_tam_id";
			dataForSaves[26][1] = genericDao.MSTquery("v_mst_tambol", partySubdistrictSpinner.getItemAtPosition(partySubdistrictSpinner.getSelectedItemPosition()).toString(), "tam_name", "tam_id"); 
			dataForSaves[27][0] = "party_tam_desc";
			dataForSaves[27][1] = partySubdistrictSpinner.getItemAtPosition(partySubdistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = partyTypeCardSpinner.getItemAtPosition(partyTypeCardSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[28][0] = "card_type_code";
			dataForSaves[28][1] = ""; 
			dataForSaves[29][0] = "card_type_name";
			dataForSaves[29][1] = ""; 
		}else{
			dataForSaves[28][0] = "card_type_code";
			dataForSaves[28][1] = genericDao.MSTquery("v_mst_license_type", partyTypeCardSpinner.getItemAtPosition(partyTypeCardSpinner.getSelectedItemPosition()).toString(), "lc_type_name", "lc_type_code"); 
			dataForSaves[29][0] = "card_type_name";
			dataForSaves[29][1] = partyTypeCardSpinner.getItemAtPosition(partyTypeCardSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[30][0] = "party_card_no";
		dataForSaves[30][1] = partyCardNoEditText.getText().toString(); 
		dataForSaves[31][0] = "owner_id_card";
		dataForSaves[31][1] = ownerIdCardEditText.getText().toString(); 
		dataForSaves[32][0] = "owner_title_id";
		// Same rule as the party title: code "024" uses the free-text owner title field.
		String owner_title = genericDao.MSTquery("v_mst_title", ownerTitleNameSpinner.getItemAtPosition(ownerTitleNameSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id");
		dataForSaves[32][1] = owner_title; 
		if(owner_title.equalsIgnoreCase("024")){
			dataForSaves[33][0] = "owner_title_desc";
			dataForSaves[33][1] = ownerTitleOtherEditText.getText().toString(); 
		}else{
			dataForSaves[33][0] = "owner_title_desc";
			dataForSaves[33][1] = ownerTitleNameSpinner.getItemAtPosition(ownerTitleNameSpinner.getSelectedItemPosition()).toString(); 
		}
		dataForSaves[34][0] = "owner_name";
		dataForSaves[34][1] = ownerNameEditText.getText().toString(); 
		dataForSaves[35][0] = "owner_surname";
		dataForSaves[35][1] = ownerSurNameEditText.getText().toString(); 
		
		str = ownerCareerSpinner.getItemAtPosition(ownerCareerSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[36][0] = "owner_work_id";
			dataForSaves[36][1] = ""; 
			dataForSaves[37][0] = "owner_work_desc";
			dataForSaves[37][1] = ""; 
		}else{
			dataForSaves[36][0] = "owner_work_id";
			dataForSaves[36][1] = genericDao.MSTquery("v_mst_job", ownerCareerSpinner.getItemAtPosition(ownerCareerSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[37][0] = "owner_work_desc";
			dataForSaves[37][1] = ownerCareerSpinner.getItemAtPosition(ownerCareerSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[38][0] = "owner_addr";
		dataForSaves[38][1] = ownerAddressEditText.getText().toString(); 
		
		str = ownerProvinceSpinner.getItemAtPosition(ownerProvinceSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("-กรุณาเลือก")){
			dataForSaves[39][0] = "owner_prov_id";
			dataForSaves[39][1] = ""; 
			dataForSaves[40][0] = "owner_prov_name";
			dataForSaves[40][1] = ""; 
		}else{
			dataForSaves[39][0] = "owner_prov_id";
			dataForSaves[39][1] = genericDao.MSTquery("v_mst_province", ownerProvinceSpinner.getItemAtPosition(ownerProvinceSpinner.getSelectedItemPosition()).toString(), "prov_name", "prov_id"); 
			dataForSaves[40][0] = "owner_prov_name";
			dataForSaves[40][1] = ownerProvinceSpinner.getItemAtPosition(ownerProvinceSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = ownerDistrictSpinner.getItemAtPosition(ownerDistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[41][0] = "owner_amp_id";
			dataForSaves[41][1] = ""; 
			// The column names here are spelled "ower_", and they must match the EVENT_PARTYINFO
			// columns exactly as written.
			dataForSaves[42][0] = "ower_amp_name";
			dataForSaves[42][1] = ""; 
		}else{
			dataForSaves[41][0] = "owner_amp_id";
			dataForSaves[41][1] = genericDao.MSTquery("v_mst_amphur", ownerDistrictSpinner.getItemAtPosition(ownerDistrictSpinner.getSelectedItemPosition()).toString(), "amp_name", "amp_id"); 
			dataForSaves[42][0] = "ower_amp_name";
			dataForSaves[42][1] = ownerDistrictSpinner.getItemAtPosition(ownerDistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		str = ownerSubdistrictSpinner.getItemAtPosition(ownerSubdistrictSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[43][0] = "owner_tam_id";
			dataForSaves[43][1] = ""; 
			dataForSaves[44][0] = "ower_tam_name";
			dataForSaves[44][1] = ""; 
		}else{
			dataForSaves[43][0] = "owner_tam_id";
			dataForSaves[43][1] = genericDao.MSTquery("v_mst_tambol", ownerSubdistrictSpinner.getItemAtPosition(ownerSubdistrictSpinner.getSelectedItemPosition()).toString(), "tam_name", "tam_id");   
			dataForSaves[44][0] = "ower_tam_name";
			dataForSaves[44][1] = ownerSubdistrictSpinner.getItemAtPosition(ownerSubdistrictSpinner.getSelectedItemPosition()).toString(); 
		}
		
		
		dataForSaves[45][0] = "owner_birthday";
		dataForSaves[45][1] = ownerBirthdayEditText.getText().toString(); 
		dataForSaves[46][0] = "owner_age";
		dataForSaves[46][1] = ownerAgeEditText.getText().toString(); 
		dataForSaves[47][0] = "owner_mobile";
		dataForSaves[47][1] = ownerMobileNoEditText.getText().toString(); 
		dataForSaves[48][0] = "owner_tel";
		dataForSaves[48][1] = ownerTelNoEditText.getText().toString(); 
		
		dataForSaves[49][0] = "is_damageAll";
		dataForSaves[49][1] = (heavyDamageCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[50][0] = "is_Fire";
		dataForSaves[50][1] = (fireCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[51][0] = "is_Loss";
		// The loss flag is always saved as "N". No control on this screen sets it.
		dataForSaves[51][1] =  "N"; 
		//Payment
		dataForSaves[52][0] = "dmg_cost_wage";
		dataForSaves[52][1] = wageCostEditText.getText().toString(); 
		dataForSaves[53][0] = "dmg_cost_spare";
		dataForSaves[53][1] = sparesCostEditText.getText().toString(); 
		dataForSaves[54][0] = "dmg_estimate";
		dataForSaves[54][1] = estimateEditText.getText().toString(); 
		dataForSaves[55][0] = "is_evaluate";
		dataForSaves[55][1] = (examineCheckBox.isChecked() ? "Y" : "N"); 
		
		dataForSaves[56][0] = "request_type_code";
		// If none of the three request-type radios is checked, row 56 keeps its name but its value
		// stays null. The sex and card-type rows below behave the same way.
		if (insuranceRadioButton.isChecked()) {
			dataForSaves[56][1] = "I"; 
		} else if (individualRadioButton.isChecked()) {
			dataForSaves[56][1] = "P"; 
		} else if (entityRadioButton.isChecked()) {
			dataForSaves[56][1] = "C"; 
		}
		
		dataForSaves[57][0] = "isGetMoney";
		dataForSaves[57][1] = (getMoneyCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[58][0] = "isEvidence";
		dataForSaves[58][1] = (evidenceCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[59][0] = "isLiability";
		dataForSaves[59][1] = (liabilityCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[60][0] = "isNotice";
		dataForSaves[60][1] = (noticeCheckBox.isChecked() ? "Y" : "N");
		dataForSaves[61][0] = "isMemoPolice";
		dataForSaves[61][1] = (memoPoliceCheckBox.isChecked() ? "Y" : "N");
		
		// When money is received, the unused payment method has its fields written as empty
		// strings, so switching from cash to cheque clears the old values on update. If neither
		// cash nor cheque is checked, rows 62 to 71 stay null, except that row 62 still gets its
		// name.
		if (getMoneyCheckBox.isChecked()) {
			dataForSaves[62][0] = "receive_money_type";
			// Cash is saved as "1" and cheque as "2". The same digits are used for who paid: "1"
			// for the accident requester and "2" for the other option.
			if (cashRadioButton.isChecked()) {
				dataForSaves[62][1] = "1";
			} else if (chequeRadioButton.isChecked()) {
				dataForSaves[62][1] = "2";
			}
			if (cashRadioButton.isChecked()) {
				dataForSaves[63][0] = "received_money_from";
				if (accidentRequestRadioButton.isChecked()) {
					dataForSaves[63][1] = "1";
				} else if (someRequestRadioButton.isChecked()) {
					dataForSaves[63][1] = "2";
				}
				dataForSaves[64][0] = "request_price";
				dataForSaves[64][1] = requestPriceEditText.getText().toString();
				dataForSaves[65][0] = "request_price_unpaid";
				dataForSaves[65][1] = requestUnpaidEditText.getText().toString();
				dataForSaves[66][0] = "bank_name";
				dataForSaves[66][1] = ""; 
				dataForSaves[67][0] = "bank_branch";
				dataForSaves[67][1] = ""; 
				dataForSaves[68][0] = "cheque_no";
				dataForSaves[68][1] = ""; 
				dataForSaves[69][0] = "cheque_date";
				dataForSaves[69][1] = ""; 
				dataForSaves[70][0] = "cheque_money";
				dataForSaves[70][1] = ""; 
				dataForSaves[71][0] = "cheque_money_unpaid";
				dataForSaves[71][1] = ""; 
			} else if (chequeRadioButton.isChecked()) {
				dataForSaves[63][0] = "received_money_from";
				dataForSaves[63][1] = ""; 
				dataForSaves[64][0] = "request_price";
				dataForSaves[64][1] = ""; 
				dataForSaves[65][0] = "request_price_unpaid";
				dataForSaves[65][1] = ""; 
				dataForSaves[66][0] = "bank_name";
				dataForSaves[66][1] = bankEditText.getText().toString();
				dataForSaves[67][0] = "bank_branch";
				dataForSaves[67][1] = branchEditText.getText().toString();
				dataForSaves[68][0] = "cheque_no";
				dataForSaves[68][1] = chequeNoEditText.getText().toString();
				dataForSaves[69][0] = "cheque_date";
				dataForSaves[69][1] = chequeDateEditText.getText().toString();
				dataForSaves[70][0] = "cheque_money";
				dataForSaves[70][1] = chequeMoneyEditText.getText().toString();
				dataForSaves[71][0] = "cheque_money_unpaid";
				dataForSaves[71][1] = chequeUnpaidEditText.getText().toString();
				
			}
		} else {
			dataForSaves[62][0] = "receive_money_type";
			dataForSaves[62][1] = ""; 
			dataForSaves[63][0] = "received_money_from";
			dataForSaves[63][1] = ""; 
			dataForSaves[64][0] = "request_price";
			dataForSaves[64][1] = ""; 
			dataForSaves[65][0] = "request_price_unpaid";
			dataForSaves[65][1] = ""; 
			dataForSaves[66][0] = "bank_name";
			dataForSaves[66][1] = ""; 
			dataForSaves[67][0] = "bank_branch";
			dataForSaves[67][1] = ""; 
			dataForSaves[68][0] = "cheque_no";
			dataForSaves[68][1] = ""; 
			dataForSaves[69][0] = "cheque_date";
			dataForSaves[69][1] = ""; 
			dataForSaves[70][0] = "cheque_money";
			dataForSaves[70][1] = ""; 
			dataForSaves[71][0] = "cheque_money_unpaid";
			dataForSaves[71][1] = ""; 
		}
		dataForSaves[72][0] = "pay_estimate";
		dataForSaves[72][1] = payEstimateEditText.getText().toString();
		dataForSaves[73][0] = "document_other";
		dataForSaves[73][1] = documentOtherEditText.getText().toString();
		
		// is_sign and is_sign_party, further down, both take their value from the same checkbox.
		dataForSaves[74][0] = "is_sign";
		dataForSaves[74][1] = (signatureCheckBox.isChecked() ? "Y" : "N");
		str = signatureInsuredSpinner.getItemAtPosition(signatureInsuredSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[75][0] = "no_sign_id";
			dataForSaves[75][1] = "";
			dataForSaves[76][0] = "no_sign_desc";
			dataForSaves[76][1] = "";
		}else{
			dataForSaves[75][0] = "no_sign_id";
			dataForSaves[75][1] =  genericDao.MSTquery("mst_nosign_desc", signatureInsuredSpinner.getItemAtPosition(signatureInsuredSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[76][0] = "no_sign_desc";
			dataForSaves[76][1] =  signatureInsuredSpinner.getItemAtPosition(signatureInsuredSpinner.getSelectedItemPosition()).toString(); 
		}
		
		
		// These hold the free-text damage notes kept on the object, not values read from the form
		// views.
		dataForSaves[77][0] = "dmg_low_other";
		dataForSaves[77][1] = lowDamageOther;
		dataForSaves[78][0] = "dmg_middle_other";
		dataForSaves[78][1] = middleDamageOther;
		dataForSaves[79][0] = "dmg_high_other";
		dataForSaves[79][1] = highDamageOther;
		dataForSaves[80][0] = "dmg_change_other";
		dataForSaves[80][1] = changeDamageOther;
		dataForSaves[81][0] = "dmg_check_other";
		dataForSaves[81][1] = checkDamageOther;
		
		// The three signature image paths come from static fields, so they are shared by every
		// instance of this activity. Note that the order does not follow the names: signfile2 goes
		// to the surveyor column and signfile1 to img_sign_Image.
		dataForSaves[82][0] = "img_party_sign";
		dataForSaves[82][1] = signfile;
		dataForSaves[83][0] = "img_sign_svr";
		dataForSaves[83][1] = signfile2;
		dataForSaves[84][0] = "img_sign_Image";
		dataForSaves[84][1] = signfile1;
		
		
		dataForSaves[85][0] = "is_sign_party";
		dataForSaves[85][1] = (signatureCheckBox.isChecked() ? "Y" : "N");
		str = signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString();
		// Unlike the insured and surveyor signatures, this block writes nothing when the spinner
		// shows the placeholder. Rows 86 and 87 then stay null rather than holding "".
		if(!(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก"))){
			dataForSaves[86][0] = "no_sign_party_id";
			dataForSaves[86][1] =  genericDao.MSTquery("mst_nosign_desc", signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[87][0] = "no_sign_party_desc";
			dataForSaves[87][1] =  signatureSpinner.getItemAtPosition(signatureSpinner.getSelectedItemPosition()).toString(); 
		}
		
		dataForSaves[88][0] = "is_sign_surveyor";
		dataForSaves[88][1] = (signatureSurveyorCheckBox.isChecked() ? "Y" : "N");
		str = signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString();
		if(str.equalsIgnoreCase("") || str.equalsIgnoreCase("กรุณาเลือก")){
			dataForSaves[89][0] = "no_sign_surveyor_id";
			dataForSaves[89][1] = "";
			dataForSaves[90][0] = "no_sign_surveyor_desc";
			dataForSaves[90][1] = "";
		}else{
			dataForSaves[89][0] = "no_sign_surveyor_id";
			dataForSaves[89][1] =  genericDao.MSTquery("mst_nosign_desc", signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString(), "item_desc", "item_id"); 
			dataForSaves[90][0] = "no_sign_surveyor_desc";
			dataForSaves[90][1] =  signatureSurveyorSpinner.getItemAtPosition(signatureSurveyorSpinner.getSelectedItemPosition()).toString(); 
		}
		

		dataForSaves[91][0] = "fire_desc";
		dataForSaves[91][1] =  fireEditText.getText().toString(); 
		dataForSaves[92][0] = "cause_print";
		dataForSaves[92][1] = causePrintEditText.getText().toString(); 
		dataForSaves[93][0] = "car_color";
		dataForSaves[93][1] = carColorEditText.getText().toString(); 
		dataForSaves[94][0] = "chassis_no";
		dataForSaves[94][1] = chassisNoEditText.getText().toString(); 
		dataForSaves[95][0] = "mile_number";
		dataForSaves[95][1] =  mileNoEditText.getText().toString(); 
		dataForSaves[96][0] = "is_kfk";
		dataForSaves[96][1] = (k4kCheckBox.isChecked() ? "Y" : "N"); 
		dataForSaves[97][0] = "party_mobile";
		dataForSaves[97][1] = partyTelNoEditText.getText().toString(); 
		dataForSaves[98][0] = "party_card_from";
		dataForSaves[98][1] = partyDateFromEditText.getText().toString(); 
		dataForSaves[99][0] = "party_birthday";
		dataForSaves[99][1] = partyBirthdayEditText.getText().toString(); 
		
		dataForSaves[100][0] = "party_sex";
		if (partyMaleRadioButton.isChecked()) {
			dataForSaves[100][1] = "M";
		} else if (partyFemaleRadioButton.isChecked()) {
			dataForSaves[100][1] = "F";
		}
		dataForSaves[101][0] = "is_minorDamage";
		
		dataForSaves[101][1] = (minorDamageCheckBox.isChecked() ? "Y" : "N"); 
		
		dataForSaves[102][0] = "id_card_type";
		if (IdcardRadioButton.isChecked()) {
			dataForSaves[102][1] = "I";
		} else if (passportRadioButton.isChecked()) {
			dataForSaves[102][1] = "P";
		}
		dataForSaves[103][0] = "owner_id_card_type";
		if (ownerIdcardRadioButton.isChecked()) {
			dataForSaves[103][1] = "I";
		} else if (ownerPassportRadioButton.isChecked()) {
			dataForSaves[103][1] = "P";
		}

		
		if (_isUpdate) {
				// The update matches the row on the event key, the party key and the party type
				// together.
				String[][] criterias =new String[3][2];	
				criterias[0][0] = "evnkeys";
				criterias[0][1] = String.valueOf(_evnkey);
				criterias[1][0] = "party_keys";
				criterias[1][1] = String.valueOf(_partykey);
				criterias[2][0] = "party_type";
				criterias[2][1] = _partyType;
				// On update, only car_type is added, at row 104. Rows 105 to 107 are left as null
				// pairs, and the three key values go into the separate criterias array instead.
				dataForSaves[104][0] = "car_type";
				dataForSaves[104][1] = String.valueOf(typeCar);
				// This runs after typeCar has already been copied into the row. Whatever it
				// changes affects later saves, not this one.
				setSelectionDefaulTypeCar();
				genericDao.UpdDataTab("EVENT_PARTYINFO", dataForSaves,criterias);
		} else {
				int length=dataForSaves.length;    
				// On insert, the keys go into the last four rows, counted from the array length.
				// With a length of 108, that puts evnkeys at 104, party_keys at 105, party_type at
				// 106 and car_type at 107.
				dataForSaves[length-4][0] = "evnkeys";
				dataForSaves[length-4][1] = String.valueOf(_evnkey);
				dataForSaves[length-3][0] = "party_keys";
				dataForSaves[length-3][1] = String.valueOf(_partykey);
				dataForSaves[length-2][0] = "party_type";
				dataForSaves[length-2][1] = _partyType;
				dataForSaves[length-1][0] = "car_type";
				dataForSaves[length-1][1] = String.valueOf(typeCar);
				setSelectionDefaulTypeCar();
				genericDao.AddDataTab("EVENT_PARTYINFO", dataForSaves);
			}
	}

	private void saveDrag() {
		// All existing items for this event and party are deleted before saving, so the stored
		// list always matches _dragContent. An empty list just clears them.
		Drag drag = new Drag(this);
		drag.delete(_evnkey, _partykey);

		if (_dragContent.size() > 0) {
			drag.save(_dragContent);
		}
	}
	/**
	 * Despite the name, the dialog has only a confirm button, and pressing it opens managed dialog
	 * 1.
	 */
	private void showYesNoDialogBox(String title, String msg) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this)
					.setTitle(title).setMessage(msg)
					.setPositiveButton("ตกลง",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									showDialog(1);
								}
							});

			alert.show();
			
	}
	/**
	 * Shows the selected _year, _month and _day in database date format. A conversion failure is
	 * only logged, and the displayed text stays as it was.
	 */
	private void updateDisplay() {
		try {
			targetSelectDate
			.setText(DateTimeUtil.getString(DateTimeUtil.getDate(_year, _month, _day), DateTimeUtil.DateApplyType.DATABASE, false));

			
		} catch (Exception e) {
			Log.i("*PMR", "updateDisplay error:" + e.getMessage());
		}

		

	}
	/**
	 * Opens the damage checklist for this party with request code 2, passing the damage level, the
	 * current free-text note, the car type and the array of all five notes.
	 */
	private void gotoDamageCheckList(String checkLevel, String damageOther) {
		Intent myIntent = new Intent(this, DamageListActivity.class);
		Bundle b = new Bundle();
		b.putLong("EVNKEY", this._evnkey);
		b.putLong("PARTYKEY", this._partykey);
		b.putString("DAMAGEOTHER", damageOther);
		b.putString("DMGLEVEL", checkLevel);
		b.putString("TYPECAR", typeCar);
		b.putStringArray("DAMAGEARRAY", damageOtherArray);
		b.putString("TYPE", "party");
		myIntent.putExtras(b);
		startActivityForResult(myIntent, 2);
	}
		
}
