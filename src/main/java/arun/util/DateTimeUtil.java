/*
 * Converts between date strings and Joda DateTime values, and between Gregorian years, used for
 * the database, and Buddhist-era years, used for display, which differ by 543. toDate parses text
 * in dd-MM-yyyy or yyyy-MM-dd form, and the string getString builds on it. Any year above 2300 is
 * taken as Buddhist era. toDate also sets Joda's process-wide default zone to Asia/Bangkok, and
 * getDate and other default-zone code use that zone afterwards.
 */
package arun.util;

import android.util.Log;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Years;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeUtil {
    /**
     * 19 is the length of "dd-MM-yyyy HH:mm:ss", 10 of its date part and 8 of its time part.
     */
    private static final int LENGTH_OF_DATETIME = 19;
    private static final int LENGTH_OF_DATE = 10;
    private static final int LENGTH_OF_TIME = 8;
    private static final String TIME_SYMBOL = ":";
    private static final String DATE_SYMBOL = "-";
    private static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";
    private static final String DATE_TIME_FORMAT2 = "yyyy-MM-dd HH:mm:ss";

    public enum DateApplyType {
        DISPLAY,
        DATABASE
    }

    /**
     * Returns the error text, or an empty string when the input is accepted. Input that is not 19
     * characters long must be exactly 10.
     */
    private static String validateParameter(String parameter) {
        StringBuilder errorMessage = new StringBuilder();

        if (parameter.length() == LENGTH_OF_DATETIME) {
            String[] dateTimeSplit = parameter.split(" ");
            if (dateTimeSplit.length == 2) {
                if (dateTimeSplit[0].length() != LENGTH_OF_DATE && dateTimeSplit[1].length() != LENGTH_OF_TIME) {
                    errorMessage.append(String.format("Parameter:'dateInput' value '%s' is invalid format.", parameter));
                }
            } else {
                errorMessage.append(String.format("dateInput:'%s' is invalid format.", parameter));
            }
        } else {
            if (parameter.length() != LENGTH_OF_DATE) {
                errorMessage.append(String.format("dateInput:'%s' is invalid format.", parameter));
            }
        }
        return errorMessage.toString();
    }

    /**
     * A year above 2300 is treated as Buddhist era, so 2567 becomes 2024 before the date is built
     * at midnight in the default zone.
     */
    public static DateTime getDate(int year, int month, int day) {
        if (year > 2300) {
            year -= 543;
        }
        DateTime dateTimeIso = new DateTime(year, month, day, 0, 0, 0, 0, DateTimeZone.getDefault());
        return dateTimeIso;
    }

    public static DateTime getDate(int year, int month, int day, int hour, int minute, int second) {
        if (year > 2300) {
            year -= 543;
        }
        DateTime dateTimeIso = new DateTime(year, month, day, hour, minute, second, 0, DateTimeZone.getDefault());
        return dateTimeIso;
    }

    /**
     * toDate has already taken 543 off Buddhist years for DATABASE. For DISPLAY, "2024-03-05"
     * becomes year 2567 and "05-03-2567 00:00:00". Without the time, the first 10 characters give
     * "05-03-2567".
     */
    public static String getString(String dateInput, DateApplyType dateApplyType, boolean isIncludeTime) throws Exception {

        String resultDateTime;
        DateTime dateTimeIso = null;

        dateTimeIso = toDate(dateInput, dateApplyType);

        switch (dateApplyType) {
            case DATABASE:
                if (dateTimeIso.getYear() > 2300) {
                    dateTimeIso = dateTimeIso.plusYears(-543);
                }
                break;
            case DISPLAY:
                if (dateTimeIso.getYear() < 2300) {
                    dateTimeIso = dateTimeIso.plusYears(543);
                }
                break;
        }

        resultDateTime = dateTimeIso.toString(DATE_TIME_FORMAT);

        if (!isIncludeTime) {
            resultDateTime = resultDateTime.substring(0, LENGTH_OF_DATE);
        }
        return resultDateTime;
    }

    /**
     * DISPLAY changes the chronology instead of adding years, and DATABASE formats the year in the
     * input's own chronology.
     */
    public static String getString(DateTime dateInput, DateApplyType dateApplyType, boolean isIncludeTime) {

        String resultDateTime = "";

        switch (dateApplyType) {
            case DATABASE:
                resultDateTime = dateInput.toString(DATE_TIME_FORMAT);
                break;
            case DISPLAY:
                resultDateTime = dateInput.withChronology(BuddhistChronology.getInstance()).toString(DATE_TIME_FORMAT);
                break;
        }
        if (!isIncludeTime) {
            resultDateTime = resultDateTime.substring(0, LENGTH_OF_DATE);
        }
        return resultDateTime;
    }

    /**
     * Input longer than 19 characters is cut, so "2024-03-05T10:20:30.000+07:00" becomes
     * "2024-03-05 10:20:30" once T is replaced. A date alone gets " 00:00:00" added.
     */
    public static DateTime toDate(String dateInput, DateApplyType dateApplyType) {
        if (dateInput.length() > LENGTH_OF_DATETIME) {
            dateInput = dateInput.substring(0, LENGTH_OF_DATETIME);
        }
        if (dateInput.length() == LENGTH_OF_DATE) {
            dateInput += " 00:00:00";
        }

        dateInput = dateInput.replace("T", " ");
        DateTimeZone bangkokZone = DateTimeZone.forID("Asia/Bangkok");
        DateTimeZone.setDefault(bangkokZone);

        DateTimeFormatter formatter = DateTimeFormat.forPattern(DATE_TIME_FORMAT);
        // If neither pattern parses, the current time is returned in place of the input.
        DateTime dateTime = new DateTime();
        boolean error = false;
        try {
            dateTime = formatter.parseDateTime(dateInput);
        } catch (Exception ex) {
            error = true;
        }

        if (error) {
            try {
                formatter = DateTimeFormat.forPattern(DATE_TIME_FORMAT2);
                dateTime = formatter.parseDateTime(dateInput);
            } catch (Exception ex) {

            }
        }
        // Only DATABASE normalises the year here; DISPLAY results are shifted by the caller.
        if (dateApplyType.equals(DateApplyType.DATABASE)) {
            if (dateTime.getYear() > 2300) {
                dateTime = dateTime.plusYears(-543);
            }
        }
        return dateTime;
    }

    /**
     * Counts whole years only, so 2000-06-01 to 2024-05-31 gives 23. The result is negative when
     * dateTo comes before dateFrom.
     */
    public static int CalculateAge(DateTime dateFrom, DateTime dateTo) {
        Years years = Years.yearsBetween(dateFrom, dateTo);
        Log.d("PSWCalculateAge", "years " + years.toString() + " dateFrom " + dateFrom.toString() + " dateTo " + dateTo.toString());
        return years.getYears();
    }

    /**
     * Counts whole days between the two instants, and is negative when dateTo is earlier.
     */
    public static int DiffDay(DateTime dateFrom, DateTime dateTo) {
        Days days = Days.daysBetween(dateFrom, dateTo);
        Log.d("PSWCalculateAge", "years " + days.toString() + " dateFrom " + dateFrom.toString() + " dateTo " + dateTo.toString());
        return days.getDays();
    }

    /**
     * Both branches give the current instant; only the chronology differs, so the DISPLAY year is
     * 543 higher.
     */
    public static DateTime getNow(DateApplyType dateApplyType) {
        DateTime now = null;
        switch (dateApplyType) {
            case DATABASE:
                now = new DateTime(ISOChronology.getInstance());
                break;
            case DISPLAY:
                now = new DateTime(BuddhistChronology.getInstance());
        }
        return now;
    }

}
