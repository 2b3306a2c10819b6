package arun.mtiuat;

import android.app.TabActivity;
import android.content.ContentValues;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import arun.util.EventDetailDAO;
import arun.util.GenericDAO;

public class ClaimInsuredDetailActivity extends TabActivity implements TabHost.OnTabChangeListener
{
	/**
	 * Static, so all instances of this activity share one DAO.
	 */
	private static GenericDAO genericDao;

    private long _evnkey;
    private CheckBox contractOwnerCheckBox;
    private Spinner titleNameSpinner;
    private EditText titleOtherEditText;
    private EditText nameEditText;
    private EditText surNameEditText;
    private RadioButton IdcardRadioButton;
    private RadioButton passportRadioButton;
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
    private EditText dateToEditText;
    private EditText birthdayEditText;
    private EditText ageEditText;
    private EditText mileNoEditText;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;

    private EditText orderNoEditText;
    private ArrayAdapter<String> titleNameAdapter;
    private ArrayAdapter<String> relationAdapter;
    private ArrayAdapter<String> provinceLicenseAdapter;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> districtAdapter;
    private ArrayAdapter<String> subdistrictAdapter;
    private ArrayAdapter<String> typeIDCardAdapter;
    
    private CheckBox heavyDamageCheckBox;
    private CheckBox fireCheckBox;
    private CheckBox lossCheckBox;
    private CheckBox floodCheckBox;
    private CheckBox minorDamageCheckBox;
    private CheckBox examineCheckBox;
    private EditText fireEditText;
    private String lowDamageOther = "";
    private String middleDamageOther = "";
    private String highDamageOther = "";
    private String changeDamageOther = "";
    private String checkDamageOther = "";
    private EditText wageCostEditText;
    private EditText sparesCostEditText;
    private EditText estimateEditText;
    
    private RadioButton cashRadioButton;
    private RadioButton chequeRadioButton;
    private Spinner receiveBySpinner;
    private EditText moneyEditText;
    
    private CheckBox causeDeduct5CheckBox;
    private EditText causeOtherEditText;
    private ArrayAdapter<String> receiveByAdapter;
    
    private RadioButton negligentRadioButton;
    private RadioButton faultInsuredRadioButton;
    private RadioButton rightInsuredRadioButton;
    private RadioButton waitRadioButton;
    private Spinner sendSpinner;
    private ArrayAdapter<String> sendAdapter;
    
    private CheckBox policeStationCheckBox;
    private EditText policeStationEditText;
    private EditText policeNameEditText;
    private EditText policeOpinionEditText;
    private EditText bookNumEditText;
    private EditText policeDateEditText;
    private EditText policeTimeEditText;
    private EditText policeVolEditText;
    private EditText policePageEditText;
    
    private RadioButton noRadioButton;
    private RadioButton haveRadioButton;
    private EditText alcoholDetailEditText;
    
    private CheckBox signatureCheckBox;
    private Spinner signatureSpinner;
    private ArrayAdapter<String> signatureAdapter;
    
    private CheckBox signatureSurveyorCheckBox;
    private Spinner signatureSurveyorSpinner;
    private ArrayAdapter<String> signatureSurveyorAdapter;
  
    private RadioButton firstInsuredRadioButton;
    private RadioButton firstPartyRadioButton;
    private RadioButton secondCashRadioButton;
    private RadioButton secondJamRadioButton;
    private RadioButton secondRetreatRadioButton;
    private RadioButton secondLossRadioButton;
    private RadioButton secondFireRadioButton;
    private RadioButton secondBlastRadioButton;
    private RadioButton secondFallRadioButton;
    private RadioButton secondBullyingRadioButton;
    private RadioButton secondFloodRadioButton;
    private RadioButton secondThieveRadioButton;
    private RadioButton secondNoPartyRadioButton;
    private RadioButton secondNARadioButton;
    private RadioButton thirdInsuredRadioButton;
    private RadioButton thirdPartyRadioButton;
    private RadioButton thirdAssetRadioButton;
    private RadioButton thirdHumanRadioButton;
    private RadioButton thirdAnimalRadioButton;
    private RadioButton thirdOtherRadioButton;
    private EditText lossDescriptionEditText;
    private EditText causeLossEditText;
    private Spinner typeOfLossSpinner;
    private Spinner typeOfCauseSpinner;
    private ArrayAdapter<String> typeOfLossAdapter;
    private ArrayAdapter<String> typeOfCauseAdapter;
    private RadioButton matchLicenseRadioButton;
    private RadioButton notMatchLicenseRadioButton;
    private RadioButton matchChassisRadioButton;
    private RadioButton notMatchChassisRadioButton;
    private EditText documentOtherEditText;
    private EditText causePrintEditText;    

    private String damageOther = "";
    private String damageOther1 = "";
  
    
    /**
     * Copies the stored claim record into every widget on the tabs, then the event detail record
     * into the cause-of-loss widgets. Each getStringCursor call is compared with equals or
     * equalsIgnoreCase directly, so it must return a non-null string for every column read here.
     */
    private void fillForm() {
    		
        // Only "Y" in any case checks the box. Empty or any other value unchecks it, so the box
        // always reflects the record.
        if (getStringCursor("owner_is_driver").equalsIgnoreCase("Y")) {
        	contractOwnerCheckBox.setChecked(true);
        } else {
        	contractOwnerCheckBox.setChecked(false);
        }
        
        String titlename = getStringCursor("party_title_id");
        // The record holds the title id, but the spinner holds descriptions. MSTquery maps the id
        // to its item_desc, and the spinner is positioned by matching that text.
        titleNameSpinner.setSelection(getIndexFromElement(titleNameAdapter, genericDao.MSTquery("v_mst_title", titlename, "item_id", "item_desc")));
        titleOtherEditText.setText(getStringCursor("party_title_desc"));
        
        nameEditText.setText(getStringCursor("party_name"));
        surNameEditText.setText(getStringCursor("party_surname"));
        // Only "I" and "P" are recognised, and the match is case-sensitive. Any other value leaves
        // both radio buttons as they were rather than clearing them.
        if (getStringCursor("id_card_type").equals("I")) {
        	IdcardRadioButton.setChecked(true);
        } else if (getStringCursor("id_card_type").equals("P")) {
        	passportRadioButton.setChecked(true);
        }        
        idCardEditText.setText(getStringCursor("party_id_card"));

        String relation = getStringCursor("party_relation");
        // The relation id is mapped through v_mst_relation to the description shown in the
        // spinner.
        relationSpinner.setSelection(getIndexFromElement(relationAdapter, genericDao.MSTquery("v_mst_relation", relation, "item_id", "item_desc")));
        carLicenseEditText.setText(getStringCursor("party_license"));
        
        String plate_id = getStringCursor("party_license_prov_id");
        // The plate province id is mapped to prov_name, not item_desc, because v_mst_province uses
        // its own column names.
        provinceLicenseSpinner.setSelection(getIndexFromElement(provinceLicenseAdapter, genericDao.MSTquery("v_mst_province", plate_id, "prov_id", "prov_name")));
        
        mobileNoEditText.setText(getStringCursor("party_mobile"));
        telNoEditText.setText(getStringCursor("party_tel"));
        driverAddressEditText.setText(getStringCursor("party_addr"));
        
        // Keep this order. fillDistrict and fillSubdistrict reload the district and subdistrict
        // adapters for the chosen parent. Each setSelection after them looks up the name in the
        // freshly loaded adapter. Selecting before the reload would search the previous province's
        // list.
        provinceSpinner.setSelection(getIndexFromElement(provinceAdapter, getStringCursor("party_prov_desc")));
        fillDistrict(getStringCursor("party_prov_desc"));
        districtSpinner.setSelection(getIndexFromElement(districtAdapter, getStringCursor("party_amp_name")));
        fillSubdistrict(getStringCursor("party_amp_name"));
        subdistrictSpinner.setSelection(getIndexFromElement(subdistrictAdapter, getStringCursor("party_tam_desc")));
        
        // The ID card type is stored by its name and matched against the adapter text.
        typeIDCardSpinner.setSelection(getIndexFromElement(typeIDCardAdapter, getStringCursor("card_type_name")));
        cardNoEditText.setText(getStringCursor("party_card_no"));
        dateFromEditText.setText(getStringCursor("party_card_from"));
        birthdayEditText.setText(getStringCursor("party_birthday"));
        ageEditText.setText(getStringCursor("party_age"));
        mileNoEditText.setText(getStringCursor("mile_number"));
        dateToEditText.setText(getStringCursor("party_card_to"));
        // Case-sensitive, "M" or "F" only. Any other value leaves both gender buttons untouched.
        if (getStringCursor("party_sex").equals("M")) {
        	maleRadioButton.setChecked(true);
        } else if (getStringCursor("party_sex").equals("F")) {
        	femaleRadioButton.setChecked(true);
        }
        orderNoEditText.setText(getStringCursor("order_no"));
        
        // The damage flags follow the same Y/anything-else rule, so each checkbox is explicitly
        // set either way.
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
                
        // These five values feed the per-level damage fields. The same columns are read again
        // below into damageOtherArray.
        lowDamageOther = getStringCursor("dmg_low_other");
        middleDamageOther = getStringCursor("dmg_middle_other");
        highDamageOther = getStringCursor("dmg_high_other");
        changeDamageOther = getStringCursor("dmg_change_other");
        checkDamageOther = getStringCursor("dmg_check_other");

        String car_type = getStringCursor("car_type");
        setSpinnerTypeCar(car_type);
        
        // Cash is "1" and cheque is "2", compared as strings. Other values select neither button.
        if (getStringCursor("receive_money_type").equals("1")) {
        	cashRadioButton.setChecked(true);
        } else if (getStringCursor("receive_money_type").equals("2")) {
        	chequeRadioButton.setChecked(true);
        }
        
        // pay_code is resolved through v_mst_deduct_type to the description shown in
        // receiveBySpinner.
        String deductName = genericDao.MSTquery("v_mst_deduct_type", getStringCursor("pay_code"), "item_id", "item_desc");
        receiveBySpinner.setSelection(getIndexFromElement(receiveByAdapter, deductName));
        
        moneyEditText.setText(getStringCursor("deduct_money"));
        causeOtherEditText.setText(getStringCursor("deduct_other"));
        // The deduct-other checkbox is only ever checked here, never cleared. An empty
        // deduct_other leaves its previous state.
        if(!causeOtherEditText.getText().toString().equalsIgnoreCase("")) {
        	causeDeduct5CheckBox.setChecked(true);;
        }
        
        // The codes are compared as exact two-character strings. For example "06" matches but "6"
        // does not. Unlisted codes select no button.
        if (getStringCursor("sum_case").equals("06")) {
           	negligentRadioButton.setChecked(true);
            } else if (getStringCursor("sum_case").equals("01")) {
            	faultInsuredRadioButton.setChecked(true);
            } else if (getStringCursor("sum_case").equals("02")) {
            	rightInsuredRadioButton.setChecked(true);
            } else if (getStringCursor("sum_case").equals("08")) {
            	waitRadioButton.setChecked(true);
            }
        
        // send_analyze is stored as an id and shown by its item_desc from v_mst_send_analyze.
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
        // Visibility of the alcohol detail only changes for "N" or "Y". The text is set on the
        // next statement regardless, so it is filled even while hidden.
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
        // The reason for not signing is stored as its description and matched against the adapter
        // text directly.
        signatureSpinner.setSelection(getIndexFromElement(signatureAdapter, getStringCursor("no_sign_desc")));
        
        
        if (getStringCursor("is_sign_surveyor").equalsIgnoreCase("Y")) {
        	signatureSurveyorCheckBox.setChecked(true);
        } else {
        	signatureSurveyorCheckBox.setChecked(false);
        }        
        // Matched by stored description, like the insured signature spinner.
        signatureSurveyorSpinner.setSelection(getIndexFromElement(signatureSurveyorAdapter, getStringCursor("no_sign_surveyor_desc")));
        
        causePrintEditText.setText(getStringCursor("cause_print"));
        
        // Array order is fixed: index 0 low, 1 middle, 2 high, 3 change, 4 check. Readers of
        // damageOtherArray depend on these positions.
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
        
		// Cause-of-loss details come from the event detail record
		EventDetailDAO eventDetailDao = new EventDetailDAO(this);
		ContentValues eventDetailValue = eventDetailDao.getInfo(_evnkey);
						
		// An empty ContentValues means no event detail exists for _evnkey. All cause-of-loss
		// widgets then keep whatever state they already had.
		if (eventDetailValue.size() > 0) {			
			lossDescriptionEditText.setText(eventDetailValue.getAsString("loss_description"));
			
			// The null and empty checks come first so the equals chain is never reached for a
			// missing value. The comparisons are exact string matches against the stored labels,
			// so any difference in spelling or spacing selects no radio button.
			if(eventDetailValue.getAsString("cause_of_loss_subj")!=null && !eventDetailValue.getAsString("cause_of_loss_subj").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("cause_of_loss_subj").equals("รถประกัน")) {
		        			firstInsuredRadioButton.setChecked(true);
					} 
				else if (eventDetailValue.getAsString("cause_of_loss_subj").equals("รถคู่กรณี")) {
							firstPartyRadioButton.setChecked(true);
					}
				}
			// When the verb matches none of these labels, every second-group radio button is left
			// unchanged.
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
			causeLossEditText.setText(eventDetailValue.getAsString("cause_of_loss_desc"));
			
			String typeLossID = eventDetailValue.getAsString("type_of_loss_id");
	        // The type-of-loss and type-of-cause ids are resolved through mst_type_loss and
	        // mst_type_cause to their descriptions before the spinner lookup.
	        typeOfLossSpinner.setSelection(getIndexFromElement(typeOfLossAdapter, genericDao.MSTquery("mst_type_loss", typeLossID, "item_id", "item_desc")));	        
	        
	        String typeCauseID = eventDetailValue.getAsString("type_of_cause_id");
	        typeOfCauseSpinner.setSelection(getIndexFromElement(typeOfCauseAdapter, genericDao.MSTquery("mst_type_cause", typeCauseID, "item_id", "item_desc")));
	        
	        // Only "Y" counts as a match. Any other non-empty value selects the not-match button,
	        // and null or empty leaves both buttons untouched.
	        if (eventDetailValue.getAsString("is_license")!=null && !eventDetailValue.getAsString("is_license").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("is_license").equals("Y")) {
					matchLicenseRadioButton.setChecked(true);
				} else {
					notMatchLicenseRadioButton.setChecked(true);
				}
			}		
	        
	        // Same rule as the licence check: "Y" selects match, any other non-empty value selects
	        // not match.
	        if (eventDetailValue.getAsString("is_chassis")!=null && !eventDetailValue.getAsString("is_chassis").equalsIgnoreCase("")) {
				if (eventDetailValue.getAsString("is_chassis").equals("Y")) {
					matchChassisRadioButton.setChecked(true);
				} else {
					notMatchChassisRadioButton.setChecked(true);
				}
			}		
		}			
    }    
}
