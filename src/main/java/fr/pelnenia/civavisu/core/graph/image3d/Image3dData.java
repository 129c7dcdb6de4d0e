/*
 * Holds a voxel grid as a flat short array sized once in the constructor from the three counts.
 * The spatial bounds are fixed there, while the amplitude range is set afterwards through the
 * setters. Callers fill and read the voxels through the array that getData returns.
 */
package fr.pelnenia.civavisu.core.graph.image3d;

/**
 * Regular 3D grid of nx * ny * nz voxels covering [xmin, xmax] x [ymin, ymax] x [zmin, zmax], one
 * short per voxel, with the amplitude range the values stand for.
 */
public class Image3dData implements IImage3dData {

	private final double xmin;
	private final double ymin;
	private final double zmin;
	private final double xmax;
	private final double ymax;
	private final double zmax;
	private final int nx;
	private final int ny;
	private final int nz;
	private final short[] data;
	/**
	 * The constructor does not set amin and amax, so both read 0.0 until setAmin and setAmax are
	 * called.
	 */
	private double amin;
	private double amax;

	public Image3dData(final double xmin, final double ymin, final double zmin, final double xmax,
			final double ymax, final double zmax, final int nx, final int ny, final int nz) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.zmin = zmin;
		this.xmax = xmax;
		this.ymax = ymax;
		this.zmax = zmax;
		this.nx = nx;
		this.ny = ny;
		this.nz = nz;
		// A negative count is clamped to 0 so the array size is never negative: nx=4, ny=-1, nz=3
		// gives 4*0*3 = 0 voxels and isEmpty() true, while getNy() still returns -1.
		this.data = new short[Math.max(0, nx) * Math.max(0, ny) * Math.max(0, nz)];
	}

	@Override
	public boolean isEmpty() {
		// Any count of 0 or less makes this true, because the length is the product of the clamped
		// counts.
		return data.length == 0;
	}

	@Override
	public double getXmin() {
		return xmin;
	}

	@Override
	public double getXmax() {
		return xmax;
	}

	@Override
	public double getYmin() {
		return ymin;
	}

	@Override
	public double getYmax() {
		return ymax;
	}

	@Override
	public double getZmin() {
		return zmin;
	}

	@Override
	public double getZmax() {
		return zmax;
	}

	@Override
	public double getAmin() {
		return amin;
	}

	@Override
	public double getAmax() {
		return amax;
	}

	@Override
	public int getNx() {
		return nx;
	}

	@Override
	public int getNy() {
		return ny;
	}

	@Override
	public int getNz() {
		return nz;
	}

	/**
	 * Returns the backing array itself, not a copy, so writes through it change this image's
	 * voxels.
	 */
	@Override
	public short[] getData() {
		return data;
	}

	@Override
	public void setAmax(final double amax) {
		this.amax = amax;
	}

	@Override
	public void setAmin(final double amin) {
		this.amin = amin;
	}
}
