/*
 * Sends log calls to log4j categories keyed by the calling class and, once a reporter is
 * installed, forwards entries at or above a report threshold to that ExceptionReporter. Every
 * level method funnels into log, which turns the integer level into a log4j Priority.
 */
package com.lorbenix.common.logging;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

public class Log4jLogger implements Log {

	private ExceptionReporter reporter = null;
	/**
	 * Integer.MAX_VALUE until initExceptionReporter is called, so the ordinary levels never
	 * trigger a report.
	 */
	private int reportThreshold;
	
	/**
	 * Configures nothing, so log4j keeps whatever setup it already has.
	 */
	public Log4jLogger() {
		this.reportThreshold = Integer.MAX_VALUE;
	}
	
	/**
	 * Loads log4j settings from a properties file, optionally re-reading it every secondInterval
	 * seconds; configureAndWatch takes milliseconds, hence the scaling.
	 */
	public Log4jLogger(String propertiesFile, boolean watchFile, int secondInterval) {
		if (watchFile) {
			PropertyConfigurator.configureAndWatch(propertiesFile, secondInterval * 1000);
		} else {
			PropertyConfigurator.configure(propertiesFile);
		}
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
			Category category = Category.getInstance(clazz);
			// The integer level goes straight to Priority.toPriority, which depends on it matching
			// log4j's own priority numbers, where SEVERE's 40000 is ERROR.
			category.log(clazz.getName(), Priority.toPriority(priority), message, exception);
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
			Category category = Category.getInstance(clazz);
			category.log(clazz.getName(), Priority.toPriority(priority), message, exception);
		} catch (Throwable t) {
			System.out.println("UNEXPECTED THROWABLE: Log4jLogger.logWithoutReport");
			t.printStackTrace(System.out);
		}
	}

	public boolean isLoggingEnabled(Class clazz, int priority) {
		Category category = Category.getInstance(clazz);
		return category.isEnabledFor(Priority.toPriority(priority));
	}
}
