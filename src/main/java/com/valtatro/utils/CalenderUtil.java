/*
 * Parses the text with the given pattern in the English locale and formats it back with the same
 * pattern. Returns an empty string when parsing fails.
 */
package com.valtatro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalenderUtil {

	public static String formateData(String dateText, String currentFormate) {
		String returnData = "";
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentFormate, Locale.ENGLISH);
			Date date = simpleDateFormat.parse(dateText);
			returnData = simpleDateFormat.format(date);
		} catch (ParseException e) {
		}
		return returnData;
	}


}
