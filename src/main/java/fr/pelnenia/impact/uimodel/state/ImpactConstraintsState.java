/*
 * Wraps a list of ContrainteState entries kept by reference, so the list contents can change after
 * construction despite the final field.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class ImpactConstraintsState implements IState
{
	public final List<ContrainteState> contrainte;

	public ImpactConstraintsState(List<ContrainteState> contrainte)
	{
		this.contrainte = contrainte;
	}

	public final List<ContrainteState> getContrainte()
	{
		return this.contrainte;
	}
}
