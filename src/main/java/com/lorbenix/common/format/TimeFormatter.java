/*
 * Turns a millisecond duration into readable text by peeling off years, days, hours, minutes and
 * seconds with successive divideAndRemainder calls, each step working on the previous remainder.
 * The append flag records that a larger unit has been written; from then on every smaller unit is
 * written too, zero-padded to two digits. Durations under a minute instead show seconds with three
 * millisecond digits, or bare milliseconds under one second.
 */
package com.lorbenix.common.format;

import java.math.BigInteger;

public class TimeFormatter {

	/**
	 * A year is taken as 365 days; leap days are not counted.
	 */
	private static final BigInteger YEAR_MS = new BigInteger("31536000000");
	private static final BigInteger DAY_MS = new BigInteger("86400000");
	private static final BigInteger HOUR_MS = new BigInteger("3600000");
	private static final BigInteger MINUTE_MS = new BigInteger("60000");
	private static final BigInteger SECOND_MS = new BigInteger("1000");
	
	private TimeFormatter() {}
	
	public static String parse(BigInteger millis) {
		BigInteger[] results;
		
		StringBuffer buffer = new StringBuffer();
		boolean append = false;
		
		// years
		results = millis.divideAndRemainder(YEAR_MS);
		if ((append) || (results[0].intValue() != 0)) {
			buffer.append(results[0]);
			buffer.append(" years, ");
			append = true;			
		}
		
		// days
		results = results[1].divideAndRemainder(DAY_MS);
		if ((append) || (results[0].intValue() != 0)) {
			buffer.append(results[0]);
			buffer.append(" days, ");
			append = true;			
		}
		
		// hours
		results = results[1].divideAndRemainder(HOUR_MS);
		if ((append) || (results[0].intValue() != 0)) {
			if ((append) && (results[0].intValue() < 10)) {
				buffer.append("0");
			}
			buffer.append(results[0]);
			buffer.append(" hr, ");
			append = true;			
		}
		
		// minutes
		results = results[1].divideAndRemainder(MINUTE_MS);
		if ((append) || (results[0].intValue() != 0)) {
			if ((append) && (results[0].intValue() < 10)) {
				buffer.append("0");
			}
			buffer.append(results[0]);
			buffer.append(" min, ");
			append = true;			
		}
		
		// seconds
		results = results[1].divideAndRemainder(SECOND_MS);
		// Examples: 450 gives "450 ms", 5007 gives "5.007 sec", and 90061001 gives "1 days, 01 hr,
		// 01 min, 01 sec", where the milliseconds are dropped.
		if ((!append) && (results[0].intValue() == 0)) {
			// milliseconds only
			buffer.append(results[1]);
			buffer.append(" ms");			
		} else if (append) {
			// seconds only
			if (results[0].intValue() < 10) {
				buffer.append("0");
			}
			buffer.append(results[0]);
			buffer.append(" sec");
		} else {
			// seconds/milliseconds
			buffer.append(results[0]);
			buffer.append(".");
			if (results[1].intValue() < 10) {
				buffer.append("00");
			} else if (results[1].intValue() < 100) {
				buffer.append("0");
			}
			buffer.append(results[1]);
			buffer.append(" sec");
		}
		
		return buffer.toString();
	}
	
	/**
	 * Widens the long to a BigInteger through its decimal string and delegates.
	 */
	public static String parse(long millis) {
		return parse(new BigInteger(String.valueOf(millis)));
	}
}
