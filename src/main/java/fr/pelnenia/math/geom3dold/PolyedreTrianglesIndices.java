package fr.pelnenia.math.geom3dold;

import fr.pelnenia.math.geom3d.Point3D;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>Classe de polyèdres formés de triangles indexés
 * </p>
 */
public class PolyedreTrianglesIndices {
	/** Liste des points */
	public Point3D[] tabPoints;
	
	/** Liste des triangles */
	public TriangleIndices[] tabTriangles;
	
	/**
	 * Constructeur
	 * @param polyedre
	 * @throws InterruptedException 
	 */
	public PolyedreTrianglesIndices(Polyedre polyedre) throws InterruptedException {
		// Crée la liste des points
		Set setPoints = polyedre.getListePoints();
		tabPoints = new Point3D[setPoints.size()];
		// Indices follow the sorted order of the TreeSet, so index i is the i-th smallest point.
		setPoints.toArray(tabPoints);
		
		// Récupère la liste des triangles de polyèdre
		ArrayList listeTriangles = polyedre.getListeTriangles();
		
		// Crée un indexage des points
		TreeMap mapPoints = new TreeMap();
		for (int i=0; i<tabPoints.length; i++) {
			Point3D point = tabPoints[i];
			Integer indPointInteger = i;
			mapPoints.put(point, indPointInteger);
		}
		
		// Calcule le tableau des triangles
		tabTriangles = new TriangleIndices[listeTriangles.size()];
			
		for (int i=0; i<listeTriangles.size(); i++) {
			Triangle3D triangle = (Triangle3D) listeTriangles.get(i);

			// Remplace chaque indice de point et stocke les indices dans le tableau triangle  
			Point3D pt1 = triangle.getPt1();
			Point3D pt2 = triangle.getPt2();
			Point3D pt3 = triangle.getPt3();
			
			// Récupère les indices de point du triangle
			Integer indPtInteger1 = (Integer) mapPoints.get(pt1);
			Integer indPtInteger2 = (Integer) mapPoints.get(pt2);
			Integer indPtInteger3 = (Integer) mapPoints.get(pt3);
			int indPt1 = indPtInteger1.intValue();
			int indPt2 = indPtInteger2.intValue();
			int indPt3 = indPtInteger3.intValue();
			TriangleIndices ti = new TriangleIndices(indPt1, indPt2, indPt3);
			tabTriangles[i] = ti;
		}
	}
	
	public Point3D[] getTabPoints() {
		return tabPoints;
	}

	public TriangleIndices[] getTabTriangles() {
		return tabTriangles;
	}
	
	/**
	 * <p>Classe de triangles indexés
	 * </p>
	 */
	public class TriangleIndices {
		private final int indPt1;
		private final int indPt2;
		private final int indPt3;
		
		public TriangleIndices(int indPt1, int indPt2, int indPt3) {
			this.indPt1 = indPt1;
			this.indPt2 = indPt2;
			this.indPt3 = indPt3;
		}
		
		public int getIndPt1() {
			return indPt1;
		}
		
		public int getIndPt2() {
			return indPt2;
		}
		
		public int getIndPt3() {
			return indPt3;
		}
	}
}
