/*
 * Describes one timezone by an id, a name and a UTC offset split into an hour part and a minute
 * part, all set once by the constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class TimezoneState implements IState {

	public final int idTZ;
	public final String name;
	public final int utcHour;
	public final int utcMinute;
	
	/**
	 * Neither offset part is range-checked or normalized, so each is stored exactly as passed.
	 */
	public TimezoneState(final int idTZ, final String name, final int utcHour, final int utcMinute) {
		this.idTZ = idTZ;
		this.name = name;
		this.utcHour = utcHour;
		this.utcMinute = utcMinute;
	}

	public final int getIdTZ() {
		return idTZ;
	}

	public final String getName() {
		return name;
	}

	public final int getUtcHour() {
		return utcHour;
	}

	public final int getUtcMinute() {
		return utcMinute;
	}

}
