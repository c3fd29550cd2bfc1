package com.lorbenix.common.threading.threadedqueue;

/**
 * The ThreadedRunQueue class dispatches Runnable objects: a dispatch calls the
 * run() method of the queued object, so the logic contained there runs on a
 * separate thread. Queued objects that are not Runnable are ignored. When the
 * run() method returns, the thread is available to be reused for dispatching
 * other objects. The number of threads used for dispatching are limited to a
 * maximum number, in order to prevent overwhelming the system with many pending
 * threads.
 * 
 */
public abstract class ThreadedRunQueue extends SuperQueue {

	/**
	 * Creates the queue for dispatching. The number of threads used for dispatching
	 * would default to the specified values.
	 * 
	 * @param queueName
	 */
	protected ThreadedRunQueue(String queueName) {
		// Delegate.
		super(queueName);
	}

	/**
	 * Creates the queue for dispatching. Another constructor is provided to specify
	 * different values for the maxWaiting value and the dispatch threads
	 * priority.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads used to dispatch
	 *                          objects. You can always call
	 *                          setMaxThreadsCreated() to change this value
	 *                          dynamically.
	 */
	protected ThreadedRunQueue(String queueName, int maxThreadsCreated) {
		// Delegate.
		super(queueName, maxThreadsCreated);
	}

	/**
	 * Creates the queue for dispatching. Another constructor is provided to specify
	 * the dispatch threads priority.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads used to dispatch
	 *                          objects. You can always call
	 *                          setMaxThreadsCreated() to change this value
	 *                          dynamically.
	 * @param maxThreadsWaiting Limit on the number of dispatch threads allowed to
	 *                          live in the wait state. You can always call
	 *                          setMaxThreadsWaiting() to change this value
	 *                          dynamically.
	 */
	protected ThreadedRunQueue(String queueName, int maxThreadsCreated, int maxThreadsWaiting) {
		// Delegate.
		super(queueName, maxThreadsCreated, maxThreadsWaiting);
	}

	/**
	 * Creates the queue for dispatching. At present it is best to specify limits on
	 * the number of threads waiting and creating prior to filling the dispatch
	 * queue.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads confined to this queue
	 *                          used by queue.
	 * @param maxThreadsWaiting Limit on the number of dispatch threads allowed to
	 *                          live in the wait state. You can always call
	 *                          setMaxThreadsWaiting() to change this value
	 *                          dynamically.
	 * @param threadPriority    Dispatch threads will run on this priority.
	 */
	protected ThreadedRunQueue(String queueName, int maxThreadsCreated, int maxThreadsWaiting, int threadPriority) {
		// Delegate.
		super(queueName, maxThreadsCreated, maxThreadsWaiting, threadPriority);
	}

	/**
	 * Creates the queue for dispatching. At present it is best to specify limits on
	 * the number of threads waiting and creating prior to filling the dispatch
	 * queue.
	 * 
	 * @param queueName
	 * @param maxThreadsCreated Limit on the number of threads confined to this queue
	 *                          used by queue.
	 * @param maxThreadsWaiting Limit on the number of dispatch threads allowed to
	 *                          live in the wait state. You can always call
	 *                          setMaxThreadsWaiting() to change this value
	 *                          dynamically.
	 * @param threadPriority    Dispatch threads will run on this priority.
	 * @param daemon            Whether dispatch threads run as daemons.
	 */
	protected ThreadedRunQueue(String queueName, int maxThreadsCreated, int maxThreadsWaiting, int threadPriority,
			boolean daemon) {
		// Delegate.
		super(queueName, maxThreadsCreated, maxThreadsWaiting, threadPriority, daemon);
	}

	/** Implementation provided here for the Xeq dispatch thread. */
	protected void invokeDispatchLogic(Object runnable) {
		// Anything that is not a Runnable, including null, is skipped without notice. run()
		// executes on the Xeq thread itself, so a long run() keeps that thread busy and counts
		// against maxThreadsCreated. Whatever run() throws goes to handleThreadException, and the
		// thread then takes the next entry. The public add methods take a Runnable, but subclasses
		// can still queue any type through the protected SuperQueue methods.
		if (runnable instanceof Runnable) {
			((Runnable) runnable).run();
		}
	}

	/**
	 * Adds an object to the dispatcher only it is not a duplicate in it. Obviously
	 * the class doing the dispatching should not consume the entire queue but only
	 * the objects it is iterested in.
	 * 
	 * @param runnable Adds this object to the dispatcher queue.
	 */
	public void addUniqueForDispatching(Runnable runnable) {
		// Delegate.
		super.protectedAddUniqueForDispatching(runnable);
	}

	/**
	 * Adds an entry to the queue to be processed by one of the dispatching threads
	 * as soon as it is free.
	 * 
	 * @param runnable What do we have to add?
	 */
	public void addForDispatching(Runnable runnable) {
		// Delegate.
		super.protectedAddForDispatching(runnable);
	}
}
