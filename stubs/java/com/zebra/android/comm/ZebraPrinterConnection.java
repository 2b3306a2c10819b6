// Stand-in for the Zebra printer SDK (the printer is a device): only the members the app calls.
package com.zebra.android.comm;

public interface ZebraPrinterConnection {
	void open() throws ZebraPrinterConnectionException;

	void close() throws ZebraPrinterConnectionException;

	boolean isConnected();

	void write(byte[] data) throws ZebraPrinterConnectionException;
}
