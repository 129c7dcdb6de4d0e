package fr.pelnenia.apiCivaUT;

import fr.pelnenia.apiCivaUT.geom2d.IEdge;

import java.util.stream.Stream;

/**
 * The geometry of a 2d planar object.
 */
public interface ICADGeometry2D {
	/**
	 * @return the stream of the edges.
	 */
	public Stream<IEdge> edges();

	/**
	 * @return whether the figure is empty.
	 */
	public boolean isEmpty();

	/**
	 * @return the DXF description of the figure.
	 */
	public String getDXFContent();
}
