/*
 * Empty IState with no fields, so every instance carries no data.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class MotionTriggerState implements IState {

	
	public MotionTriggerState() {
	}

}
