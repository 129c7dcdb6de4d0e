package fr.pelnenia.civavisu.us.ibst.session;

import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * Description of an IBST view handed to the graph contributors: the kind of view, the quantities
 * on its axes, and the view itself seen as a given type.
 */
public interface IIbstViewParam {

	/** The view as an instance of cls, null when it is not one. */
	<T> T getThis(Class<T> cls);

	/**
	 * The kind of view; together with the axis quantities it describes the view to the
	 * contributors.
	 */
	EIbstTypeView getIbstTypeView();

	/** The quantities shown on the horizontal then the vertical axis. */
	int[] getAxisQuantities();
}
