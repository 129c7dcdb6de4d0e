/*
 * Gives interval types shared length, membership, overlap, containment, equality, hashing and
 * text, all derived from the getFrom and getTo that subclasses supply; intervals are half-open,
 * from included and to excluded.
 */
package fr.pelnenia.util.interval;

import fr.pelnenia.common.util.HashUtil;

public abstract class AInterval implements IInterval {
	@Override
	public int getLength() {
		return getTo() - getFrom();
	}
	
	@Override
	public boolean isIn(final int value) {
		return getFrom() <= value && value < getTo();
	}
	
	@Override
	public boolean isEmpty() {
		// Empty means from equals to, as in [5,5[.
		return getTo() - getFrom() == 0;
	}
	
	@Override
	public boolean intersects(final IInterval interval) {
		if (interval == null) {
			throw new NullPointerException("interval can't be null.");
		}
		
		// An empty interval neither intersects nor contains anything, so [3,3[ is not contained in
		// [0,10[.
		if (this.isEmpty() || interval.isEmpty()) {
			return false;
		}
		
		final int from1 = this.getFrom();
		final int to1 = this.getTo();
		final int from2 = interval.getFrom();
		final int to2 = interval.getTo();
		
		// Touching intervals do not intersect: [0,5[ and [5,8[ fail because 5 < 5 is false.
		return from2 < to1 && from1 < to2;		
	}
	
	@Override
	public boolean contains(final IInterval interval) {
		if (interval == null) {
			throw new NullPointerException("interval can't be null.");
		}
		
		if (this.isEmpty() || interval.isEmpty()) {
			return false;
		}
		
		final int from1 = this.getFrom();
		final int to1 = this.getTo();
		final int from2 = interval.getFrom();
		final int to2 = interval.getTo();
		
		return from1 <= from2 && to2 <= to1;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Bounds are compared against any IInterval implementation, not only subclasses of this
		// one.
		if (!(obj instanceof IInterval)) {
			return false;
		}
		final IInterval other = (IInterval)obj;
		return getFrom() == other.getFrom() && getTo() == other.getTo();
	}
	
	@Override
	public int hashCode() {
		int hashCode = HashUtil.seed();
		hashCode = HashUtil.hash(hashCode, getFrom());
		hashCode = HashUtil.hash(hashCode, getTo());
		return hashCode;
	}
	
	@Override
	public String toString() {
		// Prints the half-open form, for example [2,7[.
		return "[" + getFrom() + "," + getTo() + "[";
	}
}
