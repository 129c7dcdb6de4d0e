package fr.pelnenia.visudck.us.ibst.ui.factories;

import fr.pelnenia.civavisu.core.graph.curseur.VGraphCursor;

/**
 * Interface for the Fscan cursor factory. 
 */
public interface IFscanCursorFactory {
	
	/**
	 * Returns the vertical min cursor.
	 * @return vertical min cursor.
	 */
	public VGraphCursor buildMinCursor();
	
	/**
	 * Returns the vertical max cursor.
	 * @return vertical max cursor.
	 */
	public VGraphCursor buildMaxCursor();
}
