/*
 * Service parameter with two values, named by its constant name, plus a helper that turns a
 * boolean into a value.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

import fr.pelnenia.civa.srv.IServiceParameter;

public enum ActiveState implements IServiceParameter {
	ACTIVE, INACTIVE;

	@Override
	public String getName() {
		return this.toString();
	}
	
	/**
	 * true gives ACTIVE and false gives INACTIVE.
	 */
	public static ActiveState getStateFromBoolean(boolean value) {
		if (value) 
			return ACTIVE;
		else
			return INACTIVE;
	}
}
