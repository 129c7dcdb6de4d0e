package fr.pelnenia.visudck.core.data;

import fr.pelnenia.civa.srv.IServiceParameter;

/** Defines the state of a connection. */
public enum EConnectionState implements IServiceParameter {

	/** Indicates a connected state. */
	CONNECTED,

	/** Indicates a disconnected state. */
	DISCONNECTED;

	/**
	 * Get the name representation of this IServiceParameter.
	 * 
	 * @return the name representation of this IServiceParameter.
	 */
	@Override
	public String getName() {
		// The parameter name is the enum constant's own text, for example "CONNECTED".
		return toString();
	}
}
