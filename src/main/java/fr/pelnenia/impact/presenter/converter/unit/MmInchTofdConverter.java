/*
 * Variant of MmInchConverter that skips the inch scaling whenever the boolean node holds true, and
 * reads that node on every call.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.core.node.IRONode;

public class MmInchTofdConverter extends MmInchConverter {
	
	private final IRONode<Boolean> isTofdNode;
	
	public MmInchTofdConverter(IRONode<Boolean> isTofdNode) {
		this.isTofdNode = isTofdNode;	
	}

	@Override
	public Double convertForward(Double value) {
		// The Boolean is unboxed here, so a null node value throws NullPointerException.
		if(isTofdNode.getValue()){
			return value;
		} else {
			return  super.convertForward(value);
		}
	}

	@Override
	public Double convertReverse(Double value) {
		if(isTofdNode.getValue()){
			return value;
		} else {
			return  super.convertReverse(value);
		}
	}
}
