/*
 * Exercises the threading helpers under load. These are ThreadedQueue and ThreadedRunQueue pools
 * that dispatch queued items on worker threads, MultiTasker batches with timeouts, aborts and
 * resets, StoppableRunnable shutdown, SafeThread joins, SafeRunnable's handling of thrown
 * exceptions, and a counting Semaphore. The subclasses near the top record what was dispatched, so
 * tests wait on latches or compare sums instead of sleeping for fixed times.
 */
package com.lorbenix.common.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.threading.threadedqueue.ThreadedQueue;
import com.lorbenix.common.threading.threadedqueue.ThreadedRunQueue;
import com.lorbenix.common.util.Semaphore;
import com.lorbenix.common.util.Stoppable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadingTest {

    /**
     * Adds each Integer item to sum, records the thread that ran it, and counts the latch down, so
     * a test can wait for exactly the given number of dispatches.
     */
    static class SumQueue extends ThreadedQueue {
        final AtomicInteger sum = new AtomicInteger();
        final CountDownLatch done;
        volatile Thread last;
        SumQueue(int jobs) {
            this(jobs, 4, 4);
        }
        SumQueue(int jobs, int maxCreated, int maxWaiting) {
            super("sum", maxCreated, maxWaiting);
            done = new CountDownLatch(jobs);
        }
        protected void dispatch(Object next) {
            sum.addAndGet(((Integer) next).intValue());
            last = Thread.currentThread();
            done.countDown();
        }
        protected void handleThreadException(Throwable t) {
        }
        void stop() throws Exception {
            terminate();
        }
    }

    static class RunQueue extends ThreadedRunQueue {
        RunQueue() {
            super("runs", 3);
        }
        protected void handleThreadException(Throwable t) {
        }
        void stop() throws Exception {
            terminate();
        }
    }

    @Test
    public void threadPoolsDispatchEveryItem() throws Exception {
        SumQueue queue = new SumQueue(200);
        for (int i = 1; i <= 200; i++) {
            queue.addForDispatching(Integer.valueOf(i));
        }
        assertTrue(queue.done.await(10, TimeUnit.SECONDS));
        // Items 1 through 200 sum to 200*201/2 = 20100, so any lost or repeated dispatch changes
        // the total.
        assertEquals(200 * 201 / 2, queue.sum.get());
        assertTrue(queue.getPeakNumThreadsCreated() <= 4);
        queue.stop();
        assertFalse(queue.isOn());
        // After terminate, the queue reports off and zero threads created, so the count falls back
        // as workers leave.
        assertEquals(0, queue.getNumThreadsCreated());

        RunQueue runs = new RunQueue();
        final CountDownLatch latch = new CountDownLatch(30);
        for (int i = 0; i < 30; i++) {
            // Each Runnable counts the latch down when the run queue executes it.
            runs.addForDispatching(latch::countDown);
        }
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        runs.stop();
    }

    @Test
    public void itemsAddedWhilePoolThreadsLeaveAreDispatchedAndCountsBalance() throws Exception {
        // One thread at most and 0 for the second limit, so pool threads leave while items keep
        // arriving. Each item must be summed within 2 seconds, so an item stranded in the queue
        // fails the loop.
        SumQueue leaving = new SumQueue(0, 1, 0);
        for (int i = 1; i <= 5000; i++) {
            leaving.addForDispatching(Integer.valueOf(1));
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(2);
            while (leaving.sum.get() < i) {
                assertTrue("item " + i + " left undispatched", System.nanoTime() < deadline);
                Thread.onSpinWait();
            }
        }
        leaving.stop();

        // 20000 items across up to 8 threads; getNumThreadsDispatching must be back to 0 after
        // stop, so its rises and falls balance.
        SumQueue busy = new SumQueue(20000, 8, 8);
        for (int i = 0; i < 20000; i++) {
            busy.addForDispatching(Integer.valueOf(1));
        }
        assertTrue(busy.done.await(10, TimeUnit.SECONDS));
        busy.stop();
        assertEquals(0, busy.getNumThreadsDispatching());
    }

    @Test(timeout = 20000)
    public void anIdlePoolThreadThatIsInterruptedLeavesRoomForANewOne() throws Exception {
        // Pool of one thread. After the first item the thread idles in a timed wait, and
        // interrupting it must free the single slot so that the second item gets a new thread
        // within 5 seconds.
        SumQueue q = new SumQueue(2, 1, 1);
        q.addForDispatching(Integer.valueOf(1));
        while (q.last == null || q.last.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);
        q.last.interrupt();
        q.last.join();
        q.addForDispatching(Integer.valueOf(2));
        assertTrue(q.done.await(5, TimeUnit.SECONDS));
        q.stop();
    }

    /**
     * Keeps the stuck job looping until the test's finally block sets it, so the leftover pool
     * thread can end.
     */
    static volatile boolean stuckReleased;

    static class Batch extends MultiTasker {
        final Set ran = ConcurrentHashMap.newKeySet();
        Batch() {
            // Four threads; the other arguments are the thread priority and a flag passed as
            // false.
            super("batch", 4, Thread.NORM_PRIORITY, false);
        }
        /**
         * "abort" reports a failure through abort, "stuck" loops until released, and every other
         * job is recorded in ran.
         */
        protected void dispatch(Object job) {
            if ("abort".equals(job)) {
                abort(new IllegalStateException("job failed"));
                return;
            }
            while ("stuck".equals(job) && !stuckReleased) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
            }
            ran.add(job);
        }
        protected void handleThreadException(Throwable t) {
        }
    }

    @Test
    public void batchRunsEveryJobAbortsAndResets() throws Exception {
        Batch batch = new Batch();
        for (int round = 0; round < 20; round++) {
            batch.ran.clear();
            List jobs = new ArrayList();
            for (int i = 0; i < 20; i++) jobs.add(round + ":" + i);
            // Twenty rounds of 20 jobs reuse one Batch, and each round must run all 20, so the
            // tasker stays usable after each wait.
            batch.runJobAndWaitFor(jobs, 5, 0);
            assertEquals("round " + round, 20, batch.ran.size());
        }
        try {
            // The exception passed to abort is expected to reach the caller unchanged, message
            // included.
            batch.runJobAndWaitFor(Collections.singletonList("abort"), 5, 0);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("job failed", e.getMessage());
        }
        try {
            // After an abort, the tasker is expected to refuse new jobs until reset.
            batch.runMultiTaskJob("refused");
            fail();
        } catch (Exception expected) {
        }
        batch.reset();
        batch.ran.clear();
        batch.runJobAndWaitFor(Collections.singletonList("after"), 5, 0);
        assertEquals(Collections.singleton("after"), batch.ran);
        try {
            // A second reset with no abort in between is expected to fail.
            batch.reset();
            fail();
        } catch (Exception expected) {
        }
    }

    @Test(timeout = 60000)
    public void resetAfterAStuckJobGivesANewPool() throws Exception {
        Batch batch = new Batch();
        try {
            try {
                // The stuck job outlasts the wait limit of 1, which is expected to raise
                // MultiTasker.TimeoutException.
                batch.runJobAndWaitFor(Collections.singletonList("stuck"), 1, 0);
                fail();
            } catch (MultiTasker.TimeoutException expected) {
            }
            try {
                // Reset is expected to fail while the stuck job still holds a thread, yet the next
                // run must still run "after" on its own.
                batch.reset();
                fail();
            } catch (Exception stillStuck) {
            }
            batch.runJobAndWaitFor(Collections.singletonList("after"), 5, 0);
            assertEquals(Collections.singleton("after"), batch.ran);
        } finally {
            stuckReleased = true;
        }
    }

    /**
     * Loops while stillAlive, counting each pass and then sleeping up to 10 seconds in fluidSleep.
     */
    static class Worker extends StoppableRunnable {
        final AtomicInteger loops = new AtomicInteger();
        Worker() {
            super("worker");
        }
        public void run() {
            while (stillAlive()) {
                loops.incrementAndGet();
                fluidSleep(10000);
            }
        }
    }

    @Test
    public void stoppableRunnableShutsDownAndJoins() throws Exception {
        Worker w = new Worker();
        w.startThread();
        for (int i = 0; i < 500 && w.loops.get() == 0; i++) Thread.sleep(10);
        long start = System.currentTimeMillis();
        w.shutDownAndJoin(2000);
        // Shutdown must cut the 10 second fluidSleep short, so the join ends well under a second
        // and the loop has run only once.
        assertTrue(System.currentTimeMillis() - start < 1000);
        assertFalse(w.getThread().isAlive());
        assertEquals(1, w.loops.get());
        // reset is expected to make stillAlive true again, so the same Worker can start a second
        // thread.
        w.reset();
        assertTrue(w.stillAlive());
        w.startThread();
        for (int i = 0; i < 500 && w.loops.get() == 1; i++) Thread.sleep(10);
        w.shutDownAndJoin(2000);
        assertEquals(2, w.loops.get());

        Worker waited = new Worker();
        waited.startThread();
        // With the caller's interrupt flag set, shutDownAndJoin is expected to throw
        // InterruptedException and leave the flag set; Thread.interrupted checks it and clears it.
        Thread.currentThread().interrupt();
        try {
            waited.shutDownAndJoin(2000);
            fail();
        } catch (InterruptedException expected) {
            assertTrue(Thread.interrupted());
        }
    }

    @Test
    public void safeThreadsBusyJoinAndSwallowFailures() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        SafeThread t = new SafeThread("sleeper", () -> {
            try { release.await(); } catch (InterruptedException e) { }
        });
        t.start();
        // busyJoin returns 1 while the thread is still alive after the wait. With 0 and a
        // Stoppable that signals after 100 ms, it returns -1 within 2 seconds. It returns 0 once
        // the thread has ended, and a negative timeout is refused.
        assertEquals(1, t.busyJoin(100));
        final Stoppable stopper = new Stoppable();
        new Thread(() -> { try { Thread.sleep(100); } catch (InterruptedException e) { } stopper.signalDeath(); }).start();
        long start = System.currentTimeMillis();
        assertEquals(-1, t.busyJoin(0, stopper));
        assertTrue(System.currentTimeMillis() - start < 2000);
        release.countDown();
        assertEquals(0, t.busyJoin(2000));
        try {
            t.busyJoin(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        final List ran = new ArrayList();
        SafeRunnable failing = new SafeRunnable("failing") {
            protected void safeRun() {
                ran.add("yes");
                throw new RuntimeException("swallowed");
            }
        };
        // Both the direct run and the run on a SafeThread execute safeRun, and the
        // RuntimeException it throws reaches neither the caller nor join.
        failing.run();
        assertEquals(1, ran.size());
        SafeThread failingThread = new SafeThread("failing", failing);
        failingThread.start();
        failingThread.join();
        assertEquals(2, ran.size());
    }

    @Test
    public void semaphoreCountsPermitsAndTimesOut() throws Exception {
        final Semaphore s = new Semaphore(1);
        s.acquire();
        long start = System.currentTimeMillis();
        // With the only permit taken, attempt waits its full 150 ms and returns false. A release
        // from another thread after 50 ms lets the next attempt succeed.
        assertFalse(s.attempt(150));
        assertTrue(System.currentTimeMillis() - start >= 140);
        new Thread(() -> { try { Thread.sleep(50); } catch (InterruptedException e) { } s.release(); }).start();
        assertTrue(s.attempt(2000));
        // The successful attempt left no permits, so release(2) leaves exactly 2; a negative count
        // is refused.
        s.release(2);
        assertEquals(2, s.permits());
        try {
            s.release(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
