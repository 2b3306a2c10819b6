package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import arun.util.CreateDialog;
import arun.util.Damage;
import arun.util.DateTimeUtil;
import arun.util.Drag;
import arun.util.TransparentPanel;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ThirdPartyDetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	TabHost tabHost;
	private int _year;
	private int _month;
	private int _day;
	private TextView targetSelectDate,ShowText;;
	private Button backButton, saveButton;
	private TransparentPanel popupAnimate;
	private ListView dragListView;
	private TableLayout causePrinTableLayout;

	private Animation animHide, animShow;
	private boolean _isUpdate = false, _displayFirst, _displayFirstAmphur,
			_displayFirstOwner, _displayFirstAmphurOwner, _displayFirst2,_isDragEdit = false;

	private int _dragEditIndex;

	private String lowDamageOther = "";

	Spinner spTypeCars;
	String typeCar;
	String[] typeCarArray;

	int defualtProsition = -1;

	List<Damage> damages = new ArrayList<Damage>();

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// All four ids share one dialog layout; each result is stored in _year, _month and _day
		// and shown through updateDisplay.
		switch (id) {
		case 1:
		case 2:
		case 3:
		case 4:
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_date, null);
			final TextView year = (TextView) dialogView
					.findViewById(R.id.yearEditText2);

			final Spinner daySpinner = (Spinner) dialogView
					.findViewById(R.id.dayspinner2);
			ArrayAdapter<?> dayAdapter = ArrayAdapter.createFromResource(this,
					R.array.daycode, android.R.layout.simple_spinner_item);
			dayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(dayAdapter);

			final Spinner monthSpinner = (Spinner) dialogView
					.findViewById(R.id.monthspinner2);
			ArrayAdapter<?> monthAdapter = ArrayAdapter.createFromResource(
					this, R.array.monthcode,
					android.R.layout.simple_spinner_item);
			monthAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			monthSpinner.setAdapter(monthAdapter);

			// The dialog opens on the date already in targetSelectDate, read in the database
			// format; if that text is empty the spinners stay on their first rows and the year
			// field stays empty.
			if (!targetSelectDate.getText().toString().equals("")) {
				DateTime entryDate = DateTimeUtil.toDate(targetSelectDate
						.getText().toString(), DateTimeUtil.DateApplyType.DATABASE);

				// Both spinners are zero-based while Joda day-of-month and month-of-year start at
				// 1, hence the minus one; day 15 of month 3 selects positions 14 and 2.
				daySpinner
						.setSelection(Integer.valueOf(entryDate.getDayOfMonth()) - 1);
				monthSpinner
						.setSelection(Integer.valueOf(entryDate.getMonthOfYear()) - 1);
				year.setText(String.valueOf(entryDate.getYear()));
			}

			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.date)
					.setTitle("วันที่")
					.setView(dialogView)
					.setPositiveButton("ตกลง",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// An empty year only shows a message and keeps the previous
									// _year; month and day are still read and updateDisplay still
									// runs, so the shown date can mix the old year with the new
									// month and day.
									if (year.getText().toString().equals("")) {
										showYesNoDialogBox("Year",
												"กรุณากรอกปี");
									} else {
										// A non-numeric year throws NumberFormatException from
										// this click handler; a year longer than four digits is
										// stored first and only then reported.
										_year = Integer.parseInt(year.getText()
												.toString());
										if (String.valueOf(_year).trim()
												.length() > 4) {
											showYesNoDialogBox("Year",
													"กรุณากรอกไม่เกิน 4 หลัก");
										}
									}

									// The month spinner's item id is its zero-based position, so
									// adding one gives the calendar month; the third row gives 3.
									_month = (int) monthSpinner
											.getSelectedItemId() + 1;
									// The day is parsed from the text of the selected row rather
									// than from its position, so each row of the day array must
									// hold a plain integer string.
									_day = Integer.parseInt((String) daySpinner
											.getItemAtPosition((int) daySpinner
													.getSelectedItemId()));
									updateDisplay();
								}
							})
					.setNegativeButton("ยกเลิก",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onTabChanged(String tabName) {

		// Only the "ยกลาก" tab shows the drag list; every other tab hides the list and the popup.
		if (tabName.equals("ยกลาก")) {
			dragListView.setVisibility(View.VISIBLE);
		} else if (tabName.equals("deduct/except")) {
			dragListView.setVisibility(View.INVISIBLE);

			popupAnimate.startAnimation(animHide);
			popupAnimate.setVisibility(View.INVISIBLE);
		} else {
			dragListView.setVisibility(View.INVISIBLE);

			popupAnimate.startAnimation(animHide);
			popupAnimate.setVisibility(View.INVISIBLE);
		}
	}

	public void addDamageClicked(View v) {

		// The car-type check only applies once at least one damage exists; with an empty or null
		// list the checklist always opens.
		if (damages != null && damages.size() > 0) {
			if (checkTypeCarValid()) {
				gotoDamageCheckList("L",
						lowDamageOther);
			} else {
				// On a mismatch the spinner and typeCar go back to the position recorded when the
				// spinner was set up, so a new damage cannot be added under a different car type.
				spTypeCars.setSelection(defualtProsition);
				typeCar = typeCarArray[defualtProsition];
				CreateDialog.Alert(this, getString(R.string.textCheckTypeCar));
			}

		} else {
			gotoDamageCheckList("L",
					lowDamageOther);
		}

	}

	// Every damage that already has a car type must match the selected one.
	private boolean checkTypeCarValid() {
		boolean isTypeCarValid = true;
		final String carTypeTemp = typeCar;
		for (int i = 0; i < damages.size(); i++) {
			final String typeCarOfDamage = damages.get(i).getCar_type();
			if (typeCarOfDamage != null && !typeCarOfDamage.equals("")
					&& !carTypeTemp.equals(damages.get(i).getCar_type())) {
				isTypeCarValid = false;
				break;
			}
		}
		return isTypeCarValid;
	}

	public void setSpinnerTypeCar(String typeDefault) {
		int selection = 0;
		spTypeCars = (Spinner) findViewById(R.id.spTypeCar);
		typeCarArray = getResources().getStringArray(R.array.typecar_arrays);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				ThirdPartyDetailActivity.this,
				android.R.layout.simple_spinner_item, typeCarArray);

		// A null, empty or unmatched default leaves the selection at 0, the first entry of the
		// car-type array; matching ignores case.
		if (typeDefault != null && !typeDefault.equals("")) {
			for (int i = 0; i < typeCarArray.length; i++) {
				if (typeDefault.equalsIgnoreCase(typeCarArray[i])) {
					selection = i;
					break;
				}
			}
		}
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTypeCars.setAdapter(dataAdapter);
		spTypeCars.setAdapter(dataAdapter);
		spTypeCars.setSelection(selection);
		// typeCar and defualtProsition are set at once rather than waiting for the listener, so
		// both hold a valid value before any item-selected callback fires.
		typeCar = typeCarArray[selection];
		defualtProsition = selection;

		spTypeCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				typeCar = typeCarArray[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void setSelectionDefaulTypeCar() {
		// Matching ignores case; if typeCar is null, empty or not in the array, defualtProsition
		// keeps its previous value.
		if (typeCar != null && !typeCar.equals("")) {
			for (int i = 0; i < typeCarArray.length; i++) {
				if (typeCar.equalsIgnoreCase(typeCarArray[i])) {
					defualtProsition = i;
					break;
				}
			}

		}

	}

	/**
	 * Each row's view is inflated anew on every call and convertView is never reused; only the
	 * list id "ยกลาก" gets click handling and filled text.
	 */
	public class CheckBoxListViewAdapter<T> extends BaseAdapter {

		private final String listViewId;
		private final ArrayList<T> content;

		private final Activity activity;
		private final int viewId;

		public CheckBoxListViewAdapter(String listViewId,
				ArrayList<T> content, Activity activity, int viewId) {
			this.listViewId = listViewId;
			this.content = content;
			this.activity = activity;
			this.viewId = viewId;
		}

		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View listEntry = inflater.inflate(viewId, null);

			listEntry.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listViewId.equalsIgnoreCase("ยกลาก")) {
						// Remembering the row index lets the popup save its edit back to the same
						// drag entry.
						_isDragEdit = true;
						_dragEditIndex = position;
						fillDragInfo((Drag) getItem(position));
						popupAnimate.startAnimation(animShow);
						popupAnimate.setVisibility(View.VISIBLE);

						// The buttons, tabs and header text are hidden while the popup is open so
						// they cannot be used under it.
						saveButton.setVisibility(View.INVISIBLE);
						backButton.setVisibility(View.INVISIBLE);
						tabHost.setVisibility(View.INVISIBLE);
						ShowText.setVisibility(View.INVISIBLE);
					}
				}
			});

			if (listViewId.equals("ยกลาก")) {
				TextView line1TextView = (TextView) listEntry
						.findViewById(R.id.line1TextView), line2TextView = (TextView) listEntry
						.findViewById(R.id.line2TextView), line3TextView = (TextView) listEntry
						.findViewById(R.id.line3TextView), line4TextView = (TextView) listEntry
						.findViewById(R.id.line4TextView);
			    Drag drag = (Drag) content.get(position);

			line1TextView.setText("ชื่อผู้ลาก : " + drag.getDrager());
			// Drag type 1 shows as lift and 2 as tow; any other value leaves the second line with
			// its layout text.
			if (drag.getDragType() == 1) {
				line2TextView.setText("ประเภท : " + "ยก");
			} else if (drag.getDragType() == 2) {
				line2TextView.setText("ประเภท : " + "ลาก");
			}
			line3TextView.setText("เบอร์โทรศัพท์ : " + drag.getDragerTel());

			line4TextView.setText("ลากจาก : " + drag.getDragFrom()
					+ "\nถึง :" + drag.getDragTo());
			}
			return listEntry;
		}

		@Override
		public Object getItem(int position) {
			return content.get(position);
		}

	}

	private class SaveAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(
				arun.mtiuat.ThirdPartyDetailActivity.this);
		/**
		 * A result starting with this prefix marks a failure; onPostExecute uses it to pick the
		 * message to show.
		 */
		private static final String PREFIX_ERROR = "Error:";

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังบันทึกข้อมูล...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String errMsg) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// doInBackground returns an empty string on success, never null, so the success branch
			// runs whenever the prefix is absent.
			if (errMsg != null) {
				if (errMsg.startsWith(PREFIX_ERROR)) {
					Toast.makeText(
							arun.mtiuat.ThirdPartyDetailActivity.this,
							"ไม่สามารถบันทึกข้อมูลได้ได้เนื่องจาก "
									+ errMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							arun.mtiuat.ThirdPartyDetailActivity.this,
							"บันทึกสำเร็จ", Toast.LENGTH_SHORT).show();

					// _isUpdate is set only after both save steps have finished without an
					// exception.
					_isUpdate = true;
				}
			}

		}

		@Override
		protected String doInBackground(String... params) {
			// save runs before saveDrag; if save throws, saveDrag is skipped and the exception
			// message comes back with the error prefix.
			String message = "";
			try {

				save();
				saveDrag();

			} catch (Exception e) {
				Log.e("ThirdPartyDetailActivity", "save:" + e.getMessage());
				message = PREFIX_ERROR + e.getMessage();
			}

			return message;
		}
	}

	class onBrandSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String BrandSelected = parentView.getItemAtPosition(position)
					.toString();

			// The prompt entry "กรุณาเลือก" never loads models and only clears the first-display
			// flag.
			if (!BrandSelected.equalsIgnoreCase("กรุณาเลือก")) {
				// While the first-display flag is set, the first real selection is taken to be the
				// one made when the screen was filled, so models are not reloaded; the flag is
				// then cleared and later picks reload as usual.
				if (!_displayFirst2) {
					fillCarModel(BrandSelected, "");
				} else {
					_displayFirst2 = false;
				}
			} else {
				_displayFirst2 = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	class onProvinceSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String provinceSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!provinceSelected.equalsIgnoreCase("กรุณาเลือก")) {
				// The same first-display rule applies to the province, district, owner province
				// and owner district listeners, each with its own flag.
				if (!_displayFirst) {
					fillDistrict(provinceSelected);
				} else {
					_displayFirst = false;
				}
			} else {
				_displayFirst = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	class onDistrictSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String amphurSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!amphurSelected.equalsIgnoreCase("กรุณาเลือก")) {
				if (!_displayFirstAmphur) {
					fillSubdistrict(amphurSelected);
				} else {
					_displayFirstAmphur = false;
				}
			} else {
				_displayFirstAmphur = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	class onOwnerProvinceSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String provinceSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!provinceSelected.equalsIgnoreCase("กรุณาเลือก")) {
				if (!_displayFirstOwner) {
					fillOwnerDistrict(provinceSelected);
				} else {
					_displayFirstOwner = false;
				}
			} else {
				_displayFirstOwner = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	class onOwnerDistrictSpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String amphurSelected = parentView.getItemAtPosition(position)
					.toString();

			if (!amphurSelected.equalsIgnoreCase("กรุณาเลือก")) {
				if (!_displayFirstAmphurOwner) {
					fillOwnerSubdistrict(amphurSelected);
				} else {
					_displayFirstAmphurOwner = false;
				}
			} else {
				_displayFirstAmphurOwner = false;
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	class onPrintSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {

			String itemSelected = parentView.getItemAtPosition(position)
					.toString();

			// The extra cause table is shown only for the "ใบติดต่อ" choice and removed from the
			// layout for every other one.
			if (itemSelected.equalsIgnoreCase("ใบติดต่อ")) {
				causePrinTableLayout.setVisibility(View.VISIBLE);
			} else {
				causePrinTableLayout.setVisibility(View.GONE);
			}

		}

		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

}
