/*
 * Read-only double node whose value is the last index ArraysEx.find returns for the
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

public class SignalBPFreqHauteDoubleNode extends ADataNode implements IDoubleNode {

	private ISignalNode sigNode;
	private IDoubleNode valBPNode;

	public SignalBPFreqHauteDoubleNode(ISignalNode sigNode,IDoubleNode valBPNode) {
		this.sigNode = sigNode;
		listenTo(sigNode);
		this.valBPNode = valBPNode;
		listenTo(valBPNode);
	}
	@Override
	public IValuedInstance<Double> getInstance() throws UnavailableInstanceException {
		return new ValuedInstance<Double>(getValue());
	}

	@Override
	public Double getValue() throws UnavailableInstanceException{
		return getFreqHaute();
	}

	private int getXsup(double[] t,double valeurY){
		boolean[] tab = DoubleArray.plusGrandOuEgal(t,valeurY);
		int[] indY = ArraysEx.find(tab, true);
		// Last entry of the index array, where getXinf in the sibling nodes takes the first.
		int ind = indY[indY.length-1];

		return ind;
	}
	public double getFreqHaute(){
		int indexSup=0;
		double ret=0;
		try {
			double sigMax = sigNode.getInstance().getMaxSigValue();
			double dT = sigNode.getInstance().getDt();
			double amp = sigMax*Math.pow(10,(valBPNode.getValue()/20));
			double[ ] t = sigNode.getInstance().getSignal().getRe().clone();
			indexSup=getXsup(t, amp );
			// Index times step, e.g. index 120 with dT = 0.5 gives 60.
			ret = indexSup*dT;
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
