package fr.pelnenia.apiCivaUT.geom2d;

/**
 * Enum representing tag of {@link IEdge}.
 */
public enum EEdgeTag {

	/** front tag */
	FRONT,
	/** back tag */
	BACK,
	/** side tag */
	SIDE,
	/** comment tag */
	COMMENT
	
}
