/*
 * Callback that loggers invoke with a throwable, possibly null, and its message.
 */
package com.lorbenix.common.logging;

public interface ExceptionReporter {

	public void report(Throwable ex, String message);
}
