/*
 * Builds the current date-time by writing the Calendar fields into a "year-month-day
 * hour:minute:second" string. It then parses that string back with the default locale's date-time
 * format, and falls back to new Date() when parsing fails.
 */
package com.brinedex.tools;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
	
	
	/**
	 * @return 返回当前日期时间
	 */
	public static Date currentDate(){
		Date curDate = null;

		Calendar c = Calendar.getInstance();

		DateFormat format = DateFormat.getDateTimeInstance(); 
		
		// MONTH is zero-based, so one is added; January is written as 1.
		String dateStr = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH)+1) + "-"  + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
		
		try {
         
			// Whether this pattern parses depends on the device locale's format. A ParseException
			// lands in the catch below.
			curDate = format.parse(dateStr);
		} catch (Exception E) {
			curDate = new Date();
		}
		return curDate;
	}
}
