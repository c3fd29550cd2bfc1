/*
 * Writes log entries to standard out when their level reaches a fixed threshold, and separately
 * hands entries at or above a report threshold to an ExceptionReporter. The level methods all
 * route through log; logWithoutReport prints the same way but never reports. Printing and
 * reporting are checked independently, so an entry below the print threshold can still be
 * reported.
 */
package com.lorbenix.common.logging;

public class SystemOutLogger implements Log {

	/**
	 * The DEBUG default is always overwritten by the constructor.
	 */
	private int threshold = Log.DEBUG;
	private ExceptionReporter reporter = null;
	private int reportThreshold;
	
	public SystemOutLogger(int threshold) {
		this.threshold = threshold;
		// No report happens until initExceptionReporter lowers this from Integer.MAX_VALUE.
		this.reportThreshold = Integer.MAX_VALUE;
	}
	
	public void initExceptionReporter(ExceptionReporter reporter, int reportThreshold) {
		this.reporter = reporter;
		this.reportThreshold = reportThreshold;
	}
	
	public void debug(Class clazz, String message) {
		log(clazz, DEBUG, message, null);
	}

	public void debug(Class clazz, String message, Throwable ex) {
		log(clazz, DEBUG, message, ex);
	}

	public void info(Class clazz, String message) {
		log(clazz, INFO, message, null);
	}
	
	public void info(Class clazz, String message, Throwable ex) {
		log(clazz, INFO, message, ex);
	}

	public void warn(Class clazz, String message) {
		log(clazz, WARN, message, null);
	}
	
	public void warn(Class clazz, String message, Throwable ex) {
		log(clazz, WARN, message, ex);
	}

	public void severe(Class clazz, String message) {
		log(clazz, SEVERE, message, null);
	}
	
	public void severe(Class clazz, String message, Throwable ex) {
		log(clazz, SEVERE, message, ex);
	}

	public void fatal(Class clazz, String message) {
		log(clazz, FATAL, message, null);
	}
	
	public void fatal(Class clazz, String message, Throwable ex) {
		log(clazz, FATAL, message, ex);
	}
	public void log(Class clazz, int priority, String message, Throwable exception) {
		try {
			if (priority >= this.threshold) {
				switch (priority) {
					case DEBUG:
						// Labels are padded to seven characters so messages line up; a priority
						// that is none of the five constants still prints, labelled INVALID
						// PRIORITY, if it passes the threshold.
						printEntry("DEBUG  ", clazz, message, exception);
						break;
					case INFO:
						printEntry("INFO   ", clazz, message, exception);
						break;
					case WARN:
						printEntry("WARN   ", clazz, message, exception);
						break;
					case SEVERE:
						printEntry("SEVERE ", clazz, message, exception);
						break;
					case FATAL:
						printEntry("FATAL  ", clazz, message, exception);
						break;
					default:
						printEntry("INVALID PRIORITY", clazz, message, exception);
				}
			}
			if (priority >= this.reportThreshold) {
				this.reporter.report(exception, message);
			}
		} catch (Throwable t) {
			System.out.println("UNEXPECTED THROWABLE: Log4jLogger.log");
			t.printStackTrace(System.out);
		}
	}
	
	public void logWithoutReport(Class clazz, int priority, String message, Throwable exception) {
		try {
			if (priority >= this.threshold) {
				switch (priority) {
					case DEBUG:
						printEntry("DEBUG  ", clazz, message, exception);
						break;
					case INFO:
						printEntry("INFO   ", clazz, message, exception);
						break;
					case WARN:
						printEntry("WARN   ", clazz, message, exception);
						break;
					case SEVERE:
						printEntry("SEVERE ", clazz, message, exception);
						break;
					case FATAL:
						printEntry("FATAL  ", clazz, message, exception);
						break;
					default:
						printEntry("INVALID PRIORITY", clazz, message, exception);
				}
			}
		} catch (Throwable t) {
			System.out.println("UNEXPECTED THROWABLE: SystemOutLogger.logWithoutReport");
			t.printStackTrace(System.out);
		}
	}
	
	private void printEntry(String level, Class clazz, String message, Throwable exception) {
		// Locking this logger keeps an entry's line and its stack trace together when several
		// threads log through the same instance.
		synchronized(this) {
			System.out.println(level + "[" + clazz.getName() + "] " + message);
			if (exception != null) {
				exception.printStackTrace(System.out);
			}
		}
	}

	public boolean isLoggingEnabled(Class clazz, int priority) {
		// The class is ignored: one threshold applies to every caller.
		return (priority >= this.threshold);
	}
}
