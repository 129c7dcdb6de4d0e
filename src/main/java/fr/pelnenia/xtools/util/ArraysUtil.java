package fr.pelnenia.xtools.util;

import fr.pelnenia.check.ConditionUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * This class offers utilities to:<br>
 * <ul>
 * <li>find the closest position in an increasing array of floating values,
 * <li>get the position of a value in a one dimensional array
 * <li>instances of this class can't be created
 * </ul>
 * 
 */
public final class ArraysUtil {
    
	private ArraysUtil() { }

    /**
     * Look for closest coordinate in axis
     */
    public static int getClosest(double[] tab, double val) {

        // this int searching is only valid on increasing mono-dimensional array
        assert tab != null && tab.length > 0;

        int min = 0;                        // means tab[0]<=val
        int max = tab.length-1;             // means tab[last]>=val
        // r compares the signed distance to the first element with the distance to the last. A
        // non-negative r means val lies outside the range. For tab={0,10}, val=12 gives 12/2=6, so
        // max; val=-2 gives -2/-12≈0.17, so min; val=10 divides by zero to +Infinity, so max.
        double r = (val - tab[min]) / (val - tab[max]) ; // not strictly increasing array

        // For a one-element array r is 1, or NaN when val equals it. Either way index 0 is
        // returned.
        if (r >= 1.0) return max;           // last is smaller
        if (r >= 0.0) return min;           // first is greater

        // The loop keeps tab[min] < val < tab[max]. When tab[mid] < val, both distances are
        // positive and r > 1, so min moves. When tab[mid] > val, r is negative, so max moves. When
        // tab[mid] equals val, r is +Infinity and min moves onto it.
        while ((max-min) > 1) {
            // The result is now between min (included) and max (excluded):
            // tab[min]<val , tab[max]>val
            int mid = (max+min)/2;
            // set min (or max) at the centre
            r = (val - tab[min]) / (val - tab[mid]) ;
            if (r > 1.0)                    // answer in upper slice : tab[mid] >=tab[min]
                min = mid ;
            else                            // answer in lower slice : tab[mid]<=tab[max]
                max = mid ;
        }

        r = (val - tab[min]) / (val - tab[max]) ;
        // r < -1 means val is farther from tab[min] than from tab[max], and a tie picks min. For
        // {0,10}, val=7 gives 7/-3≈-2.33, so max; val=5 gives exactly -1, so min.
        if (r<-1.0) // closer to max
            return max ;
        return min ;
    }

    /**
     * Renvoie la position d'un élément dans un tableau
     * @param array a possibly empty array
     * @param value value to be searched in the array
     * @return -1 if no positional correspondence could be found else the corresponding position in the array.
     */
    public static int getPosition(int[] array, int value) {
        // A null array is treated as empty and gives -1.
        int imax = (array != null) ? array.length : 0 ;
        for (int i=0 ; i<imax ; i++) {
            if (array[i]==value)
                return i ;
        }
        return -1 ;
    }

    /**
     * Renvoie la position d'un élément dans un tableau
     * @param array a possibly empty array
     * @param value value to be searched in the array
     * @param from 0-based starting index for search
     * @param to 0-based ending index (excluded) for search
     * @return -1 if the value could not be found in the given range, else its 0-based position in the array
     */
    public static int getPosition(int[] array, int value, int from, int to) {
        ConditionUtil.checkPositive(from, "from"); //$NON-NLS-1$
        // A to beyond the array length is clamped to it, and a to not above from gives -1.
        final int imax = (array != null) ? Math.min(array.length, to) : 0 ;
        for (int i= from ; i<imax ; i++) {
            if (array[i]==value)
                return i ;
        }
        return -1 ;
    }

    /**
     * Teste le fait qu'une valeur fait partie de l'ensemble.
     * @param set a filled and correctly initialized array of integers
     * @param value the value to be tested in the set
     * @return true if the value is in the array
     */
    public static boolean contains(int[] set, int value) {
        return (getPosition(set, value)!=-1) ;
    }
    
    /**
     * Teste le fait qu'une valeur fait partie de l'ensemble.
     * @param set a filled and correctly initialized array of integers
     * @param value the value to be tested in the set
     * @return true if the value is in the array
     */
    public static boolean contains(int[] set, int value, int from, int to) {
        return (getPosition(set, value, from, to)!=-1) ;
    }

    /**
     * Renvoie la position d'un élément dans un tableau
     * @param array a possibly empty array
     * @param value value to be searched in the array
     * @return -1 if no positional correspondence could be found else the corresponding position in the array.
     */
    public static int getPosition(Object[] array, Object value) {
        int imax = (array != null) ? array.length : 0 ;
        for (int i=0 ; i<imax ; i++) {
            assert array != null;
            // Testing == first lets a null value match a null element; any other value is compared
            // with equals.
            if (array[i]==value || (array[i]!=null && array[i].equals(value)))
                return i ;
        }
        return -1 ;
    }
    
    public static boolean contains(Object[] set, Object value) {
        return (getPosition(set, value)!=-1) ;
    }
    
    /**
     * Fusion unique de 2 tableaux
     * @param <T> the type of the array elements
     * @param t1 possibly null first array
     * @param t2 possibly null second array
     * @return a unique array consisting of two arrays (or null of both arrays are null)
     */
    public static <T> T[] mergeUnique(T[] t1, T[] t2, Class<T> arrayClass) {
        T[] array = null;
        // When one array is null the other is returned as it is, neither copied nor de-duplicated.
        // For example, t1=null and t2={a,a} returns {a,a}.
        if (t1 == null) {
            array = t2;
        }
        else if (t2 == null) {
            array = t1;
        }
        else {
            ArrayList<T> list = new ArrayList<T>(t1.length + t2.length);
            T t;
            for (int i = 0, count1 = t1.length ; i < count1 ; i++) {
                t = t1[i];
                // First occurrences are kept, with t1 before t2: {a,b} and {b,c} give {a,b,c}.
                // contains is linear, so the cost grows quadratically with the total length.
                if (!list.contains(t)) {
                    list.add(t);
                }
            }
            for (int i = 0, count2 = t2.length ; i < count2 ; i++) {
                t = t2[i];
                if (!list.contains(t)) {
                    list.add(t);
                }
            }
            // arrayClass fixes the runtime element type of the result, since a generic T[] cannot
            // be created directly.
            Object genericArray = Array.newInstance(arrayClass, list.size());
            array = list.toArray((T[])genericArray);
        }
        return array;
    }
    
}
