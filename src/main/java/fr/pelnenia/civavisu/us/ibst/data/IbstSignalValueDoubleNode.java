/*
 * Exposes, as a read-only double node, the real value of the current signal at the sample chosen
 * by the integer node, relative to the source's first sample number. It listens to the signal,
 * sample-number and source nodes, and a grid change on the source also triggers a change
 * notification before the base handler runs.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * Valeur du signal courant à l'échantillon courant.
 */
public class IbstSignalValueDoubleNode extends ADataNode implements IDoubleNode {

	private ISignalNode sigNode;
	private IIntegerNode numEchNode;
	private IIBSTSrcNode srcNode;

	public IbstSignalValueDoubleNode(ISignalNode sigNode, IIntegerNode numEchNode, IIBSTSrcNode srcNode) {
		this.sigNode = sigNode;
		this.numEchNode = numEchNode;
		this.srcNode = srcNode;
		listenTo(sigNode);
		listenTo(numEchNode);
		listenTo(srcNode);
	}

	public IValuedInstance<Double> getInstance() throws UnavailableInstanceException {
		return new ValuedInstance<Double>(getValue());
	}

	public Double getValue() throws UnavailableInstanceException {
		try {
			// Turns the absolute sample number into a zero-based index; for example, sample 105
			// with a first sample of 100 reads index 5.
			int indEch = numEchNode.getValue() - srcNode.getInstance().getFirstEchNum();
			return sigNode.getInstance().getReValue(indEch);
		} catch (InterruptedException e) {
			// An interruption while reading the source or the signal is rethrown unchecked, since
			// the caller only declares UnavailableInstanceException.
			throw new IllegalStateException(e);
		}
	}

	public boolean isSettable()  {
		return false;
	}

	public void setValue(Double v)  {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setAjusting(boolean ajusting) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		if (evt != null) {
			Object evtsrc = evt.getSource();
			String propnam = evt.getPropertyName();
			// A grid change on the source notifies dependents directly, and the base handler still
			// receives every event afterwards.
			if (evtsrc == srcNode && propnam == "GridChange") {
				notifyDataNodeChange();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
}
