/*
 * Boolean array reductions and element-wise logic. and, or and not overwrite the first array and
 * return that same array, so callers that need the original must copy it first.
 */
package fr.pelnenia.math;

public class BoolArray extends ArraysEx {

	/**
	 * An empty array gives true.
	 */
	public final static boolean all(boolean array[])
	{
		for (int i=0 ; i<array.length ; i++) {
			if (!array[i]) {
				return	false;
			}
		}
		return	true;
	}

	/**
	 * other must be at least as long as array, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public final static boolean[] and(boolean array[], boolean[] other)
	{
		for (int i=0 ; i<array.length ; i++) {
			array[i]	&= other[i];
		}
		return	array;
	}

	/**
	 * An empty array gives false.
	 */
	public final static boolean any(boolean array[])
	{
		for (int i=0 ; i<array.length ; i++) {
			if (array[i]) {
				return	true;
			}
		}
		return	false;
	}
	
	public final static int count(boolean array[], boolean etat)
	{
		int count	= 0;
		for (int i=0 ; i<array.length ; i++) {
			if (array[i] == etat) {
				count++;
			}
		}
		return	count;
	}


	public final static boolean[] not(boolean array[])
	{
		for (int i=0 ; i<array.length ; i++) {
			array[i]	= !array[i];
		}
		return	array;
	}

	public final static boolean[] or(boolean array[], boolean[] other)
	{
		for (int i=0 ; i<array.length ; i++) {
			array[i]	|= other[i];
		}
		return	array;
	}
}
