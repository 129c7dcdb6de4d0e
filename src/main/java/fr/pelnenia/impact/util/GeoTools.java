package fr.pelnenia.impact.util;

/**
 * Classe HELPER pour des calculs géométriques sur des points et des segments 3D.
 */
public class GeoTools {

	/**
	 * Multiplie un vecteur (3 valeurs) ou le vecteur d'un segment (6 valeurs) par un facteur.
	 */
	public static double[] mult(double[] segment, double facteur) {
		// Three values are treated as a vector; six values as segment A->B, which is scaled as the
		// vector B-A.
		if (segment.length == 3) {
			return new double[] { 
					segment[0]*facteur,
					segment[1]*facteur,
					segment[2]*facteur,
			};
		} else if(segment.length == 6) {
			return new double[] {
					(segment[3]-segment[0])*facteur, 
					(segment[4]-segment[1])*facteur,
					(segment[5]-segment[2])*facteur
			};
		}
		throw new IllegalArgumentException("not segment.");
	}
	
	/**
	 * Ajout du vecteur au point.
	 * @param coord coordonnée du point
	 * @param vecteur vecteur a ajouter
	 */
	public static double[] addSegment(double[] coord, double[] vecteur) {
		return new double[] {
				coord[0]+vecteur[0],
				coord[1]+vecteur[1],
				coord[2]+vecteur[2]
		};
	}
	
	/**
	 * @param segment segment définit par son debut et sa fin
	 * @param position position du point sur le segment
	 */
	public static double[] getPoint(double[] segment, double position) {
		// P = A + position * unit(AB), so position is a signed distance from A along the segment.
		double[] ptA = getStartPoint(segment);			// point de départ du segment AB
		double[] u = normalize(segment);				// vecteur unitaire
		double[] vectAP = mult(u, position);			// vecteur AP
		return addSegment(ptA, vectAP);		// point P
	}
	
	/**
	 * @param segment segment
	 * @return segment unitaire
	 */
	public static double[] normalize(double[] segment) {
		// A zero-length segment divides by zero and produces infinite or NaN components.
		double coeff = 1.0 / distance(getStartPoint(segment), getEndPoint(segment));
		return mult(segment, coeff);
	}
	
	/**
	 * Calcul de la projection du point PtC sur la droite AB.
	 * @param segment segment [AB]
	 * @param ptC point C
	 */
	public static double[] getProjectionOrtho(double[] segment, double[] ptC) {
		double AP = getPositionProjeteOrtho(segment, ptC);
		return getPoint(segment, AP);
	}
	
	/**
	 * Calcul de l'altitude correspondant à la hauteur entre [AB] et le point c.
	 * @param segment segment [AB]
	 * @param ptC point C
	 */
	public static double getAltitude(double[] segment, double[] ptC) {
		double[] ptA = getStartPoint(segment);	// point A
		double[] ptB = getEndPoint(segment);	// point B
		double a = distance(ptA, ptB);	// Distance AB
		double b = distance(ptB, ptC);	// Distance BC
		double c = distance(ptA, ptC);	// Distance AC
		double s = (a+b+c)/2;			// demi-périmètre
		// Attention, le résultat ne peut être nul si la surface n'est pas nulle !!!
		// S = (a*h)/2 = Sqrt [s(s-a)(s-b)(s-c)]
		return 2*Math.sqrt(s)*Math.sqrt(Math.abs(s-a))*Math.sqrt(Math.abs(s-b))*Math.sqrt(Math.abs(s-c))/a;
	}
	
	/**
	 * @param ptA point A.
	 * @param ptB point B.
	 * @return segment [AB].
	 */
	public static double[] getSegment(double[] ptA, double[] ptB) {
		return new double[] {
				ptA[0], ptA[1], ptA[2],
				ptB[0], ptB[1], ptB[2],
		};
	}
	
	/**
	 * @param segment segment
	 * @return proint de début de segment
	 */
	public static double[] getStartPoint(double[] segment) {
		return new double[] { segment[0], segment[1], segment[2] };
	}
	
	/**
	 * @param segment segment
	 * @return proint de fin de segment
	 */
	public static double[] getEndPoint(double[] segment) {
		return new double[] { segment[3], segment[4], segment[5] };
	}
	
	/**
	 * Calcul de la position en valeur absolue du projeté orthogonal du point C sur la droite [AB].
	 * @param segment segment [AB]
	 * @param ptC coordonnées du point C
	 * @return AP, position du projeté orthogonal du point C sur la droite [AB]
	 */
	public static double getPositionProjeteOrtho(double[] segment, double[] ptC) {
		double[] ptA = getStartPoint(segment);	// point A
		double[] ptB = getEndPoint(segment);	// point B
        double AB2 = squareDistance(ptA, ptB);
        double AC2 = squareDistance(ptA, ptC);
        double BC2 = squareDistance(ptB, ptC);
        double AB = Math.sqrt(AB2);
        // From AC² - BC² = AP² - (AB-AP)². For example, A=(0,0,0), B=(4,0,0) and C=(1,3,0) give
        // (10-18+16)/8 = 1.
        return (AC2-BC2+AB2)/(2*AB);
	}
	
	/**
	 * Calcul du coefficient alpha du projeté orthogonal du point C sur la droite [AB].
	 * @param segment segment [AB]
	 * @param ptC coordonnées du point C
	 * @return coefficient alpha du projeté orthogonal du point C sur la droite [AB]
	 */
	public static double getAlphaProjeteOrtho(double[] segment, double[] ptC) {
		double[] ptA = getStartPoint(segment);	// point A
		double[] ptB = getEndPoint(segment);	// point B
        double AB2 = squareDistance(ptA, ptB);
        double AC2 = squareDistance(ptA, ptC);
        double BC2 = squareDistance(ptB, ptC);
        // Same formula normalised by AB², so 0 is at A and 1 is at B; the example above gives
        // 0.25.
        return (AC2-BC2+AB2)/(2*AB2);
	}

	/**
	 * Calcul de la distance entre deux points.
	 * @param pt1 coordonnées du premier point.
	 * @param pt2 coordonnées du deuxième point.
	 * @return distance entre deux points.
	 */
	public static double distance(double [] pt1, double [] pt2) {
		if (pt1 == null)
			throw new IllegalArgumentException("pt1 can't be null.");
		if (pt2 == null)
			throw new IllegalArgumentException("pt2 can't be null.");
		return Math.sqrt(squareDistance(pt1, pt2));
	}
	
	/**
	 * Calcul du carré de la distance entre deux points.
	 */
	public static double squareDistance(double[] p1, double[] p2) {
		double vx = p2[0] - p1[0];
		double vy = p2[1] - p1[1];
		double vz = p2[2] - p1[2];
		return vx*vx + vy*vy + vz*vz;
	}
	
}
