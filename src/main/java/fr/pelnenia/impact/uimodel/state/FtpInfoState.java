/*
 * Holds four int counts, two for Tof along X and Y and two for pixels along X and Y, fixed at
 * construction and readable through fields or getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class FtpInfoState implements IState
{
	public final int countOfTofX;
	public final int countOfTofY;
	public final int countOfPixelX;
	public final int countOfPixelY;

	/**
	 * No range check is made, so zero or negative counts pass through unchanged.
	 */
	public FtpInfoState(int countOfTofX, int countOfTofY, int countOfPixelX,
			int countOfPixelY)
	{
		this.countOfTofX = countOfTofX;
		this.countOfTofY = countOfTofY;
		this.countOfPixelX = countOfPixelX;
		this.countOfPixelY = countOfPixelY;
	}

	public final int getCountOfTofX()
	{
		return this.countOfTofX;
	}

	public final int getCountOfTofY()
	{
		return this.countOfTofY;
	}

	public final int getCountOfPixelX()
	{
		return this.countOfPixelX;
	}

	public final int getCountOfPixelY()
	{
		return this.countOfPixelY;
	}
}
