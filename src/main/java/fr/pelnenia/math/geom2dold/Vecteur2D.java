package fr.pelnenia.math.geom2dold;

import fr.pelnenia.math.geom2d.Point2DImm;

import java.awt.geom.Point2D;

/**
 * Represente un vecteur en 2D.
 */
public class Vecteur2D {

	/**
	 * Coordonnee x du vecteur
	 */
	private double dx;

	/**
	 * Coordonnee y du vecteur
	 */
	private double dy;

	/**
	 * Constructeur.
	 */
	public Vecteur2D(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * Constructeur.
	 */
	public Vecteur2D(double[] v) {
		// The array needs at least two elements; extra ones are ignored.
		this.dx = v[0];
		this.dy = v[1];
	}

	/**
	 * Constructeur.
	 */
	public Vecteur2D(Point2D p1, Point2D p2) {
		dx = p2.getX() - p1.getX();
		dy = p2.getY() - p1.getY();
	}

	/**
	 * Constructeur.
	 */
	public Vecteur2D(Point2DImm p1, Point2DImm p2) {
		dx = p2.getX() - p1.getX();
		dy = p2.getY() - p1.getY();
	}

	/**
	 * Retourne la coordonnee x du vecteur.
	 * 
	 * @return Retour.
	 */
	public double getDX() {
		return dx;
	}

	/**
	 * Retourne la coordonnee y du vecteur.
	 * 
	 * @return Retour.
	 */
	public double getDY() {
		return dy;
	}

	/**
	 * Calcule un vecteur normé (norme =1).
	 */
	public Vecteur2D calculeVecteurNorme() {
		double norm = Math.sqrt(dx * dx + dy * dy);
		// A zero vector is left as (0,0) instead of dividing by zero, so calculeAngle can detect
		// it with isNul.
		if (norm == 0) {
			// si (0,0)
			norm = 1;
		}
		return new Vecteur2D(dx / norm, dy / norm);
	}

	/**
	 * Calcule le produit scalaire avec v2.
	 * 
	 * @param v2
	 *            Second vecteur.
	 * 
	 * @return Retour.
	 */
	public double calculeProduitScalaire(Vecteur2D v2) {
		Vecteur2D v1 = this;

		return (v1.dx * v2.dx + v1.dy * v2.dy);
	}

	/**
	 * Calcule l'angle orienté (sens direct) entre le vecteur et le vecteur en
	 * argument. Retourne un angle compris entre 0 et 2 pi, ou NaN si l'un des
	 * vecteurs est nul.
	 */
	public double calculeAngle(Vecteur2D vecteur) {
		double angle = 0;

		// Les vecteurs doivent être normés
		Vecteur2D vA = calculeVecteurNorme();
		Vecteur2D vB = vecteur.calculeVecteurNorme();

		if (vA.isNul() || vB.isNul()) {
			return Double.NaN;
		}

		// on calcul le cosinus
		double cosAngle = vA.calculeProduitScalaire(vB);

		// On trouve l'angle.
		angle = Math.acos(cosAngle);

		Point2D ptO = new Point2D.Double(0, 0);
		Point2D ptA = vA.calculeTranslation(ptO);
		Point2D ptB = vB.calculeTranslation(ptO);

		// on considere ici le sens trigonometrique (sens direct)
		if (Triangle2D.isSensDirect(ptO, ptA, ptB)) {
			return angle;
		} else {
			// Example: if B is 90 degrees clockwise from A, acos gives pi/2 and the result is
			// 3pi/2. Collinear opposite vectors are not direct, so they give pi.
			return 2 * Math.PI - angle;
		}
	}

	/**
	 * Calcule la rotation du vecteur.
	 * 
	 * @param angle
	 *            Angle en radian.
	 * 
	 * @return Nouveau vecteur calcule.
	 */
	public Vecteur2D calculeRotation(double angle) {
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double x = cos * dx - sin * dy;
		double y = sin * dx + cos * dy;

		return new Vecteur2D(x,y);
	}

	/**
	 * Retourne un vecteur perpendiculaire au vecteur.
	 */
	public Vecteur2D unPerpendiculaire() {
		// Same as getVecteurOrthogonal: a 90 degree counter-clockwise rotation.
		return new Vecteur2D(-dy, dx);
	}

	/**
	 * Translate le point p du vecteur
	 * 
	 * @param pt
	 *            Point à translater.
	 * 
	 * @return Point translaté.
	 */
	public Point2D calculeTranslation(Point2D pt) {
		double x2 = pt.getX() + dx;
		double y2 = pt.getY() + dy;
		return new Point2D.Double(x2, y2);
	}

	/*
	 * Retourne le vecteur orthogonal à ce vecteur.
	 */
	public Vecteur2D getVecteurOrthogonal() {
		return new Vecteur2D(-dy, dx);
	}

	/*
	 * Retourne la longueur du vecteur.
	 */
	public double longueur() {
		return Math.sqrt(dx * dx + dy * dy);
	}

	/*
	 * Normalise le vecteur.
	 */
	public void normaliser() {
		double norme_carree = dx * dx + dy * dy;
		// Exact comparison; an almost-unit vector is still divided by its norm.
		if (norme_carree == 1.0) {
			return; // ce n'est pas nécessaire
		}
		// A zero vector gives NaN components here, unlike calculeVecteurNorme.
		double norme = Math.sqrt(norme_carree);
		dx /= norme;
		dy /= norme;
	}

	/*
	 * Vrai si le vecteur est nul.
	 */
	public boolean isNul() {
		return dx == 0 && dy == 0;
	}

	/*
	 * Retourne la copie du vecteur.
	 */
	public Vecteur2D copie() {
		return new Vecteur2D(dx, dy);
	}
}
