package fr.pelnenia.apiCivaUT.geom2d;

/**
 * An edge pairs one curve, a segment or an arc, with a tag.
 */
public interface IEdge {
	
	/**
	 * @return the {@link Curve2} of the edge
	 */
	Curve2 getCurve();
	
	/**
	 * @return the {@link EEdgeTag} of the edge
	 */
	EEdgeTag getTag();
}
