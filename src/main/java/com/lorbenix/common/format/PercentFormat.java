/*
 * Formats fractions as default-locale percentages with exactly two decimals, so 0.1234 becomes
 * 12.34%; calls are synchronized on the shared formatter.
 */
package com.lorbenix.common.format;

import java.text.NumberFormat;

public class PercentFormat {
    
	private static NumberFormat PERCENT_FORMAT = NumberFormat.getPercentInstance();
	
	static {
		PERCENT_FORMAT.setMinimumFractionDigits(2);
		PERCENT_FORMAT.setMaximumFractionDigits(2);
	}
	
	public static synchronized String format(double number) {
		return PERCENT_FORMAT.format(number);
	}
    
}
