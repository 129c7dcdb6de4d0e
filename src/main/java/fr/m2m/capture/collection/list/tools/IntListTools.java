/*
 * Int counterpart of the float list helpers: copies an IntList into int arrays, folds it with an
 * IntBinaryOperator, and builds anonymous IntList views that compute each element in get, so each
 * get re-runs the operator on the current source contents.
 */
package fr.m2m.capture.collection.list.tools;

import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.opertor.binary.IntBinaryOperator;
import fr.m2m.capture.collection.opertor.unary.IntUnaryOperator;

import java.util.NoSuchElementException;

public class IntListTools {
	public static int[] copy(IntList list) {
		int[] array = new int[list.size()];
		copyTo(list, array);
		return array;
	}
	
	public static void copyTo(final IntList list, final int[] array) {
		copyTo(list, array, 0);
	}
	
	/**
	 * Fills the array from offset onward in iterator order; too small an array throws
	 * ArrayIndexOutOfBoundsException midway.
	 */
	public static void copyTo(final IntList list, final int[] array, final int offset) {
		int index = offset;
		IntIterator it = list.iterator();
		while(it.hasNext()) {
			array[index++] = it.next();
		}
	}
	
	/**
	 * Needs a non-empty list, as element 0 seeds the fold.
	 */
	public static int accumulate(final IntList list, final IntBinaryOperator operator) {
		return accumulate(list.subList(1, list.size() - 1), list.get(0), operator);
	}
	
	/**
	 * An empty list returns the initial value unchanged; list [2,3] with initial 1 and addition
	 * gives 6.
	 */
	public static int accumulate(final IntList list, final int initialValue, final IntBinaryOperator operator) {
		int result = initialValue;
		IntIterator iterator = list.iterator();
		while(iterator.hasNext()) {
			result = operator.operate(result, iterator.next());
		}
		return result;
	}
	
	public static IntList zip(final IntList leftList, final IntList rightList, final IntBinaryOperator operator) {
		return new IntList() {
			@Override
			public int size() {
				// Zipping lists of sizes 3 and 5 gives a view of size 3.
				return Math.min(leftList.size(), rightList.size());
			}

			@Override
			public int get(int index) {
				return operator.operate(leftList.get(index), rightList.get(index));
			}
		};
	}
	
	public static IntList transform(IntList list, IntUnaryOperator operator) {
		return new IntList() {
			@Override
			public int size() {
				return list.size();
			}

			@Override
			public int get(int index) {
				return operator.operate(list.get(index));
			}
		};
	}
	
	public static IntList nplicate(final int value, final int count) {
		return new IntList() {
			@Override
			public int size() {
				return count;
			}

			@Override
			public int get(int index) {
				return value;
			}
		};
	}
	
	public static IntList empty() {
		return new IntList() {
			@Override
			public int size() {
				return 0;
			}

			@Override
			public int get(int index) {
				// Every index is out of range for a zero-size list, hence the throw.
				throw new NoSuchElementException();
			}
			
		};
	}
}
