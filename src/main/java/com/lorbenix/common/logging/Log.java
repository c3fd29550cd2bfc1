/*
 * Declares the logging contract that LoggingManager hands calls to. There are per-level methods
 * for debug, info, warn, severe and fatal, each taking the calling class, a message and an
 * optional Throwable. A general log takes a numeric priority, and isLoggingEnabled lets callers
 * check a class and priority before building a message. initExceptionReporter supplies a reporter
 * with a priority threshold, and logWithoutReport takes the same arguments as log.
 */
package com.lorbenix.common.logging;

/**
 * A logging implementation that LoggingManager delegates to.
 */
public interface Log extends LogLevels {

	public void initExceptionReporter(ExceptionReporter reporter, int reportThreshold);

	public void debug(Class clazz, String message);

	public void debug(Class clazz, String message, Throwable ex);

	public void info(Class clazz, String message);

	public void info(Class clazz, String message, Throwable ex);

	public void warn(Class clazz, String message);

	public void warn(Class clazz, String message, Throwable ex);

	public void severe(Class clazz, String message);

	public void severe(Class clazz, String message, Throwable ex);

	public void fatal(Class clazz, String message);

	public void fatal(Class clazz, String message, Throwable ex);

	public void log(Class clazz, int priority, String message, Throwable exception);

	public void logWithoutReport(Class clazz, int priority, String message, Throwable exception);

	public boolean isLoggingEnabled(Class clazz, int priority);
}
