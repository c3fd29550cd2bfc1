/*
 * Integer log priorities in ascending severity; loggers compare them numerically against
 * thresholds.
 */
package com.lorbenix.common.logging;

public interface LogLevels {

	public static final int DEBUG = 10000;
	public static final int INFO = 20000;
	public static final int WARN = 30000;
	public static final int SEVERE = 40000;
	public static final int FATAL = 50000;
}
