package com.lorbenix.common.threading.threadedqueue;

/**
 * The ThreadedQueue class leaves to the subclasses the choice of implementing
 * any logic other than dispatching the object that was queued. The
 * dispatch(object) method is called as a notification when the object is
 * available, and can contain both the dispatching logic (where to send the
 * object) and the execution logic (activities to perform on the queued object).
 * 
 */
public abstract class ThreadedQueue extends SuperQueue {
	/**
	 * Creates the queue for dispatching. The number of threads used for dispatching
	 * would default to the specified values.
	 * 
	 * @param queueName
	 */
	protected ThreadedQueue(String queueName) {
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
	protected ThreadedQueue(String queueName, int maxThreadsCreated) {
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
	protected ThreadedQueue(String queueName, int maxThreadsCreated, int maxThreadsWaiting) {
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
	protected ThreadedQueue(String queueName, int maxThreadsCreated, int maxThreadsWaiting, int threadPriority) {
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
	protected ThreadedQueue(String queueName, int maxThreadsCreated, int maxThreadsWaiting, int threadPriority, boolean daemon) {
		// Delegate.
		super(queueName, maxThreadsCreated, maxThreadsWaiting, threadPriority, daemon);
	}

	/**
	 * All main Xeq threads will call this object for dispatching the next object
	 * available. Hand whatever processing logic you need over here.
	 * 
	 * PLEASE NOTE THAT handleThreadException() will be called if an exception is
	 * thrown by this method, and the thread then goes on with the next object.
	 * 
	 * @param next
	 */
	protected abstract void dispatch(Object next);

	/** Implementation provided here for the Xeq dispatch thread. */
	protected void invokeDispatchLogic(Object next) {
		// Delegate.
		dispatch(next);
	}

	/**
	 * Adds an object to the dispatcher only it is not already a duplicate in it.
	 * Obviously the class doing the dispatching should not consume the entire queue
	 * but only the objects it is iterested in.
	 * 
	 * @param object Adds this object to the dispatcher queue.
	 */
	public void addUniqueForDispatching(Object object) {
		// Delegate.
		super.protectedAddUniqueForDispatching(object);
	}

	/**
	 * Adds an entry to the queue to be processed by one of the dispatching threads
	 * as soon as it is free.
	 * 
	 * @param object What do we have to add?
	 */
	public void addForDispatching(Object object) {
		// Delegate.
		super.protectedAddForDispatching(object);
	}
}
