package com.lorbenix.common.control.event;

/**
 * A {@link ProgressListener} that splits the progress reported to a master
 * listener into a sequence of weighted steps. Progress reported for the
 * current step (0..100) is mapped onto that step's share of the total.
 *
 */
public class CompositeProgressListener implements ProgressListener
{
	/**
	 * Weights are relative: only their share of totalWeight matters, so {1,3} and {25,75} give the
	 * same result.
	 */
	private ProgressListener masterListener;
	private int currentStep;
	private float[] stepWeights;
	private float totalWeight;
	private float completedWeight;

	public CompositeProgressListener(ProgressListener amasterListener,
									 float[] astepWeights)
	{
		this.init(amasterListener, astepWeights);
	}

	public CompositeProgressListener(ProgressListener amasterListener,
									 int numStepsEqual)
	{
		// Each step gets weight 1, an equal share. Zero steps fails in init; a negative count
		// throws NegativeArraySizeException here.
		float[] temp = new float[numStepsEqual];
		for (int i=0; i<numStepsEqual; i++)
		{
			temp[i] = 1;
		}
		this.init(amasterListener, temp);
	}
	private void init(ProgressListener amasterListener, float[] astepWeights)
	{
		if (amasterListener == null)
		{
			throw new IllegalArgumentException("masterListener can't be null");
		}
		masterListener = amasterListener;
		stepWeights = astepWeights;
		if (astepWeights.length < 1)
		{
			throw new IllegalArgumentException("stepWeights must have at least one entry");
		}
		totalWeight = 0;
		for (int i=0; i<astepWeights.length; i++)
		{
			float thisWeight = astepWeights[i];
			// A single zero weight is allowed; that step just adds nothing to the total.
			if (thisWeight < 0)
			{
				throw new IllegalArgumentException("Negative weight ["+thisWeight+"] not allowed in weight array; index "+i);
			}
			totalWeight += thisWeight;
		}
		// All weights zero would make computePercentComplete divide by zero.
		if (totalWeight == 0)
		{
			throw new UnsupportedOperationException("Total weight cannot be zero!");
		}

		currentStep = 0;
		completedWeight = 0;

	}
	/**
	 * @return the number of steps that were configured in the constructor
	 */
	public int accessStepCount()
	{
		return stepWeights.length;
	}
	/**
	 * The step number currently being executed
	 * @return a value from 0 to accessStepCount()-1
	 */
	public int accessCurrentStep()
	{
		// All step state is read and written under the master listener's monitor.
		synchronized(masterListener)
		{
			return currentStep;
		}
	}
	public boolean canAdvanceStep()
	{
		synchronized(masterListener)
		{
			return currentStep < accessStepCount() -1;
		}
	}
	public CompositeProgressListener advanceStep()
	{
		return this.advanceStep(true);
	}
	/**
	 * @param andBroadcastAction If actually advancing the step:
	 * if true, we will immediately call updateProgress(0) for the new step
	 */
	public CompositeProgressListener advanceStep(boolean andBroadcastAction)
	{
		synchronized(this.masterListener)
		{
			// Advancing past the last step throws, so check canAdvanceStep first.
			if (currentStep+1 < accessStepCount())
			{
				completedWeight += stepWeights[currentStep];
				currentStep++;
			}
			else
			{
				throw new ArrayIndexOutOfBoundsException("Aborted attempt to advance beyond last step");
			}
		}
		// The broadcast runs after the lock is released.
		if (andBroadcastAction)
		{
			updateProgress(0);
		}
		return this;
	}
	/**
	 * @return the overall percent complete, given the percent complete of the current step
	 */
	protected float computePercentComplete(float percentStepComplete)
	{
		synchronized(this.masterListener)
		{
			// Weights {1,3}, current step 1 at 50%: (1 + 0.5*3) / 4 * 100 = 62.5.
			return ((completedWeight +
					percentStepComplete/100f * stepWeights[currentStep])/ totalWeight) * 100f;
		}
	}
	public void updateMessage(String amessage)
	{
		this.masterListener.updateMessage(amessage);
	}
	/**
	 * Values outside 0..100 are not clamped, so they spill into the share of the neighbouring
	 * steps.
	 */
	public void updateProgress(float percentStepComplete)
	{
		this.masterListener.updateProgress(computePercentComplete(percentStepComplete));
	}

	public void updateProgress(float percentStepComplete, String amessage)
	{
		this.masterListener.updateProgress(computePercentComplete(percentStepComplete), amessage);
	}
	public void setAnimated(boolean animated)
	{
		this.masterListener.setAnimated(animated);
	}


}
