package arun.util;

import java.util.ArrayList;
import java.util.Iterator;

public class MiscUtil {

	protected static ArrayList<String> blankValues;

	/**
	 * check blank values ("", "anyType{}", "-" and null count as blank)
	 * @param value
	 * @return true or false
	 */
	public static Boolean IsBlankValue(String value) {

		// The blank list is built lazily on first use and is not synchronized.
		if (value == null)
			return true;
		if (blankValues == null) {
			blankValues = new ArrayList<String>();
			blankValues.add("");
			blankValues.add("anyType{}");
			blankValues.add("-");
		}
		Iterator<String> iterator = blankValues.iterator();
		while (iterator.hasNext())
			if (iterator.next().equals(value))
				return true;
		return false;

	}

}
