/*
 * Presents one slot of a range-set node as a standalone range node. Writes go to the set along
 * with rangeNum. The local value is re-read from the set's array at rangeNum at construction and
 * after each set change.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * 
 * Adaptateur d'une {@link IDoubleRangeNode} situee sur une position d'une {@link IDoubleRangeSetNode} 
 *
 */
public final class DoubleRangeSet2RangeAdapter extends DoubleRangeNode {

	private final IDoubleRangeSetNode rangeNode;
	
	private final int rangeNum;
	
	
	public DoubleRangeSet2RangeAdapter(IDoubleRangeSetNode node, int rangeNum) {
		this.rangeNum = rangeNum;
		this.rangeNode = node;
		listenTo(rangeNode);
		try {
			// If the set is unavailable at this point, the value is left unset until the first
			// transaction.
			updateCurrentInstance();
		} catch (UnavailableInstanceException ex) {
		} catch (InterruptedException e) {
		}
	}
	
	
	@Override
	public void setValue(Interval range) {
		// setDelta is inherited, so it also reaches the set through this method.
		rangeNode.setRange(range, rangeNum);
	}
	
	@Override
	public void setMax(double value) {
		rangeNode.setMax(value, rangeNum);
	}
	
	@Override
	public void setMin(double value) {
		rangeNode.setMin(value, rangeNum);
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		updateCurrentInstance();
	}
	
	private void updateCurrentInstance() throws UnavailableInstanceException, InterruptedException {
		// rangeNum is not checked here; an index past the array throws
		// ArrayIndexOutOfBoundsException.
		changeCurrentValue(rangeNode.getValue()[rangeNum]);
	}
}
