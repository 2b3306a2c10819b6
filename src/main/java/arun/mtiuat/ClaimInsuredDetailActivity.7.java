package arun.mtiuat;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import arun.util.DateTimeUtil;
import arun.util.Drag;
import arun.util.GenericDAO;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Tab screen for the insured party's claim details; saves event fields, deduction choices and drag
 * items for the event in _evnkey and the party in _partyKey.
 */
public class ClaimInsuredDetailActivity extends TabActivity implements TabHost.OnTabChangeListener {
	private static GenericDAO genericDao;
	private long _evnkey, _partyKey;
	private ArrayList<Drag> _dragContent;
	// สำหรับ update date, time
	private EditText targetSelectDate, targetSelectTime;
	private int _year, _month, _day, _hour, _minute;
	// ข้อมูลตาราง EVENT_DETAIL
	private Spinner typeOfLossSpinner, typeOfCauseSpinner;
	private RadioButton firstInsuredRadioButton, firstPartyRadioButton, secondCashRadioButton, secondJamRadioButton,
			secondRetreatRadioButton, secondLossRadioButton, secondFireRadioButton, secondBlastRadioButton,
			secondFallRadioButton, secondBullyingRadioButton, secondFloodRadioButton, secondThieveRadioButton,
			secondNoPartyRadioButton, secondNARadioButton, thirdInsuredRadioButton, thirdPartyRadioButton,
			thirdAssetRadioButton, thirdHumanRadioButton, thirdAnimalRadioButton, thirdOtherRadioButton,
			matchLicenseRadioButton, notMatchLicenseRadioButton, matchChassisRadioButton,
			notMatchChassisRadioButton;
	private EditText causeLossEditText;
	private EditText lossDescriptionEditText;
	String typeCar;
	String[] damageOtherArray = new String[5];

	private void saveEvent() {
		// Eleven column/value rows for EVENT_DETAIL; each row is filled in full below, but a value
		// stays null when none of its radio buttons is checked.
		String[][] dataForSaves = (String[][]) Array.newInstance(String.class, new int[] { 11, 2 });
		String[][] criteria = (String[][]) Array.newInstance(String.class, new int[] { 1, 2 });
		dataForSaves[0][0] = "cause_of_loss_subj";
		// If neither button is checked, the subject value stays null.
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
			// The "other" object choice is saved as an empty string, not a label.
			dataForSaves[2][1] = "";
		}
		dataForSaves[3][0] = "cause_of_loss_desc";
		dataForSaves[3][1] = causeLossEditText.getText().toString();
		String typeOfLoss = typeOfLossSpinner.getItemAtPosition(typeOfLossSpinner.getSelectedItemPosition()).toString();
		// The empty item and the "please select" placeholder both count as no choice; the id and
		// the description are then both set to empty so they never disagree.
		if (typeOfLoss.equalsIgnoreCase("") | typeOfLoss.equalsIgnoreCase("กรุณาเลือก")) {
			dataForSaves[4][0] = "type_of_loss_id";
			dataForSaves[4][1] = "";
			dataForSaves[5][0] = "type_of_loss_desc";
			dataForSaves[5][1] = "";
		} else {
			dataForSaves[4][0] = "type_of_loss_id";
			// Turns the shown description into its item_id by matching item_desc in mst_type_loss.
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
			// Same lookup as for type of loss, against mst_type_cause.
			dataForSaves[6][1] = genericDao.MSTquery("mst_type_cause",
					typeOfCauseSpinner.getItemAtPosition(typeOfCauseSpinner.getSelectedItemPosition()).toString(),
					"item_desc", "item_id");
			dataForSaves[7][0] = "type_of_cause_desc";
			dataForSaves[7][1] = typeOfCause;
		}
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
		// The update touches only rows whose evnkeys equals this event key.
		criteria[0][0] = "evnkeys";
		criteria[0][1] = String.valueOf(_evnkey);
		genericDao.UpdDataTab("EVENT_DETAIL", dataForSaves, criteria);
	}

	private void saveDeduct() {
		// ลบก่อน
		String[][] criteriaDel = (String[][]) Array.newInstance(String.class, new int[] { 2, 2 });
		criteriaDel[0][0] = "evnkeys";
		criteriaDel[0][1] = String.valueOf(_evnkey);
		criteriaDel[1][0] = "party_keys";
		criteriaDel[1][1] = String.valueOf(_partyKey);
		genericDao.DelDataTab("EVENT_DEDUCT_INFO", criteriaDel);
		// One array is reused for every insert; all four rows are rewritten on each pass before
		// AddDataTab runs.
		String[][] dataForSaves = (String[][]) Array.newInstance(String.class, new int[] { 4, 2 });
		for (int i = 0; i < cause.length; i++) {
			// Only entries whose third column is "Y" get a row; the first two columns give the
			// code and the name.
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
		// updateType 1 writes _year/_month/_day to the date field in database format; 2 writes
		// _hour:_minute to the time field; any other value does nothing.
		try {
			switch (updateType) {
			case 1:
				targetSelectDate.setText(DateTimeUtil.getString(DateTimeUtil.getDate(_year, _month, _day),
						DateTimeUtil.DateApplyType.DATABASE, false));
				break;
			case 2:
				// For example, hour 9 and minute 5 give "09:05".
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
		// The array has a fixed length of 5 and is passed as it is, including unset entries.
		bundle.putStringArray("DAMAGEARRAY", damageOtherArray);
		bundle.putString("TYPE", "insured");
		myIntent.putExtras(bundle);
		// Request code 2 tells this activity which result came back from the damage list.
		startActivityForResult(myIntent, 2);
	}

	// ---------FN:Return date time as two digit----------
	private static String pad(int c) {
		// Values from 0 to 9 get a leading zero, so 7 gives "07" while 12 gives "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
}
