package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.geom.AffineTransform;

/**
 * The Interface ILayoutManager.
 */
public interface ILayoutManager
{

	/**
	 * Compute coord context.
	 * 
	 * @param screenDims the screen dims
	 * @param marginDims the margin dims
	 * @param normalizedTransform the normalized transform
	 * @param ref the ref
	 * @return the coord context
	 */
	public CoordContext computeCoordContext(IntDimension screenDims,
			CoordContext.MarginDimension marginDims,
			AffineTransform normalizedTransform,
			CoordContext ref);

}
