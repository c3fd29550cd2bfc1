/*
 * Passes messages and the animated flag on to a wrapped listener, but drops every percentage.
 */
package com.lorbenix.common.control.event;

/**
 * @see ProgressOnlyListener
 */
public class MessageOnlyListener implements ProgressListener
{
	private ProgressListener delegate;
	public MessageOnlyListener(ProgressListener adelegate)
	{
		this.delegate = adelegate;
	}
	public void updateMessage(String amessage)
	{
		delegate.updateMessage(amessage);
	}

	public void updateProgress(float percentComplete)
	{
	}

	/**
	 * Only the message goes on; the percentage is discarded.
	 */
	public void updateProgress(float percentComplete, String amessage)
	{
		delegate.updateMessage(amessage);
	}
	public void setAnimated(boolean animated)
	{
		delegate.setAnimated(animated);
	}
}
