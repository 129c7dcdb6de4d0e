package fr.pelnenia.math.geom2dold;

import java.awt.geom.Point2D;

/**
 * Classe représentant une droite.
 */
public class Droite2D {

	/** Point au dessus de la droite. */
	public static final int DD_AU_DESSUS = 0;
	/** Point sur la droite. */
	public static final int DD_COLINEAIRE = 1;
	/** Point au dessous de la droite. */
	public static final int DD_AU_DESSOUS = 2;

	/** Même coté */
	public static final int COTE_MEME = 0;
	/** Point sur la droite. */
	public static final int COTE_COLINEAIRE = 1;
	/** Coté oppose. */
	public static final int COTE_INVERSE = 2;

	/** Origine de la droite. */
	private Point2D origine;
	
	/** Vecteur directeur de la droite. */
	private Vecteur2D vecteur;

	/**
	 * Constructeur.
	 */
	public Droite2D(Point2D origine, Vecteur2D vecteur) throws DroiteInvalideException {
		this.origine = origine;
		this.vecteur = vecteur;
		
		// Rejects a zero direction vector, so a line built from two equal points throws instead of
		// existing with no direction.
		assertDroiteValide();
	}

	/**
	 * Constructeur.
	 * 
	 * @param pt1
	 *            Point quelconque passant par la droite.
	 * @param pt2
	 *            Un second Point quelconque passant par la droite.
	 */
	public Droite2D(Point2D pt1, Point2D pt2) throws DroiteInvalideException {
		// The second point only sets the direction; the line's origin is always pt1.
		this(pt1, new Vecteur2D(pt1, pt2));
	}
	
	/** Accesseur. */
	public Point2D getOrigine() {
		return origine;
	}
	
	/** Accesseur. */
	public Vecteur2D getVecteur() {
		return vecteur;
	}

	/**
	 * Retourne vrai si le point passé en paramètre appartient à la droite.
	 * 
	 * @param pt
	 *            Point.
	 * 
	 * @return Retour.
	 */
	public boolean appartient(Point2D pt) {	
		Point2D pt1 = origine;		
		// A second point on the line, origin plus direction, so the collinearity test has two
		// distinct points to work with.
		Point2D pt2 = vecteur.calculeTranslation(origine);

		Point2D pt3 = pt;

		return colineaires(pt1, pt2, pt3);
	}	

	/**
	 * Retourne vrai si les trois points passés en paramètre sont colinéaires.
	 * 
	 * @param pt1
	 *            Premier point.
	 * @param pt2
	 *            Second point.
	 * @param pt3
	 *            Troisième point.
	 * 
	 * @return Retour.
	 */
	static public boolean colineaires(Point2D pt1, Point2D pt2, Point2D pt3) {
		double x1, y1, x2, y2, x3, y3;

		x1 = pt1.getX();
		y1 = pt1.getY();
		x2 = pt2.getX();
		y2 = pt2.getY();
		x3 = pt3.getX();
		y3 = pt3.getY();

		// Exact cross-product test with no tolerance: a point off by rounding error counts as not
		// collinear. Example (0,0),(2,2),(1,1): 2*1 == 1*2, true.
		return (x2 - x1) * (y3 - y1) == (x3 - x1) * (y2 - y1);
	}

	/**
	 * Retourne vrai si les deux points (pt1 et pt2) passés en paramètre sont du
	 * même coté par rapport à la droite (ptA et ptB).
	 * 
	 * @param ptA
	 *            Premier point de la droite.
	 * @param ptB
	 *            Second point de la droite.
	 * @param pt1
	 *            Premier point.
	 * @param pt2
	 *            Second point.
	 * 
	 * @return Retour.
	 */
	static public boolean memeCoteNonStrict(Point2D ptA, Point2D ptB, Point2D pt1, Point2D pt2) {
		int cote = getCote(ptA, ptB, pt1, pt2);
		// This compares a COTE_ value with DD_AU_DESSUS; both are 0, so it matches COTE_MEME, and
		// COTE_COLINEAIRE also counts as the same side.
		return (cote == DD_AU_DESSUS || cote == COTE_COLINEAIRE);
	}
	
	/**
	 * Retourne vrai si les deux points (pt1 et pt2) passés en paramètre sont du
	 * même coté par rapport à la droite (ptA et ptB).
	 * 
	 * @param ptA
	 *            Premier point de la droite.
	 * @param ptB
	 *            Second point de la droite.
	 * @param pt1
	 *            Premier point.
	 * @param pt2
	 *            Second point.
	 * 
	 * @return Retour.
	 */
	static public boolean memeCoteStrict(Point2D ptA, Point2D ptB, Point2D pt1, Point2D pt2) {
		return getCote(ptA, ptB, pt1, pt2) == COTE_MEME;
	}

	/**
	 * Retourne la position relative (COTE_MEME, COTE_COLINEAIRE ou COTE_INVERSE)
	 * des deux points (pt1 et pt2) passés en paramètre par rapport à la droite
	 * (ptA et ptB).
	 * 
	 * @param ptA
	 *            Premier point de la droite.
	 * @param ptB
	 *            Second point de la droite.
	 * @param pt1
	 *            Premier point.
	 * @param pt2
	 *            Second point.
	 * 
	 * @return Retour.
	 */
	static public int getCote(Point2D ptA, Point2D ptB, Point2D pt1, Point2D pt2) {
		Vecteur2D vAB = new Vecteur2D(ptA, ptB);
		Vecteur2D vA1  = new Vecteur2D(ptA, pt1);
		Vecteur2D vA2  = new Vecteur2D(ptA, pt2);

		// Signed cross products of AB with A1 and A2; their signs say which side of AB each point
		// lies on.
		double dz1 = ((vAB.getDX() * vA1.getDY()) - (vAB.getDY() * vA1.getDX()));
		double dz2 = ((vAB.getDX() * vA2.getDY()) - (vAB.getDY() * vA2.getDX()));

		
		// A zero on either side falls through to COTE_COLINEAIRE, even if the other point is
		// strictly off the line.
		if ((dz1 > 0 && dz2 > 0) || (dz1 < 0 && dz2 < 0)) {
			return  COTE_MEME;
		} else 
		
		if ((dz1 < 0 && dz2 > 0) || (dz1 > 0 && dz2 < 0)) {
			return COTE_INVERSE;
		} else {
			return COTE_COLINEAIRE;
		}
	}

	/**
	 * Retourne le point d'intersection s'il existe, avec la droite en paramètre.
	 * 
	 * @param droite2
	 *            Droite2D.
	 * 
	 * @return Retour.
	 */
	public Point2D getPointIntersection(Droite2D droite2) {
		Point2D pt1 = getOrigine();
		Point2D pt2 = vecteur.calculeTranslation(pt1);
		Point2D pt3 = droite2.getOrigine();
		Point2D pt4 = droite2.vecteur.calculeTranslation(pt3);
		
		double x1 = pt1.getX();
		double y1 = pt1.getY();
		double x2 = pt2.getX();
		double y2 = pt2.getY();
		double x3 = pt3.getX();
		double y3 = pt3.getY();
		double x4 = pt4.getX();
		double y4 = pt4.getY();

		// Two-line intersection: ua is the parameter along pt1->pt2, so ua = 0 gives pt1 and ua =
		// 1 gives pt2.
		double numerateur = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3));

		double denominateur = ((y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1));
		// A zero denominator means parallel or coincident lines; coincident lines also return
		// null, not a point.
		if (denominateur == 0) {
			return null; // Paralleles ou confondues
		}

		double ua = numerateur / denominateur;
		double newX = x1 + (ua * (x2 - x1));
		double newY = y1 + (ua * (y2 - y1));

		// The result can lie anywhere on the infinite lines, not only between the defining points.
		return new Point2D.Double(newX, newY);
	}

	/**
	 * Retourne la position (DD_AU_DESSUS, DD_COLINEAIRE ou DD_AU_DESSOUS) du
	 * point ptP par rapport à la droite de points extrêmes ptA et ptB.
	 * 
	 * @param ptA
	 *            Le premier point en x de la droite.
	 * @param ptB
	 *            Le deuxième point en x de la droite.
	 * @param ptP
	 *            Point quelconque à tester.
	 * 
	 * @return Le Côte : DD_AU_DESSUS, DD_COLINEAIRE ou DD_AU_DESSOUS.
	 */
	static public int getCoteDessusDessous(Point2D ptA, Point2D ptB, Point2D ptP) {
		// On donne une orientation à la droite
		Vecteur2D vectOrthoAB;
		Vecteur2D vectAB;
		// Orienting AB by increasing x makes the above/below answer independent of the order ptA,
		// ptB are given in.
		if (ptA.getX() < ptB.getX()) {
			// on crée le vecteur AB
			vectAB = new Vecteur2D(ptA, ptB);
		} else if (ptA.getX() > ptB.getX()) {
			// on inverse l'ordre pour créer le vecteur AB
			vectAB = new Vecteur2D(ptB, ptA);
		} else {
			// ptA.getX() == ptB.getX() on teste en Y
			vectAB = new Vecteur2D(ptA, ptB);
		}

		// The orthogonal (-dy, dx) of a left-to-right vector points upward, so a positive dot
		// product means above.
		vectOrthoAB = vectAB.getVecteurOrthogonal();

		// On crée le vecteur AP
		Vecteur2D vectAP = new Vecteur2D(ptA, ptP);
		double prodScal = vectOrthoAB.calculeProduitScalaire(vectAP);

		if (prodScal > 0) {
			return DD_AU_DESSUS;
		} else if (prodScal < 0) {
			return DD_AU_DESSOUS;
		} else {
			return DD_COLINEAIRE;
		}
	}

	/**
	 * Vérifie que la droite est valide (pas de vecteur null).
	 * 
	 * @throws DroiteInvalideException Exception pour droite invalide.
	 */
	private void assertDroiteValide() throws DroiteInvalideException {
		// Only an exact (0,0) vector is rejected; a tiny non-zero vector passes.
		if (vecteur.isNul()) {
			throw new DroiteInvalideException();
		}
	}
	
	/**
	 * Exception pour Droite invalide.
	 */
	public static class DroiteInvalideException extends Exception {

		/** Serial version. */
		private static final long serialVersionUID = 2812064949890969195L;
	}
}
