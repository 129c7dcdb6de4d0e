package fr.pelnenia.civavisu.core.graph.curseur;

/**
 * Position du label des curseurs par rapport au viseur.
 */
public enum EPositionLabel
{
	/** Label à gauche. */ POSITION_LABEL_LEFT,
	
	/** Label à droite. */ POSITION_LABEL_RIGHT,
	
	/** Label en haut. */ POSITION_LABEL_UP,
	
	/** Label en bas. */ POSITION_LABEL_DOWN
}
