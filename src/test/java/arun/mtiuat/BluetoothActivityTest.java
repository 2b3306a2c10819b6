/*
 * Checks that BluetoothActivity's Find button starts BluetoothDiscovery for a result with request
 * code 1. The returned address must replace the typed one, and Save must store it where
 * arun.printer.SettingsHelper reads the printer address, then finish with RESULT_OK.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import arun.printer.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

	@Test
	public void foundAddressIsSavedForPrinting() {
		Activity activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		EditText macInput = (EditText) activity.findViewById(R.id.macInput);
		// This typed value is overwritten by the address the discovery result returns.
		macInput.setText("AC3FA4112233");

		activity.findViewById(R.id.FindBtn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothDiscovery.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		// The MACADDRESS extra is the same key BluetoothDiscovery puts in its result.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("MACADDRESS", "AC:3F:A4:55:66:77"));
		assertEquals("AC:3F:A4:55:66:77", macInput.getText().toString());

		activity.findViewById(R.id.SaveBtn).performClick();
		// This is the printer package's SettingsHelper, not arun.util.SettingsHelper.
		assertEquals("AC:3F:A4:55:66:77", SettingsHelper.getBluetoothAddress(activity));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
