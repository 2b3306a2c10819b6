/*
 * Lists the Bluetooth devices already paired with this phone and returns the one the user taps.
 * onCreate fills two parallel lists, a display line per device and its address, so a row's
 * position also indexes its address. With no Bluetooth adapter the list is empty. A tap returns
 * RESULT_OK with that address and closes the screen.
 */
package arun.mtiuat;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices (name and MAC address). Tapping one returns RESULT_OK with
 * its address under "MACADDRESS", as BluetoothActivity reads it.
 */
public class BluetoothDiscovery extends ListActivity {

	/**
	 * Same order as the shown rows, so onListItemClick can look up an address by row position.
	 */
	private ArrayList<String> addresses = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_results);

		ArrayList<String> names = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				names.add(device.getName() + "\n" + device.getAddress());
				addresses.add(device.getAddress());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent myIntent = new Intent();
		myIntent.putExtra("MACADDRESS", addresses.get(position));
		setResult(RESULT_OK, myIntent);
		finish();
	}
}
