/*
 * A collection of intervals that can be read by enum constant or by position. It has two node
 * views over it: one holds the set as a valued instance and the other holds it as a plain value.
 * Each view can replace the interval of one constant and expose a node for a single dimension.
 */
package fr.pelnenia.xtools.dn.interval;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g1d.Interval;

public interface IIntervalSet<E extends Enum<E>> {

	public Interval getInterval(E e);
	
	public Interval getInterval(int i);
	
	public Interval[] getIntervals();

	/**
	 * Noeud avec un insance à valeur de type IInterval
	 *
	 */
	public static interface IINode<E extends Enum<E>>
	extends IInstanceNode<IValuedInstance<IIntervalSet<E>>> {
		
		/**
		 * Replaces only the interval of the given constant and leaves the other dimensions as they
		 * are.
		 */
		public void setValue(E dim, Interval newInterval);
		
		public IIntervalValuedInstanceNode getIntervalNode(E dim);
	}

	/**
	 * Noeud avec un valeur de type IInterval
	 *
	 */
	public static interface IVNode<E extends Enum<E>>
	extends IValueNode<IIntervalSet<E>> {
		
		public void setValue(E dim, Interval newInterval);
		
		public IIntervalValueNode getIntervalNode(E dim);
	}
}
