/*
 * A value node holding an interval. Its upper bound, lower bound and width can each be set on
 * their own and observed as separate double nodes.
 */
package fr.pelnenia.xtools.dn.interval;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public interface IIntervalValueNode
extends IValueNode<Interval> {

	public void setMax(double value);
	
	public void setMin(double value);
	
	public void setDelta(double value);

	public IValueNode<Double> getMaxNode();
	
	public IValueNode<Double> getMinNode();
	
	public IValueNode<Double> getDeltaNode();

}
