/*
 * Describes a 3D image grid: a box bounded on x, y and z, Nx by Ny by Nz cells whose values sit in
 * a short array, and a value range A that callers can reset.
 */
package fr.pelnenia.civavisu.core.graph.image3d;

import fr.pelnenia.civavisu.core.graph.IGraphicData;

public interface IImage3dData extends IGraphicData {

	public boolean isEmpty();

	public double getXmin();

	public double getXmax();

	public double getYmin();

	public double getYmax();

	public double getZmin();

	public double getZmax();

	public double getAmin();

	public double getAmax();

	public int getNx();

	public int getNy();

	public int getNz();

	public short[] getData();

	public void setAmax(double amax);

	public void setAmin(double amin);

}
