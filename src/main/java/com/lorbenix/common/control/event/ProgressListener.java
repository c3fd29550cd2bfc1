package com.lorbenix.common.control.event;

/**
 * A listener for events that represent changing progress like an activity running.
 * The listener should update the message or perhaps a progress bar.
 * But these events are not particularly high-frequency, and they are not guaranteed to
 * even generate unless the message or value has changed. So listeners can depend on 
 * fairly "chunky" (not fine-grained) updates.
 *  
 * WARNING!!!!!! DEADLOCK WARNING!!!!!!!!!!!!!!
 * An event source that fires a ProgressEvent should be fired from a Swing Event thread so
 * if your fireing bg thread holds a crit-section lock 
 * and it fires a progress event to a fg listener
 * while the fg is similarly holding a crit-section lock and 
 * trying to get the fireing subject to do some work,
 * then deadlock will occur since the listener can't unblock its resource
 * until the fireer unblocks its. 
 * But the fireer should be blocked in a swing event and the swing event
 * blocks the gui until it returns.
 * So on the GUI you have a second listener in the stack waiting on the first listener.
 * So the GUI freezes until either you give up or the fireer dies, but the
 * fireer isn't going to die, since its waiting on a fg crit-section.
 *
 */
public interface ProgressListener
{
	/**
	 * Replaces the text shown for the current activity. It may arrive without any change in
	 * progress.
	 */
	void updateMessage(String amessage);
	/**
	 * @param animated In case the source of this progress is indeterminate (can be animated)
	 * or determinate (the updates come series of synchronous calls). If it will be animated
	 * the listener can set the progress bar into its "marquee" mode, which
	 * suggests that something is happening without showing how far along it is.
	 * After this
	 * is called you might enter a loop that alternates calls to this method with updateProgress
	 * but <em>only</em> if there is enough detail to know how far along the progress is.
	 */
	void setAnimated(boolean animated);
	/**
	 * The amount of the work <em>figured</em> to be completed, expressed as percentage, ranging [0..100].
	 */
	void updateProgress(float percentComplete);
	/**
	 * Same [0..100] range as the single-argument form, with a message to show together with it.
	 * Wrappers in this package may drop either part. ProgressOnlyListener drops the message, and
	 * MessageOnlyListener drops the percentage.
	 */
	void updateProgress(float percentComplete, String amessage);
}
