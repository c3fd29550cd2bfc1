/*
 * Parses integers and doubles from strings leniently, returning the caller's default instead of
 * throwing on null, empty or malformed input.
 */
package com.lorbenix.common;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberLibrary {

	private NumberLibrary() {

		super();

	}

	public static int parseInteger(String integer, int defaultValue) {

		// A blank string such as " " passes this check, trims to "", makes parseInt throw and so
		// yields the default.
		if(integer == null || integer.equals("")) {

			return(defaultValue);

		}

		try {

			return(Integer.parseInt(integer.trim()));

		} catch(Exception e) {

			return(defaultValue);

		}

	}

	public static double parseDouble(String decimal, double defaultValue) {

		/*
		 * Return the default on null or empty.
		 */

		if(decimal == null || decimal.equals("")) {

			return(defaultValue);

		}

		DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();

		/*
		 * Check for Double.POSITIVE_INFINITY, and Double.NEGATIVE_INFINITY
		 */

		String inf    = formatter.getDecimalFormatSymbols().getInfinity();
		// Compared exactly, before trimming, with the default locale's infinity symbol. Padded
		// input falls through to Double.parseDouble, which accepts "Infinity" and "-Infinity".
		String negInf = '-' + formatter.getDecimalFormatSymbols().getInfinity();

		if(decimal.equals(inf)) {

			return(Double.POSITIVE_INFINITY);

		} else if(decimal.equals(negInf)) {

			return(Double.NEGATIVE_INFINITY);

		}

		try {

			return(Double.parseDouble(decimal.trim()));

		} catch(Exception e) {

			return(defaultValue);

		}

	}

}
