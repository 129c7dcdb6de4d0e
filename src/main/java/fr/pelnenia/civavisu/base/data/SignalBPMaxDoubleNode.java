/*
 * Read-only double node giving the midpoint, scaled by the sample step, of the first and last
 * indices where the DoubleArray.plusGrandOuEgal mask of sigNode's real samples against the
 * signal's own max value is true. Nothing is cached, so each getValue or getInstance call reads
 * the signal again.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.math.ArraysEx;
import fr.pelnenia.math.DoubleArray;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class SignalBPMaxDoubleNode extends ADataNode implements IDoubleNode {
	
	private final ISignalNode sigNode;

	public SignalBPMaxDoubleNode(ISignalNode sigNode) {
		this.sigNode = sigNode;
		listenTo(sigNode);
	}
	@Override
	public IValuedInstance<Double> getInstance()
	throws UnavailableInstanceException {
		return new ValuedInstance<Double>(getValue());
	}

	@Override
	public Double getValue() throws UnavailableInstanceException {
		try {
			return getfreqMoy_du_max();
		} catch (InterruptedException e) {
			// An interruption is printed and reported as 0.0, while UnavailableInstanceException
			// propagates to the caller.
			e.printStackTrace();		
		}	

		return 0.0;
	}


	private double getfreqMoy_du_max() throws UnavailableInstanceException, InterruptedException {
		double ret = 0;
		double max = sigNode.getInstance().getMaxSigValue();
		double dT = sigNode.getInstance().getDt();
		double[] tab = sigNode.getInstance().getSignal().getRe();

		boolean[] res = DoubleArray.plusGrandOuEgal(tab,max);

		int minIndex = ArraysEx.findFirst(res, true);
		int maxIndex = ArraysEx.findLast(res, true);
		// A single matching index is used as is.
		if(minIndex==maxIndex){
			ret =minIndex*dT;			
		} else {
			// The half-span is divided as int before Math.round sees it, so indices 10 and 15 give
			// 10 + 5/2 = 12, times dT.
			ret = (Math.round((maxIndex-minIndex)/2)+minIndex)*dT;
		}

		return ret;
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void setAjusting(boolean ajusting) {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public void setValue(Double v) {
		throw new java.lang.UnsupportedOperationException();
	}


	


}
