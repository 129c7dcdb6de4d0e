/*
 * Holds one source, one sub-grid and a coordinate-system choice, and computes the subset's
 * coordinate system lazily, caching it in a field shared by all callers. The plane test, the sheet
 * count and the per-sheet coordinate queries are passed straight to the sub-grid, so only the
 * coordinate system is cached here.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;

public class IbstSubset implements IIbstSubset {
	private IIBSTSrc src;
	private IbstSubGrid subgrid;
	private CoordSystemImm value;
	private final EIbstCoordinateSystem coordinateSystem;
	private final int numIncMec;
	private final int numBalMec;
	
	public IbstSubset(IIBSTSrc src, IbstSubGrid subgrid, EIbstCoordinateSystem coordinateSystem, int numIncMec, int numBalMec) {
		this.src = src;
		this.subgrid = subgrid;
		this.coordinateSystem = coordinateSystem;
		this.numIncMec = numIncMec;
		this.numBalMec = numBalMec;
	}
	
	/**
	 * The lock is released during the sub-grid call, so two threads may both compute it; the first
	 * result stored wins, and every caller after that gets that same object.
	 */
	public CoordSystemImm getCoordSystem() throws InterruptedException {
		synchronized(this) {
			if(value != null)
				return value;
		}
		CoordSystemImm cs = subgrid.getCoordSystem(src, src, this.coordinateSystem, numIncMec, numBalMec);
		// A null result is replaced by a fixed default, so this method never returns null.
		if(cs == null)
			cs = new CoordSystemImm(0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1);
		synchronized(this) {
			if(value != null)
				return value;
			value = cs;
			return value;
		}
	}

	public boolean isPlane() throws InterruptedException {
		return subgrid.isPlane(src);
	}

	public int getNbNappes(int dimNappe) {
		return subgrid.getNbNappes(dimNappe);
	}

	public int[] getIbstCoords(int numNappe, int dimNappe)	throws InterruptedException {
		return subgrid.getIbstCoords(numNappe, dimNappe);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof IbstSubset))
			return false;
		IbstSubset other = (IbstSubset)obj;
		// The source must be the same instance and the sub-grids must be equal; both sides must
		// also use GLOBAL, so a subset in any other coordinate system is not equal even to itself,
		// and numIncMec and numBalMec are not compared.
		return src==other.src && subgrid.equals(other.subgrid) &&
				this.coordinateSystem==EIbstCoordinateSystem.GLOBAL &&
				other.coordinateSystem==EIbstCoordinateSystem.GLOBAL;
	}
}
