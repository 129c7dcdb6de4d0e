/*
 * Holds four double offsets set once by the constructor and read through public final fields or
 * getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class GroupReferenceState implements IState
{
	public final double scanningOffset;
	public final double incrementOffset;
	public final double scanOffset;
	public final double indexOffset;

	/**
	 * All four parameters are double, so passing them in the wrong order compiles without error;
	 * the order is scanning, increment, scan, then index.
	 */
	public GroupReferenceState(double scanningOffset, double incrementOffset,
			double scanOffset, double indexOffset)
	{
		this.scanningOffset = scanningOffset;
		this.incrementOffset = incrementOffset;
		this.scanOffset = scanOffset;
		this.indexOffset = indexOffset;
	}

	public final double getScanningOffset()
	{
		return this.scanningOffset;
	}

	public final double getIncrementOffset()
	{
		return this.incrementOffset;
	}

	public final double getScanOffset()
	{
		return this.scanOffset;
	}

	public final double getIndexOffset()
	{
		return this.indexOffset;
	}
}
