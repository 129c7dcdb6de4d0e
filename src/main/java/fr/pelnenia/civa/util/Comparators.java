package fr.pelnenia.civa.util;

@SuppressWarnings("rawtypes")
public final class Comparators {
	
	/**
	 * Lazily created without synchronization; a race can create two instances, which behave the
	 * same since they hold no state.
	 */
	private static IdentityComparator<?> IDENTITY_COMPARATOR = null;
	
	private static EqualsComparator<?> EQUALS_COMPARATOR = null;
	
	private Comparators() {
		throw new UnsupportedOperationException();
	}

	
	/**
	 * @return un IEqualityComparator comparant par identité.
	 */
	@SuppressWarnings("unchecked")
	public static <T> IEqualityComparator<T> identityComparator()
	{
		if (IDENTITY_COMPARATOR == null) {
			IDENTITY_COMPARATOR = new IdentityComparator();		
		}
		return (IEqualityComparator<T>) IDENTITY_COMPARATOR;
	}

	
	/**
	 * @return un IEqualityComparator comparant par equals.
	 */
	@SuppressWarnings("unchecked")
	public static <T> IEqualityComparator<T> equalityComparator()
	{
		if (EQUALS_COMPARATOR == null) {
			EQUALS_COMPARATOR = new EqualsComparator();		
		}
		return (IEqualityComparator<T>) EQUALS_COMPARATOR;
	}
	
	
	/**
	 * A comparator made with obj refs.
	 *
	 * @param <T>
	 */
	private static class IdentityComparator<T> implements IEqualityComparator<T> {

		@Override
		public boolean equals(final T o1, final T o2) {
			// Reference equality; two nulls are equal.
			return o1 == o2;
		}

	}
	
	
	/**
	 * A comparator made with obj equals methods.
	 *
	 * @param <T>
	 */
	private static class EqualsComparator<T> implements IEqualityComparator<T> {

		@Override
		public boolean equals(final T o1, final T o2) {
			boolean res;
			// Two nulls are equal and a single null is unequal, so equals is never called on null.
			if(o1==null && o2==null) res = true;
			else if(o1==null && o2!=null) res = false;
			else if(o1!=null && o2==null) res = false;
			else res = o1.equals(o2);
			return res;
		}

	}
}
