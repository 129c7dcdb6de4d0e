/*
 * Polyline profile that passes the result of each add, move, remove or full replacement through
 * sortX. It never becomes empty: a lone point at infinite x serves as a placeholder. The next
 * added point replaces that placeholder, and removing the last point turns it back into one.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import java.awt.geom.Point2D;

public class HProfilNode extends PolylineNode {
	
	

	public HProfilNode() {
		// The default profile is a single placeholder point at negative infinity with y 1.0.
		this(new Point2D[] {new Point2D.Double(Double.NEGATIVE_INFINITY, 1.0)});
	}
	
	
	public HProfilNode(Point2D[] profil) {
		super(profil);
	}
	
	
	@Override
	protected Point2D[] checkAddPoint(final Point2D[] orig, final int index, Point2D cible) {
		// un point unique a l'infini est remplace par le point ajoute
		if ((orig.length == 1) && (Double.isInfinite(orig[0].getX())))
			return checkMovePoint(orig, 0, cible);
		else {
			// A placeholder at positive infinity, left by removing the last point, is also
			// replaced, because both infinities pass the isInfinite test.
			final Point2D[] result = super.checkAddPoint(orig, index, cible);
			sortX(result);
			return result;
		}
	}
	
	@Override
	protected Point2D[] checkMovePoint(final Point2D[] orig, final int index, Point2D cible) {
		final Point2D[] result = super.checkMovePoint(orig, index, cible);
		sortX(result);
		return result;
	}
	
	@Override
	protected Point2D[] checkRemovePoint(final Point2D[] orig, final int index) {
		// The last point moves to positive infinity and keeps its y, so a later add replaces it.
		if (orig.length == 1) {
			// le dernier point n'est pas supprime : il est repousse a l'infini
			return checkMovePoint(orig, 0, new Point2D.Double(Double.POSITIVE_INFINITY, orig[0].getY()));
		} else {
			final Point2D[] result = super.checkRemovePoint(orig, index);
			sortX(result);
			return result;
		}
	}
	
	@Override
	protected Point2D[] checkSetProfil(final Point2D[] orig, final Point2D[] target) {
		final Point2D[] result = super.checkSetProfil(orig, target);
		sortX(result);
		return result;
	}
}
