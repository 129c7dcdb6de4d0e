/*
 * An int id with a list of Double amplitudes kept by reference; the boxed elements may be null,
 * and caller edits to the list stay visible.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class GridVerificationMeasureRowState implements IState
{
	public final int id;
	public final List<Double> amplitude;

	public GridVerificationMeasureRowState(int id, List<Double> amplitude)
	{
		this.id = id;
		this.amplitude = amplitude;
	}

	public final int getId()
	{
		return this.id;
	}

	public final List<Double> getAmplitude()
	{
		return this.amplitude;
	}
}
