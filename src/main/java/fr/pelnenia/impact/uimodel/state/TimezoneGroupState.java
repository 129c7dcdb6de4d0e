/*
 * Groups timezone entries under an integer id and a name. All three values are set once in the
 * constructor and read through the fields or the getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class TimezoneGroupState implements IState {
	
	public final int idTZGp;
	public final String name;
	public final List<TimezoneState> timezone;
	
	public TimezoneGroupState(final int idTZGp, final String name, final List<TimezoneState> timezone) {
		this.idTZGp = idTZGp;
		this.name = name;
		// The caller's list is kept by reference, not copied.
		this.timezone = timezone;
	}

	public final int getIdTZGp() {
		return idTZGp;
	}

	public final String getName() {
		return name;
	}

	public final List<TimezoneState> getTimezone() {
		return timezone;
	}

}
