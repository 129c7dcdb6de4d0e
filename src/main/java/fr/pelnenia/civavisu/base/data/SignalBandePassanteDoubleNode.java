/*
 * Read-only double node combining three index-based measures of sigNode's real samples.
 * getFreqBasse and getFreqHaute take the first and last index in the DoubleArray.plusGrandOuEgal
 * mask against max * 10^(v/20) with v from seuilNode, and getfreqMoy_du_max takes the midpoint of
 * the first and last index in the mask against the max itself. getValue returns their spread as a
 * percentage of that midpoint, recomputing everything on each read.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.math.ArraysEx;
import fr.pelnenia.math.DoubleArray;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class SignalBandePassanteDoubleNode extends ADataNode implements IDoubleNode {
	
	private final ISignalNode sigNode;
	private final IDoubleNode seuilNode;
	
	public SignalBandePassanteDoubleNode(ISignalNode sigNode ,  IDoubleNode seuilNode ) {
		this.sigNode = sigNode;
		listenTo(sigNode);
		this.seuilNode= seuilNode;
		listenTo(seuilNode);
	}
	
	@Override
	public IValuedInstance<Double> getInstance()
	throws UnavailableInstanceException {
		return new ValuedInstance<Double>(getValue());
	}


	@Override
	public Double getValue() throws UnavailableInstanceException {
		try {

			// Evaluated left to right, each call fetching the signal again; e.g. dT = 0.5 and
			// indices 120, 80 and 100 give (60 - 40)/50*100 = 40, and a zero midpoint yields
			// Infinity or NaN.
			return ((getFreqHaute()-getFreqBasse())/getfreqMoy_du_max())*100;
		
		} catch (InterruptedException e) {
			// Only an interruption in getfreqMoy_du_max reaches here, since the other two print
			// their failures and return 0; it is printed and 0.0 returned.
			e.printStackTrace();		
		}	

		return 0.0;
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

			// v = -3 gives a factor of about 0.708.
			double amp = sigMax*Math.pow(10,(seuilNode.getValue()/20));
			
			double[ ] t = sigNode.getInstance().getSignal().getRe().clone();

			indexInf=getXinf(t, amp );
			ret = indexInf*dT;
		} catch (UnavailableInstanceException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ret;
	}


	private int getXsup(double[] t,double valeurY){
		boolean[] tab = DoubleArray.plusGrandOuEgal(t,valeurY);
		int[] indY = ArraysEx.find(tab, true);
		int ind = indY[indY.length-1];

		return ind;
	}
	

	public double getFreqHaute(){
		
		int indexSup=0;
		double ret=0;
		try {
			double sigMax = sigNode.getInstance().getMaxSigValue();
			double dT = sigNode.getInstance().getDt();
			double amp = sigMax*Math.pow(10,(seuilNode.getValue()/20));
			
			
			double[ ] t = sigNode.getInstance().getSignal().getRe().clone();

			indexSup=getXsup(t, amp );
			
			ret = indexSup*dT;
		} catch (UnavailableInstanceException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ret;
	}


	private double getfreqMoy_du_max() throws UnavailableInstanceException, InterruptedException {
		double ret = 0;
		double max = sigNode.getInstance().getMaxSigValue();
		double dT = sigNode.getInstance().getDt();
		double[] tab = sigNode.getInstance().getSignal().getRe();

		boolean[] res = DoubleArray.plusGrandOuEgal(tab,max);

		int minIndex = ArraysEx.findFirst(res, true);
		int maxIndex = ArraysEx.findLast(res, true);
		if(minIndex==maxIndex){
			ret =minIndex*dT;			
		} else {
			// Integer division floors the half-span, e.g. indices 10 and 15 give 12.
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
