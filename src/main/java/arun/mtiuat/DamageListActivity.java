/*
 * Lets the user pick damage items for one damage level (L, M, H, X or W) from a list filtered by
 * event key, party key, level, search keyword and car type, then hands the picks back to the
 * calling screen. Picks build up in damages across searches and level switches, while damagesTemp
 * holds only the rows now shown; rows are matched to picks by damage id. Free text for each level
 * lives in the five-slot damageOtherArray, indexed L to W, and is swapped in and out of the edit
 * box when the level changes. Saving stores every pick and returns a count. Exit or Back asks
 * first, then returns the texts without saving. For the insured type, picking an item that matches
 * a pre-reported damage from the policy memo raises a dialog that can undo the pick.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import arun.util.CreateDialog;
import arun.util.Damage;
import arun.util.GenericDAO;
import arun.util.PartyInfoDAO;
import arun.util.PolicyDetailDAO;
import arun.util.SpitMemo;

import java.util.ArrayList;

public class DamageListActivity extends Activity{
	private static final String TAG = "DamageListActivity";

	private long _evnkey;
	private long _partyKey;
	private String _dmglevel;
	private String _dmgother;
	public ListActivity menuACT;
	private EditText damageOtherEditText;
	/**
	 * Rows of the current list; index i here is row position i in checkboxListView, so it is
	 * replaced on every reload.
	 */
	private ArrayList<Damage> damagesTemp = new ArrayList<Damage>();
	/**
	 * Picked items across all reloads and levels; kept apart from damagesTemp so picks survive a
	 * search or level change.
	 */
	private ArrayList<Damage> damages = new ArrayList<Damage>();
	/**
	 * Backing list of the single adapter; it is cleared and refilled in place so the adapter sees
	 * the new rows.
	 */
	private ArrayList<String> listViewDatasource = null;
	private ArrayAdapter<String> dataAdapter = null;
	private ListView checkboxListView;
	private PartyInfoDAO partyInfoDao;
	private GenericDAO genericDAO;
	private Damage damageDao;
	private Cursor cursor;

	private TextView titleTextView;
	private Button SaveBtn;
	private Button ExitBtn;
	private EditText etSearch;
	private String claim_no; 
	private String doc_num = "";
	private Cursor currentCursor = null;
	
	String[] insureDamage1;
	String[] insureDamage2;
	
	protected CharSequence[] _options = {"","","","","","","",""};
	protected boolean[] _selections = new boolean[_options.length];
	protected boolean flags[] = new boolean[7];
	
	CheckBox levelL, levelM, levelH, levelX, levelW;
	CheckBox checkBoxLevelPrev;
	RadioGroup levelGroup;
	private String typeCar = "";
	/**
	 * Other-damage text per level: slot 0 L, 1 M, 2 H, 3 X, 4 W. It is replaced by the DAMAGEARRAY
	 * extra, if present.
	 */
	private String[] damageOtherArray = new String[5];
	private String type = "";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.damage_checkbox);
		
		// Must run first: _dmglevel, typeCar and damageOtherArray are read by the calls below.
		initExtras();

		genericDAO = new GenericDAO(this);
		partyInfoDao = new PartyInfoDAO(this);
		damageDao = new Damage(this);

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		checkboxListView = (ListView) findViewById(R.id.checkboxListView);
		damageOtherEditText = (EditText) findViewById(R.id.damageOtherEditText);;
		etSearch = (EditText) findViewById(R.id.etSearch);
		
		// The slot matches levelDamage, which starts with the caller's level as the previous level.
		damageOtherEditText.setText(damageOtherArray[levelIndex()]);
		setTitleLevel();

		SaveBtn = (Button) findViewById(R.id.SaveBtn);
		SaveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts only the items saved before any exception, because a throw leaves the
				// loop.
				int countSave = 0;
				try {
					int size = damages.size();
					for(int i = 0; i < size; i++) {
						Damage c = damages.get(i);
						// Each pick gets the level selected now, not the level it was picked
						// under.
						c.setLevel(_dmglevel);
						c.setCar_type(typeCar);
						damageDao.Save(c);
						countSave++;
					}
				} catch (Exception ex) {
					Log.e(TAG, "getTableNamesSelected()" + ex.getMessage());
				}
				
				// Stores the edit box text in the current level's slot before damageOtherArray is
				// put into the result.
				levelClear();
				
				Intent myIntent = new Intent();
				Bundle b = new Bundle();
				if (_dmglevel.equalsIgnoreCase("L")) {
					b.putString("DAMAGEOTHER", damageOtherArray[0]);
				}else if( _dmglevel.equalsIgnoreCase("M") ){
					b.putString("DAMAGEOTHER", damageOtherArray[1]);
				}else if( _dmglevel.equalsIgnoreCase("H") ){
					b.putString("DAMAGEOTHER", damageOtherArray[2]);
				}else if( _dmglevel.equalsIgnoreCase("X") ){
					b.putString("DAMAGEOTHER", damageOtherArray[3]);
				}else if( _dmglevel.equalsIgnoreCase("W") ){
					b.putString("DAMAGEOTHER", damageOtherArray[4]);
				}
				b.putStringArray("DAMAGEARRAY",damageOtherArray);
				b.putInt("COUNT_ADD", countSave);
				b.putString("DAMAGE_LEVEL", _dmglevel);
				damageOther = damageOtherEditText.getText().toString();
				// Same key as above, so the caller receives the edit box text and not the slot
				// value.
				b.putString("DAMAGEOTHER", damageOther);
				b.putBoolean("ISOTHER", true);
				myIntent.putExtras(b);
				setResult(RESULT_OK, myIntent);
				finish();
			}
		});
		ExitBtn = (Button) findViewById(R.id.ExitBtn);
		ExitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showYesNoDialogBox("ยกเลิก", "คุณต้องการจะยกเลิกการบันทึกใช่หรือไม่");
			}
		});
		levelDamage();
		
		loadDataAutoComplete("");
		setAutoComplete();
		getPreInsureDamage();
	}

	private void setTitleLevel() {
		if (_dmglevel.equalsIgnoreCase("L")) {
			titleTextView.setText("เพิ่มรายการความเสียหาย ระดับความเสียหาย : เบา");
		}else if(_dmglevel.equalsIgnoreCase("M")){
			titleTextView.setText("เพิ่มรายการความเสียหาย ระดับความเสียหาย : ก" +
					"ลาง");
		}else if(_dmglevel.equalsIgnoreCase("H")){
			titleTextView.setText("เพิ่มรายการความเสียหาย ระดับความเสียหาย : หนัก");
		}else if(_dmglevel.equalsIgnoreCase("X")){
			titleTextView.setText("เพิ่มรายการความเสียหาย ระดับความเสียหาย : เปลี่ยน");
		}else if(_dmglevel.equalsIgnoreCase("W")){
			titleTextView.setText("เพิ่มรายการความเสียหาย ระดับความเสียหาย : รอตรวจสอบ");
		}
	}
	
	private void setAutoComplete() {
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String tempKeyword = etSearch.getText().toString();
				// A one-character keyword leaves the list as it is; clearing the box reloads the
				// full list. For example, "a" does nothing and "ab" reloads with "ab".
				if (tempKeyword.length() > 1)
					loadDataAutoComplete(tempKeyword);
				else if (tempKeyword.equals(""))
					loadDataAutoComplete("");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	private void loadDataAutoComplete(String keyword) {
		// The adapter and click listener are made once; later calls only refill the rows.
		if( listViewDatasource == null || dataAdapter == null) {
			listViewDatasource = new ArrayList<String>();
			dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice, listViewDatasource);
			checkboxListView.setAdapter(dataAdapter);
			checkboxListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			checkboxListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					boolean isChecked = checkboxListView.isItemChecked(position);
					// In multiple-choice mode the check state has already toggled, so checked here
					// means the row was just picked.
					if (isChecked) {
						damagesTemp.get(position).setSeleted(true);
						damages.add(damagesTemp.get(position));
						if(type.equals("insured")){
							checkPreInsureDamage(damagesTemp.get(position).getDescription(), position, insureDamage1);
							checkPreInsureDamage(damagesTemp.get(position).getDescription(), position, insureDamage2);
						}
					} else {
						damagesTemp.get(position).setSeleted(false);
						// Removes every pick with this row's damage id, not just the first.
						for(int x = 0 ; x < damages.size() ; x++) {
							if(damages.get(x).getDamageId().equals(damagesTemp.get(position).getDamageId())) {
								checkboxListView.setItemChecked(position, false);
								damages.remove(x);
							}
						}
					}
				}
			});
		}
		try {
			damagesTemp = damageDao.getList(_evnkey, _partyKey, _dmglevel,
					keyword,typeCar);
			listViewDatasource.clear();
			for (int i = 0; i < damagesTemp.size(); i++) {
				// Row text is the 1-based number, description and side, e.g. "No. : 1
				// <description> <side>".
				listViewDatasource.add(
						"No. : " + String.valueOf(i + 1) +
						" " + damagesTemp.get(i).getDescription() + " " + damagesTemp.get(i).getSide()
						);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		dataAdapter.notifyDataSetChanged();
		// Reapplies check marks, since row positions change after each reload.
		loadSelection();
	}
	
	/**
	 * Checks each shown row whose damage id is among the picks and unchecks the rest.
	 */
	private void loadSelection() {
		for(int i = 0 ; i < damagesTemp.size() ; i++) {
			checkboxListView.setItemChecked(i, false);
			
			for(int x = 0 ; x < damages.size() ; x++) {
				if(damages.get(x).getDamageId().equals(damagesTemp.get(i).getDamageId())) {
					checkboxListView.setItemChecked(i, true);
				}
			}
		}
	}
	
	/**
	 * Without extras the fields keep their defaults, and _dmglevel stays null.
	 */
	private void initExtras(){
		Intent inboundIntent = this.getIntent();
		if(inboundIntent.getExtras() != null){
			_evnkey 	= inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey 	= inboundIntent.getExtras().getLong("PARTYKEY");
			_dmglevel 	= inboundIntent.getExtras().getString("DMGLEVEL");
			_dmgother 	= inboundIntent.getExtras().getString("DAMAGEOTHER");
			typeCar 	= inboundIntent.getExtras().getString("TYPECAR");
			damageOtherArray = inboundIntent.getExtras().getStringArray("DAMAGEARRAY");
			type = inboundIntent.getExtras().getString("TYPE");
		}
	}

	private String damageOther;
	private void showYesNoDialogBox(String title, String msg) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(
				DamageListActivity.this).setTitle(title).setMessage(msg)
				.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Taken before levelClear, which stores the same text into the current
						// level's slot.
						damageOther = damageOtherEditText.getText().toString();
						
						Intent myIntent = new Intent();
						Bundle b = new Bundle();
						// Also writes a level-specific key (DAMAGEOTHER, DAMAGEOTHER1 to
						// DAMAGEOTHER4) for the caller, alongside the shared keys below.
						if (_dmglevel.equalsIgnoreCase("L")) {
							b.putString("DAMAGEOTHER", damageOther);
						}else if( _dmglevel.equalsIgnoreCase("M") ){
							b.putString("DAMAGEOTHER1", damageOther);
						}else if( _dmglevel.equalsIgnoreCase("H") ){
							b.putString("DAMAGEOTHER2", damageOther);
						}else if( _dmglevel.equalsIgnoreCase("X") ){
							b.putString("DAMAGEOTHER3", damageOther);
						}else if( _dmglevel.equalsIgnoreCase("W") ){
							b.putString("DAMAGEOTHER4", damageOther);
						}
						
						levelClear();
						b.putString("ProcessFunction", "Add");
						// doc_num is never set in this class, so this is always the empty string.
						b.putString("KEYID", doc_num);
						b.putString("DAMAGE_LEVEL", _dmglevel);
						b.putString("DAMAGEOTHER", damageOther);
						b.putStringArray("DAMAGEARRAY", damageOtherArray);
						myIntent.putExtras(b);
						setResult(RESULT_OK, myIntent);
						finish();
					}
				}).setNegativeButton("ไม่ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}

	/**
	 * Maps the level letter to its slot, case-insensitively; an unknown level gives 0, as for L.
	 */
	private int levelIndex() {
		String[] levels = {"L", "M", "H", "X", "W"};
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equalsIgnoreCase(_dmglevel)) {
				return i;
			}
		}
		return 0;
	}

	private void levelDamage() {
		levelL = (CheckBox)findViewById(R.id.lightButton);
		levelM = (CheckBox) findViewById(R.id.mediumButton);
		levelH = (CheckBox) findViewById(R.id.heavyButton);
		levelX = (CheckBox) findViewById(R.id.changeButton);
		levelW = (CheckBox) findViewById(R.id.checkButton);
		
		// Checks the box of the caller's level and marks it as the previous level, so levelClear
		// saves text to the right slot.
		checkBoxLevelPrev = new CheckBox[] {levelL, levelM, levelH, levelX, levelW}[levelIndex()];
		checkBoxLevelPrev.setChecked(true);

		levelL.setOnClickListener(checkLevelClicked);
		levelM.setOnClickListener(checkLevelClicked);
		levelH.setOnClickListener(checkLevelClicked);
		levelX.setOnClickListener(checkLevelClicked);
		levelW.setOnClickListener(checkLevelClicked);
	}
	/**
	 * Saves the edit box text into the previous level's slot, then unchecks all five boxes so only
	 * one level is checked at a time.
	 */
	private void levelClear() {
		if (checkBoxLevelPrev.equals(levelL)) {
			damageOtherArray[0] = damageOtherEditText.getText().toString();
		} else if (checkBoxLevelPrev.equals(levelM)) {
			damageOtherArray[1] = damageOtherEditText.getText().toString();
		} else if (checkBoxLevelPrev.equals(levelH)) {
			damageOtherArray[2] = damageOtherEditText.getText().toString();
		} else if (checkBoxLevelPrev.equals(levelX)) {
			damageOtherArray[3] = damageOtherEditText.getText().toString();
		} else if (checkBoxLevelPrev.equals(levelW)) {
			damageOtherArray[4] = damageOtherEditText.getText().toString();
		}
		
		levelL.setChecked(false);
		levelM.setChecked(false);
		levelH.setChecked(false);
		levelX.setChecked(false);
		levelW.setChecked(false);
	}
	
	OnClickListener checkLevelClicked = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Must run before the edit box is refilled, or the old level's text would be lost.
			levelClear();
			if (v.equals(levelL)) {
				_dmglevel = "L";
				damageOtherEditText.setText(damageOtherArray[0]);
				levelL.setChecked(true);
				checkBoxLevelPrev = levelL;
			}else if (v.equals(levelM)) {
				damageOtherEditText.setText(damageOtherArray[1]);
				_dmglevel = "M";
				levelM.setChecked(true);
				checkBoxLevelPrev = levelM;
			}else if (v.equals(levelH)) {
				damageOtherEditText.setText(damageOtherArray[2]);
				_dmglevel = "H";
				levelH.setChecked(true);
				checkBoxLevelPrev = levelH;
			}else if (v.equals(levelX)) {
				damageOtherEditText.setText(damageOtherArray[3]);
				_dmglevel = "X";
				levelX.setChecked(true);
				checkBoxLevelPrev = levelX;
			}else if (v.equals(levelW)) {
				damageOtherEditText.setText(damageOtherArray[4]);
				_dmglevel = "W";
				levelW.setChecked(true);
				checkBoxLevelPrev = levelW;
			}
			setTitleLevel();
			// Reloads the list for the new level with no keyword; picks from other levels stay in
			// damages.
			loadDataAutoComplete("");
		}
	};
	
	@Override
	public void onBackPressed() {
		showYesNoDialogBox("ยกเลิก", "คุณต้องการจะยกเลิกการบันทึกใช่หรือไม่");
	}
	//แจ้งความเสียหายล่วงหน้า
	private void getPreInsureDamage(){
		// Reads both policy memos for this event and parses each into a list of pre-reported
		// damages.
		PolicyDetailDAO policyDao = new PolicyDetailDAO(this);
		ContentValues policyContent = policyDao.getInfo(_evnkey);
		SpitMemo spitMemo1 = new SpitMemo(policyContent.getAsString("Memo"));
		SpitMemo spitMemo2 = new SpitMemo(policyContent.getAsString("Memo2"));
		insureDamage1 = spitMemo1.getPreInsureDamageList();
		insureDamage2 = spitMemo2.getPreInsureDamageList();
	}
	//เช็ค
	private void checkPreInsureDamage(final String damage, final int position, final String[] valuePreInsureDamage){
		// A null or empty list means nothing to check.
		if( valuePreInsureDamage != null && valuePreInsureDamage.length > 0 ){
			// Spaces are removed from the description before an exact match against each memo
			// entry.
			String s1 = damage.replace(" ", "");
			for (int i = 0; i < valuePreInsureDamage.length; i++) {
				if( s1.equals(valuePreInsureDamage[i]) ){
					
					// The first listener unpicks the row and removes it from damages; the second
					// only closes the dialog, keeping the pick.
					CreateDialog.alert2Button(DamageListActivity.this, getString(R.string.textCheckPreInsureDamage), getString(R.string.textCancel), getString(R.string.textOK), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									checkboxListView.setItemChecked(position, false);
									damagesTemp.get(position).setSeleted(false);
									for(int x = 0 ; x < damages.size() ; x++) {
										if(damages.get(x).getDamageId().equals(damagesTemp.get(position).getDamageId())) {
											checkboxListView.setItemChecked(position, false);
											damages.remove(x);
										}
									}
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) 
									{ dialog.dismiss(); }
							});
					
					// Only the first match raises a dialog; with two memo lists, one pick can
					// raise at most two dialogs.
					return;
				}
			}
		}
	}
}
