/*
 * Runnable that owns a SafeThread running itself and ties that thread's lifecycle to the Stoppable
 * signal state it inherits. startThread starts the thread at most once until reset, and reset
 * swaps a finished thread for a fresh one and clears the Stoppable state. shutDownAndJoin signals
 * death and then joins with a timeout. stateLock serializes these three operations.
 */
package com.lorbenix.common.threading;

import com.lorbenix.common.exception.InvalidStateException;
import com.lorbenix.common.util.Stoppable;

public abstract class StoppableRunnable extends Stoppable implements Runnable {

    private final Object stateLock = new Object();
    private SafeThread thread;
    private String threadName;
    private int priority;
    private volatile boolean started;

    public StoppableRunnable(String name) {
        this(name, SafeThread.getDefaultPriority(), false);
    }

    public StoppableRunnable(String name, int priority) {
        this(name, priority, false);
    }

    public StoppableRunnable(String name, boolean start) {
        this(name, SafeThread.getDefaultPriority(), start);
    }

    public StoppableRunnable(String name, int priority, boolean start) {
        this.threadName = name;
        this.priority = priority;
        this.thread = new SafeThread(name, this);
        // Unlike SafeThread's priority constructors, there is no range fallback here, so an
        // out-of-range priority makes Thread.setPriority throw IllegalArgumentException.
        this.thread.setPriority(priority);
        this.started = false;
        if (start)
            startThread();
    }

    protected boolean hasThreadStarted() {
        synchronized (stateLock) {
            return started;
        }
    }

    protected void startThread() {
        synchronized (stateLock) {
            // Repeated calls are ignored; a Thread can be started only once, so running again
            // after it finishes needs reset.
            if (!started) {
                thread.start();
                started = true;
            }
        }
    }

    protected void reset() {
        synchronized (stateLock) {
            // A thread that never started is kept as is; only the Stoppable state is reset below.
            if (started) {
                if (thread.isAlive()) {
                    throw new InvalidStateException("Cannot reset a StoppableRunnable if it is still running.");
                }
                // The new thread gets the name and priority captured at construction.
                this.thread = new SafeThread(threadName, this);
                this.thread.setPriority(priority);
                started = false;
            }
            super.resuscitate();
            super.resetSignal();
        }
    }

    protected SafeThread getThread() {
        return thread;
    }

    /**
     * Signals death before taking stateLock, so run() can see the stop request. Returns at once if
     * never started. A timeout of 0 waits indefinitely. Throws if the thread is still alive
     * afterwards, or InterruptedException if the caller is interrupted while waiting.
     */
    protected void shutDownAndJoin(long timeoutMS)
            throws Exception {
        super.signalDeath();
        synchronized (stateLock) {
            if (started) {
                try {
                    thread.join(timeoutMS);
                } catch (InterruptedException e) {
                    // The caller's interrupt is kept and reported as such, not as a timeout.
                    Thread.currentThread().interrupt();
                    throw e;
                }
                if (thread.isAlive()) {
                    Exception ex = new Exception("Error! StoppableRunnable Timed out on shutting down thread after: " +
                            timeoutMS + " ms!");
                    throw ex;
                }
            }
        }
    }

    /**
     * Runs on the owned thread once startThread has been called.
     */
    public abstract void run();

}
