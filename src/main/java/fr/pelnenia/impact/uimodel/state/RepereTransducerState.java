/*
 * Wraps a single EnumRepereSabot value, which may be null, set once by the constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;

public class RepereTransducerState implements IState {

	public final EnumRepereSabot repereSabot;

	public RepereTransducerState(EnumRepereSabot repereSabot) {
		this.repereSabot = repereSabot;
	}

	public final EnumRepereSabot getRepereSabot() {
		return repereSabot;
	}

}
