package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

/**
 * The interface to retrieve utility elements for the relecture displays.
 *
 */
public interface IRelectureDisplayerUtility {
	/**
	 * Utilities shared by the relecture displays.
	 */
	RelectureViewUtilities getRelectureViewUtilities();

	/**
	 * View context for one gate of one salvo.
	 */
	IIbstViewContext getViewContext(final int salvoId, final int gateId);
}
