package fr.pelnenia.apiCivaUT.math;

/**
 * Interface to wrap 2D grid with discretization and extents.
 */
public interface IGrid {

	/**
	 * Builder method
	 * 
	 * @param sizeU
	 * @param sizeV
	 * @param minU
	 * @param maxU
	 * @param minV
	 * @param maxV
	 * @return a new instance of {@link IGrid}
	 */
	static IGrid make(int sizeU, int sizeV, double minU, double maxU, double minV, double maxV) {
		// Argument order is sizeU, sizeV, minU, maxU, minV, maxV; swapping the sizes and extents
		// still compiles because the types only differ between int and double.
		return new Grid(sizeU, sizeV, minU, maxU, minV, maxV);
	}
	
	/**
	 * @return sizeU value
	 */
	int getSizeU();

	/**
	 * @return sizeV value
	 */
	int getSizeV();
	
	/**
	 * @return minU value
	 */
	double getMinU();
	
	/**
	 * @return maxU value
	 */
	double getMaxU();

	/**
	 * @return minV value
	 */
	double getMinV();

	/**
	 * @return maxV value
	 */
	double getMaxV();

}
