/*
 * Wraps a list of IndicationGroupState entries, stored by reference without a copy or a null
 * check.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class IndicationAssociationState implements IState
{
	public final List<IndicationGroupState> group;

	public IndicationAssociationState(List<IndicationGroupState> group)
	{
		this.group = group;
	}

	public final List<IndicationGroupState> getGroup()
	{
		return this.group;
	}
}
