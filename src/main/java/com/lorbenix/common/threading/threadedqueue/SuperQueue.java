package com.lorbenix.common.threading.threadedqueue;

import com.lorbenix.common.threading.SafeThread;
import com.lorbenix.common.util.HasContent;
import com.lorbenix.common.util.Stoppable;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The SuperQueue is an abstract class used by both the ThreadedRunQueue and the
 * ThreadedQueue class. It contains most of the logic used by these classes, and
 * is not really meant to be used by other programmers.
 * 
 * Subclasses implement the invokeDispatchLogic method to receive callbacks when
 * an object is dispatched. Such objects will be dispatched on a separate
 * thread, and the number of these threads is limited. If the limit is already
 * reached the object will be queued until a thread becomes available.
 * 
 * If no objects are in the internal queue, and the number of threads in the
 * dispatch wait state is equal or higher than the specified limit, or a waiting
 * thread is not woken up within the wait time, the dispatch thread terminates.
 * Objects will still be queued up even if there are no available threads to
 * dispatch them. Thus the limit for dispatch threads refers to the number of
 * threads actually doing the dispatching, not to the number of queued objects.
 * Note that upon termination threads are not guaranteed to finish in a
 * particular order. Exceptions thrown by the dispatch logic are passed to
 * handleThreadException.
 */
@SuppressWarnings("rawtypes")
abstract class SuperQueue extends Stoppable {
	/** Inner class establishes each thread used. */
	private class Xeq extends Thread implements HasContent {
		/** Attached object preferably for logging purposes. */
		private Object content;

		/**
		 * Instances of xeq are inner to the (Super)Queue object itself, so isn't
		 * very useful outside of that.
		 */
		private Xeq() {
			content = null;
		}

		/**
		 * Attach an object for logging or tracking by implementors.
		 * 
		 * @param content The object to attach.
		 */
		public void setContent(Object content) {
			this.content = content;
		}

		/**
		 * Retrieve the object previously attached for logging or tracking purposes.
		 * 
		 * @return The object previously attached to this thread.
		 */
		public Object getContent() {
			return content;
		}

		/**
		 * The meat of the thread. Each xeq runs in a loop taking the next entry to
		 * dispatch until the queue is stopped or no entry arrives in time.
		 */
		public void run() {
			Object next = null;
			try {
				// The loop ends when the queue is stopped. An idle thread leaves instead through
				// the InterruptedException thrown by takeNext, which is caught below.
				while (stillAlive()) {
					next = takeNext();

					// An entry once taken is dispatched even if the queue was stopped meanwhile;
					// terminate() waits for it, so no handed-in entry is lost.
					try {
						// Raised here and lowered in the finally block, both under lock, so a
						// dispatch that throws still leaves the count balanced and threads
						// dispatching together lose no change.
						synchronized (lock) {
							++numDispatching;
						}
						invokeDispatchLogic(next);
					} catch (Throwable t) {
						try {
							// Anything the handler throws is dropped, so one bad entry never
							// ends the thread.
							handleThreadException(t);
						} catch (Throwable t2) {
							// Exceptions from the handler are ignored.
						}
					} finally {
						synchronized (lock) {
							--numDispatching;
						}
					}
				}
			} catch (InterruptedException ie) {
				// Quietly exit. takeNext already lowered numCreated in the locked step that decided
				// the exit.
				return;
			} catch (Throwable t) {
				// Also quietly exit.
			}
			// Any other exit lowers the counter here, under lock as enqueue raises it, so threads
			// ending together lose no decrement.
			synchronized (lock) {
				--numCreated;
			}
		}
	}

	// Tunable fields. They are volatile but if thread safety is an issue they
	// must be used inside a synchronized(lock) block

	private static final int DEFAULT_MAX_THREADS_CREATED = 5;
	private static final int DEFAULT_MAX_THREADS_WAITING = 5;
	private static final boolean DEFAULT_DAEMON = false;
	private volatile int maxCreated;
	private volatile int maxWaiting;
	private volatile long waitTime;
	private volatile int timeout;
	private volatile int priority;
	private volatile boolean daemon;

	// Used for book keeping.
	private volatile int numWaiting;
	/**
	 * Counts notifications handed out but not yet consumed by a waiter. The notifier, not the
	 * woken thread, lowers numWaiting and raises this. A waiter that returns from wait while this
	 * is zero treats it as a timeout.
	 */
	private volatile int pendingWakeups;
	/**
	 * Holds maxWaiting from terminate() until resurrect(), since terminate sets the live limit to
	 * zero.
	 */
	private volatile int savedMaxWaiting;
	/**
	 * Raised in enqueue under lock before the thread exists, and lowered under lock in the step that
	 * decides the thread ends. It therefore counts reserved threads as well as running ones.
	 */
	private volatile int numCreated;
	private volatile int peakCreated;
	private volatile int numDispatching;
	/**
	 * Static, so thread name suffixes keep counting across all queues, not per queue.
	 */
	private static volatile int threadCounter;
	private String name;

	// The actual data store.
	private List queue;

	// Used for synchronization.
	private Object lock;

	/**
	 * Creates the queue for dispatching. The number of threads used for
	 * dispatching would default to the specified values.
	 * 
	 * @param queueName
	 * 
	 */
	protected SuperQueue(String queueName) {
		// Delegate.
		this(queueName, DEFAULT_MAX_THREADS_CREATED, DEFAULT_MAX_THREADS_WAITING, SafeThread.getDefaultPriority(),
				DEFAULT_DAEMON);
	}

	/**
	 * Creates the queue for dispatching. Another constructor is provided to
	 * specify different values for the maxWaiting value and the dispatch
	 * threads priority.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads used to dispatch
	 *                          objects. You can always call
	 *                          setMaxThreadsCreated() to change this value
	 *                          dynamically.
	 */
	protected SuperQueue(String queueName, int maxThreadsCreated) {
		// Delegate.
		this(queueName, maxThreadsCreated, DEFAULT_MAX_THREADS_WAITING, SafeThread.getDefaultPriority(), DEFAULT_DAEMON);
	}

	/**
	 * Creates the queue for dispatching. Another constructor is provided to
	 * specify the dispatch threads priority.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads used to dispatch
	 *                          objects.
	 * @param maxWaiting Limit on the number of dispatch threads allowed to live in
	 *                   the wait state. You can always call setMaxThreadsWaiting()
	 *                   to change this value dynamically.
	 */
	protected SuperQueue(String queueName, int maxThreadsCreated, int maxWaiting) {
		// Delegate.
		this(queueName, maxThreadsCreated, maxWaiting, SafeThread.getDefaultPriority(), DEFAULT_DAEMON);
	}

	/**
	 * Creates the queue for dispatching. At present it is best to specify limits on
	 * the number of threads waiting and creating prior to filling the dispatch
	 * queue.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads confined to this queue
	 *                        used by queue.
	 * @param maxWaiting      Limit on the number of dispatch threads allowed to
	 *                        live in the wait state. You can always call
	 *                        setMaxThreadsWaiting() to change this value
	 *                        dynamically.
	 * @param priority        Dispatch threads will run on this priority.
	 */
	protected SuperQueue(String queueName, int maxThreadsCreated, int maxWaiting, int priority) {
		// Delegate.
		this(queueName, maxThreadsCreated, maxWaiting, priority, DEFAULT_DAEMON);
	}

	/**
	 * Creates the queue for dispatching. At present it is best to specify limits on
	 * the number of threads waiting and creating prior to filling the dispatch
	 * queue.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads confined to this queue
	 *                        used by queue.
	 * @param maxThreadsWaiting Limit on the number of dispatch threads allowed to
	 *                        live in the wait state. You can always call
	 *                        setMaxThreadsWaiting() to change this value
	 *                        dynamically.
	 * @param priority        Dispatch threads will run on this priority.
	 * @param daemon          Whether threads are daemons or not.
	 */
	protected SuperQueue(String queueName, int maxThreadsCreated, int maxThreadsWaiting, int priority, boolean daemon) {
		// Initialization block.
		{
			// Changed only while holding lock. The synchronized wrapper lets queueSize() read the
			// size without it.
			queue = Collections.synchronizedList(new LinkedList());

			lock = new Object();

			numWaiting = 0;
			pendingWakeups = 0;
			// These defaults are overwritten below by the constructor parameters.
			maxWaiting = DEFAULT_MAX_THREADS_WAITING;
			savedMaxWaiting = 0;

			numCreated = 0;
			peakCreated = 0;
			numDispatching = 0;
			maxCreated = DEFAULT_MAX_THREADS_CREATED;

			this.daemon = DEFAULT_DAEMON;
			this.priority = SafeThread.getDefaultPriority();
			// 600,000 milliseconds. An idle thread waits at most this long for new work before it
			// exits.
			waitTime = (60 * 1000) * 10; // 10 minutes
			// In seconds, not milliseconds. waitForThreadsToComplete turns it into 100 ms polls,
			// so 5 gives 50 polls.
			timeout = 5; // 5 seconds;
		}

		// Parameters.
		name = queueName;
		maxCreated = maxThreadsCreated;
		maxWaiting = maxThreadsWaiting;
		this.priority = priority;
		this.daemon = daemon;
	}

	/**
	 * Return true if this queue is still accepting objects and threads have not
	 * been notified they should terminate.
	 * 
	 * @return True if objects can be added to queue since threads will not be
	 *         notified to terminate.
	 */
	public boolean isOn() {
		// Delegate.
		return super.stillAlive();
	}

	/**
	 * How many objects are waiting to be dispatched?
	 * 
	 * @return Number of objects being queued.
	 */
	public int queueSize() {
		// Entries already taken by a thread are no longer counted.
		return queue.size();
	}

	/**
	 * Invoked by xeq when an exception is thrown by the dispatch logic. The thread
	 * then goes on dispatching further objects.
	 * 
	 * @param relevant
	 */
	protected abstract void handleThreadException(Throwable relevant);

	/**
	 * All main Xeq threads will call this object for dispatching the next object
	 * available. Hand whatever processing logic you need over here.
	 * 
	 * PLEASE NOTE THAT handleThreadException() will be called if an exception is
	 * thrown by this method, and the thread then goes on with the next object.
	 * 
	 * @param next
	 */
	protected abstract void invokeDispatchLogic(Object next);

	/**
	 * Returns true if an equals comparison returns true. Since there is no way to
	 * get a reference to an object in the queue without 1) removing it or 2)
	 * retrieving the entire unprocessed queue, this method in conjunction with the
	 * protectedAddUniqueForDispatching method gives the programmer uniqueness in
	 * the queue. This is useful for example for objects that perform certain
	 * operations based on timer events. If the object is already entered in the
	 * queue it is enough to queue it to the dispatcher using
	 * protectedAddUniqueForDispatching, and duplicates will be ignored. Obviously,
	 * the dispatch logic should never consume and throw away any object it finds in
	 * the queue for this strategy to work.
	 * 
	 * @param object Returns true if this object is found in the queue.
	 * @return True if an equals check returns true for this object in the queue.
	 */
	protected boolean isInDispatcherQueue(Object object) {
		// Every change to queue happens under lock, so holding it keeps the scan consistent.
		// Matching uses equals of the queued entry.
		synchronized (lock) {
			Iterator iterator = queue.iterator();

			while (iterator.hasNext()) {
				if (iterator.next().equals(object)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Adds an object to the dispatcher only if a dispatch of the 'same' object is
	 * not already present. Obviously the class doing the dispatching should not
	 * consume the entire queue but only the objects it is iterested in.
	 * 
	 * @param object Adds this object to the dispatcher queue.
	 */
	protected void protectedAddUniqueForDispatching(Object object) {
		synchronized (lock) {
			// lock is reentrant, so the nested synchronized calls are allowed. Holding it across
			// the check and the add keeps two callers from both adding an equal object.
			if (!isInDispatcherQueue(object)) {
				protectedAddForDispatching(object);
			}
		}
	}

	/**
	 * Adds an entry to the queue to be processed by one of the dispatching threads
	 * as soon as it is free. This is the same as protectedAddForDispatching, but
	 * with the object added to the head of the dispatcher queue instead of the
	 * tail.
	 * 
	 * This method will synchronize the entire queue add operation.
	 * 
	 * @param object What do we have to add?
	 */
	protected void protectedAddForDispatchingToHead(Object object) {
		// Delegate.
		enqueue(object, false);
	}

	/**
	 * Adds an entry to the queue to be processed by one of the dispatching threads
	 * as soon as it is free.
	 * 
	 * @param object What do we have to add?
	 */
	protected void protectedAddForDispatching(Object object) {
		// Delegate.
		enqueue(object, true);
	}

	/**
	 * Adds the object to the queue and either wakes a waiting thread or reserves a
	 * new thread inside the synchronized block. The new thread itself is created
	 * and started outside of it.
	 * 
	 * @param handle
	 * @param atTail
	 */
	private void enqueue(Object handle, boolean atTail) {
		// Objects added after the queue is stopped are silently dropped.
		if (!stillAlive()) {
			return;
		}

		boolean spawnThread = false;
		synchronized (lock) {
			if (atTail) {
				queue.add(handle);
			} else {
				queue.add(0, handle);
			}

			// An idle thread is woken before a new one is created. The count moves from numWaiting
			// to pendingWakeups here, so a second enqueue before the woken thread runs cannot
			// notify the same waiter twice.
			if (numWaiting > 0) {
				--numWaiting;
				++pendingWakeups;
				lock.notify();
			} else {
				// The slot is reserved under lock, so concurrent calls cannot exceed maxCreated.
				// At the limit, the object simply stays queued for a running thread to take.
				if (numCreated < maxCreated) {
					++numCreated;

					// Peak update.
					if (numCreated > peakCreated) {
						peakCreated = numCreated;
					}

					spawnThread = true;
				}
			}
		}

		if (spawnThread) {
			// Created and started outside lock, so the lock is not held while the thread starts
			// up.
			Thread thread = new Xeq();

			++threadCounter;
			// For a queue named "jobs" this gives names such as "jobs(XeqThread)_3".
			thread.setName(name + "(XeqThread)" + "_" + threadCounter);
			thread.setDaemon(this.daemon);
			thread.setPriority(this.priority);
			thread.start();
		}
	}

	/**
	 * Retrieves the next object to be processed. This is protected accordingly with
	 * waitTime and maxWaiting. An InterruptedException is thrown if maxWaiting
	 * threads are already waiting, or if a waiting thread is not woken up within
	 * waitTime.
	 * 
	 * @return The first object that needs to be processed when a thread is
	 *         available.
	 * @throws InterruptedException
	 */
	private Object takeNext() throws InterruptedException {
		Object next = null;
		synchronized (lock) {
			while (queue.isEmpty()) {
				// Caps idle threads: a thread that would exceed maxWaiting exits at once. With
				// maxWaiting 0, every thread exits as soon as the queue is empty. An exiting thread
				// frees its slot in this locked step, so an enqueue that follows starts a new one.
				if (numWaiting >= maxWaiting) {
					--numCreated;
					throw new InterruptedException();
				}

				++numWaiting;
				// With a waitTime of 0, Object.wait waits until notified and never times out.
				try {
					lock.wait(waitTime);
				} catch (InterruptedException ie) {
					// An interrupt while idle ends the thread too.
					--numWaiting;
					--numCreated;
					throw ie;
				}
				// Zero means no notifier counted this thread. A timeout ends the thread, and so
				// does a spurious wakeup.
				if (pendingWakeups == 0) {
					// Not woken up by a notify.
					--numWaiting;
					--numCreated;
					// Timed out.
					throw new InterruptedException();
				}
				// Consumes one wakeup. The loop tests the queue again, since a thread that was not
				// waiting may have taken the entry first.
				--pendingWakeups;
			}
			next = queue.remove(0);
		}
		return next;
	}

	/**
	 * Sets a limit on the number of threads that can be in the waiting state.
	 * All waiting threads are woken up, so they check the new limit next time
	 * they would enter a wait state.
	 * 
	 * @param maxThreadsWaiting
	 */
	protected void setMaxThreadsWaiting(int maxThreadsWaiting) {
		synchronized (lock) {
			this.maxWaiting = maxThreadsWaiting;
			// Counts every waiter as notified, so each passes the wakeup check and reads the limit
			// again at the top of the loop. Threads beyond the new limit then exit.
			pendingWakeups += numWaiting;
			numWaiting = 0;
			lock.notifyAll();
		}
	}

	/**
	 * Reset the peak number of threads created to zero.
	 */
	public void clearPeakThreadsCreated() {
		peakCreated = 0;
	}

	/**
	 * Sets a limit on the maximum number of dispatch threads allowed to be created.
	 * Threads already running are not stopped when the limit is lowered; no new
	 * threads will be created until their number drops below the value set by
	 * this method.
	 * 
	 * @param limit Maximum number of threads to be created.
	 */
	protected void setMaxThreadsCreated(int limit) {
		// Not synchronized. A lower limit only stops new threads from being created; running ones
		// continue.
		maxCreated = limit;
	}

	/**
	 * Obtain the maximum number of threads allowed to be waiting at any given time.
	 * 
	 * @return The current maximum number of threads allowed to be waiting.
	 */
	public int getMaxThreadsWaiting() {
		return maxWaiting;
	}

	/**
	 * Obtain the current limit on the number of threads to be created that can be
	 * created and actively dispatching or waiting. PLEASE NOTE that this would
	 * return the value assigned most recently to one of the constructors or to the
	 * setMaxThreadsCreated method.
	 * 
	 * @return The current ceiling on the number of threads to be created.
	 */
	public int getMaxThreadsCreated() {
		return maxCreated;
	}

	/**
	 * Obtain the number of threads that are in the waiting state.
	 * 
	 * @return The number of threads waiting.
	 */
	public int getNumThreadsWaiting() {
		// Threads already notified but not yet running are not counted, since enqueue lowers this
		// on their behalf.
		return numWaiting;
	}

	/**
	 * Obtain the number of threads that are dispatching a message, though have not
	 * yet passed on the current message. Note that we do not check if there are any
	 * more messages in the queue.
	 * 
	 * @return The number of threads currently dispatching.
	 */
	public int getNumThreadsDispatching() {
		return numDispatching;
	}

	/**
	 * Obtain the number of threads currently created assigned to this queue. This
	 * number is never lower than the number of threads actively doing or waiting to
	 * do dispatching.
	 * 
	 * @return The current number of threads alive for dispatching.
	 */
	public int getNumThreadsCreated() {
		return numCreated;
	}

	/**
	 * Obtain the highest number of threads created since this object started
	 * dispatching, or the last call to clearPeakThreadsCreated().
	 * 
	 * @return The highest number of threads created since creation or the last
	 *         call to clearPeakThreadsCreated().
	 */
	public int getPeakNumThreadsCreated() {
		return peakCreated;
	}

	/**
	 * Stops the dispatch threads altogether.
	 * 
	 * @throws Exception
	 */
	protected void terminate() throws Exception {
		// All steps run under lock, so woken threads see the queue stopped and maxWaiting at zero
		// together. maxWaiting must be saved before setMaxThreadsWaiting(0) overwrites it.
		synchronized (lock) {
			// Prevent methods from continuing.
			super.signalDeath();

			// Save the maxWaiting so that resurrect() can restore it.
			savedMaxWaiting = maxWaiting;

			// Set max waiting to zero to notify all waiting threads to stop.
			setMaxThreadsWaiting(0);
		}

		// Wait for the dispatch threads to finish.
		waitForThreadsToComplete();
	}

	/**
	 * Will block until all threads are shut down, or timeout occurs.
	 * 
	 * @throws Exception
	 */
	protected void waitForThreadsToComplete() throws Exception {
		// Only valid after the queue is stopped. While it is alive, enqueue can keep creating
		// threads and the count need never reach zero.
		if (super.stillAlive()) {
			throw new Exception("Error! Queue is in an inconsistent state! "
					+ "It cannot be alive when calling waitForThreadsToComplete");
		}

		// Wait at most timeout seconds, checking every 100 milliseconds.
		int maxTries = timeout * 10;
		int numTries = 0;
		// Polls numCreated every 100 ms, up to timeout*10 times, about timeout seconds in all. A
		// thread busy in a long dispatch keeps the count above zero.
		while (numCreated > 0) {

			// Give up once the time out has passed.
			if (numTries >= maxTries) {
				// Threads still running are left running; the exception only reports the timeout.
				throw new Exception("SuperQueue Timed out on termination: " + this.getClass().getName());
			}

			// Just in case.
			try {
				// sleep is static and pauses the calling thread. An interrupt only ends this pause
				// early, and the pause still counts as a try.
				Thread.currentThread().sleep(100L);
			} catch (Exception e) {
				// Oh well.
			}

			++numTries;
		}
	}

	/**
	 * Resurrects the queue by causing new threads to be created as objects are
	 * added to it.
	 */
	protected void resurrect() {
		// No threads are started here; the next enqueue calls create them. If terminate() was
		// never called, savedMaxWaiting is 0 and the limit becomes 0.
		synchronized (lock) {
			// Resurrect it so that objects can be added and processed.
			super.resuscitate();

			// Restore the limit saved by terminate().
			setMaxThreadsWaiting(savedMaxWaiting);

			// Reset the saved value.
			savedMaxWaiting = 0;
		}
	}

	/**
	 * Sets the maximum amount of time a thread will keep waiting before it exits.
	 * 
	 * @param time
	 */
	protected void setWaitTime(long time) {
		synchronized (lock) {
			waitTime = time;
			// Wakes every waiter the same way as setMaxThreadsWaiting, so the new wait time
			// applies from their next wait.
			pendingWakeups += numWaiting;
			numWaiting = 0;
			lock.notifyAll();
		}
	}

	/**
	 * Sets the maximum amount of time allowed for a SuperQueue to terminate its
	 * threads upon requesting a stop. An exception is thrown if the threads do
	 * not finish within the specified amount of time.
	 * 
	 * @param seconds The number of seconds to wait until a time out exception
	 *                occurs.
	 */
	protected void setTimeOut(int seconds) {
		synchronized (lock) {
			timeout = seconds;
		}
	}

	/**
	 * Retrieves the current wait time assigned to this SuperQueue.
	 * 
	 * @return The current wait time assigned to this SuperQueue.
	 */
	protected long getWaitTime() {
		synchronized (lock) {
			return waitTime;
		}
	}

	/**
	 * Sets the operating system thread priority for threads.
	 * 
	 * @param priority
	 */
	protected void setPriority(int priority) {
		// Applies only to threads created after this call.
		this.priority = priority;
	}

	/**
	 * Retrieves the thread priority of this SuperQueue.
	 * 
	 * @return The thread priority of this SuperQueue's dispatch threads.
	 */
	protected int getPriority() {
		return priority;
	}

	/**
	 * Sets the daemon attribute for threads.
	 * 
	 * @param daemon
	 */
	protected void setDaemon(boolean daemon) {
		// Applies only to threads created after this call.
		this.daemon = daemon;
	}

	/**
	 * Retrieves the daemon attribute for this SuperQueue.
	 * 
	 * @return The daemon attribute for this SuperQueue.
	 */
	protected boolean getDaemon() {
		return daemon;
	}
}
