/*
 * Derives a signal from refSigNode in which every sample outside the time interval from limitsNode
 * is replaced by the mean of the samples inside it. Each Instance captures the current instances
 * of both sources, passes step, origin, length and max and min values through from the source, and
 * builds the limited signal once on the first getSignal, caching it for later reads.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.beans.PropertyChangeEvent;

public class LimitedSignalNode extends ASignalNode {
	
	private IInstanceNode<ISignalInstance> refSigNode;
	private IDoubleRangeNode limitsNode;

	public LimitedSignalNode(IInstanceNode<ISignalInstance> refSigNode, IDoubleRangeNode limitsNode) {
		this.refSigNode=refSigNode;
		this.limitsNode=limitsNode;
		listenTo(refSigNode);
		listenTo(limitsNode);
	}

	@Override
	protected ISignalInstance newInstance() throws UnavailableInstanceException {
		return new Instance();
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		super.handlePropertyChangeEvent(evt);
	}

	private class Instance implements ISignalInstance {
		private ISignalInstance sig;
		private IValuedInstance<Interval> limits;
		private Signal value=null;
		
		
		public Instance() throws UnavailableInstanceException {
			sig = refSigNode.getInstance();		
			limits = limitsNode.getInstance();
		}

		@Override
		public double getDt() throws InterruptedException {
			return sig.getDt();
		}

		@Override
		public double getImValue(int indEch) throws InterruptedException {
			// Per-sample reads go through getSignal, so they see the limited values, and each call
			// clones the cached signal.
			return getSignal().getIm()[indEch];
		}

		@Override
		public int getLength() throws InterruptedException {
			return sig.getLength();
		}

		@Override
		public double getMaxSigValue() throws InterruptedException {
			return sig.getMaxSigValue();
		}

		@Override
		public double getMinSigValue() throws InterruptedException {
			return sig.getMinSigValue();
		}

		@Override
		public double getReValue(int indEch)
		throws InterruptedException {
			return getSignal().getRe()[indEch];
		}

		@Override
		public Signal getSignal()
		throws InterruptedException {
			synchronized(this) {
				if (value!=null)
					return (Signal)value.clone();
			}
			// Fetched outside the lock; a null source signal returns null without caching, so the
			// next call tries again.
			Signal tmp = sig.getSignal();
			if (tmp!=null) 
			{
				Interval interval = limits.getValue();
				double min = interval.getMin();
				double max = interval.getMax();
				double dt = tmp.getDt();
				double t0 = tmp.getT0();
				double[] re = tmp.getRe();
				double[] im = tmp.getIm();
				int sigLength = tmp.getLength();
				
				synchronized(this) {
					// Rechecked because another thread may have stored its result while this one
					// read the source; this thread's tmp is then dropped.
					if (value!=null)
						return (Signal)value.clone();
					// Adding 0.5 before the int cast rounds to the nearest index, e.g. t0 = 0, dt
					// = 0.5 and interval [1.1, 3.2] give 2 and 6; both are then clamped into
					// 0..length - 1.
					int startEch = (int)( ((min-t0)/dt) +0.5);
					int endEch = (int)( ((max-t0)/dt) +0.5);
					if (startEch<0) startEch=0;
					if (startEch>(sigLength-1)) startEch=(sigLength-1);
					if (endEch<0) endEch=0;
					if (endEch>(sigLength-1)) endEch=(sigLength-1);
					// Edits the arrays returned by tmp in place, then caches tmp itself as the
					// limited signal.
					if (re!=null) {
						double mean = 0d;
						// With min above max the indices cross, the mean stays 0 and the two fill
						// loops together overwrite every sample with 0.
						if (startEch<=endEch) {
							for (int i=startEch;i<=endEch;i++) {
								mean+=re[i];
							}
							mean /= (endEch-startEch+1);
						}
						for (int i=0;i<startEch;i++) {
							re[i]=mean;
						}
						// Starts after endEch, so the last window sample is kept.
						for (int i=endEch+1;i<sigLength;i++) {
							re[i]=mean;
						}
					}
					if (im!=null) {
						double mean = 0d;
						if (startEch<=endEch) {
							for (int i=startEch;i<=endEch;i++) {
								mean+=im[i];
							}
							mean /= (endEch-startEch+1);
						}
						for (int i=0;i<startEch;i++) {
							im[i]=mean;
						}
						for (int i=endEch+1;i<sigLength;i++) {
							im[i]=mean;
						}
					}
					value=tmp;
					return (Signal)value.clone();
				}
			} 
			else
			{
				return null;
			}
		}

		@Override
		public double getT0() throws InterruptedException {
			return sig.getT0();
		}

	}

}
