/*
 * Holds two values of any types, possibly null, compared by value: equals and hashCode each go
 * through Objects on both components, so two pairs with equal parts match as map or set keys.
 */
package fr.pelnenia.collections;

import java.util.Objects;

/**
 * Immutable pair of two values.
 */
public class Pair<A, B> {

	private final A first;
	private final B second;

	public Pair(final A first, final B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair<A, B> of(final A first, final B second) {
		return new Pair<>(first, second);
	}

	public A first() {
		return first;
	}

	public B second() {
		return second;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Component types are erased, so any pair holding equal parts matches, subclasses
		// included.
		if (!(obj instanceof Pair)) {
			return false;
		}
		final Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
