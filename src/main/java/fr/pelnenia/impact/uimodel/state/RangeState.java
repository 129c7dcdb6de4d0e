package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * Carries no data: its only member is an empty constructor, so every instance is alike.
 */
public class RangeState implements IState {

	public RangeState( )  {
	}

}
