package fr.pelnenia.civavisu.core.graph.shape.shapegen;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Graphics2D;

/**
 * One drawable primitive. AbstractGrShape paints the array in order, so later shapes cover earlier
 * ones.
 */
public interface IShapeGen {
	/**
	 * Dessine cet objet géométrique
	 * @param g2d
	 * @param ctx_ro
	 */
	public void paint(Graphics2D g2d, CoordContext ctx_ro);
}
