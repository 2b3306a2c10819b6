// Stand-in for the Zebra printer SDK (the printer is a device): only the members the app calls.
package com.zebra.android.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
	public ZebraPrinterLanguageUnknownException(String message) {
		super(message);
	}
}
