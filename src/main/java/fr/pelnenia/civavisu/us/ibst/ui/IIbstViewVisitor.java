package fr.pelnenia.civavisu.us.ibst.ui;

import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;

/**
 * An IBST view that accepts visitors, which then act according to the kind of view.
 */
public interface IIbstViewVisitor {

	/**
	 * Hands this view to the visitor, which then picks the action for its kind.
	 */
	void accept(IGlobalViewVisitor visitor);
}
