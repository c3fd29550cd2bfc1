/*
 * Formats doubles with settings kept per class, and uses a global entry for any class that never
 * had a setting. One lazily created instance holds a map from Class, plus the GLOBAL_KEY string,
 * to a FloatFormatEntry; the synchronized static methods create it on first use and then set or
 * read through it. Each entry chooses between a plain decimal pattern and scientific notation by
 * comparing the magnitude with a threshold tied to the fraction-digit limit.
 */
package com.lorbenix.common.format;

import java.text.DecimalFormat;
import java.util.HashMap;

public class FloatFormat {

	public static String getNaNText() {
		return "NaN";
	}
	
	private static final String GLOBAL_KEY = "Global";
	
	/**
	 * Keys are Class objects and the GLOBAL_KEY string; the constructor adds the global entry, so
	 * lookups by GLOBAL_KEY never return null.
	 */
	private HashMap entries;
	private static FloatFormat instance;

	private FloatFormat() {
		this.entries = new HashMap();
		this.entries.put(GLOBAL_KEY, new FloatFormatEntry());
	}
	
	/**
	 * Not synchronized itself; it is only called from the synchronized static methods, which
	 * serialize creation of the instance.
	 */
	private static void ensureInstance() {
		if (FloatFormat.instance == null) {
			FloatFormat.instance = new FloatFormat();
		}
	}
	
	public static synchronized void setMaxFractionDigits(Class clazz, int maxFraction) {
		ensureInstance();
		FloatFormat.instance.applyMaxFractionDigits(clazz, maxFraction);
	}

	public static synchronized void setMaxFractionDigits(int maxFraction) {
		ensureInstance();
		FloatFormat.instance.applyMaxFractionDigits(maxFraction);
	}

	public static synchronized void setScientificNotationEnabled(boolean enabled) {
		ensureInstance();
		FloatFormat.instance.applyScientificNotationEnabled(enabled);
	}
	
	public static synchronized void setScientificNotationEnabled(Class clazz, boolean enabled) {
		ensureInstance();
		FloatFormat.instance.applyScientificNotationEnabled(clazz, enabled);
	}
	
	public static synchronized String format(final Class clazz, final double value) {
		ensureInstance();
		return FloatFormat.instance.formatValue(clazz, value);
	}
	
	public static synchronized String format(final double value) {
		ensureInstance();
		return FloatFormat.instance.formatValue(value);
	}

	private void applyMaxFractionDigits(Class clazz, int maxFraction) {
		// A class's first setter call builds its entry from the defaults, not from the current
		// global settings, so earlier global changes do not carry over to it.
		FloatFormatEntry entry = (FloatFormatEntry)this.entries.get(clazz);
		if (entry == null) {
			entry = new FloatFormatEntry();
			this.entries.put(clazz, entry);
		}
		entry.setMaximumFractionDigits(maxFraction);
	}

	private void applyMaxFractionDigits(int maxFraction) {
		FloatFormatEntry entry = (FloatFormatEntry)this.entries.get(GLOBAL_KEY);
		entry.setMaximumFractionDigits(maxFraction);
	}

	private void applyScientificNotationEnabled(Class clazz, boolean enabled) {
		FloatFormatEntry entry = (FloatFormatEntry)this.entries.get(clazz);
		if (entry == null) {
			entry = new FloatFormatEntry();
			this.entries.put(clazz, entry);
		}
		entry.setScientificNotationEnabled(enabled);
	}
		
	private void applyScientificNotationEnabled(boolean enabled) {
		FloatFormatEntry entry = (FloatFormatEntry)this.entries.get(GLOBAL_KEY);
		entry.setScientificNotationEnabled(enabled);
	}
	
	/**
	 * A class that has never been passed to a setter has no entry. Such a class gets the global
	 * settings.
	 */
	private String formatValue(Class clazz, double value) {
		FloatFormatEntry entry = (FloatFormatEntry)this.entries.get(clazz);
		if (entry == null) {
			return formatValue(value);
		}
		return entry.format(value);
	}
		
	private String formatValue(double value) {
		FloatFormatEntry entry = (FloatFormatEntry)this.entries.get(GLOBAL_KEY);
		return entry.format(value);
	}
	
	private class FloatFormatEntry {

		private final DecimalFormat plainFormat;
		private final DecimalFormat fullFormat;
		private final DecimalFormat scientificFormat;
        
		private double threshold;
		private boolean scientificEnabled;
		
		private FloatFormatEntry() {
			this.plainFormat = new DecimalFormat("#0.#####");
			this.fullFormat = new DecimalFormat("#0.####################");
			this.scientificFormat = new DecimalFormat("#.####E0");
			// 1e-5 matches the five fraction digits of the plain pattern, so 0.00001 prints
			// plainly as 0.00001 while anything smaller in magnitude goes scientific.
			this.threshold = 1.0 / 100000.0;
			this.scientificEnabled = true;
		}
		
		void setScientificNotationEnabled(boolean enabled) {
			this.scientificEnabled = enabled;
		}
        
		void setMaximumFractionDigits(int max) {
			this.plainFormat.setMaximumFractionDigits(max);
			// With max 3 the threshold becomes 0.001 and the scientific pattern gets two optional
			// fraction digits, "#.##E0".
			this.threshold = 1.0 / Math.pow(10, max);
            
			StringBuffer buffer = new StringBuffer();
			for (int i=0; i<(max-1); i++) {
				buffer.append("#");
			}
			this.scientificFormat.applyPattern("#." + buffer.toString() + "E0");
		}
		
		String format(double value) {
            if (Double.isNaN(value)) {
                return getNaNText();
            }
            // Also matches -0.0, which compares equal to 0.0.
            if (value == 0.0) {
                return "0";
            }
			if (!this.scientificEnabled) {
				// With scientific notation off, up to 20 fraction digits are kept and the
				// fraction-digit setting has no effect.
				return this.fullFormat.format(value);
			}
			if (Math.abs(value) < this.threshold) {
				return this.scientificFormat.format(value);
			} else {
				return this.plainFormat.format(value);
			}
		}
	}

	/**
	 * Gives a short string for a double: whole values that fit a long lose the ".0" (3.0 gives
	 * "3"), exact e, -e, pi and -pi become names, infinities go through the global format, and
	 * everything else, NaN included, uses Double.toString.
	 */
	public static String dropSuperfluousDecimal(double value) {
		if (value == (long)value) {
			return Long.toString((long)value);
		} else if (Double.isInfinite(value)) {
			return FloatFormat.format(value);
		} else if (value == Math.E) {
			return "e";
		} else if (value == -Math.E) {
			return "-e";
		} else if (value == Math.PI) {
			return "pi";
		} else if (value == -Math.PI) {
			return "-pi";
		} else {
			return Double.toString(value);
		}
	}
}
