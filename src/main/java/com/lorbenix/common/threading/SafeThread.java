/*
 * Thread subclass that sets a priority at construction and wraps the thread body so that any
 * Throwable is logged as fatal instead of escaping run. Constructors given an explicit priority
 * use it only within Thread.MIN_PRIORITY to MAX_PRIORITY (1 to 10). Otherwise they fall back to
 * the class-wide default, which in turn falls back to NORM_PRIORITY if it is out of range. run is
 * final; subclasses override safeRun, whose default runs the Runnable target through Thread.run.
 * busyJoin adds a timed join that also ends early when a parent Stoppable stops.
 */
package com.lorbenix.common.threading;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.util.Stoppable;

public class SafeThread extends Thread {

    public static final int SUB_NORMAL_PRIORITY = 3;

    /**
     * Shared default for SafeThreads constructed later; changing it does not touch existing
     * threads. An out-of-range value such as 12 yields NORM_PRIORITY (5).
     */
    private static int defaultPriority = 5;

    public static int getDefaultPriority() {
        return defaultPriority;
    }

    public synchronized static void setDefaultPriority(int defaultPriority) {
        SafeThread.defaultPriority = defaultPriority;
    }

    public SafeThread(String name) {
        super(name);
        applyDefaultPriority();
    }

    public SafeThread(String name, int priority) {
        super(name);
        // A priority of 0 or 11 falls back to the default rather than letting setPriority throw.
        if (priority <= Thread.MAX_PRIORITY && priority >= Thread.MIN_PRIORITY) {
            setPriority(priority);
        } else {
            applyDefaultPriority();
        }
    }

    public SafeThread(String name, Runnable target, int priority) {
        super(target, name);
        if (priority <= Thread.MAX_PRIORITY && priority >= Thread.MIN_PRIORITY) {
            setPriority(priority);
        } else {
            applyDefaultPriority();
        }
    }

    public SafeThread(String name, Runnable target) {
        super(target, name);
        applyDefaultPriority();
    }

    public SafeThread(String name, ThreadGroup group, Runnable target) {
        super(group, target, name);
        applyDefaultPriority();
    }

    public SafeThread(String name, ThreadGroup group, Runnable target, int priority) {
        super(group, target, name);
        if (priority <= Thread.MAX_PRIORITY && priority >= Thread.MIN_PRIORITY) {
            setPriority(priority);
        } else {
            applyDefaultPriority();
        }
    }

    public SafeThread(String name, ThreadGroup group) {
        super(group, name);
        applyDefaultPriority();
    }

    public SafeThread(String name, ThreadGroup group, int priority) {
        super(group, name);
        if (priority <= Thread.MAX_PRIORITY && priority >= Thread.MIN_PRIORITY) {
            setPriority(priority);
        } else {
            applyDefaultPriority();
        }
    }

    private void applyDefaultPriority() {
        if (defaultPriority <= Thread.MAX_PRIORITY && defaultPriority >= Thread.MIN_PRIORITY) {
            setPriority(defaultPriority);
        } else {
            setPriority(Thread.NORM_PRIORITY);
        }
    }

    /**
     * Without a Runnable target this does nothing, so subclasses override it.
     */
    protected void safeRun() {
        super.run();
    }

    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            String message = "Uncaught Exception caught in SafeThread. Thread Name: " + this.getName();
            Exception mergedException = new Exception(message, t);
            LoggingManager.fatal(SafeThread.class, message, mergedException);
        }
    }

    public int busyJoin(long timeout) {
        return busyJoin(this, timeout);
    }

    public int busyJoin(long timeout, Stoppable parentStoppable) {
        return busyJoin(this, timeout, parentStoppable);
    }

    public static int busyJoin(Thread threadToJoin, long timeout) {
        return busyJoin(threadToJoin, timeout, null);
    }

    /**
     * Returns 0 if the thread ended, 1 if it is still alive when the timeout runs out, and -1 if
     * the parent Stoppable is no longer alive, checked both before and after waiting. A timeout of
     * 0 waits with no limit. The thread is registered as a cascaded signaler on the parent for the
     * duration, and finally always removes it.
     */
    public static int busyJoin(Thread threadToJoin, long timeout, Stoppable parentStoppable) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout value is negative");
        }
        boolean stoppableIntegrate = (parentStoppable != null);
        if (stoppableIntegrate)
            parentStoppable.addCascadedSignaler(threadToJoin);
        try {
            if (stoppableIntegrate && !parentStoppable.stillAlive()) {
                return -1;
            }
            // Waiting on the Thread object's monitor works because the JVM notifies it when the
            // thread terminates, as Thread.join relies on.
            synchronized (threadToJoin) {
                long nap;
                long base = System.currentTimeMillis();
                if (timeout == 0) {
                    while (threadToJoin.isAlive() && (!stoppableIntegrate || parentStoppable.stillAlive())) {
                        try {
                            // Interrupts are ignored, and the loop re-checks its conditions.
                            threadToJoin.wait(0);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    long now = 0;
                    while (threadToJoin.isAlive() && (!stoppableIntegrate || parentStoppable.stillAlive())) {
                        // Timeout 1000 with a wake-up after 300 ms gives now 300 and nap 700; once
                        // 1000 ms have passed, nap is at most 0 and the loop ends.
                        nap = timeout - now;
                        if (nap <= 0) {
                            break;
                        }
                        try {
                            threadToJoin.wait(nap);
                        } catch (Exception e) {
                        }
                        now = System.currentTimeMillis() - base;
                    }
                }
            }

            // A stopped parent takes precedence over the thread's own state.
            if (stoppableIntegrate && !parentStoppable.stillAlive()) {
                return -1;
            }
            return (threadToJoin.isAlive() ? 1 : 0);
        } finally {
            if (stoppableIntegrate)
                parentStoppable.removeCascadedSignaler(threadToJoin);
        }
    }

}
