package fr.pelnenia.math.geom2dold;

import fr.pelnenia.math.integer.geom2d.Point2DInt;
import fr.pelnenia.math.integer.geom2d.PolygoneConvexe2DInt;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Polygone 2d convexe.
 */
public class PolygoneConvexe2D extends Polygone2D {

	/**
	 * Constructeur.
	 * 
	 * @param listePoints Liste des points du polyedre.
	 * 
	 * @throws PolygoneConvexeInvalideException Exception pour polygone invalide.
	 */
	public PolygoneConvexe2D(ArrayList listePoints) throws PolygoneConvexeInvalideException {
		// Every element must be a Point2D, or toArray throws ArrayStoreException.
		Point2D[] tabPoints = new Point2D[listePoints.size()];
		listePoints.toArray(tabPoints);
		init(tabPoints);
	}

	/**
	 * Constructeur.
	 * 
	 * @param tabPoints Tableau de points du polyedre.
	 * 
	 * @throws PolygoneConvexeInvalideException Exception pour polygone invalide.
	 */
	public PolygoneConvexe2D(Point2D[] tabPoints) throws PolygoneConvexeInvalideException {
		init(tabPoints);
	}

	/**
	 * Scales to integers, builds the integer convex polygon, then maps its vertices back to the
	 * original double points rather than rounded ones.
	 */
	public void init(Point2D[] tabPoints) throws PolygoneConvexeInvalideException {

		// conversion des coordonnees en entier
		Point2DInt[] tabPointsInt = ListePoints2D.convertToInt(tabPoints);

		// Initialisation du polyedre.
		PolygoneConvexe2DInt polyedreConvexe2DInt = null;
		try {
			polyedreConvexe2DInt = new PolygoneConvexe2DInt(tabPointsInt);
		} catch (PolygoneConvexe2DInt.PolygoneConvexeIntInvalideException e) {
			// The integer-side exception is rethrown as this class's own exception type.
			throw new PolygoneConvexeInvalideException();
		}

		// Récupération et conversion en double des coordonnee des points
		Point2DInt[] tabPointsPolyedreInt = polyedreConvexe2DInt.getTabPoints();

		// Only vertices kept by the integer polygon are stored, so the order and count can differ
		// from the input.
		tabPointsPoly = ListePoints2D.convertToDouble(tabPointsPolyedreInt);
	}

	// ---------------------------------------------------------------------
	// ----------------- Exceptions --------------------------------------
	// ---------------------------------------------------------------------

	/**
	 * Exception polyedre convexe invalide.
	 */
	public static class PolygoneConvexeInvalideException extends Exception {

		private static final long serialVersionUID = 5895571549384841503L;
	}
}
