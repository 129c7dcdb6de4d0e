/*
 * Ramp visibility states used as parameters; ARampColorService stores them and alternates between
 * them in declaration order.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

import fr.pelnenia.civa.srv.IServiceParameter;

public enum RampColorState implements IServiceParameter {
	VISIBLE, NOT_VISIBLE;

	@Override
	public String getName() {
		return this.toString();
	}
}
