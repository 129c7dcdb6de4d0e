/*
 * Static helpers that treat an array of WeakReference as a small ordered set compared with ==,
 * where a null or empty array means an empty set and slots may hold null. add, remove and
 * expungeStaleEntries first null out, in the passed array itself, every slot whose referent has
 * been collected. They then return either that same array, when nothing else changes, or a
 * compacted copy that keeps the order of the survivors, so callers must keep the returned array.
 * The two conversions copy the live referents into a strong array or a strong set.
 */
package fr.pelnenia.util.collections;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementation d'un ensemble d'objets (base sur un tableau de WeakReference), base sur le test d'identite (utilise ==), non thread-safe.<br/>
 * Attention, cette classe est preparee pour des petites tailles d'ensembles.<br/>
 * Un tableau vide ou null represente un ensemble vide.<br/>
 */
public final class WeakIdentityOrderedSetArray
{
	/**
	 * Constructeur, interdit car c'est une classe utilitaire
	 */
	private WeakIdentityOrderedSetArray()
	{
		throw new UnsupportedOperationException();
	}


	// les implementations
	
	public static <T> boolean contains(WeakReference<T>[] set, T value)
	{
		if (value == null)
		{
			return false;
		}
		else
		{
			boolean res = false;
			if (set == null)
			{
				res = false;
			}
			else
			{
				int n = set.length;
				// Stops at the first match; null slots and collected referents never equal the
				// non-null value.
				for (int i = 0 ; (res == false) && (i < n) ; i++)
				{
					// Je ne vois pas plus optimise s'il y a la possibilite d'avoir quelques valeurs null dans
					// le tableau (ce qui est le cas suite aux mecanismes de retraits exceptes)
					if (set[i] != null)
					{
						T v = set[i].get();
						if (v == value)
						{
							res = true;
						}
					}
				}
			}
			return res;
		}
	}
	
	public static <T> WeakReference<T>[] add(WeakReference<T>[] set, T value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("value can't be null.");
		}
		else
		{
			WeakReference<T>[] res;
			int cellCount = 0;
			boolean present = false;
			if (set != null)
			{
				int n = set.length;
				for (int i = 0 ; i < n ; i++)
				{
					if (set[i] != null)
					{
						T v = set[i].get();
						if (v != null)
						{
							cellCount++;
							if (v == value)
							{
								present = true;
							}
						}
						else
						{
							set[i] = null;
						}
					}
				}
			}
			
			// present can only be true when set is non-null, so set.length is not reached for a
			// null set.
			if (present && (cellCount == set.length))
			{
				res = set;
			}
			else
			{
				int newCellCount;
				if (present)
				{
					newCellCount = cellCount;
				}
				else
				{
					newCellCount = cellCount + 1;
				}
				// Example: [a, collected, b] plus c nulls the middle slot, cellCount is 2, and the
				// new array of 3 is [a, b, c], with the new value always appended last.
				WeakReference<T>[] newSet = new WeakReference[newCellCount];
				int newI = 0;
				if (cellCount > 0)
				{
					int n = set.length;
					for (int i = 0 ; i < n ; i++)
					{
						if (set[i] != null)
						{
							newSet[newI] = set[i];
							newI++;
						}
					}
				}
				if (!present)
				{
					// newI equals cellCount here, the last free index of newSet.
					newSet[newI] = new WeakReference<T>(value);
				}
				res = newSet;
			}
			return res;
		}
	}

	@SuppressWarnings({ "cast", "unchecked" })
	public static <T> WeakReference<T>[] remove(WeakReference<T>[] set, T value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("value can't be null.");
		}
		else
		{
			WeakReference<T>[] res;
			int cellCount = 0;
			if (set != null)
			{
				int n = set.length;
				for (int i = 0 ; i < n ; i++)
				{
					if (set[i] != null)
					{
						T v = set[i].get();
						if (v != null)
						{
							if (v == value)
							{
								// The removed slot is not counted, so removing the only live
								// element leads to a null result.
								set[i] = null;
							}
							else
							{
								cellCount++;
							}
						}
						else
						{
							set[i] = null;
						}
					}
				}				
			}
			
			// Returns null rather than an empty array, including for a null input.
			if (cellCount == 0)
			{
				res = null;
			}
			else if (cellCount != set.length)
			{
				// Example: [a, b] minus a gives cellCount 1 and the copy [b].
				WeakReference<T>[] newSet = (WeakReference<T>[]) new WeakReference[cellCount];
				int newI = 0;
				int n = set.length;
				for (int i = 0 ; i < n ; i++)
				{
					if (set[i] != null)
					{
						newSet[newI] = set[i];
						newI++;
					}
				}
				res = newSet;
			}
			else
			{
				res = set;
			}
			return res;
		}
	}
	
	public static <T> WeakReference<T>[] expungeStaleEntries(WeakReference<T>[] set)
	{
		// Same sweep as remove without a target: collected slots are nulled in place and the live
		// ones are compacted.
		if (set == null)
		{
			return null;
		}
		else
		{
			WeakReference<T>[] res;
			int cellCount = 0;
			if (set != null)
			{
				int n = set.length;
				for (int i = 0 ; i < n ; i++)
				{
					if (set[i] != null)
					{
						T v = set[i].get();
						if (v != null)
						{
							cellCount++;
						}
						else
						{
							set[i] = null;
						}
					}
				}
			}
			
			if (cellCount == 0)
			{
				res = null;
			}
			else if (cellCount != set.length)
			{
				WeakReference<T>[] newSet = (WeakReference<T>[]) new WeakReference[cellCount];
				int newI = 0;
				int n = set.length;
				for (int i = 0 ; i < n ; i++)
				{
					if (set[i] != null)
					{
						newSet[newI] = set[i];
						newI++;
					}
				}
				res = newSet;
			}
			else
			{
				res = set;
			}
			return res;
		}
	}


	/**
	 * Methode de conversion d'une IdentityWeakSet(Array) en IdentityHardSet(Array)
	 */
	@SuppressWarnings("unchecked") 
	public static <T> T[] toHardRef(WeakReference<T>[] set)
	{
		T[] res;
		if (set != null)
		{
			List<T> list = new ArrayList<T>();
			int n = set.length;
			for (int i = 0 ; i < n ; i++)
			{
				if (set[i] != null)
				{
					T v = set[i].get();
					if (v != null)
					{
						list.add(v);
					}
				}
			}
			if (list.isEmpty())
			{
				res = null;
			}
			else
			{
				// Climbs from the first element's runtime class until every element is an
				// instance, giving a shared superclass as component type; Integer and Long give
				// Number. The climb ends at Object at the latest.
				Class<?> cl = list.get(0).getClass();
				int size = list.size();
				for (int i = 1 ; i < size ; i++)
				{
					while (!cl.isInstance(list.get(i)))
					{
						cl = cl.getSuperclass();
					}
				}
				// The typed array has exactly the list size, so toArray fills it and returns it.
				T[] array = (T[]) Array.newInstance(cl, list.size());
				res = list.toArray(array);
			}
		}
		else
		{
			res = null;
		}
		return res;
	}
	
	/**
	 * Methode de conversion d'une IdentityWeakSet(Array) en IdentityHardSet 
	 */
	public static <T> Set<T> toHardRefIdentitySet(WeakReference<T>[] setArray)
	{
		// Unlike toHardRef, an empty result is an empty set, never null.
		Set<T> set = new IdentityHashSet<T>();
		if (setArray != null)
		{
			int n = setArray.length;
			for (int i = 0 ; i < n ; i++)
			{
				if (setArray[i] != null)
				{
					T v = setArray[i].get();
					if (v != null)
					{
						set.add(v);
					}
				}
			}
		}
		return set;
	}
}
