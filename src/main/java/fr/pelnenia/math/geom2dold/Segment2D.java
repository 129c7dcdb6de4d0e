package fr.pelnenia.math.geom2dold;

import fr.pelnenia.math.geom2d.Point2DImm;

import java.awt.geom.Point2D;

/**
 * Represente un segment en 2D.
 */
public class Segment2D {

	/** Constante : Coté indirect. */
	public static final int COTE_INDIRECT = 0;
	/** Constante : Colineaire. */
	public static final int COLINEAIRE = 1;
	/** Constante : Coté direct. */
	public static final int COTE_DIRECT = 2;

	/** Point 1 du segment. */
	private Point2D ptA;
	
	/** Point 2 du segment. */
	private Point2D ptB;

	/**
	 * Constructeur.
	 * 
	 * @param ptA Point 1 du segment.
	 * @param ptB Point 2 du segment.
	 */
	public Segment2D(Point2D ptA, Point2D ptB) {
		this.ptA = ptA;
		this.ptB = ptB;
	}

	/**
	 * Constructeur.
	 * 
	 * @param ptA Point 1 du segment.
	 * @param ptB Point 2 du segment.
	 */
	public Segment2D(Point2DImm ptA, Point2DImm ptB) {
		// Copies into mutable Point2D.Double so the segment stores the same point type as the
		// other constructor.
		this.ptA = new Point2D.Double(ptA.getX(), ptA.getY());
		this.ptB = new Point2D.Double(ptB.getX(), ptB.getY());
	}

	/**
	 * Retourne vrai si le point pt est contenu dans le segment AB.
	 * 
	 * @param ptA Point 1 du segment.
	 * @param ptB Point 2 du segment.
	 * @param ptP Point quelconque à tester.
	 * 
	 * @return Resultat.
	 */
	static public boolean contient(Point2D ptA, Point2D ptB, Point2D ptP) {
		// Test si colineaires
		boolean colineaires = Droite2D.colineaires(ptA, ptB, ptP);

		if (colineaires) {
			double distanceAB = ptA.distanceSq(ptB);
			boolean contient;
			// Once collinear, P lies between A and B exactly when it is no farther from either end
			// than |AB|; endpoints count as contained.
			contient = (ptA.distanceSq(ptP) <= distanceAB && ptB.distanceSq(ptP) <= distanceAB);
			return contient;
		}
		return false;

	}

	/**
	 * Retourne le coté du segment de la droite définie par le vecteur AB.
	 * 
	 * @param ptC
	 *            Point quelconque à tester.
	 * 
	 * @return Le Côte entier : COTE_INDIRECT, COLINEAIRE, COTE_DIRECT.
	 */
	public int getCote(Point2D ptC) {
		Vecteur2D vAB = new Vecteur2D(ptA, ptB);
		Vecteur2D vOrthoAB = vAB.getVecteurOrthogonal();

		// A reference point on the indirect side: A shifted by the orthogonal of AB.
		Point2D ptCoteIndirect = vOrthoAB.calculeTranslation(ptA);

		// on compare le point au point de référence situé du côté indirect
		int coteDroite = Droite2D.getCote(ptA, ptB, ptCoteIndirect, ptC);
		switch (coteDroite) {
			case Droite2D.COTE_MEME:
				return COTE_INDIRECT;
			case Droite2D.COTE_COLINEAIRE:
				return COLINEAIRE;
			case Droite2D.COTE_INVERSE:
				return COTE_DIRECT;
			default:
				// Droite2D.getCote returns only the three handled values.
				throw new UnsupportedOperationException();
		}
	}

	// ---------------------------------------------------------------------
	// ------------ Fonctions de l'API Object ----------------------------
	// ---------------------------------------------------------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Segment2D) {
			Segment2D s2 = (Segment2D) obj;

			// les deux objets reference la meme instance
			if (this == s2) {
				return true;
			}

			// Equality ignores direction: AB equals BA. hashCode is symmetric to match.
			if (this.ptA.equals(s2.ptA) && this.ptB.equals(s2.ptB)) {
				return true;
			}

			if (this.ptA.equals(s2.ptB) && this.ptB.equals(s2.ptA)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return ptA.hashCode() + ptB.hashCode();
	}

	public Point2D getPtA() {
		return ptA;
	}

	public Point2D getPtB() {
		return ptB;
	}

	/**
	 * Retourne le milieu du segment.
	 * 
	 * @return Point.
	 */
	public Point2D milieu() {
		double x = (ptA.getX() + ptB.getX()) / 2;
		double y = (ptA.getY() + ptB.getY()) / 2;
		return new Point2D.Double(x, y);
	}

	/**
	 * Créé le segment le plus long entre les point de tabPoints.
	 * 
	 * @param tabPoints
	 *            Tableau de points.
	 * @return Segment, ou null s'il y a moins de deux points.
	 */
	public static Segment2D creeSegmentPlusLong(Point2D[] tabPoints) {
		// Initialisation
		if (tabPoints.length <= 1) {
			return null;
		}

		Point2D ptA = tabPoints[0];
		Point2D ptB = tabPoints[1];
		Point2D ptP;
		double distSqAB = ptA.distanceSq(ptB);

		for (int i = 2; i < tabPoints.length; i++) {
			ptP = tabPoints[i];

			double distSqPB = ptP.distanceSq(ptB);
			double distSqPA = ptP.distanceSq(ptA);

			// Greedy single pass: when P is farther from B than the current length, it replaces A,
			// and likewise for B. The result is not guaranteed to be the true diameter.
			if (distSqPB > distSqAB && distSqPB > distSqPA) {
				ptA = ptP;
				distSqAB = distSqPB;
			} else

			if (distSqPA > distSqAB && distSqPA > distSqPB) {
				ptB = ptP;
				distSqAB = distSqPA;
			}
		}

		// ---------------
		// Construction du segment
		// ---------------
		return new Segment2D(ptA, ptB);
	}
}
