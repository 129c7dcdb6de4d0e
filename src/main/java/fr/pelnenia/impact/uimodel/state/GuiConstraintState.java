/*
 * Pairs a path String and a property String with a boolean value; neither String is checked, so
 * null or empty text is stored as given.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class GuiConstraintState implements IState
{
	public final String path;
	public final String property;
	public final boolean value;

	public GuiConstraintState(String path, String property, boolean value)
	{
		this.path = path;
		this.property = property;
		this.value = value;
	}

	public final String getPath()
	{
		return this.path;
	}

	public final String getProperty()
	{
		return this.property;
	}

	public final boolean getValue()
	{
		return this.value;
	}
}
