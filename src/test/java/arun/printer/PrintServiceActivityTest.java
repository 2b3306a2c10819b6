/*
 * Sets the print screen's static fields and a small signature bitmap, prints, and reads what
 * arrives on the Robolectric Bluetooth socket. The label must equal printout1 and contain the
 * notice number, the numbered damage parts and exactly two LINE commands. A background reader
 * thread fills the shared buffer while the test thread polls it, and both sides lock on that
 * buffer.
 */
package arun.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintServiceActivityTest {
	static final String MAC = "AC:3F:A4:11:22:33";
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	/** Reads what the printer receives over the Bluetooth serial link. */
	@Before
	public void listenOnPrinter() throws Exception {
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		final InputStream sink = shadowOf(socket).getOutputStreamSink();
		// Copies socket output into received until the sink ends or fails. Daemon status keeps the
		// thread from holding the JVM open.
		Thread reader = new Thread() {
			public void run() {
				byte[] b = new byte[4096];
				try {
					for (int n; (n = sink.read(b)) > 0;) {
						synchronized (received) {
							received.write(b, 0, n);
						}
					}
				} catch (IOException e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private String printed() throws Exception {
		// Polls up to 100 × 50 ms = 5 s until the buffer holds as many bytes as printout1 has
		// characters. TIS-620 uses one byte per character, so the two counts match.
		for (int i = 0; i < 100 && received.size() < PrintServiceActivity.printout1.length(); i++) {
			Thread.sleep(50);
		}
		synchronized (received) {
			return new String(received.toByteArray(), "TIS-620");
		}
	}

	@Test
	public void damageNoticeWithSignatureReachesPrinter() throws Exception {
		PrintServiceActivity.macaddress = MAC;
		PrintServiceActivity._notice_no = "N-001";
		PrintServiceActivity._dam_desc = "กันชนหน้า,ไฟหน้าซ้าย";
		PrintServiceActivity.Issign = "Y";
		// A 450×300 white bitmap with two black pixels at (100,50) and (101,50), passed to the
		// print screen as the signature.
		Bitmap sign = Bitmap.createBitmap(450, 300, Bitmap.Config.ARGB_8888);
		sign.eraseColor(Color.WHITE);
		sign.setPixel(100, 50, Color.BLACK);
		sign.setPixel(101, 50, Color.BLACK);
		PrintServiceActivity printAc = new PrintServiceActivity();
		printAc.bMap1 = sign;
		printAc.PrintInsure("0", "");

		String label = printed();
		assertEquals(PrintServiceActivity.printout1, label);
		assertTrue(label.startsWith("! 0 200 200 "));
		assertTrue(label.contains("เลขที่รับแจ้ง : N-001"));
		assertTrue(label.contains("2. ไฟหน้าซ้าย"));
		// Splitting on "LINE " gives one piece more than the number of commands, e.g. "a LINE b
		// LINE c" gives 3 pieces for 2 commands.
		assertEquals(2, label.split("LINE ").length - 1);
		assertTrue(label.contains("LINE 160 "));
		assertTrue(label.endsWith("PRINT\r\n"));
	}
}
