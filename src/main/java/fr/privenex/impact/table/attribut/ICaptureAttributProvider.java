package fr.privenex.impact.table.attribut;

import java.util.List;

public interface ICaptureAttributProvider {

	// Intrinsic de la table et rien d'autre
	List<String> getAttributsIds();

	List<ICaptureAttribut> getAttributs();

	/**
	 * Returns the position of the id in getAttributsIds, or -1 if absent.
	 */
	int getIndexAttribut(String adn);
}
