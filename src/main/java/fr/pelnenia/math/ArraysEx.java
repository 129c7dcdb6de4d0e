/*
 * Static helpers over arrays, meant to be inherited: the constructor is protected. They search by
 * value, by identity or by equals; test for emptiness; and check ascending order. The find
 * overloads collect matching indices into a Vector, then unbox them into an int[]. They return
 * null for a null array and an empty array when nothing matches. findFirst and findLast return -1
 * when nothing is found.
 */
package fr.pelnenia.math;

import java.util.ArrayList;
import java.util.Vector;

public class ArraysEx 
{
	protected ArraysEx() {
	}

	/**
	 * Gives the indices of every true element.
	 */
	public final static int[] find(boolean array[])
	{
		return find(array, true);
	}
	
	/**
	 * Compares by identity (==), not equals. Throws on a null array.
	 */
	public static boolean contains(Object array[], Object obj)
	{
		boolean	inList = false;
		for (int i=0 ; i<array.length ; i++) {
			if (array[i] == obj) {
				inList	= true;
				break;
			}
		}
		return	inList;
	}	
	
	/**
	 * A null obj is matched against null elements only. Any other obj uses obj.equals, so null
	 * elements are then compared safely.
	 */
	public static boolean containsEquals(Object array[], Object obj)
	{
		boolean	inList = false;
		if (obj == null) {
			for (int i=0 ; i<array.length ; i++) {
				if (array[i] == null) {
					inList	= true;
					break;
				}
			}
		}
		else {
			for (int i=0 ; i<array.length ; i++) {
				if (obj.equals(array[i])) {
					inList	= true;
					break;
				}
			}
		}
		return	inList;
	}	
	
	public static boolean contains(int array[], int obj)
	{
		boolean	inList = false;
		for (int i=0 ; i<array.length ; i++) {
			if (array[i] == obj) {
				inList	= true;
				break;
			}
		}
		return	inList;
	}	
	
	
	/**
	 * !(a ^ value) is true exactly when a == value. For {true,false,true} and value true, this
	 * gives {0,2}.
	 */
	public final static int[] find(boolean array[], boolean value)
	{
		Vector v	= new Vector();
		int[] tabIdx	= null;
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) {
			if (!(array[i] ^ value)) {
				v.add(new Integer(i));
			}
			}
			tabIdx	= new int[v.size()];
			for (int i=0 ; i<v.size() ; i++) {
				tabIdx[i]	= ((Integer)v.get(i)).intValue();
			}
		}
		return	tabIdx;
	}

	/**
	 * Uses exact ==, so NaN never matches and values must be bit-exact apart from the sign of
	 * zero.
	 */
	public final static int[] find(double array[], double value)
	{
		Vector v	= new Vector();
		int[] tabIdx	= null;
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) {
			if (array[i] == value) {
				v.add(new Integer(i));
			}
			}
			tabIdx	= new int[v.size()];
			for (int i=0 ; i<v.size() ; i++) {
				tabIdx[i]	= ((Integer)v.get(i)).intValue();
			}
		}
		return	tabIdx;
	}

	public final static int[] find(int array[], int value)
	{
		Vector v	= new Vector();
		int[] tabIdx	= null;
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) {
			if (array[i] == value) {
				v.add(new Integer(i));
			}
			}
			tabIdx	= new int[v.size()];
			for (int i=0 ; i<v.size() ; i++) {
				tabIdx[i]	= ((Integer)v.get(i)).intValue();
			}
		}
		return	tabIdx;
	}
	
	public final static int[] find(long array[], long value)
	{
		Vector v	= new Vector();
		int[] tabIdx	= null;
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) {
			if (array[i] == value) {
				v.add(new Integer(i));
			}
			}
			tabIdx	= new int[v.size()];
			for (int i=0 ; i<v.size() ; i++) {
				tabIdx[i]	= ((Integer)v.get(i)).intValue();
			}
		}
		return	tabIdx;
	}
	
	/**
	 * Null-aware: a null value matches null elements, and any other value matches through equals.
	 */
	public final static int[] find(Object array[], Object value)
	{
		Vector v	= new Vector();
		int[] tabIdx	= null;
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) {
			if (array[i] == null) {
				if (value == null) {
					v.add(new Integer(i));
				}
			} else if (value != null && value.equals(array[i])) {
				v.add(new Integer(i));
			}
			}
			tabIdx	= new int[v.size()];
			for (int i=0 ; i<v.size() ; i++) {
				tabIdx[i]	= ((Integer)v.get(i)).intValue();
			}
		}
		return	tabIdx;
	}

	public final static int findFirst(boolean array[], boolean value)
	{
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) 
			{
				if (!(array[i] ^ value)) 
				{
					return	i;
				}
			}
		}
		return	-1;
	}

	public final static int findFirst(int array[], int value)
	{
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) 
			{
				if (array[i] == value)
				{
					return	i;
				}
			}
		}
		return	-1;
	}

	/**
	 * Compares by identity, unlike findFirstEqual.
	 */
	public final static int findFirst(Object array[], Object value)
	{
		if (array != null) 
		{
			for (int i=0 ; i<array.length ; i++) 
			{
				if (array[i] == value)
				{
					return	i;
				}
			}
		}
		return	-1;
	}

	/**
	 * Calls value.equals, so value must be non-null when the array is non-null.
	 */
	public final static int findFirstEqual(Object array[], Object value)
	{
		if (array != null) 
		{
			for (int i=0 ; i<array.length ; i++) 
			{
				if (value.equals(array[i]))
				{
					return	i;
				}
			}
		}
		return	-1;
	}
	
	public final static int findLast(boolean array[], boolean value)
	{
		if (array != null)
		{
			for (int i=array.length-1 ; i>=0 ; i--) {
			if (!(array[i] ^ value)) {
				return	i;
			}
			}
		}
		return	-1;
	}

	/**
	 * Matches with equals, not identity, so value must be non-null.
	 */
	public final static int[] findRef(Object array[], Object value)
	{
		Vector v	= new Vector();
		int[] tabIdx	= null;
		if (array != null)
		{
			for (int i=0 ; i<array.length ; i++) 
			{
				if (value.equals(array[i])) {
					v.add(new Integer(i));
				}
			}
			tabIdx	= new int[v.size()];
			for (int i=0 ; i<v.size() ; i++) {
				tabIdx[i]	= ((Integer)v.get(i)).intValue();
			}
		}
		return	tabIdx;
	}

	/**
	 * Copies the list into an Object[] before searching, so the indices are list positions.
	 */
	public static int[] findRef(ArrayList<? extends Object> list, Object value) {
		return	findRef(list.toArray(), value);
	}

	public final static boolean isempty(boolean[] o)
	{
		return	(o == null || o.length == 0);
	}

	public final static boolean isempty(double[] o)
	{
		return	(o == null || o.length == 0);
	}

	public final static boolean isempty(int[] o)
	{
		return	(o == null || o.length == 0);
	}

	public final static boolean isempty(long[] o)
	{
		return	(o == null || o.length == 0);
	}

	public final static boolean isempty(Object[] o)
	{
		return	(o == null || o.length == 0);
	}

	/**
	 * Tests only for null, not for size.
	 */
	public final static boolean isEmpty(Object o)
	{
		return	(o == null);
	}

	/**
	 * Throws NullPointerException on a null array.
	 */
	public final static int lenght(Object[] array) 
	{
		return	array.length;
	}
	
	
    /**
     * Tests for non-decreasing order, so equal neighbours pass. Arrays of length 0 or 1 count as
     * sorted. For {1,2,2,1}, the scan stops at index 3 and returns false.
     */
    public static boolean  isSorted (byte array[])
    {
        boolean sorted = true;
        if (array == null) throw new IllegalArgumentException ("array can't be null.");
        if (array.length > 1) {
            byte prev = array[0];
            for (int i = 1; i < array.length; i++) {
                byte next = array[i];
                if (prev > next) {
                    sorted = false;
                    break;
                }
                prev = next;
            }
        }
        return sorted;
    }
	
    public static boolean  isSorted (short array[])
    {
        boolean sorted = true;
        if (array == null) throw new IllegalArgumentException ("array can't be null.");
        if (array.length > 1) {
            short prev = array[0];
            for (int i = 1; i < array.length; i++) {
                short next = array[i];
                if (prev > next) {
                    sorted = false;
                    break;
                }
                prev = next;
            }
        }
        return sorted;
    }

    public static boolean  isSorted (int array[])
    {
        boolean sorted = true;
        if (array == null) throw new IllegalArgumentException ("array can't be null.");
        if (array.length > 1) {
            int prev = array[0];
            for (int i = 1; i < array.length; i++) {
                int next = array[i];
                if (prev > next) {
                    sorted = false;
                    break;
                }
                prev = next;
            }
        }
        return sorted;
    }
}
