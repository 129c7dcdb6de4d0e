/*
 * Double node holding a linear ratio tied to a dB threshold node. Setting the ratio writes
 * 20·log10 of it into the threshold. After each transaction, and at construction, the value is
 * recomputed from the threshold as 10^(dB/20).
 */
package fr.pelnenia.civavisu.base.ui;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class SignalValueSeuilDoubleNode extends DoubleNode {

	private final IDoubleNode seuilNode;

	public SignalValueSeuilDoubleNode(IDoubleNode sNode) {
		seuilNode = sNode;
		resetValue();
		listenTo(seuilNode);
	}

	@Override
	public void setValue(Double v) {
		super.setValue(v);
		seuilNode.setValue(20 * Math.log10(v));
	}

	public double computeValue(double val) {
		double ret = 0;
		// For example, -6 dB gives about 0.501 and 0 dB gives 1.
		ret = 1 * Math.pow(10, val / 20);
		return ret;
	}

	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		resetValue();
	}

	private void resetValue() {
		// A null threshold node leaves the value at 0.
		if (seuilNode != null) {
			changeCurrentValue(computeValue(seuilNode.getValue()));
		} else
			changeCurrentValue(0d);
	}

}
