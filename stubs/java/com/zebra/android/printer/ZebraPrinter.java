// Stand-in for the Zebra printer SDK (the printer is a device): only the members the app calls.
package com.zebra.android.printer;

public interface ZebraPrinter {
	PrinterLanguage getPrinterControlLanguage();
}
