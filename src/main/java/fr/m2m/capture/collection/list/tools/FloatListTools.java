/*
 * Static helpers for FloatList: copying into float arrays, folding with a binary operator, and
 * building read-only views (zip, transform, extract, nplicate, empty) as anonymous FloatList
 * instances that implement only size and get. The views compute each element on demand from their
 * sources, so they reflect later changes in those sources and repeat the operator on every get.
 */
package fr.m2m.capture.collection.list.tools;

import fr.m2m.capture.collection.accessor.property.FloatPropertyAccessor;
import fr.m2m.capture.collection.iterator.FloatIterator;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.opertor.binary.FloatBinaryOperator;
import fr.m2m.capture.collection.opertor.unary.FloatUnaryOperator;

import java.util.List;
import java.util.NoSuchElementException;

public class FloatListTools {
	public static float[] copy(FloatList list) {
		float[] array = new float[list.size()];
		copyTo(list, array);
		return array;
	}
	
	public static void copyTo(final FloatList list, final float[] array) {
		copyTo(list, array, 0);
	}
	
	/**
	 * The array needs room for offset plus list.size() elements, otherwise an
	 * ArrayIndexOutOfBoundsException is thrown after the earlier elements were written.
	 */
	public static void copyTo(final FloatList list, final float[] array, final int offset) {
		int index = offset;
		FloatIterator it = list.iterator();
		while(it.hasNext()) {
			array[index++] = it.next();
		}
	}
	
	/**
	 * Seeds the fold with element 0, so the list needs at least one element.
	 */
	public static float accumulate(final FloatList list, final FloatBinaryOperator operator) {
		return accumulate(list.subList(1, list.size() - 1), list.get(0), operator);
	}
	
	public static float accumulate(final FloatList list, final float initialValue, final FloatBinaryOperator operator) {
		float result = initialValue;
		FloatIterator iterator = list.iterator();
		while(iterator.hasNext()) {
			result = operator.operate(result, iterator.next());
		}
		return result;
	}
	
	public static FloatList zip(final FloatList leftList, final FloatList rightList, final FloatBinaryOperator operator) {
		return new FloatList() {
			@Override
			public int size() {
				// Length is the shorter source, so extra elements of the longer list are ignored.
				return Math.min(leftList.size(), rightList.size());
			}

			@Override
			public float get(int index) {
				return operator.operate(leftList.get(index), rightList.get(index));
			}
		};
	}
	
	public static FloatList transform(FloatList list, FloatUnaryOperator operator) {
		return new FloatList() {
			@Override
			public int size() {
				return list.size();
			}

			@Override
			public float get(int index) {
				return operator.operate(list.get(index));
			}
		};
	}
	
	public static <T> FloatList extract(final List<T> list, final FloatPropertyAccessor<T> accessor) {
		return new FloatList() {
			@Override
			public int size() {
				return list.size();
			}

			@Override
			public float get(int index) {
				return accessor.access(list.get(index));
			}
		};
	}
	
	public static FloatList nplicate(final float value, final int count) {
		return new FloatList() {
			@Override
			public int size() {
				return count;
			}

			// Any index returns value; get does no bounds check against count.
			@Override
			public float get(int index) {
				return value;
			}
		};
	}
	
	public static FloatList empty() {
		return new FloatList() {
			@Override
			public int size() {
				return 0;
			}

			@Override
			public float get(int index) {
				throw new NoSuchElementException();
			}
			
		};
	}
}
