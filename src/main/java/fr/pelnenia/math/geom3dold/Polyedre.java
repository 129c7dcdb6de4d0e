package fr.pelnenia.math.geom3dold;

import fr.pelnenia.math.geom3d.Point3D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>Classe de polyèdres.
 * </p>
 */
public class Polyedre {
	// Liste des polygones dans le sens direct
	protected ArrayList listeTrianglesDirects;
	
	/**
	 * Constructeur
	 */
	public Polyedre() {
		// Subclasses fill this list; it is returned without copying.
		listeTrianglesDirects = new ArrayList();
	}
	
	/**
	 * @return ArrayList : la liste des triangles, correctement orientés
	 */
	public ArrayList getListeTriangles() {
		return listeTrianglesDirects;
	}
	
	/**
	 * @return Set : La liste des sommets, sans doublons
	 */
	public Set getListePoints() {
		// A TreeSet needs Point3D to be Comparable; duplicates are those the ordering rates equal,
		// and iteration follows that order.
		Set setPoints = new TreeSet();
		for (Iterator it = listeTrianglesDirects.iterator(); it.hasNext();) {
			Triangle3D triangle = (Triangle3D) it.next();
			Point3D[] tabPoints = triangle.getTabPts();
			for (int i=0; i<tabPoints.length; i++) {
				setPoints.add(tabPoints[i]);
			}
		}
		
		return setPoints;
	}
	
	/**
	 * @return PolyedreTrianglesIndices : les points et triangles, correctement indexés et orientés
	 * @throws InterruptedException 
	 */
	public PolyedreTrianglesIndices getPolyedreTrianglesIndices() throws InterruptedException {
		// Builds a new indexed view on each call; it is not cached.
		return new PolyedreTrianglesIndices(this);
	}
}
