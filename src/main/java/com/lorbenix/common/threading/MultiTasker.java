/*
 * Runs batches of job objects on a bounded worker pool and lets the caller block until a batch
 * finishes, with timeouts and abort reporting. Subclasses submit with runMultiTaskJob, which
 * queues jobs on an inner pool; its worker threads call back into the subclass's dispatch and
 * handleThreadException. The caller then calls waitFor, which waits for the queue to drain and the
 * pool to shut down. state moves from IDLE to DISPATCHING to DONE, or to ERROR on an abort or a
 * failed wait. A batch started after DONE revives the pool, while ERROR needs reset or another
 * waitFor first.
 */
package com.lorbenix.common.threading;

import com.lorbenix.common.threading.threadedqueue.ThreadedQueue;
import com.lorbenix.common.util.IdentityHashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class MultiTasker {

    private static final short STATE_IDLE = 0;
    private static final short STATE_DISPATCHING = 1;
    private static final short STATE_DONE = 2;
    private static final short STATE_ERROR = 3;

    private MultiTaskerPool pool;
    /**
     * Read and written under lock by the submit, wait and reset paths.
     */
    private short state;
    protected int _poolSize;
    protected int _priority;
    protected boolean _allowMultipleAdds;
    /**
     * lock serializes submitting, waiting and reset; abortLock guards abortException and carries
     * the wait/notify between abort and the waiting thread.
     */
    private Object lock;
    private Object abortLock;
    /**
     * Holds only the first abort of a batch; only reset clears it.
     */
    private AbortedException abortException;
    private String name;

    protected MultiTasker(String name, int maxSimultaneousThreads, int priority, boolean allowMultipleAdds) {
        this.name = name;
        this._poolSize = maxSimultaneousThreads;
        this._priority = priority;
        this._allowMultipleAdds = allowMultipleAdds;
        this.lock = new Object();
        this.abortLock = new Object();
        this.state = STATE_IDLE;
        this.abortException = null;
        createPool();
    }

    private void createPool() {
        this.pool = new MultiTaskerPool(name, this, this._poolSize, this._priority);
    }

    private void prepareDispatch() throws Exception {
        // When multiple adds are allowed, further jobs may join a batch that is still dispatching.
        if (!_allowMultipleAdds && state == STATE_DISPATCHING) {
            throw new Exception("A multi-task job is currently dispatching!");
        }

        if (state == STATE_ERROR) {
            throw new Exception("Previous Job did not complete successfully! To run another job, you must either reset the Multi-Tasker or allow the previous job to finish (if it timed-out) by calling waitFor again.");
        }

        // A finished pool is revived before new jobs are queued.
        if (state == STATE_DONE) {
            pool.resurrect();
        }

        state = STATE_DISPATCHING;
    }

    protected void runMultiTaskJob(Collection jobsColl) throws Exception {
        synchronized (lock) {
            prepareDispatch();
            // lock is held for the whole batch, so waitFor on another thread cannot begin until
            // every job is queued.
            Iterator iter = jobsColl.iterator();
            while (iter.hasNext()) {
                pool.addForDispatching(iter.next());
            }
        }
    }

    protected void runMultiTaskJob(Object job) throws Exception {
        synchronized (lock) {
            prepareDispatch();
            pool.addForDispatching(job);
        }
    }

    /**
     * Called on pool worker threads; calling abort from here fails the whole batch.
     */
    protected abstract void dispatch(Object job);

    protected abstract void handleThreadException(Throwable t);

    /**
     * Only valid in ERROR. The old pool is torn down and replaced. The new pool, state and the
     * recorded abort are set even if the teardown throws, so the tasker can be used again.
     */
    protected void reset() throws Exception {
        synchronized (lock) {
            if (state != STATE_ERROR) {
                throw new Exception("Cannot call reset on a MultiTasker unless it is in an ERROR state!");
            }
            try {
                pool.forceTerminate(STATE_ERROR);
            } finally {
                createPool();
                state = STATE_IDLE;
                synchronized (abortLock) {
                    abortException = null;
                }
            }
        }
    }

    /**
     * Tries once, then retries up to maxTries more times on TimeoutException only. With maxTries 2
     * there are three attempts before the wrapping TimeoutException; with maxTries 0 the first
     * timeout is rethrown unwrapped. Other exceptions pass straight out.
     */
    protected void waitFor(int timeoutSecs, int maxTries) throws TimeoutException,
            Exception {
        TimeoutException timeEx=null;
        int wait = 0;
        try {
            waitFor(timeoutSecs);
        } catch (TimeoutException timeExcep) {
            if (maxTries == 0) {
                throw timeExcep;
            }
            timeEx = timeExcep;
            while (wait < maxTries) {
                try {
                    waitFor(timeoutSecs);
                    // Success clears the earlier timeout so the final check does not throw.
                    timeEx = null;
                } catch (TimeoutException te) {
                    timeEx = te;
                    wait++;
                    continue;
                }
                break;
            }
        }
        if (timeEx != null)
        {
            throw new TimeoutException("Timed-out even after " +
                    maxTries + " tries", timeEx);
        }
    }

    protected void waitFor(int timeoutSecs) throws TimeoutException, Exception {
        synchronized (lock) {
            if (state == STATE_IDLE) {
                throw new Exception("No multi-task job was started!");
            }

            if (state == STATE_DONE) {
                return;
            }

            try {
                // Polls every 100 ms until the queue empties, waking early on abort; this phase is
                // not bounded by timeoutSecs.
                while (pool.queueSize() > 0) {
                    synchronized (abortLock) {
                        if (abortException != null) {
                            break;
                        }
                        try {
                            // wait releases abortLock but not lock, so workers can still call
                            // abort while this thread holds lock.
                            abortLock.wait(100L);
                        } catch (Exception e) {
                        }
                    }
                }

                synchronized (abortLock) {
                    if (abortException != null) {
                        throw abortException;
                    }
                }

                // The timeout applies to the shutdown or thread wait below.
                pool.setTimeOut(timeoutSecs);

                // A wait that follows an earlier failure only waits for the running threads,
                // rather than calling terminate.
                if (state == STATE_ERROR) {
                    pool.waitForThreadsToComplete();
                } else {
                    pool.terminate();
                }

                // Checked again because a worker may abort while the threads finish.
                synchronized (abortLock) {
                    if (abortException != null) {
                        throw abortException;
                    }
                }

                state = STATE_DONE;
            } catch (AbortedException abort) {
                state = STATE_ERROR;
                try {
                    pool.forceTerminate(timeoutSecs);
                } catch (Exception e2) {
                }
                throw (Exception) abort.getCause();
            } catch (Throwable th) {
                state = STATE_ERROR;
                synchronized (abortLock) {
                    if (abortException != null) {
                        throw (Exception) abortException.getCause();
                    }
                }

                throw new TimeoutException("Time-out on waiting for job to finish. Reason: " + th.getMessage(), th);
            }
        }
    }

    /**
     * Only the first exception is kept and later ones are dropped; notifyAll wakes the polling
     * loop in waitFor.
     */
    protected void abort(Exception ex) {
        synchronized (abortLock) {
            if (abortException == null) {
                abortException = new AbortedException(ex);
            }
            abortLock.notifyAll();
        }
    }

    protected void runJobAndWaitFor(List jobsToRun, int timeoutSecs, int maxTries) throws TimeoutException, Exception {
        runMultiTaskJob(jobsToRun);
        waitFor(timeoutSecs, maxTries);
    }

    /**
     * Wraps a worker's exception so waitFor can tell an abort apart from a pool failure.
     */
    private class AbortedException extends Exception {

        public AbortedException(Exception ex) {
            super(ex);
        }

    }

    /**
     * Pool with equal minimum and maximum thread counts. It records which threads are inside a
     * subclass callback, so forceTerminate can interrupt them.
     */
    private class MultiTaskerPool extends ThreadedQueue {

        private MultiTasker owner;
        private Set activeThreads;
        /**
         * Volatile because forceTerminate sets it on the waiting thread while workers read it; it
         * is never cleared, and reset replaces the whole pool.
         */
        private volatile boolean stopping;

        private MultiTaskerPool(String name, MultiTasker owner, int maxThreads, int priority) {
            super(name, maxThreads, maxThreads, priority, true);
            this.owner = owner;
            this.stopping = false;
            // Identity set of Thread objects; the synchronized wrapper still needs an explicit
            // lock for iteration, as done in forceTerminate.
            this.activeThreads = Collections.synchronizedSet(new IdentityHashSet(maxThreads));
        }

        //accessors exposing the superclass's methods to the enclosing MultiTasker
        protected void setTimeOut(int sec) {
            super.setTimeOut(sec);
        }

        protected void resurrect() {
            super.resurrect();
        }

        protected void terminate() throws Exception {
            super.terminate();
        }

        protected void waitForThreadsToComplete() throws Exception {
            super.waitForThreadsToComplete();
        }

        /**
         * Stops new callbacks and allows a 250 ms grace period. It then interrupts the threads
         * still in a callback and allows another 250 ms before the timed terminate.
         */
        private void forceTerminate(int timeOutSec) throws Exception {
            stopping = true;
            if (activeThreads.size() > 0) {
                //sleep for 250ms to give remaning threads a chance to complete their dispatch methods.
                try {
                    Thread.currentThread().sleep(250L);
                } catch (Exception e) {
                }
                synchronized (activeThreads) {
                    Iterator iter = activeThreads.iterator();
                    while (iter.hasNext()) {
                        ((Thread) iter.next()).interrupt();
                    }
                }
            }
            if (activeThreads.size() > 0) {
                //sleep for 250ms again to give threads a chance to gracefully handle their interruption.
                try {
                    Thread.currentThread().sleep(250L);
                } catch (Exception e) {
                }
            }
            super.setTimeOut(timeOutSec);
            super.terminate();
        }

        //overridden methods forwarding work to the owning MultiTasker while tracking the active threads
        protected void dispatch(Object job) {
            // Once stopping is set, dequeued jobs are dropped without reaching the owner.
            if (!stopping) {
                Thread thread = Thread.currentThread();
                // A thread is tracked only while it runs owner code; finally removes it even if
                // the callback throws.
                activeThreads.add(thread);
                try {
                    owner.dispatch(job);
                } finally {
                    activeThreads.remove(thread);
                }
            }
        }

        protected void handleThreadException(Throwable t) {
            if (!stopping) {
                Thread thread = Thread.currentThread();
                activeThreads.add(thread);
                try {
                    owner.handleThreadException(t);
                } finally {
                    activeThreads.remove(thread);
                }
            }
        }
    }

    /**
     * Thrown by the waitFor methods when the pool did not finish in time, or failed in some other
     * way that was not an abort.
     */
    public static class TimeoutException extends Exception {

        public TimeoutException(String message, Throwable cause) {
            super(message, cause);
        }

    }
}
