/*
 * Appends tab-separated lines to text files in the OAtrackingLog folder on external storage, one
 * file per log name and day. The constructor creates the folder. Each appendLog first prunes the
 * folder through deleteOutOfConditionFile, then opens the day's file in append mode, writes one
 * line and closes it. I/O errors are printed rather than thrown.
 */
package arun.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class Logger {

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	private SimpleDateFormat logsdf = new SimpleDateFormat("yyMMdd");
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	private String logPath = "OAtrackingLog";
	private String logName;

	/**
	 * log type
	 */
	public enum LogType {
		/** error */
		Error,
		/** information */
		Information,
	}

    /**
     * Constructor for a logger instance.
     * @param logname
     */
	public Logger(String logname) {
		super();
		logName = logname;
		File file = new File(extStorageDirectory, logPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

    /**
     * append log information to file.
     * @param logType
     * @param classPath
     * @param action
     * @param message
     * @param stack
     * @throws Exception
     */
	public void appendLog(LogType logType, String classPath, String action,String message, String stack) throws Exception {
		BufferedWriter bufFW = null;
		try {
			deleteOutOfConditionFile();
			// The file is named logName_yyMMdd.txt, so a logger named app writes to app_ plus six
			// digits for the day. Append mode keeps earlier lines.
			bufFW = new BufferedWriter(new FileWriter(MessageFormat.format("{0}/{1}/{2}_{3}.txt", extStorageDirectory, logPath, logName, logsdf.format(new Date(System.currentTimeMillis()))),	true));
			// Fields are the timestamp, E or I, class path, action, message and stack, separated
			// by tabs and ended with CRLF. Null fields are written as empty.
			bufFW.write(MessageFormat.format(
				"{0}\t{1}\t{2}\t{3}\t{4}\t{5}\r\n",
				sdf.format(new Date(System.currentTimeMillis())),
				logType.equals(LogType.Error) ? "E": "I",
				classPath == null ? "" : classPath,
				action == null ? "" : action,
				message == null ? "" : message,
				stack == null ? "" : stack));
            bufFW.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufFW != null)
				try {
					bufFW.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * delete the oldest log file when more than seven exist.
	 */
	public void deleteOutOfConditionFile() {
		try {
			File f = new File(MessageFormat.format("{0}/{1}/",
					extStorageDirectory, this.logPath));
			File[] files = f.listFiles(new LogFilter());
			// At most one file is removed per call, so a folder holding ten .txt files loses one
			// file per appended line until seven remain.
			if (null != files && files.length > 7) {
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File entry1, File entry2) {
						// File.compareTo compares path names, so for one log name the earliest
						// yyMMdd sorts first. Across several names, the alphabetically first name
						// is deleted first.
						return entry1.compareTo(entry2);
					}

				});
				File delFile = files[0];
				delFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
