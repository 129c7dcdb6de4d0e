/*
 * Read-only double node whose value is the first index ArraysEx.find returns for the
 * DoubleArray.plusGrandOuEgal mask of sigNode's real samples against a threshold, scaled by the
 * sample step. The threshold is the signal's max value times 10^(v/20) for the value v of
 * valBPNode, so v = -6 gives about half the max. Nothing is cached: every getValue or getInstance
 * call recomputes from the current signal.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.math.ArraysEx;
import fr.pelnenia.math.DoubleArray;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class SignalBPFreqBasseDoubleNode extends ADataNode implements IDoubleNode {

	private ISignalNode sigNode;
	private IDoubleNode valBPNode;

	public SignalBPFreqBasseDoubleNode(ISignalNode sigNode,IDoubleNode valBPNode) {
		this.sigNode = sigNode;
		listenTo(sigNode);
		this.valBPNode = valBPNode;
		listenTo(valBPNode);
	}
	@Override
	public IValuedInstance<Double> getInstance()
			throws UnavailableInstanceException {
		return new ValuedInstance<Double>(getValue());
	}

	@Override
	public Double getValue() throws UnavailableInstanceException {
		return getFreqBasse();
	}
	private int getXinf(double[] t,double valeurY){
		boolean[] tab = DoubleArray.plusGrandOuEgal(t,valeurY);
		int[] indY = ArraysEx.find(tab, true);
		int ind = indY[0];

		return ind;
	}

	public double getFreqBasse(){
		int indexInf=0;
		double ret=0;

		try {
			double sigMax = sigNode.getInstance().getMaxSigValue();
			double dT = sigNode.getInstance().getDt();
			double amp = sigMax*Math.pow(10,(valBPNode.getValue()/20));
			double[ ] t = sigNode.getInstance().getSignal().getRe().clone();
			indexInf=getXinf(t, amp );
			// Index times step, e.g. index 40 with dT = 0.5 gives 20.
			ret = indexInf*dT;

		} catch (UnavailableInstanceException e) {
			// Either failure is only printed, and the method returns 0.
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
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
