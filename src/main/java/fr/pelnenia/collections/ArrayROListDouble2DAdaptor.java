package fr.pelnenia.collections;

import fr.pelnenia.check.ConditionUtil;

/**
 * An array of arrays of doubles adaptor class to access it as an {@link IROListDouble2D} instance.
 * This class exists in order to wrap existing arrays while avoiding (re)copy them.
 * 
 */
public final class ArrayROListDouble2DAdaptor implements IROListDouble2D {

	/**
	 * The array is held by reference, so later writes by the caller to any row show through this
	 * view.
	 */
	private final double[][] mat;

	/**
	 * Build an {@link ArrayROListDouble2DAdaptor} instance of a 2D array of doubles.
	 * <p>
	 * Using this method does <b>not copy</b> the provided array, but uses a reference to it.
	 * So client code should be aware of this and perform by themselves a deep copy if necessary.
	 * 
	 * @param mat the array of arrays of doubles, checked not to contain a null element.
	 */
	public ArrayROListDouble2DAdaptor(double[][] mat) {
		// Rows are checked for null here, so size(int) and get only fail on out-of-range indexes.
		ConditionUtil.checkDoNotContainNullValue(mat, "mat");
		this.mat = mat;
	}

	@Override
	public int size() {
		return this.mat.length;
	}

	@Override
	public int size(int index) {
		// Rows may differ in length; a jagged array is reported as is.
		return this.mat[index].length;
	}

	@Override
	public double get(int index1, int index2) {
		return this.mat[index1][index2];
	}
}
