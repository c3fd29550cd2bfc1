/*
 * Passes percentages and the animated flag on to a wrapped listener, but drops every message.
 */
package com.lorbenix.common.control.event;

/**
 * @see MessageOnlyListener
 */
public class ProgressOnlyListener implements ProgressListener
{
	private ProgressListener delegate;
	public ProgressOnlyListener(ProgressListener adelegate)
	{
		this.delegate = adelegate;
	}
	public void updateMessage(String amessage)
	{
	}
	public void setAnimated(boolean animated)
	{
		delegate.setAnimated(animated);
	}

	public void updateProgress(float percentComplete)
	{
		delegate.updateProgress(percentComplete);
	}

	/**
	 * The message is discarded; only the percentage goes on, through the one-argument update.
	 */
	public void updateProgress(float percentComplete, String amessage)
	{
		delegate.updateProgress(percentComplete);
	}
}
