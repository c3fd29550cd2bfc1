package com.lorbenix.jadvanced.window;

/**
* This could be termed a chained event, Unlike a ChainedActionListener,
* this is true to the name - it just reacts to the exit event for a
* PersistableFrame
*/
public interface UserExitListener {

	/**
	 * Should be invoked by the PersistableFrame at the time
	 * its window is closed
	 */
	public void attemptExit();
}
