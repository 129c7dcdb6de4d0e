/*
 * Read-only queries on a subset of IBST data: coordinate system, planarity, a per-quantity
 * getNbNappes count and per-index coordinates, all interruptible.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civa.math.CoordSystemImm;

public interface IIbstSubset
{
	CoordSystemImm getCoordSystem() throws InterruptedException;

	boolean isPlane() throws InterruptedException;
	
	int getNbNappes(int quantity) throws InterruptedException;
	
	int[] getIbstCoords(int quantity,int index) throws InterruptedException;
}
