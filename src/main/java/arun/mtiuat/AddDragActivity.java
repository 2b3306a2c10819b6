/*
 * Form screen that adds a lift or drag (towing) entry for one event and party. The keys come from
 * the launching intent and select the stored list, whose size sets the next sequence number. On
 * add, the form is validated and turned into a Drag. The entry goes into the in-memory list, and
 * the stored rows for the event and party are replaced with the whole list. Closing returns
 * RESULT_OK with a ProcessFunction flag telling the caller whether anything was saved.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import arun.util.Drag;

import java.util.ArrayList;

public class AddDragActivity extends Activity {

	/**
	 * Matched in onActivityResult. A child returning RESULT_CLOSE_APPLICATION makes this screen
	 * pass that code up and finish as well.
	 */
	static final int REQUEST_CODE = 98;
	static final int RESULT_CLOSE_APPLICATION = 99;
	/**
	 * Sent back to the caller under the KEYID extra when the screen closes.
	 */
	private static String keyId;
	private long _evnkey;
	private long _partyKey;
	private Button closeDragButton;
	private Button addDragButton;
	private RadioButton liftRadioButton;
	private RadioButton dragRadioButton;
	private EditText dragByEditText;
	private EditText dragTelEditText;
	private EditText dragFromEditText;
	private EditText dragToEditText;
	private EditText dragMoneyEditText;
	private EditText distanceEditText;
	private EditText remarkEditText;
	private TextView dragSeqTextView;
	private boolean _isDragEdit = false;
	private int _dragEditIndex;
	private Button deleteDragButton;
	/**
	 * Every stored entry for the current event and party. It is written back as a whole on each
	 * save.
	 */
	private ArrayList<Drag> _dragContent;
	
	/**
	 * Counts saves made on this screen. A non-zero value makes close report "Add" to the caller.
	 */
	private int countAdd=0;
	
	// Dialog ID
	static final int YESNO_DIALOG_ID_DEL_DRAG = 0;

	/**
	 * Without extras, the event and party keys stay 0 and the edit fields keep their defaults.
	 */
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey = inboundIntent.getExtras().getLong("PARTYKEY");
			_isDragEdit = inboundIntent.getExtras().getBoolean("ISDRAGEDIT");
			_dragEditIndex = inboundIntent.getExtras().getInt("DRAGEDITINDEX");
		}
	}

	/**
	 * Checks only that the drag-by name is non-empty. On failure it shows a warning and moves
	 * focus to that field.
	 */
	private boolean validate1() {
		boolean rc = true;
		if (dragByEditText.getText().toString().equals("")) {
			showWarningDialogBox(this, "แจ้งเตือน", "กรุณากรอกชื่อผู้ยก/ลาก", "Drag Name");
			dragByEditText.requestFocus();
			rc = false;
		}
		return rc;
	}

	/**
	 * Static so other screens can show the same one-button warning. The button only dismisses the
	 * dialog.
	 */
	public static void showWarningDialogBox(Context ctx, String title, String message,
			String Id) {
		AlertDialog.Builder errorAlert = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setPositiveButton("ตกลง",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		errorAlert.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddrag);

		// Init Extras
		initExtras();

		// These assignments overwrite what initExtras read, so the screen opens in add mode with
		// no edit index.
		_isDragEdit = false;
		_dragEditIndex = -1;

		liftRadioButton = (RadioButton) findViewById(R.id.liftRadioButton);
		dragRadioButton = (RadioButton) findViewById(R.id.dragRadioButton);
		dragByEditText = (EditText) findViewById(R.id.dragByEditText);
		dragTelEditText = (EditText) findViewById(R.id.dragTelEditText);
		dragFromEditText = (EditText) findViewById(R.id.dragFromEditText);
		dragToEditText = (EditText) findViewById(R.id.dragToEditText);
		dragMoneyEditText = (EditText) findViewById(R.id.dragMoneyEditText);
		distanceEditText = (EditText) findViewById(R.id.distanceEditText);
		remarkEditText = (EditText) findViewById(R.id.remarkEditText);
		dragSeqTextView = (TextView) findViewById(R.id.dragSeqTextView);
		// The stored entries of the event and party come first, so the sequence follows them.
		_dragContent = new Drag(this).getList(_evnkey, _partyKey);
		// A null list means nothing is stored yet. For example, two stored entries give a sequence
		// of 3.
		if (_dragContent == null) {
			dragSeqTextView.setText("1");
		} else {
			dragSeqTextView.setText(String.valueOf(_dragContent.size() + 1));
		}
		
	
		
		addDragButton = (Button) findViewById(R.id.addDragButton);
		addDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate1()) {
					if (_dragContent == null) {
						_dragContent = new ArrayList<Drag>();
					}
					Drag drag = new Drag(AddDragActivity.this);
					drag.setEvnkey(_evnkey);
					drag.setPartyKey(_partyKey);
					// A checked lift option is stored as type 1. Anything else is stored as 2.
					drag.setDragType(liftRadioButton.isChecked() ? 1 : 2);
					drag.setDrager(dragByEditText.getText().toString());
					drag.setDragerTel(dragTelEditText.getText().toString());
					drag.setDragFrom(dragFromEditText.getText().toString());
					drag.setDragTo(dragToEditText.getText().toString());
					drag.setMoney(dragMoneyEditText.getText().toString());
					drag.setDistance(distanceEditText.getText().toString());
					drag.setRemark(remarkEditText.getText().toString());
					drag.setDragSeq(Integer.parseInt(dragSeqTextView.getText().toString()));
					// In edit mode the entry replaces the one at the edit index. Otherwise it is
					// appended.
					if (_isDragEdit) {
						_dragContent.remove(_dragEditIndex);
						_dragContent.add(_dragEditIndex, drag);
					countAdd++;	
					} else {
						_dragContent.add(drag);
					countAdd++;	
					}
					// Stored rows for the event and party are deleted first, then the full list is
					// saved. Together these act as replace-all and avoid duplicate rows.
					drag.delete(_evnkey, _partyKey);
					if (_dragContent.size() > 0)
						drag.save(_dragContent);

					// Only a valid entry closes the screen; a warning leaves it open to correct.
					closeDragButton.performClick();
				}
			}
		});

		// The add handler reads this field at click time, by which point onCreate has assigned it.
		closeDragButton = (Button) findViewById(R.id.closeDragButton);
		closeDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				Bundle b = new Bundle();
				
				// The result code is always RESULT_OK. The caller tells a real add from a plain
				// close by the ProcessFunction value.
				if (countAdd == 0) {
					b.putString("ProcessFunction", "");
				} else {
					b.putString("ProcessFunction", "Add");
				}
				b.putString("KEYID", keyId);
				myIntent.putExtras(b);
				setResult(RESULT_OK, myIntent);
				finish();
			}
		});
		
		deleteDragButton = (Button) findViewById(R.id.deleteDragButton);
		deleteDragButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete prompt appears only in edit mode, where the edit index names a real
				// entry.
				if (_isDragEdit) {
					showYesNoDialogBox(YESNO_DIALOG_ID_DEL_DRAG, "แจ้งเตือน", "ต้องการลบรายการยกลาก "
							+ "รายการที่ " + dragSeqTextView.getText().toString());		
					
				}
			}
		});		
		
	}

	// Yes/No Dialog
	private void showYesNoDialogBox(final int id, String title, String message) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						switch (id) {
						case YESNO_DIALOG_ID_DEL_DRAG:
							// Only the in-memory list changes here. The stored rows are rewritten
							// from this list the next time the add button saves.
							_dragContent.remove(_dragEditIndex);
							break;
						}
					}
				}).setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Reject!
			}
		});
		setupAlert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent myIntent) {
		super.onActivityResult(requestCode, resultCode, myIntent);
		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == RESULT_CLOSE_APPLICATION) {
				setResult(RESULT_CLOSE_APPLICATION);
				AddDragActivity.this.finish();
			}
			break;
		}
	}
}
