// Stand-in for the Zebra printer SDK (the printer is a device): only the members the app calls.
package com.zebra.android.comm;

public class ZebraPrinterConnectionException extends Exception {
	public ZebraPrinterConnectionException(String message) {
		super(message);
	}
}
