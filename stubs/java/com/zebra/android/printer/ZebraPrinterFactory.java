// Stand-in for the Zebra printer SDK (the printer is a device): only the members the app calls.
// The printer the app talks to is a CPCL (mobile) printer, the only language the app builds.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;

public class ZebraPrinterFactory {
	private ZebraPrinterFactory() {
	}

	public static ZebraPrinter getInstance(ZebraPrinterConnection connection)
			throws ZebraPrinterConnectionException, ZebraPrinterLanguageUnknownException {
		if (!connection.isConnected()) {
			throw new ZebraPrinterConnectionException("Connection is not open");
		}
		// Always CPCL here, without asking the printer; the SDK's factory reads the printer's
		// language.
		return new ZebraPrinter() {
			public PrinterLanguage getPrinterControlLanguage() {
				return PrinterLanguage.CPCL;
			}
		};
	}
}
