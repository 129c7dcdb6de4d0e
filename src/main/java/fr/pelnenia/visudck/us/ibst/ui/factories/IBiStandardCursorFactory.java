package fr.pelnenia.visudck.us.ibst.ui.factories;

import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;

/**
 * Interface for IBST specific BiStandardCursor factory.
 */
public interface IBiStandardCursorFactory {
	
	/**
	 * Factory for dual cursors specific to IBST UC (i.e with specific nodes).
	 * @param axisQtes array of quantities attached to axis
	 * @return a BiStandardCursor for IBST UC
	 */
	public ABiStandardCursor buildCursors(int[] axisQtes);
}
