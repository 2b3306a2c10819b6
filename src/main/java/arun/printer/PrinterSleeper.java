/*
 * Pauses the calling thread for the given milliseconds, ignoring interrupts.
 */
package arun.printer;

public class PrinterSleeper {

	private PrinterSleeper() {
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
