package arun.mtiuat;
import android.app.TabActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import arun.util.GenericDAO;
import java.util.ArrayList;

public class ClaimInsuredDetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	//Spinner
	private Spinner relationSpinner;
	private ArrayAdapter<String> relationAdapter;
	private ArrayAdapter<String> typeIDCardAdapter;
	private ArrayAdapter<String> provinceLicenseAdapter;
	private Spinner provinceLicenseSpinner;
	private ArrayAdapter<String> provinceAdapter;
	private Spinner provinceSpinner;
	private ArrayAdapter<String> districtAdapter;
	private Spinner districtSpinner;
	private ArrayAdapter<String> subdistrictAdapter;
	private Spinner subdistrictSpinner;
	private Spinner typeIDCardSpinner;
	private Spinner typeOfLossSpinner;
	private ArrayAdapter<String> typeOfLossAdapter;
	private Spinner typeOfCauseSpinner;
	private ArrayAdapter<String> typeOfCauseAdapter;
	private Spinner receiveBySpinner;
	private ArrayAdapter<String> receiveByAdapter;
	private Spinner signatureSpinner;
	private Spinner sendSpinner;
	private ArrayAdapter<String> sendAdapter;
	private ArrayAdapter<String> signatureAdapter;
	private ArrayAdapter<String> signatureSurveyorAdapter;
	private Spinner signatureSurveyorSpinner;
	private static GenericDAO genericDao;

	/**
	 * Each fill method loads one master view column into a spinner. Most put the prompt at index
	 * 0, so callers must treat position 0 as no selection. The spinner fields must be bound to
	 * their views first, or setAdapter fails on null.
	 */
	private void fillRelation(){

		ArrayList<String> arrayRelation = GenericDAO.getInstance(this).getListOfSpinner("v_mst_relation", "item_desc", null);
		arrayRelation.add(0, "กรุณาเลือก");
		relationAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayRelation);
		relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationSpinner.setAdapter(relationAdapter);

	}

	private void fillProvinceLicense(){
		
		// No prompt entry is inserted here, so the first province from the view is shown as
		// selected by default.
		ArrayList<String> arrayLicense = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);
		

		provinceLicenseAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayLicense);
		provinceLicenseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceLicenseSpinner.setAdapter(provinceLicenseAdapter);
		
	}
	private void fillProvince(){
		
		// This list also has no prompt, so the default selection is a real province; the prompt
		// check in fillDistrict only applies if such an entry reaches it by another path.
		ArrayList<String> arrayProvince = GenericDAO.getInstance(this).getListOfSpinner("v_mst_province", "prov_name", null);

		provinceAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayProvince);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		
	}
	/**
	 * Rebuilds the district list for the chosen province name. The name is mapped to prov_id
	 * first, and only amphur rows whose parent_id matches are listed.
	 */
	private void fillDistrict(String provinceSeleted){
		ArrayList<String> arrayDistrict;
		// The prompt entry is itself a list item, so choosing it must be treated like no
		// selection, not looked up as a province name.
		if(!provinceSeleted.equals("") && !provinceSeleted.equalsIgnoreCase("กรุณาเลือก")){
			// Uses the static genericDao field, not GenericDAO.getInstance, so this line depends
			// on that field having been set before any province is chosen.
			String provinceIDSeleted = genericDao.MSTquery("v_mst_province", provinceSeleted, "prov_name", "prov_id");
			// The province id is placed between single quotes in the filter text, so the
			// comparison is made as a string.
			arrayDistrict = GenericDAO.getInstance(this).getListOfSpinner("v_mst_amphur", "amp_name", "parent_id ="+" '"+provinceIDSeleted+"'" );
		}else{
			arrayDistrict = new ArrayList<String>();
		}
		// Index 0 is always the prompt, so a real district is never preselected and position 0
		// means nothing chosen.
		arrayDistrict.add(0, "กรุณาเลือก");
		districtAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayDistrict);
		districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		districtSpinner.setAdapter(districtAdapter);
		
		// a new district list invalidates the subdistrict list
		fillSubdistrict("");

	}

	/**
	 * Clears the subdistrict list unless a real district is given; an empty name or the prompt
	 * entry yields a list holding only the prompt, so the spinner never keeps tambol rows from an
	 * earlier district.
	 */
	private void fillSubdistrict(String districtSelected){
		ArrayList<String> arraySubdistrict;
		if(!districtSelected.equals("") && !districtSelected.equalsIgnoreCase("กรุณาเลือก")){
			// Like the district lookup, this goes through the static genericDao field, which must
			// already be set.
			String amphor = genericDao.MSTquery("v_mst_amphur", districtSelected, "amp_name", "amp_id");     
			arraySubdistrict = GenericDAO.getInstance(this).getListOfSpinner("v_mst_tambol", "tam_name","parent_id = '"+amphor+"'" );
		}else{
			arraySubdistrict = new ArrayList<String>();
		}

		arraySubdistrict.add(0, "กรุณาเลือก");

		subdistrictAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arraySubdistrict);
		subdistrictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subdistrictSpinner.setAdapter(subdistrictAdapter);
	}

	private void fillTypeIDCard(){
		
		ArrayList<String> arrayTypeIDCard = GenericDAO.getInstance(this).getListOfSpinner("v_mst_license_type", "lc_type_name", null);
		arrayTypeIDCard.add(0, "กรุณาเลือก");
		typeIDCardAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeIDCard);
		typeIDCardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeIDCardSpinner.setAdapter(typeIDCardAdapter);

	}
	private void fillTypeOfLoss(){
		
		ArrayList<String> arrayTypeOfLoss = GenericDAO.getInstance(this).getListOfSpinner("mst_type_loss", "item_desc", null);
		arrayTypeOfLoss.add(0, "กรุณาเลือก");

		typeOfLossAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeOfLoss);
		typeOfLossAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeOfLossSpinner.setAdapter(typeOfLossAdapter);

	}
	private void fillTypeOfCause(){
		
		ArrayList<String> arrayTypeOfCause = GenericDAO.getInstance(this).getListOfSpinner("mst_type_cause", "item_desc", null);
		arrayTypeOfCause.add(0, "กรุณาเลือก");

		typeOfCauseAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeOfCause);
		typeOfCauseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeOfCauseSpinner.setAdapter(typeOfCauseAdapter);
		
	}

	private void fillReceive(){
		
		// The receive-by list also gets no prompt, so its first deduct type starts out selected.
		ArrayList<String> arrayTypeReceive = GenericDAO.getInstance(this).getListOfSpinner("v_mst_deduct_type", "item_desc", null);

		receiveByAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeReceive);
		receiveByAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		receiveBySpinner.setAdapter(receiveByAdapter);
		
	}
	private void fillSend(){
		
		ArrayList<String> arrayTypeSend = GenericDAO.getInstance(this).getListOfSpinner("v_mst_send_analyze", "item_desc", null);
		arrayTypeSend.add(0, "กรุณาเลือก");
		sendAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeSend);
		sendAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sendSpinner.setAdapter(sendAdapter);
		
	}
	private void fillSignature(){
		
		ArrayList<String> arrayTypeSignature = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		arrayTypeSignature.add(0, "กรุณาเลือก");
		signatureAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeSignature);
		signatureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSpinner.setAdapter(signatureAdapter);
		
	}
	private void fillSurveyorSignature(){
		
		// Reads the same source as fillSignature but keeps its own list and adapter, so choices in
		// the two signature spinners stay independent.
		ArrayList<String> arrayTypeSurveyorSignature = GenericDAO.getInstance(this).getListOfSpinner("mst_nosign_desc", "item_desc", null);
		arrayTypeSurveyorSignature.add(0, "กรุณาเลือก");
		signatureSurveyorAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arrayTypeSurveyorSignature);
		signatureSurveyorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		signatureSurveyorSpinner.setAdapter(signatureSurveyorAdapter);
		
	}


}
