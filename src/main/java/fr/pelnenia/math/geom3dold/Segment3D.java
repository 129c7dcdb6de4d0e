package fr.pelnenia.math.geom3dold;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.util.List;

/**
 * <p>Classe de segments en 3D
 * </p>
 */
public class Segment3D {

	/** Premier point du segment */
	private Point3D pt1;
	
	/** Deuxième point du segment */
	private Point3D pt2;
	
	/**
	 * Constructeur
	 * @param pt1 : Point3D le premier sommet du segment
	 * @param pt2 : Point3D le deuxième sommet du segment
	 */
	public Segment3D(Point3D pt1, Point3D pt2) {
		this.pt1 = pt1;
		this.pt2 = pt2;
	}
	
	/**
	 * Constructeur
	 * @param pt1 : Point3D le premier sommet du segment
	 * @param vecteur : Vecteur3D
	 */
	public Segment3D(Point3D pt1, Vecteur3D vecteur) {
		Point3D pt2 = pt1.add(vecteur);
		this.pt1 = pt1;
		this.pt2 = pt2;
	}
	
	/**
	 * Renvoie le point à la position paramétré demandée sur le segment
	 * @param position : double la valeur du paramètre entre 0 et 1 
	 * @return Point3D : le point à la position demandée sur le segment
	 */
	public Point3D getPointAPositionParam(double position) {
		// Position 0 gives pt1, 1 gives pt2; values outside [0,1] extrapolate along the line.
		Vecteur3D vect12 = new Vecteur3D(pt1, pt2);
		vect12 = vect12.mult(position);
		return pt1.add(vect12);
	}
	
	/**
	 * Renvoie le point à la position demandée sur le segment
	 * @param position : double la valeur de la coordonné depuis le premier point (entre 0 et d(P1-P2))
	 * @return Point3D : le point à la position demandée sur le segment
	 */
	public Point3D getPointAPosition(double position) {
		Vecteur3D vect12 = new Vecteur3D(pt1, pt2);
		// Depends on withLength; with pt1 equal to pt2 the vector has no direction.
		vect12 = vect12.withLength(position);
		return pt1.add(vect12);
	}

	/**
	 * Renvoie le segment construit à partir des points les plus éloignés
	 * @param listePoints : List la liste des points pour lesquels on doit construire le segment
	 * @return Segment3D : le segment le plus long des points de la liste
	 */
	public static Segment3D creeSegmentPlusLong(List listePoints) {
		Point3D[] tabPoints = new Point3D[listePoints.size()];
		listePoints.toArray(tabPoints);
		return creeSegmentPlusLong(tabPoints);
	}
	
	/**
	 * Renvoie le segment construit à partir des points les plus éloignés
	 * @param tabPoints : Point3D[] le tableau des points pour lesquels on doit construire le segment
	 * @return Segment3D : le segment le plus long des points de la liste
	 */
	public static Segment3D creeSegmentPlusLong(Point3D[] tabPoints)
	{
		// Fewer than two points give null, not a degenerate segment.
		if (tabPoints.length <= 1) {
			return null;
		}
			
		Point3D ptA = tabPoints[0];
		Point3D ptB = tabPoints[1]; 
		double distSqAB = Point3D.distanceAuCarre(ptA, ptB);

		// A single pass that replaces one end when a point is farther from the other; it is a
		// heuristic and may miss the true farthest pair.
		for (int i=2; i<tabPoints.length; i++) {
			Point3D ptP = tabPoints[i];
			double distSqPB = Point3D.distanceAuCarre(ptP, ptB);
			double distSqPA = Point3D.distanceAuCarre(ptP, ptA);
			if ( (distSqPB > distSqAB) && (distSqPB > distSqPA) ) {
				ptA = ptP;
				distSqAB = distSqPB;
			}
			else if ( (distSqPA > distSqAB) && (distSqPA > distSqPB) ) {
				ptB = ptP;
				distSqAB = distSqPA;
			}
		}
		return new Segment3D(ptA, ptB);
	}
	
	/**
	 * @return Point3D : le premier point du segment
	 */
	public Point3D getPoint1() {
		return pt1;
	}
	
	/**
	 * @return Point3D : le deuxième point du segment
	 */
	public Point3D getPoint2() {
		return pt2;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Segment3D) {
			Segment3D s2 = (Segment3D) obj;

			Point3D ptA1 = this.getPoint1();
			Point3D ptB1 = this.getPoint2();

			Point3D ptA2 = s2.getPoint1();
			Point3D ptB2 = s2.getPoint2();
			
			// Direction is ignored: {A,B} equals {B,A}. hashCode is symmetric to match.
			return (ptA1.equals(ptA2) && ptB1.equals(ptB2)) || (ptA1.equals(ptB2) && ptA2.equals(ptB1));
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(pt1) + java.util.Objects.hashCode(pt2);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 * @return String
	 */
	@Override
	public String toString() {
		return "{" + pt1 + "--" + pt2 + "}";
	}
}
