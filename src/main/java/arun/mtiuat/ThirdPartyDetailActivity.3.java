package arun.mtiuat;

import android.app.TabActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import arun.util.Drag;
import arun.util.GenericDAO;
import arun.util.TransparentPanel;
import java.util.ArrayList;

/**
 * Tab host screen for one third-party record: fillForm copies stored values from the current query
 * row into the widgets, and the drag popup edits an in-memory list of Drag items tied to _evnkey
 * and _partykey.
 */
public class ThirdPartyDetailActivity extends TabActivity implements
TabHost.OnTabChangeListener {

	TabHost tabHost;
	private static GenericDAO genericDao;
	private Spinner carMakeSpinner, carModelSpinner, partyTitleNameSpinner,
			partyCareerSpinner, partyProvinceSpinner, partyDistrictSpinner,
			partySubdistrictSpinner, partyTypeCardSpinner,
			partyProvinceLicenseSpinner, ownerTitleNameSpinner,
			ownerProvinceSpinner, ownerCareerSpinner, ownerDistrictSpinner,
			ownerSubdistrictSpinner,insuredCompanySpinner,relationSpinner;
	private EditText policyNoEditText, policyTypeEditText, partyDateFromEditText,
			partyNameEditText, partySurNameEditText, partyBirthdayEditText,
			partyTelNoEditText, partyCardNoEditText, ownerAddressEditText,
			ownerSurNameEditText, ownerNameEditText, ownerAgeEditText,
			ownerBirthdayEditText, partyIdCardEditText, ownerIdCardEditText,
			carColorEditText,partyLicenseEditText,claimNoEditText, chassisNoEditText, mileNoEditText,
			partyAgeEditText, partyAddressEditText, ownerMobileNoEditText,
			ownerTelNoEditText, fireEditText, estimateEditText,
			requestPriceEditText,requestUnpaidEditText, chequeNoEditText,
			chequeDateEditText, chequeMoneyEditText,chequeUnpaidEditText, payEstimateEditText,
			bankEditText, branchEditText, documentOtherEditText,causePrintEditText,
			ownerTitleOtherEditText;

	private ArrayAdapter<String> carMakeAdapter, carModelAdapter,
			partyTitleNameAdapter, partyCareerAdapter, partyProvinceAdapter,
			partyDistrictAdapter, partySubdistrictAdapter, partyTypeCardAdapter,
			partyProvinceLicenseAdapter, ownerTitleNameAdapter,
			ownerProvinceAdapter, ownerCareerAdapter, ownerDistrictAdapter,
			ownerSubdistrictAdapter,insuredCompanyAdapter,relationAdapter,
			signatureAdapter;
	private RadioButton IdcardRadioButton, passportRadioButton,
			partyMaleRadioButton, partyFemaleRadioButton, ownerIdcardRadioButton,
			ownerPassportRadioButton, insuranceRadioButton, individualRadioButton,entityRadioButton,
			cashRadioButton,chequeRadioButton,accidentRequestRadioButton;
	private CheckBox k4kCheckBox,heavyDamageCheckBox, fireCheckBox, minorDamageCheckBox,examineCheckBox,
				getMoneyCheckBox,evidenceCheckBox,liabilityCheckBox,noticeCheckBox,memoPoliceCheckBox;
	private TextView ShowText,dragSeqTextView;
	private TransparentPanel popupAnimate;
	private EditText dragByEditText, dragTelEditText,dragFromEditText,
			dragToEditText, dragMoneyEditText, distanceEditText;
	private RadioButton liftRadioButton, dragRadioButton;
	private Button saveButton, backButton;
	private Animation animShow, animHide;
	private int _dragEditIndex;
	private boolean _isDragEdit = false;
	private ArrayList<Drag> _dragContent;
	private long _evnkey = 0;
	private long _partykey = 0;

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
		addDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate1()) {
				// The list is created on the first add only, so the earlier contents survive every
				// later add or edit.
				if (_dragContent == null) {
					_dragContent = new ArrayList<Drag>();
				}


				Drag drag = new Drag(ThirdPartyDetailActivity.this);
				drag.setEvnkey(_evnkey);
				drag.setPartyKey(_partykey);
				// A checked lift button stores type 1; anything else, including neither button
				// checked, stores type 2.
				drag.setDragType(liftRadioButton.isChecked() ? 1 : 2);
				drag.setDrager(dragByEditText.getText().toString());
				drag.setDragerTel(dragTelEditText.getText().toString());
				drag.setDragFrom(dragFromEditText.getText().toString());
				drag.setDragTo(dragToEditText.getText().toString());
				drag.setMoney(dragMoneyEditText.getText().toString());
				drag.setDistance(distanceEditText.getText().toString());

				// The sequence number is read from dragSeqTextView, so that view must hold plain
				// digits before saving; parseInt throws on empty or non-numeric text.
				drag.setDragSeq(Integer.parseInt(dragSeqTextView.getText()
						.toString()));

				// In edit mode the item at _dragEditIndex is replaced in place, so the list keeps
				// its order and length; remove then add at the same index keeps every later item
				// at its old position.
				if (_isDragEdit) {
					_dragContent.remove(_dragEditIndex);
					_dragContent.add(_dragEditIndex, drag);
				} else {
					_dragContent.add(drag);
				}

				// Once the item is stored, the main screen controls are shown again and the list
				// is refreshed before the form is cleared, so the refresh sees the new item.
				saveButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.VISIBLE);
				ShowText.setVisibility(View.VISIBLE);
				searchDragListView();
				clearDragForm();
				}
			}
		});

		Button closeDragButton = (Button) findViewById(R.id.closeDragButton);
		closeDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hide animation starts before the panel is made invisible, so the panel is
				// still on screen while the animation runs.
				popupAnimate.startAnimation(animHide);
				popupAnimate.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.VISIBLE);
				ShowText.setVisibility(View.VISIBLE);
			}
		});

		Button deleteDragButton = (Button) findViewById(R.id.deleteDragButton);
		deleteDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete only asks for confirmation when an existing item is open for editing; on
				// a new, unsaved item the button does nothing.
				if (_isDragEdit) {
					showYesNoDialogBox(0, "แจ้งเตือน",
							"ต้องการลบรายการยกลาก รายการที่ "
									+ dragSeqTextView.getText().toString());
				}
			}
		});

		// The popup starts out GONE, so it takes no layout space until it is opened.
		popupAnimate.setVisibility(View.GONE);

	}

	private void fillDragInfo(Drag content) {

		// A null item leaves every field as it is.
		if (content != null) {
			// Any type other than 1 selects the drag button, which matches how the add handler
			// writes 1 or 2.
			if (content.getDragType() == 1)
				liftRadioButton.setChecked(true);
			else
				dragRadioButton.setChecked(true);

			dragByEditText.setText(content.getDrager());
			dragTelEditText.setText(content.getDragerTel());
			dragFromEditText.setText(content.getDragFrom());
			dragToEditText.setText(content.getDragTo());
			dragMoneyEditText.setText(content.getMoney());
			distanceEditText.setText(content.getDistance());
			dragSeqTextView.setText(String.valueOf(content.getDragSeq()));
		}

	}

	private void fillForm(){
		// Order matters in the dependent lists: the make is selected first, then the model list is
		// rebuilt for that make, and only then is the model selected. Selecting the model earlier
		// would search the previous make's adapter.
		carMakeSpinner.setSelection(getIndexFromElement(carMakeAdapter,getStringCursor("car_make_desc")));
		fillCarModel(getStringCursor("car_make_desc"),"");
		carModelSpinner.setSelection(getIndexFromElement(carModelAdapter,getStringCursor("car_model_desc")));
		partyLicenseEditText.setText(getStringCursor("party_license"));

		// Province, title and relation are stored as ids. MSTquery turns the id into the display
		// name, because the spinners are matched by text, not by position.
		partyProvinceLicenseSpinner.setSelection(getIndexFromElement
				(partyProvinceLicenseAdapter,genericDao.MSTquery("v_mst_province",
						getStringCursor("party_license_prov_id"), "prov_id", "prov_name")));
		insuredCompanySpinner.setSelection(getIndexFromElement
				(insuredCompanyAdapter,getStringCursor("insure_comp_name")));
		policyNoEditText.setText(getStringCursor("policy_no"));
		claimNoEditText.setText(getStringCursor("claim_no"));
		policyTypeEditText.setText(getStringCursor("policy_type"));
		carColorEditText.setText(getStringCursor("car_color"));
		chassisNoEditText.setText(getStringCursor("chassis_no"));
		mileNoEditText.setText(getStringCursor("mile_number"));
		// Flags are compared case-insensitively with "Y"; any other value, including an empty one,
		// leaves the box unchecked.
		k4kCheckBox.setChecked(getStringCursor("is_kfk").equalsIgnoreCase("Y"));
		// A code other than "I" or "P" leaves both radio buttons unchanged.
		if(getStringCursor("id_card_type").equals("I")){
			IdcardRadioButton.setChecked(true);
		}else if(getStringCursor("id_card_type").equals("P")){
			passportRadioButton.setChecked(true);
		}
		partyIdCardEditText.setText(getStringCursor("party_id_card"));
		partyTitleNameSpinner.setSelection(getIndexFromElement
				(partyTitleNameAdapter,genericDao.MSTquery("v_mst_title",
						getStringCursor("party_title_id"), "item_id", "item_desc")));

		titleOtherEditText.setText(getStringCursor("party_title_desc"));
		partyNameEditText.setText(getStringCursor("party_name"));
		partySurNameEditText.setText(getStringCursor("party_surname"));

		relationSpinner.setSelection(getIndexFromElement
				(relationAdapter,genericDao.MSTquery("v_mst_relation",
						getStringCursor("party_relation"), "item_id", "item_desc")));

		partyCareerSpinner.setSelection(getIndexFromElement
				(partyCareerAdapter,getStringCursor("party_work_desc")));
		partyAgeEditText.setText(getStringCursor("party_age"));
		partyAddressEditText.setText(getStringCursor("party_addr"));

		// Province, district and subdistrict follow the same rule: each child list is filled from
		// the parent's text before the child selection is looked up in it.
		partyProvinceSpinner.setSelection(getIndexFromElement
				(partyProvinceAdapter,getStringCursor("party_prov_desc")));
		fillDistrict(getStringCursor("party_prov_desc"));
		partyDistrictSpinner.setSelection(getIndexFromElement
				(partyDistrictAdapter,getStringCursor("party_amp_name")));
		fillSubdistrict(getStringCursor("party_amp_name"));
		partySubdistrictSpinner.setSelection(getIndexFromElement
				(partySubdistrictAdapter,getStringCursor("party_tam_desc")));

		partyTypeCardSpinner.setSelection(getIndexFromElement
				(partyTypeCardAdapter,getStringCursor("card_type_name")));
		partyCardNoEditText.setText(getStringCursor("party_card_no"));
		partyTelNoEditText.setText(getStringCursor("party_mobile"));
		partyDateFromEditText.setText(getStringCursor("party_card_from"));

		partyBirthdayEditText.setText(getStringCursor("party_birthday"));
		if (getStringCursor("party_sex").equals("M")) {
			partyMaleRadioButton.setChecked(true);

		} else if(getStringCursor("party_sex").equals("F")){
			partyFemaleRadioButton.setChecked(true);
		}

		// Unlike the party card type, the owner branch also clears the other button explicitly.
		if (getStringCursor("owner_id_card_type").equals("I")) {
			ownerIdcardRadioButton.setChecked(true);
			ownerPassportRadioButton.setChecked(false);
		} else if (getStringCursor("owner_id_card_type").equals("P")) {
			ownerPassportRadioButton.setChecked(true);
			ownerIdcardRadioButton.setChecked(false);
		}

		ownerIdCardEditText.setText(getStringCursor("owner_id_card"));

		ownerTitleNameSpinner.setSelection(getIndexFromElement
				(ownerTitleNameAdapter,genericDao.MSTquery("v_mst_title",
						getStringCursor("owner_title_id"), "item_id", "item_desc")));

		ownerTitleOtherEditText.setText(getStringCursor("owner_title_desc"));
		ownerNameEditText.setText(getStringCursor("owner_name"));
		ownerSurNameEditText.setText(getStringCursor("owner_surname"));

		ownerCareerSpinner.setSelection(getIndexFromElement
				(ownerCareerAdapter,getStringCursor("owner_work_desc")));
		ownerAddressEditText.setText(getStringCursor("owner_addr"));
		// The owner address repeats the same parent-then-child order, reading the owner district
		// and subdistrict from the "ower_"-named columns as they stand.
		ownerProvinceSpinner.setSelection(getIndexFromElement
				(ownerProvinceAdapter,getStringCursor("owner_prov_name")));
		fillOwnerDistrict(getStringCursor("owner_prov_name"));
		ownerDistrictSpinner.setSelection(getIndexFromElement
				(ownerDistrictAdapter,getStringCursor("ower_amp_name")));
		fillOwnerSubdistrict(getStringCursor("ower_amp_name"));
		ownerSubdistrictSpinner.setSelection(getIndexFromElement
				(ownerSubdistrictAdapter,getStringCursor("ower_tam_name")));
		ownerBirthdayEditText.setText(getStringCursor("owner_birthday"));
		ownerAgeEditText.setText(getStringCursor("owner_age"));
		ownerMobileNoEditText.setText(getStringCursor("owner_mobile"));
		ownerTelNoEditText.setText(getStringCursor("owner_tel"));

		getStringCursor("is_damageAll");
		getStringCursor("is_Fire");
		getStringCursor("is_minorDamage");
		heavyDamageCheckBox.setChecked(getStringCursor("is_damageAll").equalsIgnoreCase("Y"));
		fireCheckBox.setChecked(getStringCursor("is_Fire").equalsIgnoreCase("Y"));
		minorDamageCheckBox.setChecked(getStringCursor("is_minorDamage").equalsIgnoreCase("Y"));
		fireEditText.setText(getStringCursor("fire_desc"));

		wageCostEditText.setText(getStringCursor("dmg_cost_wage"));
		sparesCostEditText.setText(getStringCursor("dmg_cost_spare"));
		estimateEditText.setText(getStringCursor("dmg_estimate"));

		examineCheckBox.setChecked(getStringCursor("is_evaluate").equalsIgnoreCase("Y"));

		lowDamageOther = getStringCursor("dmg_low_other");
		middleDamageOther = getStringCursor("dmg_middle_other");
		highDamageOther = getStringCursor("dmg_high_other");
		changeDamageOther = getStringCursor("dmg_change_other");
		checkDamageOther = getStringCursor("dmg_check_other");

		// Request type codes are I, P and C. Any other code leaves the request radio buttons as
		// they are.
		if (getStringCursor("request_type_code").equals("I")) {
			insuranceRadioButton.setChecked(true);

		} else if(getStringCursor("request_type_code").equals("P")){
			individualRadioButton.setChecked(true);
		} else if(getStringCursor("request_type_code").equals("C")){
			entityRadioButton.setChecked(true);
		}

		getMoneyCheckBox.setChecked(getStringCursor("isGetMoney").equalsIgnoreCase("Y"));
		evidenceCheckBox.setChecked(getStringCursor("isEvidence").equalsIgnoreCase("Y"));
		liabilityCheckBox.setChecked(getStringCursor("isLiability").equalsIgnoreCase("Y"));
		noticeCheckBox.setChecked(getStringCursor("isNotice").equalsIgnoreCase("Y"));
		memoPoliceCheckBox.setChecked(getStringCursor("isMemoPolice").equalsIgnoreCase("Y"));

		// Money type "1" means cash and "2" means cheque; other values leave both unchecked.
		if (getStringCursor("receive_money_type").equals("1")) {
			cashRadioButton.setChecked(true);
		} else if(getStringCursor("receive_money_type").equals("2")){
			chequeRadioButton.setChecked(true);
		}
		// For the payer, "1" selects the accident-request button and "2" selects the other request
		// button.
		if (getStringCursor("received_money_from").equals("1")) {
			accidentRequestRadioButton.setChecked(true);
		} else if(getStringCursor("received_money_from").equals("2")){
			someRequestRadioButton.setChecked(true);
		}

		requestPriceEditText.setText(getStringCursor("request_price"));
		requestUnpaidEditText.setText(getStringCursor("request_price_unpaid"));
		bankEditText.setText(getStringCursor("bank_name"));
		branchEditText.setText(getStringCursor("bank_branch"));
		chequeNoEditText.setText(getStringCursor("cheque_no"));
		chequeDateEditText.setText(getStringCursor("cheque_date"));
		chequeMoneyEditText.setText(getStringCursor("cheque_money"));
		chequeUnpaidEditText.setText(getStringCursor("cheque_money_unpaid"));
		payEstimateEditText.setText(getStringCursor("pay_estimate"));
		documentOtherEditText.setText(getStringCursor("document_other"));

		signatureInsuredCheckBox.setChecked(getStringCursor("is_sign").equalsIgnoreCase("Y"));
		signatureInsuredSpinner.setSelection(getIndexFromElement
				(signatureInsuredAdapter,getStringCursor("no_sign_desc")));
		signatureCheckBox.setChecked(getStringCursor("is_sign_party").equalsIgnoreCase("Y"));
		signatureSpinner.setSelection(getIndexFromElement
				(signatureAdapter,getStringCursor("no_sign_party_desc")));
		signatureSurveyorCheckBox.setChecked(getStringCursor("is_sign_surveyor").equalsIgnoreCase("Y"));
		signatureSurveyorSpinner.setSelection(getIndexFromElement
				(signatureSurveyorAdapter,getStringCursor("no_sign_surveyor_desc")));

		causePrintEditText.setText(getStringCursor("cause_print"));

		// The five other-damage columns are read into separate fields and also into slots 0 to 4
		// of damageOtherArray in the order low, middle, high, change, check. Code that reads the
		// array by index depends on this order.
		damageOther = getStringCursor("dmg_low_other");
		damageOther1 = getStringCursor("dmg_middle_other");
		damageOther2 = getStringCursor("dmg_high_other");
		damageOther3 = getStringCursor("dmg_change_other");
		damageOther4 = getStringCursor("dmg_check_other");

		damageOtherArray[0] = damageOther;
		damageOtherArray[1] = damageOther1;
		damageOtherArray[2] = damageOther2;
		damageOtherArray[3] = damageOther3;
		damageOtherArray[4] = damageOther4;
	}

	/**
	 * Fills the make spinner with the distinct brand names from the car model view, grouped and
	 * ordered by brand_name.
	 */
	private void fillCarMake(){

		ArrayList<String> resultBrand =  GenericDAO.getInstance(this).getlist
				("v_mst_car_model", new String[] {"brand_name"}, null,
						null, "brand_name",
						null, "brand_name", null);
		// A prompt entry is placed at index 0, so the real brands start at index 1, and a stored
		// make that is not found has to be handled by getIndexFromElement.
		resultBrand.add(0, "กรุณาเลือก");
		carMakeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, resultBrand);
		carMakeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carMakeSpinner.setAdapter(carMakeAdapter);

	}

}
