package fr.pelnenia.civa.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class ArraysUtil<T>
{
	/**
	 * Component type used to allocate typed arrays, as generic arrays cannot be created directly.
	 */
	private final Class<?> c;

	public static <T> ArraysUtil<T> build(final Class<T> c) {
		return new ArraysUtil<>(c);
	}

	private ArraysUtil(final Class<?> c) {
		this.c = c;
	}

	/**
	 * Fait l'intersection des éléments récuperés en param
	 */
	public T[] intersection(final T[] tab1, final T[] tab2)
	{
		final List<T> ls1 = Arrays.asList(tab1);
		final List<T> ls2 = Arrays.asList(tab2);
		final List<T> lsout = new ArrayList<>();
		for(final T t: ls1){
			if(ls2.contains(t)){
				lsout.add(t);
			}
		}
		
		return toArray(lsout);
	}
	
	/**
	 * 
	 * Compress un tableau de taille potentiellement fixe en un tableau de taille
	 * précisement adapté
	 */
	public T[] compact(final T[] tab){
		final List<T> ls1 = Arrays.asList(tab);
		final List<T> lsout = new ArrayList<>();
		for(final T t: ls1){
			if(null != t){
				lsout.add(t);
			}
		}
		
		return toArray(lsout);
	}

	/**
	 * Permet de convertir une collection vers un tableau de la taille adaptée à la collection
	 */
	@SuppressWarnings("unchecked")
	public T[] toArray(final List<? extends T> list){
		// Exact-size array, so toArray fills it in place and never reallocates.
		final T[] tab = (T[]) Array.newInstance(c, list.size());
		return list.toArray(tab);
	}

	/**
     * Permet de convertir une collection vers un tableau de la taille adaptée à la collection
     */
    @SuppressWarnings("unchecked")
    public T[] toArray(final Set<? extends T> set){
        final T[] tab = (T[]) Array.newInstance(c, set.size());
        return set.toArray(tab);
    }
    
    /**
     * A null outer list gives null, and a null sublist gives a null row, so the row count always
     * equals the list size.
     */
    public static Object[][] toObjectMat(final List<? extends List<?>> listOfList) {
    	final Object[][] mat;
    	if (listOfList != null) {
    		mat = new Object[listOfList.size()][];
    	
    		for (int i=0; i<listOfList.size(); i++) {
    			final List<?> subList = listOfList.get(i);
    			if(subList != null) {
    				mat[i] = subList.toArray();
    			} else {
    				mat[i] = null;
    			}
    		}
    	} else {
    		mat = null;
    	}
    	return mat;
    }
    
    /**
     * Same null rules as toObjectMat, returning a list instead of a matrix.
     */
    public static List<Object[]> toListOfObjectArrays(final List<? extends List<?>> listOfList) {
    	final List<Object[]> listOfArrays;
    	if (listOfList != null) {
    		listOfArrays = new ArrayList<>();
    	
    		for (int i=0; i<listOfList.size(); i++) {
    			final List<?> subList = listOfList.get(i);
    			final Object[] array;
    			if(subList != null) {
    				array = subList.toArray();
    			} else {
    				array = null;
    			}
    			listOfArrays.add(array);
    		}
    	} else {
    		listOfArrays = null;
    	}
    	return listOfArrays;
    }
    
}
