/*
 * Static front door to the program's logging: it holds one Log implementation in a volatile field
 * and forwards every level call to it. Until an init method runs, a standard-out logger that
 * prints WARN and above is used. Each init method replaces the whole logger, so an exception
 * reporter must be installed with initExceptionReporter after the last init call, or the new
 * logger starts without one.
 */
package com.lorbenix.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LoggingManager implements LogLevels {

	/**
	 * Volatile so the unsynchronized forwarding methods see a logger swapped in by the
	 * synchronized init methods.
	 */
	private static volatile Log logger = new SystemOutLogger(WARN);
	
	public static synchronized void initLog4jImpl(String propertiesFileName) {
		// Same as the watching overload with file watching off.
		LoggingManager.logger = new Log4jLogger(propertiesFileName, false, 0);
	}

	public static synchronized void initLog4jImpl(String propertiesFileName, boolean watchFile, int secondInterval) {
		LoggingManager.logger = new Log4jLogger(propertiesFileName, watchFile, secondInterval);
	}

	public static synchronized void initLog4jImpl() {
		LoggingManager.logger = new Log4jLogger();
	}

	public static synchronized void initSysOutImpl(int threshold) {
		LoggingManager.logger = new SystemOutLogger(threshold);
	}

	public static synchronized void initExceptionReporter(ExceptionReporter exceptionReporter, int reportThreshold) {
		// Attaches only to the logger that is current at this moment.
		LoggingManager.logger.initExceptionReporter(exceptionReporter, reportThreshold);
	}

	/**
	 * A later init call swaps in a new logger, so callers holding this reference keep the old one.
	 */
	public static synchronized Log getInstance() {
		return LoggingManager.logger;
	}

	public static void debug(Class clazz, String message) {
		LoggingManager.logger.debug(clazz, message);
	}

	public static void debug(Class clazz, String message, Throwable ex) {
		LoggingManager.logger.debug(clazz, message, ex);
	}

	public static void info(Class clazz, String message) {
		LoggingManager.logger.info(clazz, message);
	}

	public static void info(Class clazz, String message, Throwable ex) {
		LoggingManager.logger.info(clazz, message, ex);
	}

	public static void warn(Class clazz, String message) {
		LoggingManager.logger.warn(clazz, message);
	}

	public static void warn(Class clazz, String message, Throwable ex) {
		LoggingManager.logger.warn(clazz, message, ex);
	}

	public static void severe(Class clazz, String message) {
		LoggingManager.logger.severe(clazz, message);
	}

	public static void severe(Class clazz, String message, Throwable ex) {
		LoggingManager.logger.severe(clazz, message, ex);
	}

	public static void fatal(Class clazz, String message) {
		LoggingManager.logger.fatal(clazz, message);
	}

	public static void fatal(Class clazz, String message, Throwable ex) {
		LoggingManager.logger.fatal(clazz, message, ex);
	}

	public static void log(Class clazz, int priority, String message, Throwable throwable) {
		LoggingManager.logger.log(clazz, priority, message, throwable);
	}

	public static boolean isLoggingEnabled(Class clazz, int level) {
		return LoggingManager.logger.isLoggingEnabled(clazz, level);
	}

	/**
	 * Renders a throwable's stack trace into a String by printing it into an in-memory stream,
	 * which the finally block closes even if printing fails.
	 */
	public static final String captureStackTrace(Throwable throwable) {
		PrintStream stream = null;

		String results = null;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			stream = new PrintStream(buffer);
			throwable.printStackTrace(stream);
			results = buffer.toString();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		if (results != null) {
			return results;
		} else {
			return "Unable to capture the stacktrace of: " + throwable.toString();
		}
	}
}
