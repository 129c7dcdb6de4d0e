/*
 * Holds an integer clamped between two bounds, read from bound nodes or given as fixed integers.
 * The value is kept as the fraction numValue/denValue of the span. postProcessTransaction rereads
 * the bounds but leaves denValue unchanged, so the value rescales. Example: bounds 0..10 and value
 * 4 store 4/10. If the bounds become 0..20, 0+20*4/10=8 is published.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

public class BoundedIntNode extends IntegerNode  {
	private IIntegerNode minBoundNode;
	private IIntegerNode maxBoundNode;
	private int minBound,maxBound;
	private int numValue,denValue;

	public BoundedIntNode(IIntegerNode minBoundNode,IIntegerNode maxBoundNode, int value) {
		minBound=minBoundNode.getValue();
		maxBound=maxBoundNode.getValue();
		assert(maxBound-minBound>0.0);
		// As in setValue, the offset from minBound is subtracted here.
		numValue=value-minBound;
		denValue=maxBound-minBound;
		this.minBoundNode=minBoundNode;
		this.maxBoundNode=maxBoundNode;
		listenTo(minBoundNode);
		listenTo(maxBoundNode);
		checkAndSet();
	}
	public BoundedIntNode(IIntegerNode minBoundNode,IIntegerNode maxBoundNode) {
		minBound=minBoundNode.getValue();
		maxBound=maxBoundNode.getValue();
		assert(maxBound-minBound>0.0);
		numValue=0;
		denValue=maxBound-minBound;
		this.minBoundNode=minBoundNode;
		this.maxBoundNode=maxBoundNode;
		listenTo(minBoundNode);
		listenTo(maxBoundNode);
		checkAndSet();
	}
	/**
	 * With fixed bounds no bound nodes exist, so both getters return null and
	 * postProcessTransaction keeps the given bounds.
	 */
	public BoundedIntNode(int minBound,int maxBound) {
		assert(maxBound-minBound>0.0);
		this.minBound=minBound;
		this.maxBound=maxBound;
		numValue=0;
		denValue=maxBound-minBound;
		checkAndSet();
	}

	@Override
	public void setValue(Integer value) {
		numValue=value-minBound;
		// The denominator is reset to the current span, so the fraction is relative to the bounds
		// at the time of this call.
		denValue=maxBound-minBound;
		checkAndSet();
	}
	public IIntegerNode getMinBoundNode() {
		return minBoundNode;
	}
	public IIntegerNode getMaxBoundNode() {
		return maxBoundNode;
	}
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		if (minBoundNode!=null) minBound=minBoundNode.getValue();
		if (maxBoundNode!=null) maxBound=maxBoundNode.getValue();
		checkAndSet();
	}

	private void checkAndSet() {
		// The numerator is clamped to 0..denValue, which keeps the result between minBound and
		// maxBound.
		if (numValue<0)
			numValue=0;
		else if (numValue>denValue)
			numValue=denValue;
			// Integer division truncates. Example: bounds 0..7, numValue 1, denValue 3 give
			// 7*1/3=2.
			int newValue=minBound+(maxBound-minBound)*numValue/denValue;
		changeCurrentValue(newValue);
	}
	
}
