package com.lorbenix.common.control.event;

/**
 * Listener that does nothing
 *
 */
public class DummyListener implements ProgressListener
{
	/**
	 * Every call is discarded. Use it where a listener is required but no output is wanted.
	 */
	public void updateMessage(String amessage)
	{
		// do nothing
	}

	public void updateProgress(float percentComplete)
	{
		// do nothing
	}

	public void updateProgress(float percentComplete, String amessage)
	{
		// do nothing
	}
	public void setAnimated(boolean animated)
	{
		// do nothing 
	}

}
