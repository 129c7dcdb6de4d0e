package fr.pelnenia.civavisu.core.graph.part.image;

import java.awt.geom.AffineTransform;

/**
 * Grid of values with its extent in the context's user coordinates.
 */
public interface IImageData {

	/**
	 * Row-major values, width x height long; NaN marks cells with no value.
	 */
	public double[] getData();

	public int getHeight();

	public int getWidth();

	/**
	 * Zone image dans les coord. user du contexte
	 */
	public double getXmax();

	/**
	 * Zone image dans les coord. user du contexte
	 */
	public double getXmin();

	/**
	 * Zone image dans les coord. user du contexte
	 */
	public double getYmax();

	/**
	 * Zone image dans les coord. user du contexte
	 */
	public double getYmin();

	/**
	 * Fills tr if it is non-null, otherwise returns a new transform.
	 */
	public AffineTransform getImageTransform(AffineTransform tr);

	public boolean isEmpty();

}
