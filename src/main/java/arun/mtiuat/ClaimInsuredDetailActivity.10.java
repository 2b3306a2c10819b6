package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import arun.util.CreateDialog;
import arun.util.Damage;
import arun.util.DateTimeUtil;
import arun.util.Deduct;
import arun.util.Drag;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.TransparentPanel;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ClaimInsuredDetailActivity extends TabActivity implements TabHost.OnTabChangeListener{

	// TabHost สำหรับ แสดงข้อมูลเป็น Tab
	TabHost tabHost;

	private Button backButton;
	private Button saveButton;

	private Animation animShow, animHide;

	private static GenericDAO genericDao;
	private static PartyInfoDAO partyInfoDao;

	private long _evnkey;
	private long _partyKey;
	
	private int countAdd = 0;

	private String lowDamageOther="";
	
	//Drag list
	private ListView dragListView;

	//แจ้งสถานะ ว่าให้ สร้าง หรือ แก้ไข
	private boolean _isUpdate;
	private Cursor currentCursor = null;

	//รายละเอียดข้อมูล ลาก
	private boolean _isDragEdit = false;

	//เมื่อ Edit ให้ทราบว่าเป็นรายการ ที่
	private int _dragEditIndex;
	
	int defualtProsition = -1 ;

	private static String signfile;
	private static String signfile1;

	// costom popup
	private TransparentPanel popupAnimate;
	
	// list_Damages
	List<Damage> damages = new ArrayList<Damage>();

	private TextView ShowText;
	private TableLayout causePrinTableLayout;
	private EditText targetSelectDate;

	private int _day;
	private int _month;
	private int _year;
	private int _hour;
	private int _minute;

	private boolean _displayFirst;
	private boolean _displayFirstAmphur;

	Spinner spTypeCars;
	String typeCar;
	String[] typeCarArray;
	
	/**
	 * Confirms leaving the screen; "ใช่" cleans up an unsaved party, returns RESULT_OK with EVNKEY
	 * and finishes, "ไม่ใช่" does nothing.
	 */
	private void showYesNoDialogBoxBack(String title, String message) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								currentCursor = partyInfoDao.getInfo(
										_evnkey, PartyInfoDAO.PartyType.Insured, _partyKey);
								// A non-empty cursor means this party already has a saved insured
								// record, so its documents, damages and signature files stay; only
								// an unsaved party's leftovers are deleted.
								if (currentCursor.getCount() > 0) {
								}else{
									//ลบรูป ที่เซ็น
									String[][] dataForDelete = new String[2][2];

									dataForDelete[0][0] = "evnkeys";
									dataForDelete[0][1] = String.valueOf(_evnkey);

									dataForDelete[1][0] = "party_keys";
									dataForDelete[1][1] = String.valueOf(_partyKey);

									genericDao.DelDataTab("EVENT_DOCUMENT_INFO",
											dataForDelete);

									genericDao.DelDataTab("EVENT_DAMAGE_INFO",
											dataForDelete);
									
									// getPaht picture
									String evnKeyString = Long.toString(_evnkey);
									String path = Environment
											.getExternalStorageDirectory().toString()
											+ "/" + evnKeyString + "/";

									deletePictureFile(path, signfile);
									deletePictureFile(path, signfile1);
								
									// The cursor is closed only on the delete path; when the count
									// is above zero it stays open in currentCursor.
									if (currentCursor != null) {
										currentCursor.close();
									}
								}
								
							
								Intent myIntent = new Intent();
								Bundle bundle = new Bundle();
								// The caller reads "ProcessFunction": an empty string when nothing
								// was added in this session, "Add" once countAdd is non-zero.
								if(countAdd == 0){
									bundle.putString("ProcessFunction",
									"");
								}else{
									bundle.putString("ProcessFunction",
									"Add");
								}
								
								bundle.putLong("EVNKEY", _evnkey);
								myIntent.putExtras(bundle);
								setResult(RESULT_OK, myIntent);
								finish();
								

							}
						})
				.setNegativeButton("ไม่ใช่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});
		setupAlert.show();

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialogBuilder = null;

		LayoutInflater li;
		View addView;
		AlertDialog.Builder dialog;

		// Ids 1, 2, 4 and 5 all build the same date dialog and all write into targetSelectDate
		// through updateDisplay_2(1); id 3 is the time picker.
		switch (id) {
		case 1:
		case 2:
		case 4:
		case 5: {

			// inflate a view for the dialog box
			li = LayoutInflater.from(this);
			addView = li.inflate(R.layout.dialog_date, null);

			final TextView year = (TextView) addView
					.findViewById(R.id.yearEditText2);

			// fOr day Dropdown
			final Spinner daySpinner = (Spinner) addView
					.findViewById(R.id.dayspinner2);

			ArrayAdapter<?> dayAdapter = ArrayAdapter.createFromResource(this,
					R.array.daycode, android.R.layout.simple_spinner_item);
			dayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(dayAdapter);

			// for month DropDown
			final Spinner monthSpinner = (Spinner) addView
					.findViewById(R.id.monthspinner2);

			ArrayAdapter<?> monthAdapter = ArrayAdapter.createFromResource(
					this, R.array.monthcode,
					android.R.layout.simple_spinner_item);
			monthAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			monthSpinner.setAdapter(monthAdapter);

			// for target check and get date entry.
			if (targetSelectDate.getText().toString().equals("")) {
			} else {
				DateTime entryDate = DateTimeUtil.toDate(targetSelectDate
						.getText().toString(), DateTimeUtil.DateApplyType.DATABASE);
				// Spinner positions are zero-based while day and month are one-based, so a stored
				// date of 15 March selects day position 14 and month position 2.
				daySpinner.setSelection(entryDate.getDayOfMonth() - 1);
				monthSpinner.setSelection(entryDate.getMonthOfYear() - 1);
				year.setText(String.valueOf(entryDate.getYear()));
			}

			dialog = new AlertDialog.Builder(this);
			dialog.setIcon(R.drawable.date).setTitle("วันที่").setView(addView)
					.setPositiveButton("ตกลง",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (year.getText().toString().equals("")) {
										showYesNoDialogBoxOfDialog("Year",
												"กรุณากรอกปี", id);
									} else {
										_year = Integer.parseInt(year.getText()
												.toString());
										// A year longer than four digits opens the warning, but
										// _year keeps the parsed value and the month, day and
										// display update below still run.
										if (String.valueOf(_year).trim().length() > 4) {
											showYesNoDialogBoxOfDialog("Year",
													"กรุณากรอกไม่เกิน 4 หลัก",
													id);
										}
									}

									// Month id plus one turns the zero-based position back into 1
									// to 12.
									_month = (int) monthSpinner
											.getSelectedItemId() + 1;

									// The day is parsed from the spinner's label text, so every
									// entry in R.array.daycode must be a plain number.
									_day = Integer
											.parseInt((String) daySpinner
													.getItemAtPosition((int) daySpinner
															.getSelectedItemId()));

									updateDisplay_2(1);
								}
							})
					.setNegativeButton("ยกเลิก",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked cancel */
									dialog.cancel();
								}
							});
			dialogBuilder = dialog.create();
			break;

		}
		case 3: {
			dialogBuilder = new TimePickerDialog(this, mTimeSetListener,
					_hour, _minute, false);

			break;
		}
		default:
			break;
		}

		return dialogBuilder;
	}

	class onProvinceSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			String provinceSelected = parentView.getItemAtPosition(position)
					.toString();
			if (!provinceSelected.equalsIgnoreCase("กรุณาเลือก")) {

				// _displayFirst skips exactly one real selection, the one fired when the spinner
				// is first filled, so a saved district is not overwritten; "กรุณาเลือก" also
				// clears the flag without filling anything.
				if (_displayFirst == false) {

					fillDistrict(provinceSelected);

				} else {
					_displayFirst = false;
				}

			} else {
				_displayFirst = false;

			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// do nothing
		}
	}

	class onDistrictSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			String amphurSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!amphurSelected.equalsIgnoreCase("กรุณาเลือก")) {

				// Same one-shot skip as the province spinner, protecting the saved subdistrict.
				if (_displayFirstAmphur == false) {

					fillSubdistrict(amphurSelected);

				} else {

					_displayFirstAmphur = false;

				}

			} else {
				_displayFirstAmphur = false;
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// do nothing
		}
	}

	class onPrintSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			String causePrinSelected = parentView.getItemAtPosition(position)
					.toString();

			if (causePrinSelected.equalsIgnoreCase("ใบติดต่อ")) {
				// 0 is View.VISIBLE and 8 is View.GONE; the extra table only appears for
				// "ใบติดต่อ".
				causePrinTableLayout.setVisibility(0);
			} else {
				causePrinTableLayout.setVisibility(8);
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// do nothing
		}
	}

	@Override
	public void onTabChanged(String tabName) {
		// Tab names must match the strings used in CheckBoxListViewAdapter; 4 is View.INVISIBLE,
		// and leaving the drag tab also hides the edit popup.
		if (tabName.equals("ยกลาก")) {
			dragListView.setVisibility(0);
		} else if (tabName.equals("deduct/except")) {
			dragListView.setVisibility(4);
			popupAnimate.startAnimation(animHide);
			popupAnimate.setVisibility(View.INVISIBLE);
		} else {
			dragListView.setVisibility(4);
			popupAnimate.startAnimation(animHide);
			popupAnimate.setVisibility(View.INVISIBLE);
		}
	}

	public void addDamageClicked(View v) {
		// With no damages yet any car type is accepted; otherwise the type must match what the
		// existing damages were recorded with.
		if (damages != null && damages.size() > 0) {
			if (checkTypeCarValid()) {
				gotoDamageCheckList("L", lowDamageOther);
			} else {
				// car type differs from the existing damages: restore the previous selection
				spTypeCars.setSelection(defualtProsition);
				typeCar = typeCarArray[defualtProsition];
				CreateDialog.Alert(this, getString(R.string.textCheckTypeCar));
			}
		} else {
			gotoDamageCheckList("L", lowDamageOther);
		}
	}

	/**
	 * Damages with a null or empty car type are ignored, so an empty damage list or untyped
	 * damages always pass.
	 */
	private boolean checkTypeCarValid() {
		boolean isTypeCarValid = true;
		String carTypeTemp = typeCar;
		for (int i = 0; i < damages.size(); i++) {
			String typeCarOfDamage = damages.get(i).getCar_type();
			if (typeCarOfDamage != null && !typeCarOfDamage.equals("")
					&& !carTypeTemp.equals(damages.get(i).getCar_type())) {
				isTypeCarValid = false;
				break;
			}
		}
		return isTypeCarValid;
	}

	/**
	 * listViewId selects both the row layout filling and the click behaviour; rows are inflated
	 * fresh each time instead of reusing Inner_view.
	 */
	public class CheckBoxListViewAdapter<T> extends BaseAdapter {
		private final ArrayList<T> content;
		private final Activity activity;
		private final int viewId;
		private final String listViewId;

		public CheckBoxListViewAdapter(String listViewId, ArrayList<T> content,
				Activity activity, int viewId) {
			this.listViewId = listViewId;
			this.content = content;
			this.activity = activity;
			this.viewId = viewId;
		}

		public int getCount() {
			return content.size();
		}

		public Object getItem(int i) {
			return content.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(final int position, View Inner_view,
				ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View listEntry = inflater.inflate(viewId, null);

			listEntry.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Clicking a drag row records its index for editing, loads it into the popup
					// and hides the main buttons, tabs and text behind it.
					if (listViewId.equalsIgnoreCase("ยกลาก")) {
						_isDragEdit = true;
						_dragEditIndex = position;
						fillDragInfo((Drag)getItem(position));

						// show animation.
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);
						saveButton.setVisibility(4);
						backButton.setVisibility(4);
						tabHost.setVisibility(4);
						ShowText.setVisibility(4);
					}
				}

			});

			if (listViewId.equals("ยกลาก")) {

				final TextView line1TextView = (TextView) listEntry
						.findViewById(R.id.line1TextView);
				final TextView line2TextView = (TextView) listEntry
						.findViewById(R.id.line2TextView);
				final TextView line3TextView = (TextView) listEntry.findViewById(R.id.line3TextView);
				final TextView line4TextView = (TextView) listEntry.findViewById(R.id.line4TextView);

				Drag drag = (Drag) content.get(position);

				line1TextView.setText("ชื่อผู้ลาก : " + drag.getDrager());

				// Drag type 1 is shown as lift and 2 as tow; any other value leaves the layout's
				// default text.
				if (drag.getDragType() == 1) {
					line2TextView.setText("ประเภท : ยก");
				} else if (drag.getDragType() == 2) {
					line2TextView.setText("ประเภท : ลาก");
				}

				line3TextView.setText("เบอร์โทรศัพท์ : " + drag.getDragerTel());
				line4TextView.setText("ลากจาก : "+ drag.getDragFrom() + "\n" + "ถึง :" + drag.getDragTo());

			} else if (listViewId.equals("deduct/except")) {
				final TextView line1TextView = (TextView) listEntry
						.findViewById(R.id.line1TextView);
				final CheckBox selectItemCheckBox = (CheckBox) listEntry
						.findViewById(R.id.selectItemCheckBox);

				Deduct item = (Deduct) content.get(position);

				line1TextView.setText(String.valueOf(item.getDeductTypeName()));

				selectItemCheckBox.setChecked(item.isSelected());
			}

			return (listEntry);
		}
	}

	/**
	 * Falls back to index 0 when typeDefault is null, empty or not found (case-insensitive), and
	 * makes that the restore point for checkTypeCarValid failures.
	 */
	public void setSpinnerTypeCar(String typeDefault){
		 spTypeCars = (Spinner) findViewById(R.id.spTypeCar);
	        typeCarArray = getResources().getStringArray(R.array.typecar_arrays);
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeCarArray);
	        int selection = 0;
	        if(typeDefault != null && !typeDefault.equals("")){
	        	for(int i=0;i< typeCarArray.length;i++){
	        		if(typeDefault.equalsIgnoreCase(typeCarArray[i])){
	        			selection = i;
	        			break;
	        		}
	        	}
	        }
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spTypeCars.setAdapter(dataAdapter);
	        spTypeCars.setSelection(selection);
	        typeCar = typeCarArray[selection];
	        defualtProsition = selection;
	        spTypeCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1,
										   int position, long id) {
	               // Every selection updates typeCar immediately, before addDamageClicked
	               // validates it against the damages.
	               typeCar = typeCarArray[position];
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {

	            }
	        });
	}
	
	/**
	 * Re-syncs the restore point with the current typeCar; an unknown typeCar leaves it unchanged.
	 */
	private void setSelectionDefaulTypeCar(){
		if(typeCar!= null && !typeCar.equals("")){
        	for(int i=0;i< typeCarArray.length;i++){
        		if(typeCar.equalsIgnoreCase(typeCarArray[i])){
        			defualtProsition = i;
        			break;
        		}
        	}
        }
	}
	
	private class PrintAsyncTask extends AsyncTask<String, Void, String> {

		private static final String PREFIX_ERROR = "Error:";

		private final ProgressDialog dialog = new ProgressDialog(
				ClaimInsuredDetailActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังพิมพ์ข้อมูล...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String errMsg) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (errMsg != null) {
				if (errMsg.startsWith(PREFIX_ERROR)) {
					Toast.makeText(
							ClaimInsuredDetailActivity.this,
							"ไม่สามารถพิมพ์ข้อมูลได้ได้เนื่องจาก " + errMsg,
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(ClaimInsuredDetailActivity.this, "พิมพ์สำเร็จ",
								   Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected String doInBackground(String... params) {

			// Success returns "", not null, so onPostExecute shows the success toast; only a
			// PREFIX_ERROR message shows the failure toast.
			String message = "";

			try {

				sendDataToPrint();
			} catch (Exception e) {
				Log.e("ClaimInsuredDetailActivity", "print:"+e.getMessage());
				message = PREFIX_ERROR + e.getMessage();
			}

			return message;
		}
	}

	private class SaveAsyncTask extends AsyncTask<String, Void, String> {

		private static final String PREFIX_ERROR = "Error:";

		private final ProgressDialog dialog = new ProgressDialog(
				ClaimInsuredDetailActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังบันทึกข้อมูล...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String errMsg) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (errMsg != null) {
				if (errMsg.startsWith(PREFIX_ERROR)) {
					Toast.makeText(
							ClaimInsuredDetailActivity.this,
							"ไม่สามารถบันทึกข้อมูลได้ได้เนื่องจาก " + errMsg,
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(ClaimInsuredDetailActivity.this, "บันทึกสำเร็จ",
								   Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected String doInBackground(String... params) {

			String message = "";

			try {

				save();
				// _isUpdate is set after the first save so the following steps and later saves
				// treat the record as existing; any exception stops the remaining steps and is
				// reported with PREFIX_ERROR.
				_isUpdate = true;
				saveEvent();
				saveDrag();
				saveDeduct();

			} catch (Exception e) {

				message = PREFIX_ERROR + e.getMessage();
			}

			return message;
		}

	}
}
