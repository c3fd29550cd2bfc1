/*
 * Implements every listener method as a no-op, so subclasses can override only the calls they
 * need.
 */
package com.lorbenix.common.control.event;

/**
 * Listener with no-op update methods.
 *
 */
public class ProgressAdapter implements ProgressListener
{

	public void updateMessage(String amessage)
	{
	}
	public void updateProgress(float percentComplete)
	{
	}
	public void updateProgress(float percentComplete, String amessage)
	{
	}
	public void setAnimated(boolean animated)
	{
	}
}
