package arun.mtiuat;

import android.app.TabActivity;
import android.database.Cursor;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import arun.adapter.DamageAdapter;
import arun.util.Damage;
import arun.util.ExpandableListView;
import arun.util.GenericDAO;
import arun.util.TransparentPanel;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ThirdPartyDetailActivity extends TabActivity implements TabHost.OnTabChangeListener{

	private ExpandableListView lvDamage;
	
	DamageAdapter damageAdapter;
	private static GenericDAO genericDao;
	private long _evnkey;
	private long _partykey;
	private String damageOther 			="";
	private String damageOther1 		="";
	private String damageOther2 		="";
	private String damageOther3 		="";
	private String damageOther4 		="";
	List<Damage> damages = new ArrayList<Damage>();

	private TextView dragSeqTextView;
	private EditText dragByEditText;
	private EditText dragTelEditText;
	private EditText dragFromEditText;
	private EditText dragToEditText;
	private EditText dragMoneyEditText;
	private EditText distanceEditText;
	private RadioButton liftRadioButton;
	private TransparentPanel popupAnimate;
	private Animation animHide;
	
	//spinner dropdown
	private Spinner ownerTitleNameSpinner;
	private Spinner signatureSurveyorSpinner;
	private Spinner ownerProvinceSpinner;
	private Spinner ownerDistrictSpinner;
	private Spinner ownerSubdistrictSpinner;
	private Spinner partyTitleNameSpinner;

	private Spinner partyCareerSpinner;
	private Spinner partyProvinceSpinner;
	private Spinner partyDistrictSpinner;
	private Spinner partySubdistrictSpinner;
	private Spinner partyTypeCardSpinner;
	private Spinner partyProvinceLicenseSpinner;
	private Spinner relationSpinner;
	private Spinner signatureSpinner;
	private Spinner ownerCareerSpinner;
	private Spinner insuredCompanySpinner;
	private Spinner carModelSpinner;
	private ArrayAdapter<String> ownerTitleNameAdapter;
	private ArrayAdapter<String> partyTitleNameAdapter;
	private ArrayAdapter<String> ownerCareerAdapter;
	private ArrayAdapter<String> partyCareerAdapter;
	private ArrayAdapter<String> ownerProvinceAdapter;
	private ArrayAdapter<String> partyProvinceAdapter;
	private ArrayAdapter<String> ownerDistrictAdapter;
	private ArrayAdapter<String> partyDistrictAdapter;
	private ArrayAdapter<String> ownerSubdistrictAdapter;
	private ArrayAdapter<String> partySubdistrictAdapter;
	private ArrayAdapter<String> partyTypeCardAdapter;
	private ArrayAdapter<String> partyProvinceLicenseAdapter;
	private ArrayAdapter<String> relationAdapter;
	private ArrayAdapter<String> typeCarAdapter;
	private ArrayAdapter<String> carModelAdapter;
	private ArrayAdapter<String> insuredCompanyAdapter;
	private ArrayAdapter<String> signatureInsuredAdapter;
	private ArrayAdapter<String> signatureSurveyorAdapter;

	private ArrayAdapter<String> signatureAdapter;
	private Spinner signatureInsuredSpinner;
	
	private void fillCarModel(String brandName, String modelName){
		ArrayList<String> resultModel = new ArrayList<String>();
		// Single quotes in the brand name are doubled so the value stays one SQL string literal;
		// String.valueOf turns a null brand into the text "null".
		resultModel = GenericDAO.getInstance(this).getlist("v_mst_car_model", 
																		 new String[] {"model_name"}, 
																		 "brand_name = '"+ String.valueOf(brandName).replace("'", "''") +"' and model_name is not null", 
																		 null, "model_name", null, "model_name", null);
		// When the query returns null, the spinner keeps its previous adapter and selection.
		if (resultModel != null) {
			carModelAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, resultModel);
			carModelAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			carModelSpinner.setAdapter(carModelAdapter);
			Log.i("*PSW*", " fillCarModel =["+modelName+"] brandName =["+brandName+"]");
			// A saved model name is selected again by its index in the new adapter; with no saved
			// name the first model is selected.
			if (modelName != null && !modelName.equals("")) {
				carModelSpinner.setSelection(getIndexFromElement(carModelAdapter, modelName));
			} else {
				carModelSpinner.setSelection(0);
			}
		}
	}
	
	private void fillProvinceLicense(){
		// This list gets no placeholder, so the first province is selected by default.
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		partyProvinceLicenseAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyProvinceLicenseAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyProvinceLicenseSpinner.setAdapter(partyProvinceLicenseAdapter);
	}
	
	private void fillInsuredCompany(){
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_insure_comp", "item_desc", null);
		// The placeholder is put at index 0, so real companies start at index 1.
		result.add(0, "กรุณาเลือก");
		insuredCompanyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		insuredCompanyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		insuredCompanySpinner.setAdapter(insuredCompanyAdapter);
	}
	
	private void fillTitleName(){
		// Titles are sorted by the running column instead of by name, and no placeholder is added.
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");
		partyTitleNameAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyTitleNameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyTitleNameSpinner.setAdapter(partyTitleNameAdapter);
	}
	
	private void fillRelation(){
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_relation", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		relationAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		relationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationSpinner.setAdapter(relationAdapter);
	}

	private void fillCareer() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_job", "item_desc", "running");
		result.add(0, "กรุณาเลือก");
		partyCareerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyCareerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyCareerSpinner.setAdapter(partyCareerAdapter);
	}

	private void fillProvince() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		partyProvinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyProvinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyProvinceSpinner.setAdapter(partyProvinceAdapter);
	}

	/**
	 * Rebuilds the party district list for the chosen province. An empty choice or the placeholder
	 * gives a list that holds only the placeholder.
	 */
	private void fillDistrict(String provinceSeleted) {
		ArrayList<String> result;
		if(!provinceSeleted.equals("") && !provinceSeleted.equalsIgnoreCase("กรุณาเลือก")){
			// The province name is mapped to its id, which filters districts by parent_id; the id
			// is quoted the same way as in fillCarModel.
			String provinceId = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name", "prov_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_amphur", "amp_name", "parent_id = '"+ String.valueOf(provinceId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		// The placeholder is always inserted at position 0, so position 0 means that nothing is
		// chosen yet.
		result.add(0, "กรุณาเลือก");
		partyDistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partyDistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyDistrictSpinner.setAdapter(partyDistrictAdapter);
		
		// Changing the province makes any subdistrict list out of date, so it is reset to just the
		// placeholder.
		fillSubdistrict("");
	}

	/**
	 * Same rules as fillDistrict, one level down: the district name maps to an id that filters
	 * subdistricts.
	 */
	private void fillSubdistrict(String districtSelected) {
		ArrayList<String> result;
		if(!districtSelected.equals("") && !districtSelected.equalsIgnoreCase("กรุณาเลือก")){
			String districtId = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name", "amp_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_tambol", "tam_name", "parent_id = '"+ String.valueOf(districtId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		result.add(0, "กรุณาเลือก");
		partySubdistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		partySubdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partySubdistrictSpinner.setAdapter(partySubdistrictAdapter);
	}

	private void fillTypeCard() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_license_type", "lc_type_name", null);
		result.add(0, "กรุณาเลือก");
		partyTypeCardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		partyTypeCardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partyTypeCardSpinner.setAdapter(partyTypeCardAdapter);
	}

	private void fillOwnerTitleName() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");
		ownerTitleNameAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, result);
		ownerTitleNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerTitleNameSpinner.setAdapter(ownerTitleNameAdapter);
	}

	private void fillOwnerCareer() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinnerOrderBy("v_mst_job", "item_desc", "running");
		result.add(0, "กรุณาเลือก");
		ownerCareerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerCareerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerCareerSpinner.setAdapter(ownerCareerAdapter);
	}

	private void fillOwnerProvince() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		ownerProvinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerProvinceSpinner.setAdapter(ownerProvinceAdapter);
	}

	/**
	 * Owner copy of fillDistrict; it works on the owner spinners and resets the owner
	 * subdistricts.
	 */
	private void fillOwnerDistrict(String provinceSeleted) {
		ArrayList<String> result;
		if(!provinceSeleted.equals("") && !provinceSeleted.equalsIgnoreCase("กรุณาเลือก")){
			String provinceId = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name", "prov_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_amphur", "amp_name", "parent_id = '"+ String.valueOf(provinceId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		result.add(0, "กรุณาเลือก");
		ownerDistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerDistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerDistrictSpinner.setAdapter(ownerDistrictAdapter);
		
		fillOwnerSubdistrict("");
	}

	/**
	 * Owner copy of fillSubdistrict.
	 */
	private void fillOwnerSubdistrict(String districtSelected) {
		ArrayList<String> result;
		if(!districtSelected.equals("") && !districtSelected.equalsIgnoreCase("กรุณาเลือก")){
			String districtId = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name", "amp_id");
			result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_tambol", "tam_name", "parent_id = '"+ String.valueOf(districtId).replace("'", "''") +"'");
		} else {
			result = new ArrayList<String>();
		}
		result.add(0, "กรุณาเลือก");
		ownerSubdistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		ownerSubdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ownerSubdistrictSpinner.setAdapter(ownerSubdistrictAdapter);
	}
	
	/**
	 * This adapter is built but no spinner in this code is given it.
	 */
	private void fillTypeCar() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("v_mst_title", "item_desc", null);
		typeCarAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		typeCarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	/**
	 * The three signature spinners each get their own adapter over the same source, with a
	 * placeholder at index 0.
	 */
	private void fillSignature() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		signatureAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		signatureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSpinner.setAdapter(signatureAdapter);
	}
	
	private void fillSurveyorSignature() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		signatureSurveyorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		signatureSurveyorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSurveyorSpinner.setAdapter(signatureSurveyorAdapter);
	}
	
	private void fillInsuredSignature() {
		ArrayList<String> result = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		result.add(0, "กรุณาเลือก");
		signatureInsuredAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, result);
		signatureInsuredAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureInsuredSpinner.setAdapter(signatureInsuredAdapter);
	}
	
	private void loadDamageDescription(boolean flagDamage){
		// levelsCode and levelsText pair up by index, so both arrays must keep the same length and
		// order; index 2 pairs "H" with its label.
		String[] levelsCode = new String[]{"L","M","H","X","W"};
		String[] levelsText = new String[]{"เบา","กลาง","หนัก","เปลี่ยน", "รอตรวจสอบ"};
		String Other = "";
		Cursor cursor;
		Damage damage = new Damage(this);
		if(flagDamage){
			// The shared list is emptied before rebuilding, so calling this again replaces the
			// entries instead of adding duplicates.
			damages.clear();
			// For each level, the stored rows come first and that level's free-text "other" entry
			// follows, so the list stays grouped by level in L, M, H, X, W order.
			for (int i = 0; i < levelsCode.length; i++) {
				if(levelsCode[i].equalsIgnoreCase("L")){
					if(damageOther.equals("")){
						Other = "";
					} else {
						Other = damageOther;
					}
				} else if(levelsCode[i].equalsIgnoreCase("M")){
					if(damageOther1.equals("")) {
						Other = "";
					} else {
						Other = damageOther1;
					}
				} else if(levelsCode[i].equalsIgnoreCase("H")){
					if(damageOther2.equals("")) {
						Other = "";
					} else {
						Other =	damageOther2;
					}
				} else if(levelsCode[i].equalsIgnoreCase("X")){
					if(damageOther3.equals("")) {
						Other = "";
					} else {
						Other =	damageOther3;
					}
				} else if(levelsCode[i].equalsIgnoreCase("W")){
					if(damageOther4.equals("")) {
						Other = "";
					} else {
						Other =	damageOther4;
					}
				}
				// Rows are read per level code for the current _evnkey and _partykey, so both keys
				// must be set before this runs.
				cursor = damage.getLoss(_evnkey, _partykey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(cursor, levelsText[i]);
				if(temp != null && temp.size() > 0){
					damages.addAll(temp);
				}
				// An "other" entry is added only when the matching damageOther field is non-empty;
				// an empty field adds nothing for that level.
				if(!Other.equals("")){
					Damage damageOther = new Damage(this);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					damages.add(damageOther);
				}
			}
			
			// A new adapter is built over the refreshed list and the delete listener is attached
			// to it; a new adapter would not have the listener until it is set again.
			damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		} else {
			damages.clear();
			for (int i = 0; i < levelsCode.length; i++) {
				if(levelsCode[i].equalsIgnoreCase("L")){
					if(damageOther.equals("")){
						Other = "";
					} else {
						Other = damageOther;
					}
				} else if(levelsCode[i].equalsIgnoreCase("M")){
					if(damageOther1.equals("")) {
						Other = "";
					} else {
						Other = damageOther1;
					}
				} else if(levelsCode[i].equalsIgnoreCase("H")){
					if(damageOther2.equals("")) {
						Other = "";
					} else {
						Other =	damageOther2;
					}
				} else if(levelsCode[i].equalsIgnoreCase("X")){
					if(damageOther3.equals("")) {
						Other = "";
					} else {
						Other =	damageOther3;
					}
				} else if(levelsCode[i].equalsIgnoreCase("W")){
					if(damageOther4.equals("")) {
						Other = "";
					} else {
						Other =	damageOther4;
					}
				}
				cursor = damage.getLoss(_evnkey, _partykey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(cursor, levelsText[i]);
				if(temp != null && temp.size() > 0){
					damages.addAll(temp);
				}
				if(!Other.equals("")){
					Damage damageOther = new Damage(this);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					// the level code marks this entry as a free-text "other" damage
					damageOther.setDamageId(levelsCode[i]);
					damages.add(damageOther);
				}
			}
			
			damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		}
	}
	
	/**
	 * Turns each cursor row into a Damage and copies only the columns that are non-null. The
	 * description gets the level label as a prefix, e.g. "[ label ] text". A null or empty cursor
	 * gives an empty list, never null.
	 */
	private List<Damage> cursor2DamageList(Cursor cursor, String levelText) {
		List<Damage> damages = new ArrayList<Damage>();
		if(cursor != null){
			try {
				// moveToFirst must succeed before the do-while, because the loop body reads the
				// current row before it moves on.
				if(cursor.getCount()>0 && cursor.moveToFirst()){
					do {
						Damage damage = new Damage(this);
						
						if (cursor.getString(cursor.getColumnIndex("dam_id")) != null) {
							damage.setDamageId(cursor.getString(cursor.getColumnIndex("dam_id")));
						}
						if (cursor.getString(cursor.getColumnIndex("dmg_level")) != null) {
							damage.setLevel(cursor.getString(cursor.getColumnIndex("dmg_level")));
						}
						if (cursor.getString(cursor.getColumnIndex("dam_side")) != null) {
							damage.setSide(cursor.getString(cursor.getColumnIndex("dam_side")));
						}
						if (cursor.getString(cursor.getColumnIndex("dam_desc")) != null) {
							damage.setDescription("[ " + levelText + " ] " + cursor.getString(cursor.getColumnIndex("dam_desc")));
						}
						if (cursor.getString(cursor.getColumnIndex("car_type")) != null) {
							damage.setCar_type(cursor.getString(cursor.getColumnIndex("car_type")));
						}
						damages.add(damage);
					} while(cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				
			}
		}
		return damages;
	}
	
	/**
	 * Resets the drag form fields, then hides the popup. The hide animation starts first and the
	 * panel is then marked INVISIBLE so it cannot be touched.
	 */
	private void clearDragForm(){
		liftRadioButton.setSelected(true);
		dragByEditText.setText("");
		dragTelEditText.setText("");
		dragFromEditText.setText("");
		dragToEditText.setText("");
		dragMoneyEditText.setText("");
		distanceEditText.setText("");
		dragSeqTextView.setText("");
		popupAnimate.startAnimation(animHide);
		popupAnimate.setVisibility(android.view.View.INVISIBLE);
	}
}
