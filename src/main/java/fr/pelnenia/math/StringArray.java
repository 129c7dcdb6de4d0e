package fr.pelnenia.math;

public class StringArray {

	/* ************************************************************** */
	/* ******************* Attributes ******************************* */
	/* ************************************************************** */

	/** Default separator used by the methods toString. */
	public static final String DEFAULT_SEPARATOR = ";";
	/** Default delimiter used by the methods toString. */
	public static final String DEFAULT_DELIMITER = "\"";

	/* ************************************************************** */
	/* ******************* Methods ********************************** */
	/* ************************************************************** */

	/** Add an unique instance to an array. Complexity O(NumberOfElements). */
	public static String[] addUnique(String[] t, String v) {
		// An array that already holds v, by reference or equals, comes back as the same instance
		// and is not copied.
		boolean present = contains(t, v);
		if (!present) {
			// A new array one slot longer is built, so the caller's array is never modified.
			final String[] newT = new String[t.length+1];
			System.arraycopy(t, 0, newT, 0, t.length);
			newT[t.length] = v;
			return newT;
		}
		return t;
	}
	
	/** Whether the array holds v, by reference or by equality. */
	public static boolean contains(String[] t, String v) {
		// A null v matches null elements by reference; null elements are skipped before equals, so
		// they never throw.
		for (int i=0; i<t.length; i++)
			if (t[i] == v)
				return true;
			else {
				if (t[i] == null)
					continue;
				if (t[i].equals(v))
					return true;
			}
		return false;
	}

	/** Remove every instance of a value from an array. Complexity O(NumberOfElements). */
	public static String[] remove(String[] t, String v) {
		// The scratch array has the input's length, the most that can be kept; it is trimmed to
		// the kept count j below.
		final String[] newT = new String[t.length];
		int j = 0;
		for (int i=0; i<t.length; i++)
			if (t[i] != v && (t[i] == null || !t[i].equals(v)))
				newT[j++] = t[i];
		// An array with no match still comes back as a fresh copy of the same length, never the
		// input itself.
		final int newLengthRetasse = j;
		final String[] newTRetasse = new String[newLengthRetasse];
		System.arraycopy(newT, 0, newTRetasse, 0, newLengthRetasse);
		return newTRetasse;
	}

	public static String toString(String[] t) {
		return toString(t, DEFAULT_DELIMITER, DEFAULT_SEPARATOR);
	}

	/**
	 * Every element is wrapped in the delimiter and the separator goes between elements only, so
	 * {"a","b"} gives ["a";"b"]. Null elements throw NullPointerException.
	 */
	public static String toString(String[] t, String delimiter, String separator) {
		String s = "[";
		// An element containing the separator is checked first, so any delimiter inside it is left
		// unescaped.
		for (int i=0; i<t.length; i++)
			if(t[i].contains(separator))
				s += delimiter + t[i] + delimiter + (i < t.length-1 ? separator : "");
			else if(t[i].contains(delimiter)) {
				// Escape the delimiter inside the element
				final String escaped = t[i].replace(delimiter, "\\" + delimiter);
				s += delimiter + escaped + delimiter + (i < t.length-1 ? separator : "");
			}else
				s += delimiter + t[i] + delimiter + (i < t.length-1 ? separator : "");
		s += "]";
		return s;
	}
}
