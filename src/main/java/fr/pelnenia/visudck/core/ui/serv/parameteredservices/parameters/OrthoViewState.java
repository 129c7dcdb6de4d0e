/*
 * Two view states used as service parameters; AVueOrthoService cycles through them in declaration
 * order.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

import fr.pelnenia.civa.srv.IServiceParameter;

public enum OrthoViewState implements IServiceParameter {
	
	ORTHO, NOT_ORTHO;

	@Override
	public String getName() {
		return this.toString();
	}

}
