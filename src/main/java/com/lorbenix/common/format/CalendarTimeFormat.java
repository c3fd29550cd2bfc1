/*
 * Renders timestamps as MM/dd/yyyy HH:mm:ss text through one shared SimpleDateFormat and prints
 * "?" for the Long.MAX_VALUE sentinel; the synchronized overloads serialize use of that formatter,
 * which is not thread-safe.
 */
package com.lorbenix.common.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarTimeFormat {

	public static final long INVALID_TIME = Long.MAX_VALUE;
	private static final String UNKNOWN_TIME_TEXT = "?";
	
	/**
	 * HH is the 0-23 hour, so no AM/PM marker is needed; the default time zone applies.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	private CalendarTimeFormat() {
	}
	
	public static synchronized String formatTime(Date time) {
		if (time.getTime() == INVALID_TIME) {
			return UNKNOWN_TIME_TEXT;
		}
		return FORMAT.format(time);
	}

	public static synchronized String formatTime(long millis) {
		if (millis == INVALID_TIME) {
			return UNKNOWN_TIME_TEXT;
		}
		return FORMAT.format(new Date(millis));
	}
}
