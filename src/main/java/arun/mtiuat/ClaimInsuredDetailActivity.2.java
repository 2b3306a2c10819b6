package arun.mtiuat;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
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
import arun.util.Common;
import arun.util.CreateDialog;
import arun.util.Drag;
import arun.util.GenericDAO;
import arun.util.TransparentPanel;
import java.util.ArrayList;

public class ClaimInsuredDetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	Common cm;

	private TextView ShowText;

	private ArrayList<Drag> _dragContent;
	private int _dragEditIndex;
	private boolean _isDragEdit = false;
	private long _evnkey;
	private long _partyKey;

	TabHost tabHost;

	private Button saveButton;
	private Button backButton;

	private ArrayAdapter<String> titleNameAdapter;
	private Spinner titleNameSpinner;
	private EditText nameEditText;
	private EditText idCardEditText;
	private RadioButton IdcardRadioButton;
	private EditText carLicenseEditText;
	private Spinner provinceLicenseSpinner;
	private EditText mobileNoEditText;
	private EditText ageEditText;
	private RadioButton matchLicenseRadioButton;
	private RadioButton notMatchLicenseRadioButton;
	private RadioButton matchChassisRadioButton;
	private RadioButton notMatchChassisRadioButton;
	private CheckBox minorDamageCheckBox;
	private CheckBox heavyDamageCheckBox;
	private CheckBox lossCheckBox;
	private CheckBox fireCheckBox;
	private CheckBox floodCheckBox;
	private EditText wageCostEditText;

	private EditText causeLossEditText;
	private EditText policeStationEditText;

	private RadioButton negligentRadioButton;
	private RadioButton faultInsuredRadioButton;
	private RadioButton rightInsuredRadioButton;
	private RadioButton waitRadioButton;
	private CheckBox signatureCheckBox;
	private Spinner signatureSpinner;

	private TransparentPanel popupAnimate;
	private Animation animShow;
	private Animation animHide;

	private RadioButton liftRadioButton;
	private RadioButton dragRadioButton;
	private EditText dragByEditText;
	private EditText dragTelEditText;
	private EditText dragFromEditText;
	private EditText dragToEditText;
	private EditText dragMoneyEditText;
	private EditText distanceEditText;

	private TextView dragSeqTextView;

	/**
	 * Checks run in a fixed order and only the first failing rule is reported; its tab is shown
	 * and its field is focused. Returns true only when every rule passes.
	 */
	private boolean validate() {

		boolean result = false;

		// The vehicle-type check is the only rule that shows its message through CreateDialog
		// instead of the local warning box.
		if (!checkTypeCarValid()) {
			CreateDialog.Alert(ClaimInsuredDetailActivity.this,
					getString(R.string.textCheckTypeCar));

			return false;
		} else if (titleNameSpinner
				.getItemAtPosition(
						(int) titleNameSpinner.getSelectedItemId())
				.equals("กรุณาเลือก")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this,
					"แจ้งเตือน", "กรุณาเลือกคำนำหน้าชื่อ", "Title Name");
			tabHost.setCurrentTab(0);
			titleNameSpinner.requestFocus();
		} else if (nameEditText.getText().toString().equals("")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this,
					"แจ้งเตือน", "กรุณากรอกชื่อ", "Name");
			tabHost.setCurrentTab(0);
			nameEditText.requestFocus();
		} else if (idCardEditText.getText().toString().equals("")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this,
					"แจ้งเตือน", "กรุณากรอกเลขที่บัตร", "ID Card");
			tabHost.setCurrentTab(0);
			idCardEditText.requestFocus();
		} else {

			// The national ID rules only apply when IdcardRadioButton is checked. Otherwise, any
			// non-empty text in the ID field is accepted.
			if (IdcardRadioButton.isChecked()) {
				if (!cm.checkPeopleID(idCardEditText.getText().toString())) {

					Log.i("check Card People", "check Card People 13 หลัก ");

					showWarningDialogBox(ClaimInsuredDetailActivity.this,
							"แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ครบ 13 หลัก",
							"ID Card");
					tabHost.setCurrentTab(0);
					idCardEditText.requestFocus();
					return result;
				}

				// VerifyPeopleID is only reached when the text is exactly 13 characters long. Any
				// other length that checkPeopleID lets through skips this second check.
				if (idCardEditText.length() == 13) {
					Log.i("check Card People", "check card people is Correct .  ");

					if (!cm.VerifyPeopleID((idCardEditText.getText().toString()))) {
						showWarningDialogBox(ClaimInsuredDetailActivity.this,
								"แจ้งเตือน", "กรุณากรอกรหัสบัตรประชาชนให้ถูกต้อง ",
								"ID Card");
						tabHost.setCurrentTab(0);
						idCardEditText.requestFocus();
						return result;
					}
				}
			}

			// The rest of the form is validated only after the ID checks have passed.
			if (carLicenseEditText.getText().toString().equals("")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณากรอกทะเบียนรถ", "Car License");
				tabHost.setCurrentTab(0);
				carLicenseEditText.requestFocus();
			} else if (provinceLicenseSpinner
					.getItemAtPosition(
							(int) provinceLicenseSpinner.getSelectedItemId())
					.equals("กรุณาเลือก")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกจังหวัดของทะเบียนรถ",
						"Province License");
				tabHost.setCurrentTab(0);
				provinceLicenseSpinner.requestFocus();
			} else if (mobileNoEditText.getText().toString().equals("")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณากรอกเบอร์โทร(มือถือ)", "Mobile No.");
				tabHost.setCurrentTab(0);
				mobileNoEditText.requestFocus();
			} else if (ageEditText.getText().toString().equals("")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณากรอกอายุ", "Age");
				tabHost.setCurrentTab(0);
				ageEditText.requestFocus();
			} else if (!matchLicenseRadioButton.isChecked()
					&& !notMatchLicenseRadioButton.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกเลขทะเบียนรถว่าตรงหรือไม่",
						"License");
				tabHost.setCurrentTab(0);
				causeLossEditText.requestFocus();
			} else if (!matchChassisRadioButton.isChecked()
					&& !notMatchChassisRadioButton.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกเลขตัวถังว่าตรงหรือไม่",
						"Chassis");
				tabHost.setCurrentTab(0);
				causeLossEditText.requestFocus();
			}
			else if (!minorDamageCheckBox.isChecked()
					&& !heavyDamageCheckBox.isChecked()
					&& !lossCheckBox.isChecked()
					&& !fireCheckBox.isChecked()
					&& !floodCheckBox.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาเลือกระดับความเสียหาย", "level");
				tabHost.setCurrentTab(1);
				wageCostEditText.requestFocus();
			} else if (!negligentRadioButton.isChecked()
					&& !faultInsuredRadioButton.isChecked()
					&& !rightInsuredRadioButton.isChecked()
					&& !waitRadioButton.isChecked()) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาระบุผลคดี", "Result");
				tabHost.setCurrentTab(3);
				policeStationEditText.requestFocus();
			} else if (signatureCheckBox.isChecked()
					&& signatureSpinner.getItemAtPosition(
							(int) signatureSpinner.getSelectedItemId())
							.equals("กรุณาเลือก")) {
				showWarningDialogBox(ClaimInsuredDetailActivity.this,
						"แจ้งเตือน", "กรุณาระบุสาเหตุ", "Result");
				tabHost.setCurrentTab(6);
				signatureSpinner.requestFocus();
			} else {

				result = true;

			}

		}

		return result;

	}

	/**
	 * Validates the drag popup form. The only required field is the drag name, and the other
	 * fields may be left empty.
	 */
	private boolean validate1() {
		boolean result = false;
		if (dragByEditText.getText().toString().equals("")) {
			showWarningDialogBox(ClaimInsuredDetailActivity.this, "แจ้งเตือน",
					"กรุณากรอกชื่อผู้ยก/ลาก", "Drag Name");
			tabHost.setCurrentTab(4);
			dragByEditText.requestFocus();
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Shows a message box with a single button that only closes it. The Id argument is not used.
	 */
	public static void showWarningDialogBox(Context context, String title,
			String message, String Id) {
		AlertDialog.Builder errorAlert;
		errorAlert = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		errorAlert.show();
	}

	/**
	 * A yes/no confirmation. Only id 0 has an action, which is deleting the drag entry at
	 * _dragEditIndex. Answering no leaves the popup and the list unchanged.
	 */
	private void showYesNoDialogBox(final int id, String title, String message) {
		AlertDialog.Builder setupAlert;
		setupAlert = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setPositiveButton("ใช่", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (id) {
						case 0:
							// _dragEditIndex must still point at the entry that was chosen for
							// editing, or a different entry would be removed.
							_dragContent.remove(_dragEditIndex);
							searchDragListView();
							// Restores the main screen that was hidden while the popup was open,
							// then resets the popup form.
							saveButton.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.VISIBLE);
							tabHost.setVisibility(View.VISIBLE);
							ShowText.setVisibility(View.VISIBLE);
							clearDragForm();
							break;
						}
					}
				}).setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		
		setupAlert.show();
	}

	/**
	 * Its positive button opens the managed dialog identified by dialogId.
	 */
	@SuppressWarnings("unused")
	private void showYesNoDialogBoxOfDialog(String title, String message,
			final int dialogId) {
		AlertDialog.Builder setupAlert;
		setupAlert = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDialog(dialogId);
					}
				});

		setupAlert.show();
	}

	/**
	 * Binds the drag popup views and wires up its add, close and delete buttons. It leaves the
	 * popup hidden, so it must run after tabHost and the main buttons are bound, because the
	 * listeners use them.
	 */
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
					// The list is created lazily on the first add, so _dragContent can be null
					// until the first save.
					if (_dragContent == null) {
						_dragContent = new ArrayList<Drag>();
					}

					Drag drag = new Drag(ClaimInsuredDetailActivity.this);

					drag.setEvnkey(_evnkey);
					drag.setPartyKey(_partyKey);
					// Drag type 1 means the lift option was chosen. Anything else is stored as 2,
					// the drag option.
					drag.setDragType(liftRadioButton.isChecked() ? 1 : 2);
					drag.setDrager(dragByEditText.getText().toString());
					drag.setDragerTel(dragTelEditText.getText().toString());
					drag.setDragFrom(dragFromEditText.getText().toString());
					drag.setDragTo(dragToEditText.getText().toString());
					drag.setMoney(dragMoneyEditText.getText().toString());
					drag.setDistance(distanceEditText.getText().toString());
					// Integer.parseInt throws if dragSeqTextView is empty or holds text that is
					// not a number, so the sequence label must always be set before the user
					// saves.
					drag.setDragSeq(Integer.parseInt(dragSeqTextView.getText()
							.toString()));

					// When editing, the entry is replaced at the same position so the list order
					// is kept. For example, if index 2 of 4 entries is edited, the list still has
					// 4 entries and the new one is at index 2.
					if (_isDragEdit) {
						_dragContent.remove(_dragEditIndex);
						_dragContent.add(_dragEditIndex, drag);
					} else {
						_dragContent.add(drag);
					}
					saveButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.VISIBLE);
					tabHost.setVisibility(View.VISIBLE);
					ShowText.setVisibility(View.VISIBLE);
					searchDragListView();
					clearDragForm();
				}
			}
		});

		// Cancel Button
		Button closeDragButton = (Button) findViewById(R.id.closeDragButton);
		closeDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hide animation starts, but visibility is set to INVISIBLE right away, in the
				// same call.
				popupAnimate.startAnimation(animHide);
				popupAnimate.setVisibility(View.INVISIBLE);

				saveButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.VISIBLE);
				ShowText.setVisibility(View.VISIBLE);
				clearDragForm();
			}
		});

		// Delete Button
		Button deleteDragButton = (Button) findViewById(R.id.deleteDragButton);
		deleteDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Delete only does something while an existing entry is being edited. For a new
				// entry, the button is ignored.
				if (_isDragEdit) {
					showYesNoDialogBox(0, "แจ้งเตือน", 
							"ต้องการลบรายการยกลาก รายการที่ "
									+ dragSeqTextView.getText().toString());
				}
			}
		});

		popupAnimate.startAnimation(animHide);
		popupAnimate.setVisibility(View.INVISIBLE);

		// Called with an empty tab id so the tab-dependent state is applied once at startup.
		onTabChanged("");
	}

	/**
	 * A null drag leaves the form unchanged. Any type other than 1 selects the drag radio button,
	 * matching the way the type is saved.
	 */
	private void fillDragInfo(Drag content) {
		if (content != null) {
			if (content.getDragType() == 1) {
				liftRadioButton.setChecked(true);
			} else {
				dragRadioButton.setChecked(true);
			}

			dragByEditText.setText(content.getDrager());
			dragTelEditText.setText(content.getDragerTel());
			dragFromEditText.setText(content.getDragFrom());
			dragToEditText.setText(content.getDragTo());
			dragMoneyEditText.setText(content.getMoney());
			distanceEditText.setText(content.getDistance());
			dragSeqTextView.setText(String.valueOf(content.getDragSeq()));
		}
	}

	private void fillTitleName() {
		// Loads title names sorted by "running", so the order of the spinner follows the order of
		// that column.
		ArrayList<String> result = GenericDAO.getInstance(this)
				.getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");

		titleNameAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, result);
		titleNameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleNameSpinner.setAdapter(titleNameAdapter);
	}

}
