package arun.mtiuat;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import arun.util.Common;
import arun.util.CreateDialog;
import arun.util.Drag;
import java.util.ArrayList;

public class ThirdPartyDetailActivity extends TabActivity implements TabHost.OnTabChangeListener {
	
	Common cm;
	
	private Button saveButton;
	private Button backButton;
	private TextView ShowText;
	TabHost tabHost;
	
	private Spinner partyTitleNameSpinner;
	private EditText partyIdCardEditText;
	private EditText partyNameEditText;
	private EditText partySurNameEditText;
	private EditText partyAgeEditText;
	private EditText partyTelNoEditText;
	private EditText partyLicenseEditText;
	private Spinner relationSpinner;
	
	private Spinner ownerTitleNameSpinner;
	private EditText ownerIdCardEditText;
	private EditText ownerNameEditText;
	private EditText ownerSurNameEditText;
	private EditText ownerAgeEditText;
	private EditText ownerMobileNoEditText;
	
	private EditText dragByEditText;

	private RadioButton IdcardRadioButton;
	private RadioButton ownerIdcardRadioButton;
	

	private ArrayList<Drag> _dragContent;
	
	private int _dragEditIndex;
	
	/**
	 * Checks the fields in a fixed order and stops at the first gap: it shows one warning,
	 * switches to the tab holding that field and focuses it. It returns true only when every check
	 * passes, so a user fixes one field per attempt.
	 */
	private boolean validate() {
		boolean complete = false;
		// The vehicle-type check runs before any field check and returns at once, so its alert
		// never stacks with a field warning.
		if (!checkTypeCarValid()) {
			CreateDialog.Alert(ThirdPartyDetailActivity.this,  
				getString(R.string.textCheckTypeCar));
			return complete;
		}
		if (partyLicenseEditText.getText().toString().equals("")) {
			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกทะเบียนรถ", "Party License");
			tabHost.setCurrentTab(0);
			partyLicenseEditText.requestFocus();
		} else if (partyIdCardEditText.getText().toString().equals("")) {
			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเลขที่บัตรผู้ขับขี่", "Party Id");
			tabHost.setCurrentTab(1);
			partyIdCardEditText.requestFocus();
		} else {
			if (IdcardRadioButton.isChecked()) {
				if(!cm.checkPeopleID(partyIdCardEditText.getText().toString())){
		    		Log.i("check Card People", "check Card People 13 หลัก ");
		    		showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก", "ID Card");
		    		tabHost.setCurrentTab(1);
					partyIdCardEditText.requestFocus();
					return complete;
		    	} else if(partyIdCardEditText.length() == 13) {
		    		Log.i("check Card People", "check card people is Correct .  ");
		    		if(!cm.VerifyPeopleID(partyIdCardEditText.getText().toString())){
		    			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ", "ID Card");
		    			tabHost.setCurrentTab(1);
						partyIdCardEditText.requestFocus();
		    			return complete;
		    		}       		
		    		Log.i("check Card People", "check card people is success ...");
		    	}
	    	} else if (partyIdCardEditText.getText().equals("")){
	    		showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเลขหนังสือเดินทาง ", "");
				return complete;
			}
	    	
			// The selected item id is used as the position, so this holds only while the adapter's
			// ids equal their positions; the placeholder item text marks "no title chosen".
			if (partyTitleNameSpinner.getItemAtPosition((int)partyTitleNameSpinner.getSelectedItemId()).equals("กรุณาเลือก")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
				tabHost.setCurrentTab(1);
				partyTitleNameSpinner.requestFocus();
			} else if (partyNameEditText.getText().toString().equals("")){
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกชื่อผู้ขับ", "Party Name");
				tabHost.setCurrentTab(1);
				partyNameEditText.requestFocus();
			} else if (partySurNameEditText.getText().toString().equals("")){
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกสกุลผู้ขับ", "Party Surname");
				tabHost.setCurrentTab(1);
				partySurNameEditText.requestFocus();
			} else if (relationSpinner.getItemAtPosition((int)relationSpinner.getSelectedItemId()).equals("N/A")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณาเลือกความสัมพันธ์", "Party Relation");
				tabHost.setCurrentTab(1);
				relationSpinner.requestFocus();
			} else if (partyAgeEditText.getText().toString().equals("")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกอายุ", "Party Age");
				tabHost.setCurrentTab(1);
				partyAgeEditText.requestFocus();
			} else if (partyTelNoEditText.getText().toString().equals("")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเบอร์โทรมือถือ", "Party mobile");
				tabHost.setCurrentTab(1);
				partyTelNoEditText.requestFocus();
			} else if (ownerIdCardEditText.getText().toString().equals("")) {
				showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเลขที่บัตรเจ้าของรถ", "Party Id");
				tabHost.setCurrentTab(2);
				ownerIdCardEditText.requestFocus();
			} else {
				// When the owner's ID-card radio button is unchecked, the owner number is not
				// format-checked at all.
				if (ownerIdcardRadioButton.isChecked()) {
					if(!cm.checkPeopleID(ownerIdCardEditText.getText().toString())){
			    		Log.i("check Card People", "check Card People 13 หลัก ");
			    		showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก", "ID Card");
			    		tabHost.setCurrentTab(2);
						ownerIdCardEditText.requestFocus();
						return complete;
			    	} else if(ownerIdCardEditText.length() == 13) {
			    		Log.i("check Card People", "check card people is Correct .  ");
			    		if(!cm.VerifyPeopleID(ownerIdCardEditText.getText().toString())){
			    			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ", "ID Card");
			    			tabHost.setCurrentTab(2);
			    			ownerIdCardEditText.requestFocus();
			    			return complete;
			    		}       		
			    		Log.i("check Card People", "check card people is success ...");
			    	}
				}
				
				
				if (ownerTitleNameSpinner.getItemAtPosition((int)ownerTitleNameSpinner.getSelectedItemId()).equals("กรุณาเลือก")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
					tabHost.setCurrentTab(2);
					ownerTitleNameSpinner.requestFocus();
				} else if (ownerNameEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกชื่อผู้ขับ", "Owner Name");
					tabHost.setCurrentTab(2);
					ownerNameEditText.requestFocus();
				} else if (ownerSurNameEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกสกุลผู้ขับ", "Owner Surname");
					tabHost.setCurrentTab(2);
					ownerSurNameEditText.requestFocus();
				} else if (ownerAgeEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกอายุผู้ขับ", "Owner Age");
					tabHost.setCurrentTab(2);
					ownerAgeEditText.requestFocus();	
				} else if (ownerMobileNoEditText.getText().toString().equals("")) {
					showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกเบอร์โทร(มือถือ)", "Mobile No.");
					tabHost.setCurrentTab(2);
					ownerMobileNoEditText.requestFocus();	
				} else {
					complete = true;
				}
			}
		}
		return complete;
	}
	
	/**
	 * Only the drag-by name is required; a blank name sends the user to tab 5.
	 */
	private boolean validate1() {
		boolean complete = false;
		
		if (dragByEditText.getText().toString().equals("")) {
			showWarningDialogBox(ThirdPartyDetailActivity.this, "แจ้งเตือน", "กรุณากรอกชื่อผู้ยก/ลาก", "Drag Name");
			tabHost.setCurrentTab(5);
			dragByEditText.requestFocus();
			
		} else {
			complete = true;
		}
		
		return complete;
	}
	
	/**
	 * The Id argument is never used, so callers may pass any label or an empty string. The OK
	 * button only closes the dialog.
	 */
	public static void showWarningDialogBox(Context context, String title, String message, String Id) {

		AlertDialog.Builder errorAlert = new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			});
		errorAlert.show();
	}
	
	/**
	 * Asks for confirmation before an action chosen by id. Only id 0 does anything on "yes"; any
	 * other id closes the dialog with no effect, as "no" always does.
	 */
	private void showYesNoDialogBox(final int id, String title, String message) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (id) {
					case 0:
						// _dragEditIndex must still point inside _dragContent here, or remove
						// throws IndexOutOfBoundsException.
						_dragContent.remove(_dragEditIndex);
						
						// The list is refreshed after the removal so that the deleted entry no
						// longer appears.
						searchDragListView();
						// Show the save and back buttons and the tab host again
						saveButton.setVisibility(View.VISIBLE);
						backButton.setVisibility(View.VISIBLE);
						tabHost.setVisibility(View.VISIBLE);
						ShowText.setVisibility(View.VISIBLE);
						
						// The form is cleared last, after the main views are visible again, so no
						// stale entry remains for the next edit.
						clearDragForm();
						break;
					}
				}
			})
			.setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			});
		setupAlert.show();
	}
	
	/**
	 * Opens the managed dialog dialogId only after the user accepts this notice. The dialog has no
	 * cancel button, but dismissing it by other means skips showDialog.
	 */
	private void showYesNoDialogBoxOfDialog(String title, String message, final int dialogId) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					showDialog(dialogId);
				}
			});
		setupAlert.show();
	}
}
