/*
 * Four signal forms used as service parameters; each getName returns the constant's name, since
 * the constants do not override toString.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

import fr.pelnenia.civa.srv.IServiceParameter;

public enum SignalForm implements IServiceParameter {
	
	HF, 
	ENVELOPPE,
	REDRESSE,	
	ALTERNANCE_POSITIVE
	;

	@Override
	public String getName() {
		return this.toString();
	}

}
