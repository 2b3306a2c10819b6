/*
 * Accepts only file names ending in lowercase .txt, so Logger lists just its log files.
 */
package arun.util;

import java.io.File;
import java.io.FilenameFilter;

class LogFilter implements FilenameFilter {

	public LogFilter() {

	}

	@Override
	public boolean accept(File dir, String filename) {

		return (filename.endsWith(".txt"));

	}

}
