package fr.pelnenia.apiCivaUT;

import fr.pelnenia.apiCivaUT.geom2d.Arc2;
import fr.pelnenia.apiCivaUT.geom2d.Curve2;
import fr.pelnenia.apiCivaUT.geom2d.EEdgeTag;
import fr.pelnenia.apiCivaUT.geom2d.Seg2;

/**
 * Builder of a geometry object.
 */
public interface ICADGeometry2DBuilder {
	/**
	 * Adds an edge together with its tag. The segment and arc overloads below convert their
	 * argument with Curve2.make and delegate here, so an implementation only has to handle Curve2.
	 */
	public void addEdge(Curve2 ed, EEdgeTag et);
	public default void addEdge(Seg2 ed, EEdgeTag et) { addEdge(Curve2.make(ed), et); }
	public default void addEdge(Arc2 ed, EEdgeTag et) { addEdge(Curve2.make(ed), et); }
	
	/**
	 * Add an edge to the figure during the building process
	 * @param ed the edge to add to the object.
	 */
	public void addEdge(Curve2 ed);

	/**
	 * Add an edge to the figure during the building process
	 * @param ed the segment to add to the object.
	 */
	public default void addEdge(Seg2 ed) { addEdge(Curve2.make(ed)); }

	/**
	 * Add an arc to the figure during the building process
	 * @param ed the arc to add to the object.
	 */
	public default void addEdge(Arc2 ed) { addEdge(Curve2.make(ed)); }
	
	/**
	 * Build the figure.
	 * @return the geometry of the figure.
	 */
	public ICADGeometry2D build();
}
