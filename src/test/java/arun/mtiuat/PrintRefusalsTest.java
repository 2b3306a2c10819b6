/*
 * Tests that the property party form (AssetDetailActivity, party type "3") refuses to print in
 * three cases: before a printer is set up, for the damage certificate on a policy awaiting
 * inspection, and after the printer's socket is closed. PartyTestSupport seeds the local tables
 * and supplies the form helpers. The final check confirms that no refused print wrote a byte.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;

import java.io.InputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forms' own refusals to print, seen from the property form's print tab. */
@RunWith(RobolectricTestRunner.class)
public class PrintRefusalsTest extends PartyTestSupport {

	@Test
	public void refusesWithoutPrinterForInspectionPolicyAndWhenPrinterIsOff() throws Exception {
		AssetDetailActivity form = open(AssetDetailActivity.class, "3", false);
		text(form, R.id.assetIdCardEditText, ID_CARD);
		select(form, R.id.assetTitleNameSpinner, "นาย");
		text(form, R.id.assetNameEditText, "สมชาย");
		text(form, R.id.assetSurNameEditText, "ใจดี");
		// Tab 3 is the print tab, where printSpinner and printButton live.
		tab(form, 3);
		click(form, R.id.printButton);
		assertEquals("กรุณาต่อเครื่องปริ้นใหม่", dialogMessage());

		InputStream received = setUpPrinter(form);
		select(form, R.id.printSpinner, "ใบรับรองความเสียหาย");
		click(form, R.id.printButton);
		assertEquals("ไม่สามารถพิมพ์ใบรับรองความเสียหายได้\nเนื่องจากเป็นกรมธรรม์รอตรวจสอบ", dialogMessage());

		// Closing the socket the Bluetooth shadow shares with the app makes the next print find
		// the printer off.
		BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AC:3F:A4:11:22:33")
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
		select(form, R.id.printSpinner, "ใบติดต่อ");
		text(form, R.id.causePrintEditText, "ขอเอกสาร");
		click(form, R.id.printButton);
		assertEquals("กรุณาต่อเครื่องปริ้นใหม่", dialogMessage());
		// Nothing reached the printer across all three refusals.
		assertEquals(0, received.available());
	}
}
