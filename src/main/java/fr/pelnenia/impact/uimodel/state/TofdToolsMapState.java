/*
 * Wraps the list of per-tool TOFD settings, storing the caller's list by reference without copying
 * or checking it.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class TofdToolsMapState implements IState {
	
	public final List<TofdToolsState> tofdTools;
	
	public TofdToolsMapState(final List<TofdToolsState> tofdTools) {
		this.tofdTools = tofdTools;
	}

	public final List<TofdToolsState> getTofdTools() {
		return tofdTools;
	}

}
