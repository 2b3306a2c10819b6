/*
 * Tests the ManageData admin screen. Viewing the database walks from ManageData to
 * TableListActivity to RecordListActivity, and each screen is built from the intent its parent
 * recorded. Printing writes a label to the saved Bluetooth printer address, and the test reads the
 * bytes from that socket's sink.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import arun.printer.SettingsHelper;
import arun.util.GenericDAO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManageDataTest {

	/**
	 * An empty Bundle is attached so that getIntent().getExtras() returns a Bundle rather than
	 * null.
	 */
	private Activity manageData() {
		return Robolectric.buildActivity(ManageData.class, new Intent().putExtras(new Bundle()))
				.setup().get();
	}

	@Test
	public void viewDatabaseOpensTableListThenRecordList() {
		Context context = RuntimeEnvironment.getApplication();
		GenericDAO dao = GenericDAO.getInstance(context);
		// A fresh database with a single employee row makes the record count for tbl_employee
		// exactly 1.
		dao.createDataBase();
		dao.insert("S001", "สมชาย ใจดี", "Z01", "021234567", "somchai", "1234", false);
		Activity activity = manageData();
		activity.findViewById(R.id.viewdbbutton).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		Activity tables = Robolectric.buildActivity(TableListActivity.class, started).setup().get();

		ListView list = (ListView) tables.findViewById(android.R.id.list);
		int position = 0;
		// Column 2 of each row's cursor holds the table name, and the scan steps forward until it
		// reaches tbl_employee.
		while (!((Cursor) list.getItemAtPosition(position)).getString(2).equals("tbl_employee")) {
			position++;
		}
		shadowOf(list).performItemClick(position);
		started = shadowOf(tables).getNextStartedActivity();
		assertEquals(RecordListActivity.class.getName(), started.getComponent().getClassName());
		Activity records = Robolectric.buildActivity(RecordListActivity.class, started).setup().get();

		assertEquals("ข้อมูลตาราง : tbl_employee", ((TextView) records.findViewById(R.id.textLabel1)).getText().toString());
		assertEquals("จำนวนรายการข้อมูล : 1", ((TextView) records.findViewById(R.id.textlistinfo)).getText().toString());
		// finishButton belongs to the ManageData screen itself and closes it.
		activity.findViewById(R.id.finishButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void printButtonSendsTheTestLabelToThePrinter() throws Exception {
		String mac = "AC:3F:A4:11:22:33";
		// The address is saved first so the print button knows where to connect. The sink is taken
		// from the socket the Bluetooth shadow hands out for that device, which is the one the app
		// then writes to.
		SettingsHelper.saveBluetoothAddress(RuntimeEnvironment.getApplication(), mac);
		InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
				.getOutputStreamSink();
		manageData().findViewById(R.id.printbutton).performClick();

		ByteArrayOutputStream received = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		String label = "";
		// Polls up to 100 times at 50 ms each (about 5 s). Each round drains every available byte
		// and decodes the whole buffer as TIS-620, stopping once the label ends with the PRINT
		// line.
		for (int i = 0; i < 100 && !label.endsWith("PRINT\r\n"); i++, Thread.sleep(50)) {
			while (sink.available() > 0) {
				received.write(b, 0, sink.read(b));
			}
			label = new String(received.toByteArray(), "TIS-620");
		}
		// The label must open with the header line and close with the PRINT line.
		assertTrue(label.startsWith("! 0 200 200 400 1\r\n"));
		assertTrue(label.endsWith("PRINT\r\n"));
	}
}
