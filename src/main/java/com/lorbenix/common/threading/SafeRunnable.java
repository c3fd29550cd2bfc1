/*
 * Wraps a Runnable body so that any Throwable from safeRun, Errors included, is caught and logged
 * as fatal along with the runnable's name and the current thread's name. run is final, so
 * subclasses can only supply safeRun.
 */
package com.lorbenix.common.threading;

import com.lorbenix.common.logging.LoggingManager;

public abstract class SafeRunnable implements Runnable {

    private String name;

    public SafeRunnable(String name)
    {
        this.name = name;
    }

    public final void run()
    {
        try {
            safeRun();
        } catch (Throwable t)
        {
            String message = "Uncaught Exception caught in SafeRunnable: " + name +
                    " (Thread Name: " + Thread.currentThread().getName() + ")";
            Exception mergedException = new Exception(message, t);
            LoggingManager.fatal(SafeRunnable.class, message, mergedException);
        }
    }

    protected abstract void safeRun();

}
