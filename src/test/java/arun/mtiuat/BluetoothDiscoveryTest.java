/*
 * Gives the shadow default adapter two bonded devices and checks that BluetoothDiscovery lists
 * each as name, newline, address. Tapping a row must return that row's address as MACADDRESS with
 * RESULT_OK.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDiscoveryTest {

	@Test
	public void listsPairedDevicesAndReturnsTheTappedAddress() {
		// A LinkedHashSet keeps insertion order, so the second address is expected at row 1.
		Set<BluetoothDevice> paired = new LinkedHashSet<BluetoothDevice>();
		for (String mac : new String[] { "AC:3F:A4:00:00:01", "AC:3F:A4:00:00:02" }) {
			BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
			// substring(15) of "AC:3F:A4:00:00:02" is "02", giving the name "Zebra 02".
			shadowOf(device).setName("Zebra " + mac.substring(15));
			paired.add(device);
		}
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);

		BluetoothDiscovery activity = Robolectric.buildActivity(BluetoothDiscovery.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Zebra 02\nAC:3F:A4:00:00:02", list.getAdapter().getItem(1));

		// Clicks position 1 with id 1, the second paired device.
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("AC:3F:A4:00:00:02", shadowOf(activity).getResultIntent().getStringExtra("MACADDRESS"));
	}
}
