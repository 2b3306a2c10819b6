/*
 * Holds one shared set of damage-screen values (event key, party key, damage level and
 * other-damage text) and moves them between screens. Values are read from an incoming Intent's
 * extras and packed into a new Bundle under the same keys.
 */
package arun.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UtilsDamage {
private Context context;
private static UtilsDamage instance = null;

private long _evnkey;
private long _partyKey;
private String _dmgother;
private String _dmglevel;

  private UtilsDamage(Context context) {
    this.context = context;
  }

  /**
   * Only the context given on the first call is kept; later contexts are ignored.
   */
  public static UtilsDamage getInstance(Context context) {
    if (instance == null) {
    	instance = new UtilsDamage(context);
    }
    return instance;
  }
  
  public void getDataFormIntent(Intent inboundIntent) {
	  // With no extras, the values from the previous Intent stay as they were.
	  if (inboundIntent.getExtras() != null) {
	         _evnkey  = inboundIntent.getExtras().getLong("EVNKEY");  
	       _partyKey  = inboundIntent.getExtras().getLong("PARTYKEY");  
	       _dmglevel = inboundIntent.getExtras().getString("DMGLEVEL");  
	       _dmgother = inboundIntent.getExtras().getString("DAMAGEOTHER");  
	  }
  }
  
  public Bundle sendDataToOtherPage() {
    Bundle bundle  = new Bundle();
    bundle.putLong("EVNKEY", _evnkey);
    bundle.putLong("PARTYKEY", _partyKey);
    bundle.putString("DAMAGEOTHER", _dmgother);
    bundle.putString("DMGLEVEL", _dmglevel);
	return bundle;
  }
  
}
