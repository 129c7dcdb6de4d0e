package fr.pelnenia.visudck.us.ibst.ui.factories;

import fr.pelnenia.civavisu.core.graph.curseur.HGraphCursor;

/**
 * Interface for the threshold Fscan cursor factory. 
 */
public interface IThresholdFscanCursorFactory {
	
	/**
	 * Returns the threshold cursor.
	 * @return the threshold cursor.
	 */
	public HGraphCursor buildCursor();
}
