package fr.pelnenia.math.geom3dold;

import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.util.ArrayList;

/**
 * <p>Classe de tétraedres
 * </p>
 */
public class Tetraedre {
	/** Sommets du tétraèdre */
	private Point3D[] tabPts;

	/**
	 * Constructeur
	 * @param pt1 : Point3D le premier sommet du tétraèdre
	 * @param pt2 : Point3D le deuxième sommet du tétraèdre
	 * @param pt3 : Point3D le troisième sommet du tétraèdre
	 * @param pt4 : Point3D le quatrième sommet du tétraèdre
	 */
	public Tetraedre(Point3D pt1, Point3D pt2, Point3D pt3, Point3D pt4) {
		tabPts = new Point3D[4];
		tabPts[0] = pt1;
		tabPts[1] = pt2;
		tabPts[2] = pt3;
		tabPts[3] = pt4;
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
	
	public Point3D getPt4() {
		return tabPts[3];
	}
	
	/**
	 * Indexing assumes all four points are non-null; the distinct-and-collinear checks cover only
	 * the first three points, the coplanarity check adds the fourth.
	 */
	public boolean isValide() {
		boolean valide = true;
		// Vérifie que les points sont distincts et non collinéaires
		valide = valide && !tabPts[0].equals(tabPts[1]);
		valide = valide && !tabPts[1].equals(tabPts[2]);
		valide = valide && !tabPts[0].equals(tabPts[2]);
		valide = valide && !Droite3D.colineaires(tabPts[0], tabPts[1], tabPts[2]);
		// Vérifie qu'ils ne sont pas coplanaires
		valide = valide && !Plan3D.coplanaire(tabPts[0], tabPts[1], tabPts[2], tabPts[3]);
		return valide;
	}
	
	public ArrayList getListeTrianglesDirects() {
		// Récupère les points
		Point3D pt1 = tabPts[0];
		Point3D pt2 = tabPts[1];
		Point3D pt3 = tabPts[2];
		Point3D pt4 = tabPts[3];
		
		// Calcule un à un les triangles
		Triangle3D t1 = orienteTriangle(pt1, pt2, pt3, pt4);
		Triangle3D t2 = orienteTriangle(pt1, pt2, pt4, pt3);
		Triangle3D t3 = orienteTriangle(pt1, pt3, pt4, pt2);
		Triangle3D t4 = orienteTriangle(pt2, pt3, pt4, pt1);
		
		// Crée la liste des triangles direct
		ArrayList listeTriangles = new ArrayList();
		listeTriangles.add(t1);
		listeTriangles.add(t2);
		listeTriangles.add(t3);
		listeTriangles.add(t4);
		
		return listeTriangles;
	}
	
	/**
	 * Oriente un triangle de manière à ce que le point pt4 soit du côté direct
	 * @param pt1 : Point3D le premier sommet du triangle
	 * @param pt2 : Point3D le deuxième sommet du triangle
	 * @param pt3 : Point3D le troisième sommet du triangle
	 * @param pt4 : Point3D le point par rapport au quel on veut que le triangle soit direct
	 * @return Triangle3D : le triangle orienté avec le sommet pt4 du côté direct
	 */
	private static Triangle3D orienteTriangle(Point3D pt1, Point3D pt2, Point3D pt3, Point3D pt4) {
		return orienteTriangle(new Triangle3D(pt1, pt2, pt3), pt4);
	}
	
	/**
	 * Oriente un triangle de manière à ce que le point pt4 soit du côté direct
	 * @param triangle : Triangle3D le triangle à orienter
	 * @param pt4 : Point3D le point par rapport au quel on veut que le triangle soit direct
	 * @return Triangle3D : le triangle orienté avec le sommet pt4 du côté direct
	 */
	private static Triangle3D orienteTriangle(Triangle3D triangle, Point3D pt4) {
		Point3D pt1 = triangle.getPt1();
		Point3D pt2 = triangle.getPt2();
		Point3D pt3 = triangle.getPt3();

		// Détermine le vecteur normal au plan du triangle
		Vecteur3D v21 = new Vecteur3D(pt2, pt1);
		Vecteur3D v23 = new Vecteur3D(pt2, pt3);
		// The cross product of (P1-P2) and (P3-P2) gives the face normal used as reference.
		Vecteur3D normaleTriangle = v21.cross(v23);

		// Projette le vecteur entre pt2 et pt4 sur la normale au triangle
		Vecteur3D v24 = new Vecteur3D(pt2, pt4);
		// Only the component of P2->P4 along the normal matters for which side P4 lies on.
		Vecteur3D v24Projete = v24.projectOn(normaleTriangle);
		
		// Compare les deux vecteurs qui doivent avoir le même sens
		Vecteur3D normaleTriangleNormalise = normaleTriangle.normalize();
		Vecteur3D v14ProjeteNormalise = v24Projete.normalize();
		// Comparing component signs fails when a component is near zero on one vector and exactly
		// zero on the other; a dot product sign would not depend on the axes.
		if (memeSens(normaleTriangleNormalise, v14ProjeteNormalise)) {
			return triangle;
		}
		// Sinon renvoie l'inverse du triangle
		else {
			// Swapping the first and third vertices reverses the winding, flipping the normal.
			return new Triangle3D(triangle.getPt3(), triangle.getPt2(), triangle.getPt1());
		}
	}
	
	/**
	 * Détermine si deux vecteurs (normalisés) ont le même sens en comparant
	 * le signe de chacune de leurs composantes.
	 * @param v1 : Vecteur3D le premier vecteur (normalisé)
	 * @param v2 : Vecteur3D le deuxième vecteur (normalisé)
	 * @return boolean : true si toutes les composantes ont le même signe, sinon false
	 */
	private static boolean memeSens(Vecteur3D v1, Vecteur3D v2) {
		// Pour être même sens il faut que les projections sur les axes aient les mêmes signes
		
		boolean memeSens = true;
		
		memeSens = memeSens && (getSigne(v1.getX()) == getSigne(v2.getX()));
		memeSens = memeSens && (getSigne(v1.getY()) == getSigne(v2.getY()));
		memeSens = memeSens && (getSigne(v1.getZ()) == getSigne(v2.getZ()));
		
		return memeSens;
	}
	
	/**
	 * Renvoie -1 si c'est négatif, 0 si c'est nul et 1 si c'est positif
	 * @param v : la valeur dont on veut connaitre le signe
	 * @return int : -1, 0 ou 1 selon le signe lu
	 */
	private static int getSigne(double v) {
		if (v < 0) {
			return -1;
		}
		else if (v == 0) {
			return 0;
		}
		else {
			return 1;
		}
	}
}
