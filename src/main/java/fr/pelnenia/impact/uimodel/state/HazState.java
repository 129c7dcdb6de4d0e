/*
 * Holds a double width with an EnumHazType, both fixed at construction and exposed by fields and
 * getters; width is not range checked.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumHazType;

public class HazState implements IState
{
	public final double width;
	public final EnumHazType hazType;

	public HazState(double width, EnumHazType hazType)
	{
		this.width = width;
		this.hazType = hazType;
	}

	public final double getWidth()
	{
		return this.width;
	}

	public final EnumHazType getHazType()
	{
		return this.hazType;
	}
}
