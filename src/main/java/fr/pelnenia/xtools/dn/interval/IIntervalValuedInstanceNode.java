/*
 * An instance node over an interval that exposes its upper bound, lower bound and width as
 * separate instance nodes of doubles.
 */
package fr.pelnenia.xtools.dn.interval;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g1d.Interval;

public interface IIntervalValuedInstanceNode
extends IInstanceNode<IValuedInstance<Interval>> {
	
	public IInstanceNode<IValuedInstance<Double>> getMaxNode();
	
	public IInstanceNode<IValuedInstance<Double>> getMinNode();
	public IInstanceNode<IValuedInstance<Double>> getDeltaNode();
	
}
