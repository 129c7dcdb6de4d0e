/*
 * Supplies a fixed linear axis transform as a node. The constructor builds one Instance that maps
 * a source value to org + src*pas, and newInstance returns that same object on every call.
 */
package fr.pelnenia.civavisu.core.data.axis;

import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public class LinearTransformNode extends AInstanceNode<IAxisTransform> implements IAxisTransformNode {
	private Instance instance;

	public LinearTransformNode(double org, double pas) {
		instance = new Instance(org, pas);
	}
	
	@Override
	protected IAxisTransform newInstance() throws UnavailableInstanceException {
		return instance;
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
	}
	
	/**
	 * Linear map and its inverse. Example with org=2 and pas=0.5: directTransform(4) gives
	 * 2+4*0.5=4, and reverseTransform(4) gives (4-2)/0.5=4.
	 */
	private static class Instance implements IAxisTransform {
		private double org, pas;

		public Instance(double org, double pas) {
			this.org = org;
			this.pas = pas;
		}
		
		@Override
		public double directTransform(double srcVal) throws InterruptedException {
			return org + srcVal*pas;
		}
		@Override
		public double reverseTransform(double dstVal)	throws InterruptedException {
			// Undoes directTransform, so the value of pas decides how a destination step maps back
			// to a source step.
			return (dstVal - org)/pas;
		}
		
	}

}
