/*
 * Holds a copy of an array of intervals indexed by enum ordinal. The nested Node keeps a whole set
 * as its value, and changing one dimension installs a new set with only that slot replaced.
 * Per-dimension interval nodes are created on demand and cached by ordinal.
 */
package fr.pelnenia.xtools.dn.interval;

import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public final class IntervalSet<E extends Enum<E>> 
implements IIntervalSet<E> {

	
	/** L'ensemble des intervals. */
	private Interval[] intervals;
	
	// =============== Constructeurs ===============================
	
	public IntervalSet(final Interval[] intervals) {
		this.intervals=intervals.clone();
	}
	
	// =============== Autre Methodes ===============================
	@Override
	public Interval getInterval(final E e) {
		// The constant's ordinal is the index. An index past the end of the array gives null
		// instead of throwing.
		int idx=e.ordinal();
		if (this.intervals==null || idx >= this.intervals.length)
			return null;
		return this.intervals[idx];
	}

	@Override
	public Interval getInterval(int idx) {
		if (this.intervals==null || idx >= this.intervals.length)
			return null;
		return this.intervals[idx];
	}

	@Override
	public Interval[] getIntervals() {
		return this.intervals;
	}

	public static abstract class Node<E extends Enum<E>>
			extends InstanceValueNode<IIntervalSet<E>>
			implements IIntervalSet.IVNode<E> ,IIntervalSet.IINode<E> {
		
		/** Les Noeuds des intervalles. */
		private IntervalNode[] intervalNodes;

		@Override
		public IntervalNode getIntervalNode(final E e) {
			// S'assure que le tableau a une case pour l'indice de cette valeur
			final int idx=e.ordinal();
			// Grows the cache just enough to hold idx and copies the existing entries, so nodes
			// already handed out stay cached.
			if (this.intervalNodes==null || this.intervalNodes.length<=idx) {
				final IntervalNode[] tmp=new IntervalNode[idx+1];
				if (this.intervalNodes!=null)
					System.arraycopy(this.intervalNodes, 0, tmp, 0, this.intervalNodes.length);
				this.intervalNodes=tmp;
			}

			// S'assure que le noeud référencé pour l'intervalle est alloué
			if (this.intervalNodes[idx]==null) {
				// Created on the first request for this constant; later calls return the same
				// node.
				this.intervalNodes[idx]=new IntervalNodeSupport.IntervalFromSetNode<E>(this, e);
			}
			return this.intervalNodes[idx];
		}
		
		@Override
		public void setValue(final E e, final Interval i) {
			// The new array has one slot per constant of the enum. Every other slot is copied from
			// the current set, so replacing B in {A, B, C} keeps A and C, and slots missing from a
			// shorter set become null.
			final E[] enumConstants=e.getDeclaringClass().getEnumConstants();
			// The current value must be an IntervalSet for this cast to succeed.
			IntervalSet<E> value= (IntervalSet<E>) getValue();
			final Interval[] newIntervals=new Interval[enumConstants.length];
			for(int j=0; j<enumConstants.length; j++) {
				final E ej=enumConstants[j];
				if(ej.equals(e))
					newIntervals[j]=i;
				else
					newIntervals[j]=value.getInterval(ej);
			}
			// A new set is installed instead of modifying the old one, so holders of the previous
			// value keep it unchanged.
			changeCurrentValue(new IntervalSet<E>(newIntervals));		
		}
	}
}
