/*
 * Shows a destination double node's value in the source coordinates of an axis transform. Reading
 * applies reverseTransform to dstNode's value, and writing applies directTransform before setting
 * dstNode. A null transform node makes it a plain pass-through. It refreshes after transactions of
 * either node, so a new transform shows the same destination value differently.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class DoubleAxisTransformAdapter extends DoubleNode {
	private final IAxisTransformNode tranNode;
	private final IDoubleNode dstNode;

	public DoubleAxisTransformAdapter(IDoubleNode dstNode, IAxisTransformNode tranNode) {
		if (dstNode==null)
			throw new IllegalArgumentException();
		this.dstNode=dstNode;
		this.tranNode=tranNode;
		listenTo(dstNode);
		listenTo(tranNode);
		try {
			updateCurrentValue();
		} catch (InterruptedException | UnavailableInstanceException e) {
		}
	}

	@Override
	public void setAjusting(boolean ajusting) {
		// The adjusting state is forwarded, since dstNode holds the real value.
		dstNode.setAjusting(ajusting);
	}

	@Override
	public void setValue(Double v) {
		try {
			double newval=v;
			// Example with the linear transform org=2 and pas=0.5: setValue(4) stores 4 in
			// dstNode, and a stored 3 reads back as (3-2)/0.5=2.
			if (tranNode!=null)
				newval=tranNode.getInstance().directTransform(newval);
			dstNode.setValue(newval);
		} catch (UnavailableInstanceException | InterruptedException e) {
		}
	}

	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		updateCurrentValue();
	}

	private void updateCurrentValue() throws UnavailableInstanceException, InterruptedException {
		double newval=dstNode.getValue();
		if (tranNode!=null)
			newval=tranNode.getInstance().reverseTransform(newval);
		changeCurrentValue(newval);
	}
}
