package arun.mtiuat;

import android.app.TabActivity;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import arun.adapter.DamageAdapter;
import arun.util.Damage;
import arun.util.ExpandableListView;
import arun.util.TransparentPanel;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ClaimInsuredDetailActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private long _evnkey;
	private long _partyKey;

	private Animation animHide;
	private TransparentPanel popupAnimate;
	private RadioButton liftRadioButton;
	private EditText dragByEditText;
	private EditText dragTelEditText;
	private EditText dragFromEditText;
	private EditText dragToEditText;
	private EditText dragMoneyEditText;
	private EditText distanceEditText;

	private TextView dragSeqTextView;

	private String damageOther = "";
	private String damageOther1 = "";
	private String damageOther2 = "";
	private String damageOther3 = "";
	private String damageOther4 = "";

	List<Damage> damages = new ArrayList<Damage>();

	private void loadDamageDescription(boolean isOther) {
		// Codes and labels are parallel arrays: index i of one must match index i of the other,
		// and their order sets the order of groups in the list.
		String[] levelsCode = { "L", "M", "H", "X", "W" };
		String[] levelsText = { "เบา", "กลาง", "หนัก", "เปลี่ยน", "รอตรวจสอบ" };
		String Other = "";
		Damage damage = new Damage(this);

		// Both branches build the same list; this one treats a null free-text field as empty
		// before using it.
		if (isOther) {
			// The shared list is rebuilt from scratch, so repeated calls never duplicate rows.
			damages.clear();
			for (int i = 0; i < levelsCode.length; i++) {
				if (levelsCode[i].equalsIgnoreCase("L")) {
					if (this.damageOther == null)
						Other = "";
					else
						Other = this.damageOther;
				} else if (levelsCode[i].equalsIgnoreCase("M")) {
					if (this.damageOther1 == null)
						Other = "";
					else
						Other = this.damageOther1;
				} else if (levelsCode[i].equalsIgnoreCase("H")) {
					if (this.damageOther2 == null)
						Other = "";
					else
						Other = this.damageOther2;
				} else if (levelsCode[i].equalsIgnoreCase("X")) {
					if (this.damageOther3 == null)
						Other = "";
					else
						Other = this.damageOther3;
				} else if (levelsCode[i].equalsIgnoreCase("W")) {
					if (this.damageOther4 == null)
						Other = "";
					else
						Other = this.damageOther4;
				}

				// One query per level, for the current event and party keys.
				Cursor c = damage.getLoss(_evnkey, _partyKey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(c, levelsText[i]);
				if (temp != null && temp.size() > 0) {
					damages.addAll(temp);
				}
				// A free-text entry adds one extra row after that level's database rows, tagged
				// with the level code as its id.
				if (!Other.equals("")) {
					Damage damageOther = new Damage(this);
					damageOther.setDamageId(levelsCode[i]);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					damages.add(damageOther);
				}
			}

			ExpandableListView lvDamage = (ExpandableListView) this.findViewById(R.id.lvDamageList);
			DamageAdapter damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		} else {
			// This branch compares each free-text field with "" directly, so it relies on the
			// fields still holding non-null values.
			damages.clear();
			for (int i = 0; i < levelsCode.length; i++) {
				if (levelsCode[i].equalsIgnoreCase("L")) {
					if (this.damageOther.equals(""))
						Other = "";
					else
						Other = this.damageOther;
				} else if (levelsCode[i].equalsIgnoreCase("M")) {
					if (this.damageOther1.equals(""))
						Other = "";
					else
						Other = this.damageOther1;
				} else if (levelsCode[i].equalsIgnoreCase("H")) {
					if (this.damageOther2.equals(""))
						Other = "";
					else
						Other = this.damageOther2;
				} else if (levelsCode[i].equalsIgnoreCase("X")) {
					if (this.damageOther3.equals(""))
						Other = "";
					else
						Other = this.damageOther3;
				} else if (levelsCode[i].equalsIgnoreCase("W")) {
					if (this.damageOther4.equals(""))
						Other = "";
					else
						Other = this.damageOther4;
				}
				Cursor c = damage.getLoss(_evnkey, _partyKey, levelsCode[i]);
				List<Damage> temp = cursor2DamageList(c, levelsText[i]);
				if (temp != null && temp.size() > 0) {
					damages.addAll(temp);
				}
				// An empty free-text field adds no extra row for that level.
				if (!Other.equals("")) {
					Damage damageOther = new Damage(this);
					damageOther.setDamageId(levelsCode[i]);
					damageOther.setDescription("[" + levelsText[i] + " อื่นๆ ] " + Other);
					damages.add(damageOther);
				}
			}

			// A new adapter is attached on every call, so the delete listener must be set again
			// each time.
			ExpandableListView lvDamage = (ExpandableListView) this.findViewById(R.id.lvDamageList);
			DamageAdapter damageAdapter = new DamageAdapter(this, damages);
			lvDamage.setAdapter(damageAdapter);
			damageAdapter.setOnDeleteListener(onDeleteListener);
		}

	}

	/**
	 * Turns each cursor row into a Damage whose description is prefixed with the level label. A
	 * null or empty cursor gives an empty list, never null.
	 */
	private List<Damage> cursor2DamageList(Cursor cursor, String levelText) {
		List<Damage> damages = new ArrayList<Damage>();
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Damage damage = new Damage(this);
						// Null columns are skipped, so those setters are not called and the Damage
						// keeps its defaults.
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
							damage.setDescription("[ " + levelText + " ] "
									+ cursor.getString(cursor.getColumnIndex("dam_desc")));
						}
						if (cursor.getString(cursor.getColumnIndex("car_type")) != null) {
							damage.setCar_type(cursor.getString(cursor.getColumnIndex("car_type")));
						}
						damages.add(damage);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return damages;
	}

	/**
	 * Resets the tow form to its defaults and hides the popup panel.
	 */
	private void clearDragForm() {
		liftRadioButton.setSelected(true);
		dragByEditText.setText("");
		dragTelEditText.setText("");
		dragFromEditText.setText("");
		dragToEditText.setText("");
		dragMoneyEditText.setText("");
		distanceEditText.setText("");
		dragSeqTextView.setText("");
		// The hide animation starts first, and the panel is then set invisible so it stays hidden
		// when the animation ends.
		popupAnimate.startAnimation(animHide);
		popupAnimate.setVisibility(View.INVISIBLE);
	}

}
