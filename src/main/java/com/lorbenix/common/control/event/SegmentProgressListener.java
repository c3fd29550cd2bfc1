package com.lorbenix.common.control.event;

/**
 * Having a sub-activity call updateProgress 0-100 might be misleading to the user unless
 * you consider a segment progress listener (or with composite, or both).
 * In this case, the 0 message will come first and the given activity is done when the 100 message comes.
 * But the status of the main progress indicator might begin at percent complete X before the sub-activity
 * and end at percent complete Y. For example, the updates generated in the sub-activity might spread across
 * 10-30% of the total time in the main activity.
 *
 */
public class SegmentProgressListener implements ProgressListener
{
	private ProgressListener delegate;
	private float startProgress;
	private float endProgress;
	/**
	 * No ordering is enforced. An end below the start makes progress run backwards, from start
	 * down to end.
	 */
	public SegmentProgressListener(ProgressListener adelegate,
								   float aStartProgress,
								   float anEndProgress)
	{
		delegate = adelegate;
		startProgress = aStartProgress;
		endProgress = anEndProgress;
	}
	public void updateMessage(String amessage)
	{
		delegate.updateMessage(amessage);
	}

	public void setAnimated(boolean animated)
	{
		delegate.setAnimated(animated);
	}
	private float percentToProgress(float percentComplete)
	{
		float retval;
		// Inputs are clamped: at or below 0 gives startProgress, at or above 100 gives
		// endProgress. NaN fails both tests and yields NaN.
		if (percentComplete <= 0)
		{
			retval = startProgress;
		}
		else if (percentComplete >= 100)
		{
			retval = endProgress;
		}
		else
		{
			float scale = percentComplete/100;
			// Start 10, end 30, input 25: 10 + 0.25 * (30 - 10) = 15.
			retval = startProgress + scale * (endProgress - startProgress);
		}
		return retval;
	}

	public void updateProgress(float percentComplete)
	{
		delegate.updateProgress(percentToProgress(percentComplete));
	}

	public void updateProgress(float percentComplete, String amessage)
	{
		delegate.updateProgress(percentToProgress(percentComplete), amessage);
	}
}
