/*
 * Shows a damage list with a DamageAdapter that starts with no data. The incoming intent is loaded
 * into the shared UtilsDamage instance. selectDamageClicked opens SelectTypeCarActivity with the
 * bundle that instance builds.
 */
package arun.mtiuat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import arun.adapter.DamageAdapter;
import arun.util.UtilsDamage;

public class DamageSelectListActivity extends Activity {
	
	private long _evnkey;
	private long _partyKey;
	private String _dmglevel;
	private String _dmgother;
	DamageAdapter damageAdapter;
	
	ListView listView;
	UtilsDamage utilsDamage;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.damage_select);
		
		utilsDamage = UtilsDamage.getInstance(this);
		// Must run before sendDataToOtherPage, which builds its bundle from what this loads.
		utilsDamage.getDataFormIntent(this.getIntent());
		
		listView = (ListView) findViewById(R.id.checkboxListView);
		damageAdapter = new DamageAdapter(this, null);
		listView.setAdapter(damageAdapter);
		
	}
	
	/**
	 * Takes a View, the signature used for a click handler set from a layout.
	 */
	public void selectDamageClicked(View v){
		Intent intent = new Intent(this, SelectTypeCarActivity.class);
		intent.putExtras(utilsDamage.sendDataToOtherPage());
		startActivityForResult(intent, 0);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The result is passed only to the superclass.
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initExtras(){
		Intent inboundIntent = this.getIntent();
		if(inboundIntent.getExtras() != null){
			_evnkey 	= inboundIntent.getExtras().getLong("EVNKEY");
			_partyKey 	= inboundIntent.getExtras().getLong("PARTYKEY");
			_dmglevel 	= inboundIntent.getExtras().getString("DMGLEVEL");
			_dmgother 	= inboundIntent.getExtras().getString("DAMAGEOTHER");
		}
	}
}
