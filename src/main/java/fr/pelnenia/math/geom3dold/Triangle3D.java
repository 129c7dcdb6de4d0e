package fr.pelnenia.math.geom3dold;

import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;

/**
 * <p>Classe de triangles en 3D.
 * </p>
 */
public class Triangle3D {

	/** Valeur indiquant que le point est du côté indirect */
	public static final int COTE_INDIRECT = -1;

	/** Valeur indiquant que le point est dans le plan du triangle direct */
	public static final int COPLANAIRE = 0;

	/** Valeur indiquant que le point est du côté direct */
	public static final int COTE_DIRECT = +1;

	/**
	 * Tableau contenant les points du triangle
	 */
	private Point3D[] tabPts;

	/**
	 * Constructeur
	 * @param pt1 : Point3D le premier sommet du triangle
	 * @param pt2 : Point3D le deuxième sommet du triangle
	 * @param pt3 : Point3D le troisième sommet du triangle
	 */
	public Triangle3D(Point3D pt1, Point3D pt2, Point3D pt3) {
		tabPts = new Point3D[3];
		tabPts[0] = pt1;
		tabPts[1] = pt2;
		tabPts[2] = pt3;
	}
	
	public Triangle3D(Point3D[] tabPts) {
		this.tabPts = tabPts;
	}
	
	public Point3D[] getTabPts() {
		return tabPts;
	}
	
	public Point3D getPt1() {
		return tabPts[0];
	}
	
	public Point3D getPt2() {
		return tabPts[1];
	}
	
	public Point3D getPt3() {
		return tabPts[2];
	}
	
	public boolean isValide() {
		boolean valide = true;
		// Vérifie que les points sont distincts et non collinéaires
		valide = valide && !tabPts[0].equals(tabPts[1]);
		valide = valide && !tabPts[1].equals(tabPts[2]);
		valide = valide && !tabPts[0].equals(tabPts[2]);
		valide = valide && !Droite3D.colineaires(tabPts[0], tabPts[1], tabPts[2]);
		return valide;
	}
	
	public Plan3D getPlan() {
		// Récupère le plan passant par les points du triangle
		Point3D pt1 = tabPts[0];
		Point3D pt2 = tabPts[1];
		Point3D pt3 = tabPts[2];
		return new Plan3D(pt1, pt2, pt3);
	}
	
	public int getCote(Point3D ptD) {
		// Détermine la position du point D par rapport au plan du triangle
		Point3D ptA = tabPts[0]; 
		Point3D ptB = tabPts[1]; 
		Point3D ptC = tabPts[2]; 
		double xAD = ptD.getX() - ptA.getX();
		double yAD = ptD.getY() - ptA.getY();
		double zAD = ptD.getZ() - ptA.getZ();
		double xBD = ptD.getX() - ptB.getX();
		double yBD = ptD.getY() - ptB.getY();
		double zBD = ptD.getZ() - ptB.getZ();
		double xCD = ptD.getX() - ptC.getX();
		double yCD = ptD.getY() - ptC.getY();
		double zCD = ptD.getZ() - ptC.getZ();
		// Example: A(0,0,0), B(1,0,0), C(0,1,0), D(0,0,1) gives volume 1, so COTE_DIRECT.
		double volume = xAD*(yBD*zCD-zBD*yCD)+yAD*(zBD*xCD-xBD*zCD)+zAD*(xBD*yCD-yBD*xCD);
		if (volume > 0) {
			return COTE_DIRECT;
		}
		else if (volume < 0) {
			return COTE_INDIRECT;
		}
		else {
			return COPLANAIRE;
		}
	}
	
	/**
	 * @param pt : Point3D
	 * @return true si le point est dans le plan du triangle, sinon faux
	 */
	public boolean isCoplanaire(Point3D pt) {
		return getCote(pt) == COPLANAIRE;
	}

	/**
	 * Permet de vérifier si deux triangles sont égaux
	 * @param obj : Object le triangle à tester
	 * @return boolean : true si les triangles possèdent les mêmes points à des permutations près (même si le sens est inverse), sinon false
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Triangle3D) {
			if (this == obj) {
				return true;
			}
			
			Triangle3D tr = (Triangle3D) obj;
			// Vérifie que les sommets sont les mêmes. Peu importe le sens
			boolean pt1Ok = ((tabPts[0].equals(tr.tabPts[0])) || (tabPts[0].equals(tr.tabPts[1])) || (tabPts[0].equals(tr.tabPts[2])));
			boolean pt2Ok = ((tabPts[1].equals(tr.tabPts[0])) || (tabPts[1].equals(tr.tabPts[1])) || (tabPts[1].equals(tr.tabPts[2])));
			boolean pt3Ok = ((tabPts[2].equals(tr.tabPts[0])) || (tabPts[2].equals(tr.tabPts[1])) || (tabPts[2].equals(tr.tabPts[2])));
			
			return pt1Ok && pt2Ok && pt3Ok;
		}
		else {
			return false;
		}
	}
	
	/**
	 * @see java.lang.Object#toString()
	 * @return String
	 */
	@Override
	public String toString() {
		return tabPts[0] + " " + tabPts[1] + " " + tabPts[2];
	}
}
