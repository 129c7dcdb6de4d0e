/*
 * Value holder for a 2D grid: point counts along U and V and the extent of each axis. The
 * constructor sets them once and the getters return them unchanged. Because the class is
 * package-private, code outside the package gets one through IGrid.make.
 */
package fr.pelnenia.apiCivaUT.math;

/**
 * {@link IGrid} implementation.
 */
class Grid implements IGrid {

	private final int sizeU, sizeV;
	private final double minU, maxU;
	private final double minV, maxV;

	/**
	 * @param sizeU
	 * @param sizeV
	 * @param minU
	 * @param maxU
	 * @param minV
	 * @param maxV
	 */
	public Grid(int sizeU, int sizeV, double minU, double maxU, double minV, double maxV) {
		this.sizeU = sizeU; this.sizeV = sizeV; this.minU = minU; this.maxU = maxU; this.minV = minV; this.maxV = maxV;
	}

	@Override
	public int getSizeU() {
		return this.sizeU;
	}

	@Override
	public int getSizeV() {
		return this.sizeV;
	}

	@Override
	public double getMinU() {
		return this.minU;
	}

	@Override
	public double getMaxU() {
		return this.maxU;
	}

	@Override
	public double getMinV() {
		return this.minV;
	}

	@Override
	public double getMaxV() {
		return this.maxV;
	}

}
