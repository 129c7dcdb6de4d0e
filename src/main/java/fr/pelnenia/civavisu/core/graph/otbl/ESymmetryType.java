package fr.pelnenia.civavisu.core.graph.otbl;

/**
 * Type de symetrie possible.
 * 
 */
public enum ESymmetryType {
	
	None, Symmetric
}
