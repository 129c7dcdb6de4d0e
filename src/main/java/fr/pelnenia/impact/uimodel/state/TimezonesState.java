/*
 * Top-level holder for the list of timezone groups, kept by reference exactly as passed to the
 * constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class TimezonesState implements IState {

	public final List<TimezoneGroupState> timezoneGroup;
	
	public TimezonesState(List<TimezoneGroupState> timezoneGroup) {
		this.timezoneGroup = timezoneGroup;
	}

	public final List<TimezoneGroupState> getTimezoneGroup() {
		return timezoneGroup;
	}

}
