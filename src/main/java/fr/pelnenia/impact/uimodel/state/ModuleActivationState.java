/*
 * Wraps one boolean flag as an IState; getEnabled returns exactly the value given to the
 * constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class ModuleActivationState implements IState {

	public final boolean enabled;

	public ModuleActivationState(boolean enabled) {
		this.enabled = enabled;
	}

	/** return attached field 'enabled */
	public final boolean getEnabled() {
		return this.enabled;
	}

}
