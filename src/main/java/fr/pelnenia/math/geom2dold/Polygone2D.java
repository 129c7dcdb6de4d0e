package fr.pelnenia.math.geom2dold;

import java.awt.geom.Point2D;

/**
 * Polygone plan 2D.
 */
public abstract class Polygone2D {
	
	/**
	 * Tableau des points définissant le polygone.
	 */
	protected Point2D[] tabPointsPoly;

	/**
	 * Retourne le tableau des points du polygone.
	 * 
	 * @return Tableau de points.
	 */
	public Point2D[] getTabPoints() {
		// Returns the internal array itself, so changes by the caller affect the polygon.
		return tabPointsPoly;
	}
}
