/*
 * Formats doubles either as grouped two-decimal amounts or as default-locale currency, each
 * through a shared formatter guarded by class-level synchronization.
 */
package com.lorbenix.common.format;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DollarFormat {
    
	/**
	 * No integer digit is required, so 0.5 prints as ".50", while 1234.5 prints as "1,234.50".
	 */
	private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,###.00");
	private static NumberFormat CURRENCY_FORMAT = NumberFormat.getCurrencyInstance();
	
	private DollarFormat() {}
	
	public static synchronized String format(double number) {
		return DECIMAL_FORMAT.format(number);
	}
    
    public static synchronized String formatAsCurrency(double number) {
        return CURRENCY_FORMAT.format(number);
    }
}
