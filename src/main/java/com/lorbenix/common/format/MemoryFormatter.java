package com.lorbenix.common.format;

import java.math.BigInteger;
import java.text.DecimalFormat;

public class MemoryFormatter {

	/** Constant representing one kilobyte in bytes. */
	private static final long KILOBYTE = 1024;
	private static final BigInteger KILOBYTE_BIG = new BigInteger(String.valueOf(KILOBYTE));
	
	/** Constant representing one megabyte in bytes. */
	private static final long MEGABYTE = KILOBYTE*KILOBYTE;
	private static final BigInteger MEGABYTE_BIG = new BigInteger(String.valueOf(MEGABYTE));
	
	/** Constant representing one gigabyte in bytes. */
	private static final long GIGABYTE = KILOBYTE*KILOBYTE*KILOBYTE;
	
	/** The decimal formatting. */
	private static final DecimalFormat FORMAT = new DecimalFormat("#.##");


	/**
	 * Constructor for MemoryFormatter.
	 */
	private MemoryFormatter() {
	}

	/**
	 * Formats the bytes, in the following forms:  XXk, XXM, XXG
	 * @param bytes Byte amount.
	 * @return The amount formatted, like "XXX".
	 */
	private static synchronized String formatBytes(BigInteger bytes) throws Exception {
		double byteDouble = 0;
		for (int i=0; i<4; i++) {
			try {
				byteDouble = bytes.doubleValue();
				break;
			} catch (Exception ex) {
				if (i < 3) {
					continue;
				} else {
					throw ex;
				}
			}
		}
		
		BigInteger result[] = bytes.divideAndRemainder(KILOBYTE_BIG);
		// A quotient by 1024 below 1024 means under one megabyte, shown in k. For 12345678 bytes
		// the quotient is 12056, so the M branch gives 11.77. Sizes of 1024 gigabytes and more
		// stay in G, so 5 TB gives "5120G".
		if (result[0].longValue() < KILOBYTE) {
			return FORMAT.format(byteDouble/KILOBYTE) + "k";
		} else {
			result = bytes.divideAndRemainder(MEGABYTE_BIG);
			if (result[0].longValue() < KILOBYTE) {
				return FORMAT.format(byteDouble/MEGABYTE) + "M";
			} else {
				return FORMAT.format(byteDouble/GIGABYTE) + "G";
			}
		}
	}
	
	/**
	 * Parses a long byte amount into a human-readible form, for example:<br>
	 * <code>
	 * parse(123)						= 123 bytes<br>
	 * parse(1024)						= 1k<br>
	 * parse(1024*1024)					= 1M<br>
	 * parse(12345678)					= 11.77M<br>
	 * parse(1024*1024*1024)			= 1G<br>
	 * parse(1024*1024*1024*1024*5L)	= 5120G<br>
	 * </code>
	 * @param bytes Amount of bytes to parse.
	 * @return Memory parsed into a human-readible format.
	 */
	public static String parse(long bytes) {
		String inputString = String.valueOf(bytes);
		
		String plainText = inputString + " bytes";
		// Anything below 1024, negatives included, is returned as a plain byte count. Any failure
		// while formatting falls back to the same text.
		if (bytes < KILOBYTE) {
			return plainText;
		}
	
		try {
			return formatBytes(new BigInteger(inputString));
		} catch (Exception ex) {
			return plainText;
		}
	}
}
