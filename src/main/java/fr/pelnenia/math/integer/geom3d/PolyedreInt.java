/*
 * Holds a polyhedron's faces as a raw list of Triangle3DInt that subclasses fill in.
 * getListeTriangles hands out the live list. getListePoints gathers the distinct vertices into a
 * TreeSet ordered by Point3DInt.compareTo, so points with equal X, Y and Z appear once.
 */
package fr.pelnenia.math.integer.geom3d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class PolyedreInt
{
	protected ArrayList listeTrianglesDirects;
	
	
	public PolyedreInt()
	{
		listeTrianglesDirects = new ArrayList();
	}
	
	public ArrayList getListeTriangles()
	{
		return listeTrianglesDirects;
	}

	public Set getListePoints()
	{
		TreeSet setPoints = new TreeSet();
		Iterator it = listeTrianglesDirects.iterator();
		while(it.hasNext())
		{
			Triangle3DInt triangle = (Triangle3DInt) it.next();
			Point3DInt[] tabPoints = triangle.getTabPts();
			for(int i = 0 ; i < tabPoints.length ; i++)
			{
				setPoints.add(tabPoints[i]);
			}
		}
		
		return setPoints;
	}
}
