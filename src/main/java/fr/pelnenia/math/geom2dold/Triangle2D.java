package fr.pelnenia.math.geom2dold;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/***************************************************************
 * Triangle 2D
 */
public class Triangle2D {

	/**
	 * The triangle stores references to the caller's points, not copies.
	 */
	private Point2D[] tabPts = new Point2D[3];

	/**
	 * Constructeur
	 */
	public Triangle2D(Point2D pt1, Point2D pt2, Point2D pt3) {
		tabPts[0] = pt1;
		tabPts[1] = pt2;
		tabPts[2] = pt3;
	}

	/**
	 * Retourne un tableau array contenant les points du triangle.
	 */
	public Point2D[] getTabPts() {
		// Returns the internal array, so writes change the triangle.
		return tabPts;
	}

	/**
	 * Retourne le premier point du triangle.
	 */
	public Point2D getPt1() {
		return tabPts[0];
	}

	/**
	 * Retourne le second point du triangle.
	 */
	public Point2D getPt2() {
		return tabPts[1];
	}

	/**
	 * Retourne le troisième point du triangle.
	 */
	public Point2D getPt3() {
		return tabPts[2];
	}

	/**
	 * Retourne la liste des points du triangle.
	 */
	public ArrayList getListePoints() {
		ArrayList listePoints = new ArrayList();
		listePoints.add(tabPts[0]);
		listePoints.add(tabPts[1]);
		listePoints.add(tabPts[2]);
		return listePoints;
	}

	/**
	 * Retourne la liste ordonnee des segments du triangle.
	 */
	public ArrayList getListeSegments() {
		ArrayList listeSegments = new ArrayList();
		listeSegments.add(new Segment2D(tabPts[0], tabPts[1]));
		listeSegments.add(new Segment2D(tabPts[1], tabPts[2]));
		// Edges follow vertex order and close back on the first point.
		listeSegments.add(new Segment2D(tabPts[2], tabPts[0]));
		return listeSegments;
	}

	/**
	 * Retourne vrai si le sens du triangle est direct.
	 */
	public boolean isSensDirect() {
		return isSensDirect(tabPts[0], tabPts[1], tabPts[2]);
	}

	/**
	 * Retourne vrai si le sens du triangle ABC est direct.
	 */
	public static boolean isSensDirect(Point2D ptA, Point2D ptB, Point2D ptC) {
		// On crée le vecteur AB
		Vecteur2D vectAB = new Vecteur2D(ptA, ptB);
		// On crée le vecteur AC
		Vecteur2D vectAC = new Vecteur2D(ptA, ptC);
		// On crée le vecteur orthogonal à AB
		Vecteur2D vectOrthoAB = vectAB.getVecteurOrthogonal();
		// on calcule le produit scalaire de ce vecteur avec AC
		double prodScal = vectOrthoAB.calculeProduitScalaire(vectAC);
		// si le produit est positif alors le triangle est direct
		return (prodScal > 0);
	}

	/**
	 * Retourne vrai si le triangle est valide.
	 */
	public boolean isValide() {
		boolean valide = true;

		// non égalité des points
		valide = valide && !(tabPts[0].equals(tabPts[1]));
		valide = valide && !(tabPts[1].equals(tabPts[2]));
		// The collinearity check below also covers equal points; these checks just reject them
		// first.
		valide = valide && !(tabPts[0].equals(tabPts[2]));		
		
		// non colineaires
		valide = valide && !(Droite2D.colineaires(tabPts[0], tabPts[1], tabPts[2]));

		return valide;
	}

	/**
	 * Retourne vrai si le point pt est contenu dans le triangle.
	 */
	public boolean contientNonStrict(Point2D pt) {
		// Degenerate triangles contain no point, not even their own vertices.
		if (!isValide()) {
			return false;
		}

		Point2D pt1 = tabPts[0];
		Point2D pt2 = tabPts[1];
		Point2D pt3 = tabPts[2];

		// Each test checks that pt is on the same side of an edge as the opposite vertex; being on
		// an edge is accepted.
		return (Droite2D.memeCoteNonStrict(pt1, pt2, pt3, pt) && Droite2D.memeCoteNonStrict(pt2, pt3, pt1, pt) && Droite2D
				.memeCoteNonStrict(pt1, pt3, pt2, pt));
	}
	
	/**
	 * Retourne vrai si le point pt est contenu dans le triangle.
	 */
	public boolean contientStrict(Point2D pt) {
		if (!isValide()) {
			return false;
		}

		Point2D pt1 = tabPts[0];
		Point2D pt2 = tabPts[1];
		Point2D pt3 = tabPts[2];

		// Any point on an edge line gives COTE_COLINEAIRE, so boundary points are excluded.
		return (Droite2D.memeCoteStrict(pt1, pt2, pt3, pt) && Droite2D.memeCoteStrict(pt2, pt3, pt1, pt) && Droite2D
				.memeCoteStrict(pt1, pt3, pt2, pt));
	}
}
