/*
 * Three representation types used as service parameters, each named by its constant name through
 * toString.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

import fr.pelnenia.civa.srv.IServiceParameter;

public enum TypeRepresentationVrai implements IServiceParameter {
	
	SIMPLE, CUMULE, CUMULEMOYENNE;

	@Override
	public String getName() {
		return this.toString();
	}

}
