/*
 * Two mirror states used as service parameters, each named by its constant name through toString.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

import fr.pelnenia.civa.srv.IServiceParameter;

public enum MirrorState implements IServiceParameter {
	TRANSFORMED, DEFAULT;

	@Override
	public String getName() {
		return this.toString();
	}

}
