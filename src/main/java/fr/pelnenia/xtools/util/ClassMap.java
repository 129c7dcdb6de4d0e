package fr.pelnenia.xtools.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class Map is a data-structure that associates an object to a class.
 * This collection works exacly like a map, with class as keys. Altough #getBestFit can be used to retreive the most
 * prefered value associated to a class.
 * 
 */
public class ClassMap<V> implements Cloneable
{
	/*
	* This map stores the real content of the collection.
	* So if one want to get the real content, he've got to ask for it.
	*/
	private HashMap<Class<?>, V> mastermap = new HashMap<Class<?>, V>();
	
	/*
	* This map stores the best fit association of the entry set. So you can directly get the best fit using
	* the cached map.
	*/
	private HashMap<Class<?>, V> cachemap = new HashMap<Class<?>, V>();
	
	/**
	 * Constructs a new empty class map
	 */
	public ClassMap()
	{
		// does nothing
	}
	
	/**
	 * Constructs a new class map filled with specifed elements.
	 * @param  map Input map
	 */
	public ClassMap(HashMap<Class<?>, ? extends V> map)
	{
		// A null or empty map gives an empty instance.
		doPutAll(map);
	}
	
	/**
	 * Removes all values from the map.
	 */
	public void clear()
	{
		mastermap.clear();
		cachemap.clear();
	}
	
	/**
	 * Returns true if the map is empty.
	 * @return true if the map is empty.
	 */
	public boolean isEmpty()
	{
		return mastermap.isEmpty();
	}
	
	/**
	 * Adds the specified value to the map with the specified class.
	 * @param  cls
	 * @param  expanded
	 * @return previous value
	 */
	public V put(Class<?> cls, V expanded)
	{
		return doPut(cls, expanded);
	}
	
	/**
	 * Adds all of the specifed values to the map.
	 * @param  map Input map
	 */
	public void putAll(Map<Class<?>, ? extends V> map)
	{
		doPutAll(map);
	}
	
	/**
	 * Removes the value for the specified class from the map.
	 * @param  key Input key
	 * @return Removed value
	 */
	public V remove(Class<?> key)
	{
		V removed = mastermap.remove(key);
		// The cache is only dropped when a key was really present, since removing an absent key
		// changes no best fit.
		if (removed != null)
			cachemap.clear();
		return removed;
	}
	
	/**
	 * Returns the number of elements in this set.
	 * @return Map size
	 */
	public int size()
	{
		return mastermap.size();
	}
	
	/**
	 * Gets the most best-fit value for an object of the specified class.
	 * @param  cls
	 * @return Best fit value, or null if not found
	 */
	public V getBestFit(Class<?> cls)
	{
		// looks in the cache
		if (cachemap.containsKey(cls))
			return cachemap.get(cls);
		
		// looks in the map
		Class<?> fitCls = findBestFitClassFromMap(cls, mastermap);
		V tfound = mastermap.get(fitCls);
		// A miss is cached as well (null value), so containsKey is used above rather than a null
		// check on get.
		cachemap.put(cls, tfound);
		return tfound;		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ClassMap<V> clone() throws CloneNotSupportedException
	{
		ClassMap<V> cln = (ClassMap<V>)super.clone();
		// The two maps are cloned so the copy does not share mutable state with the original; the
		// values themselves are shared.
		cln.mastermap = (HashMap<Class<?>, V>)mastermap.clone();
		cln.cachemap = (HashMap<Class<?>, V>)cachemap.clone();
		return cln;
	}
	
	/**
	 * Gets the most best-fit value for an object of the specified class.
	 * @param  cls	the class to find the best-fit
	 * @param map	the map on which to find the best-fit
	 * @return the key that is the best-fit for cls
	 * @note The map can be any type of map that conains class as key.
	 */
	private static Class<?> findBestFitClassFromMap(Class<?> cls, Map<Class<?>, ?> map)
	{
		// exacly found
		if (map.containsKey(cls))
			return cls;

		// get all parents
		ArrayList<Class<?>> list = new ArrayList<Class<?>>();
		// Breadth-first walk over interfaces and superclasses; the walk does not go beyond a class
		// that is already a key, so only the nearest keyed ancestors on each path are collected.
		list.add(cls);
		for(int idx=0; idx<list.size(); idx++)
		{
			Class<?> current = (Class<?>)list.get(idx);
			
			// the parent is a map key so go to the next element
			if (map.containsKey(current))
				continue;
			
			// adds all parent interfaces
			Class<?>[] interfaces = current.getInterfaces();
			for(int i=0; i<interfaces.length; i++)
				if (!list.contains(interfaces[i]))
					list.add(interfaces[i]);

			// adds superclass parent
			Class<?> superclass = current.getSuperclass();
			if ((superclass != null) && (!list.contains(superclass)))
				list.add(superclass);			
		}
		
		// removes all class that isn't in the map
		for(Iterator<Class<?>> it = list.iterator(); it.hasNext();)
		{
			Class<?> candidate = (Class<?>)it.next();
			if (!map.containsKey(candidate))
				it.remove();
		}
		
		// finds the best fit in descending order
		for(Iterator<Class<?>> it1 = list.iterator(); it1.hasNext();)
		{
			Class<?> candidate = (Class<?>)it1.next();
			for(Iterator<Class<?>> it2 = list.iterator(); it2.hasNext();)
			{
				Class<?> checkClass = (Class<?>)it2.next();
				// A keyed class that is a supertype of another keyed candidate is less specific
				// and is dropped. With keys Object and Number and a query of Integer, Number
				// survives and Object is removed.
				if ((candidate != checkClass) && candidate.isAssignableFrom(checkClass))
				{
					it1.remove();
					break;
				}
			}
		}

		// gets the best fit
		return list.isEmpty() ? null : (Class<?>)list.get(0);
	}
	
	/**
	 * Adds an element identified by the specifed class to the map.
	 * @param  cls Input key
	 * @param  defadapt Input value
	 * @return Old value replaced
	 */
	private V doPut(Class<?> cls, V defadapt)
	{
		V odef = mastermap.put(cls, defadapt);
		
		// rather to make really complexe cache code, we just clear it
		cachemap.clear();
		return odef;
	}

	/**
	 * Adds all of the specifed value to the map.
	 * @param  map Map to add elements
	 */
	private void doPutAll(Map<Class<?>, ? extends V> map)
	{
		if ((map == null) || (map.isEmpty()))
			return; // does nothing
		
		// adds each value to my map		
		Set<Class<?>> clsSet = map.keySet();
		for(Class<?> cls : clsSet)
		{
			V newadaptor = map.get(cls);
			// Null values are skipped here, whereas put stores them as given.
			if (newadaptor != null) 
				mastermap.put(cls, newadaptor);
		}
		
		// clears the cache
		cachemap.clear();
	}
}
