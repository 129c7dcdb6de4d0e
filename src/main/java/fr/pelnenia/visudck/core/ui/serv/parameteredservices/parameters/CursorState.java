/*
 * Three cursor states used as service parameters; declaration order sets the cycling order in
 * ACursorService.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

import fr.pelnenia.civa.srv.IServiceParameter;

public enum CursorState implements IServiceParameter {
	NONE, ONE, TWO;

	@Override
	public String getName() {
		return this.toString();
	}
}
