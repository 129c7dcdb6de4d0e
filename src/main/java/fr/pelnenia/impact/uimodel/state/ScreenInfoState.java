/*
 * Holds one int, backlightlevel, set in the constructor and never changed; no range is enforced.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class ScreenInfoState implements IState {
	public final int backlightlevel;

	public ScreenInfoState(int backlightlevel) {
		this.backlightlevel = backlightlevel;
	}

	public final int getBacklightlevel() {
		return this.backlightlevel;
	}
}
