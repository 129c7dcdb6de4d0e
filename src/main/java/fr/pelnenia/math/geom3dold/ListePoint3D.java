package fr.pelnenia.math.geom3dold;

import fr.pelnenia.math.geom3d.Boite3D;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.math.integer.geom3d.Point3DInt;
import fr.pelnenia.math.integer.geom3d.Triangle3DInt;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Classe d'objets contenant une liste de points en 3D
 * </p>
 */
public class ListePoint3D {

	/** Liste des points */
	private ArrayList listePoints;

	/**
	 * Constructeur
	 */
	public ListePoint3D() {
		// The list is not thread-safe and stores raw objects; every element is expected to be a
		// Point3D, since the methods below cast without checking.
		listePoints = new ArrayList();
	}

	/**
	 * Constructeur
	 */
	public ListePoint3D(int nbPoints) {
		listePoints = new ArrayList();
		listePoints.ensureCapacity(nbPoints);
	}

	/**
	 * Constructeur
	 */
	public ListePoint3D(ArrayList listePoints) {
		// The given list is kept as is, not copied, so later changes by the caller show through
		// this object and the reverse.
		this.listePoints = listePoints;
	}

	/**
	 * Ajoute un point à la liste
	 */
	public void addPoint(Point3D pt) {
		listePoints.add(pt);
	}

	/**
	 * Renvoie un itérateur sur les points contenus
	 */
	public Iterator iterator() {
		return listePoints.iterator();
	}

	/**
	 * Renvoie la liste des points contenus
	 */
	public ArrayList getListePoints() {
		// Returns the internal list itself; adding to it changes this object.
		return listePoints;
	}

	/**
	 * Renvoie le centre de gravité de la liste de points
	 * @return Point3D : le centre de gravité de la liste de points
	 */
	public Point3D getCentreGravite() {
		double sommeX = 0;
		double sommeY = 0;
		double sommeZ = 0;
		// On an empty list nbPts is 0 and each coordinate becomes 0.0/0 = NaN; no exception is
		// thrown.
		int nbPts = listePoints.size();
		for (Iterator it = listePoints.iterator(); it.hasNext();) {
			Point3D pt = (Point3D) it.next();
			sommeX += pt.getX();
			sommeY += pt.getY();
			sommeZ += pt.getZ();
		}
		// Example: points (0,0,0) and (2,4,6) give (1,2,3).
		return new Point3D(sommeX/nbPts, sommeY/nbPts, sommeZ/nbPts);
	}

	/**
	 * Renvoie la boite englobante alignée sur les axes des coordonnées de la liste de points
	 * @return Boite3D : la boite englobante de la liste de points
	 */
	public Boite3D getBoiteEnglobante() {
		return getBoiteEnglobante(listePoints);
	}

	/**
	 * Renvoie la boite englobante alignée sur les axes des coordonnées de la liste de points
	 * donnée en argument 
	 * @param listePoints : ArrayList la liste des points dont on veut connaitre la boite englobante
	 * @return Boite3D : la boite englobante de la liste de points
	 */
	public static Boite3D getBoiteEnglobante(ArrayList listePoints) {
		// Minima start at the largest double and maxima at its negation so the first point sets
		// both; with no points the box keeps these inverted bounds (min > max).
		double xMin = Double.MAX_VALUE;
		double yMin = Double.MAX_VALUE;
		double zMin = Double.MAX_VALUE;
		double xMax = -Double.MAX_VALUE;
		double yMax = -Double.MAX_VALUE;
		double zMax = -Double.MAX_VALUE;
		for (Iterator it = listePoints.iterator(); it.hasNext();) {
			Point3D pt = (Point3D) it.next();
			if (pt.getX() < xMin) {
				xMin = pt.getX();
			}
			if (pt.getY() < yMin) {
				yMin = pt.getY();
			}
			if (pt.getZ() < zMin) {
				zMin = pt.getZ();
			}
			if (pt.getX() > xMax) {
				xMax = pt.getX();
			}
			if (pt.getY() > yMax) {
				yMax = pt.getY();
			}
			if (pt.getZ() > zMax) {
				zMax = pt.getZ();
			}
		}
		return new Boite3D(xMin, xMax, yMin, yMax, zMin, zMax);
	}

    /**
     * Renvoie la boite englobante alignée sur les axes des coordonnées du tableau de points
     * donné en argument
     * @param listePoints : Point3D[] le tableau des points dont on veut connaitre la boite englobante
     * @return Boite3D : la boite englobante des points
     */
    public static Boite3D getBoiteEnglobante(Point3D[] listePoints) {
        // Same scan as the list version; a null entry in the array throws NullPointerException.
        double xMin = Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double zMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        double zMax = -Double.MAX_VALUE;
        for (int i=0; i<listePoints.length; i++) {
            Point3D pt = listePoints[i];
            if (pt.getX() < xMin) {
                xMin = pt.getX();
            }
            if (pt.getY() < yMin) {
                yMin = pt.getY();
            }
            if (pt.getZ() < zMin) {
                zMin = pt.getZ();
            }
            if (pt.getX() > xMax) {
                xMax = pt.getX();
            }
            if (pt.getY() > yMax) {
                yMax = pt.getY();
            }
            if (pt.getZ() > zMax) {
                zMax = pt.getZ();
            }
        }
        return new Boite3D(xMin, xMax, yMin, yMax, zMin, zMax);
    }

    /**
	 * Renvoie la droite orientée par la plus grande des directions d'allongement de la liste des points en 3D
	 * @return Droite3D : la droite 3D correspondant à la droite de régression de la liste de points
	 */
	public Droite3D getDroiteRegression() {
		// Récupère le point G
		Point3D ptG = getCentreGravite();

		// Récupère la liste des points
		ArrayList listePointsRestant = (ArrayList) listePoints.clone();
		
		// Initialise les deux directions cumulées
		Vecteur3D dir1 = new Vecteur3D(0, 0, 0);
		Vecteur3D dir2 = new Vecteur3D(0, 0, 0);
		
		// Cherche le point le plus éloigné de G
		double dist1Max = -Double.MAX_VALUE;
		// pt1Max stays null only when the list is empty, which leads to the default line along DX
		// through the origin.
		Point3D pt1Max = null;
		for (Iterator it = listePointsRestant.iterator(); it.hasNext();) {
			Point3D ptTemp = (Point3D) it.next();
			double distTemp = Point3D.distanceAuCarre(ptG, ptTemp);
			if (distTemp > dist1Max) {
				pt1Max = ptTemp;
				dist1Max = distTemp;
			}
		}
		// If the farthest point equals G, all points coincide with G and no direction can be
		// derived.
		if ( (pt1Max != null) && (!pt1Max.equals(ptG)) ) {			
			// Ajoute le vecteur
			Vecteur3D vect1 = new Vecteur3D(ptG, pt1Max);
			dir1 = dir1.add(vect1);
			// Each pass removes at most one point per branch; a pass removes nothing only when the
			// remaining list is empty, since one of angle > 90° or <= 90° always holds for a found
			// point (unless angle returns NaN).
			listePointsRestant.remove(pt1Max);
			
			// Tant qu'il reste encore des points - on les rajoute dans les paquets
			while (listePointsRestant.size() > 0) {
				// Cherche le point P2 tel que <GP2, U1> > 90° et qui possede le plus grand | <GP2, U1> |
				double angle2Max = -Double.MAX_VALUE;
				Point3D pt2Max = null;
				for (Iterator it1 = listePointsRestant.iterator(); it1.hasNext();) {
					Point3D pt2 = (Point3D) it1.next();
					Vecteur3D vect2 = new Vecteur3D(ptG, pt2);
					// The angle is measured against the growing sum dir1, so the test adapts as
					// points are added to the first group.
					double angleTemp = vect2.angle(dir1);
					if (angleTemp > angle2Max) {
						pt2Max = pt2;
						angle2Max = angleTemp;
					}
				}
				// Si on a trouvé un point P2 pour lequel l'angle est > 90°, l'ajoute dans P2
				if ( (pt2Max != null) && (angle2Max > Math.PI/2) ) {
					Vecteur3D vect2 = new Vecteur3D(ptG, pt2Max);
					dir2 = dir2.add(vect2);
					listePointsRestant.remove(pt2Max);
				}
				
				// Cherche le point P1 tel que <GP1, U1> <= 90° et qui possede le plus petit | <GP1, U1> |
				double angle1Min = Double.MAX_VALUE;
				// Searched again after the P2 removal, so the list may already be empty here.
				Point3D pt1Min = null;
				for (Iterator it2 = listePointsRestant.iterator(); it2.hasNext();) {
					Point3D pt1 = (Point3D) it2.next();
					Vecteur3D vect11 = new Vecteur3D(ptG, pt1);
					double angleTemp = vect11.angle(dir1);
					if (angleTemp < angle1Min) {
						pt1Min = pt1;
						angle1Min = angleTemp;
					}
				}
				// Si on a trouvé un point P1 pour lequel l'angle est <= 90°, l'ajoute dans P1
				if ( (pt1Min != null) && (angle1Min <= Math.PI/2) ) {
					Vecteur3D vect11 = new Vecteur3D(ptG, pt1Min);
					dir1 = dir1.add(vect11);
					listePointsRestant.remove(pt1Min);
				}
			}
			
			// Calcule le segment
			Point3D ptA = ptG.add(dir1);
			Point3D ptB = ptG.add(dir2);
			// Crée le vecteur correspondant
			Vecteur3D vectAB = new Vecteur3D(ptA, ptB);
			// Crée la droite résultat
			if (vectAB.estNul()) {
				// A zero AB vector gives no direction, so DX is used as a fallback.
				return new Droite3D(ptG, Direction3D.DX);
			}
			else {
				return new Droite3D(ptG, new Direction3D(vectAB));
			}
		}
		else {
			return new Droite3D(Point3D.ORIGINE, Direction3D.DX);
		}
	}

	/**
	 * Renvoie une liste de point 3D, de mêmes valeurs que les points contenus dans la liste initiale
	 * mais convertis en valeurs entières (long)
	 * @param listePoints : ArrayList la liste des points en double
	 * @return ArrayList : la liste des points en long
	 */
	public static ArrayList convertToInt(ArrayList listePoints) {
		// Récupère la boite englobante
		Boite3D boiteEnglobante = getBoiteEnglobante(listePoints);
		double xMin = boiteEnglobante.getMinX();
		double yMin = boiteEnglobante.getMinY();
		double zMin = boiteEnglobante.getMinZ();
		double dxMax = boiteEnglobante.getDX();
		double dyMax = boiteEnglobante.getDY();
		double dzMax = boiteEnglobante.getDZ();
		
		// Définit les grandeurs pour les valeurs entières
		long intMin = -(long)Math.pow(2, 19);
		long intPlage = (long)Math.pow(2, 20);
		
		// Crée la liste des points en valeurs entières
		ArrayList listePointsInt = new ArrayList();
		for (Iterator it = listePoints.iterator(); it.hasNext();) {
			Point3D pt = (Point3D) it.next();
			
			// Calcule les valeurs entières du point
			long xInt = (long)(intMin + ( (pt.getX()-xMin) / dxMax ) * intPlage );
			long yInt = (long)(intMin + ( (pt.getY()-yMin) / dyMax ) * intPlage);
			long zInt = (long)(intMin + ( (pt.getZ()-zMin) / dzMax ) * intPlage);
			
			// Keeps a link to the source point so triangles built on the integers can be mapped
			// back exactly.
			Point3DIntRefPoint3D pt3dRef = new Point3DIntRefPoint3D(xInt, yInt, zInt, pt);
			
			// Ajoute le point en valeurs entières
			listePointsInt.add(pt3dRef);
		}
		
		return listePointsInt;
	}

	/**
	 * Renvoie la liste des triangles de points 3D en valeurs double correspondant
	 * aux triangles en valeurs entières donnés
	 * @param listeTrianglesInt : ArrayList la liste des triangles en valeurs entières
	 * @return ArrayList : la liste des triangles en valeurs double
	 */
	public static ArrayList convertTrianglesToDouble(ArrayList listeTrianglesInt) {
		ArrayList listeTriangles = new ArrayList();
		
		// Récupère chaque triangle
		for (Iterator it = listeTrianglesInt.iterator(); it.hasNext();) {
			Triangle3DInt triangleInt = (Triangle3DInt) it.next();
			Point3DInt[] tabPtsTriangleInt = triangleInt.getTabPts();
			Point3D[] tabPtsTriangle = new Point3D[3];
			
			// Calcule le triangle correspondant
			for (int i=0; i<3; i++) {
				// Only works on triangles whose vertices are the Point3DIntRefPoint3D objects made
				// by convertToInt; other Point3DInt values throw ClassCastException.
				Point3DIntRefPoint3D ptIntRef = (Point3DIntRefPoint3D) tabPtsTriangleInt[i];
				tabPtsTriangle[i] = ptIntRef.getPoint3DRef();
			}
			
			// Ajoute à la liste résultant
			listeTriangles.add(new Triangle3D(tabPtsTriangle));
		}
		
		return listeTriangles;
	}
	
	/**
	 * Classe de point 3D en coordonnées entières comprenant une reférence au point 3D associé en valeurs double
	 */
	private static class Point3DIntRefPoint3D extends Point3DInt {
		/** Référence au point 3D associé */
		private Point3D ptRef;
		
		/**
		 * Constructeur
		 * @param x : long coordonnée du point en x
		 * @param y : long coordonnée du point en y
		 * @param z : long coordonnée du point en z
		 * @param ptRef : Point3D le point 3D associé au point 3D entier
		 */
		public Point3DIntRefPoint3D(long x, long y, long z, Point3D ptRef) {
			super(x, y, z);
			this.ptRef = ptRef;
		}
		
		/**
		 * @return Point3D : le point 3D associé au point 3D entier
		 */
		public Point3D getPoint3DRef() {
			return ptRef;
		}
	}
}
