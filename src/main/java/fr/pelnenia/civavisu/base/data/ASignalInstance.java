/*
 * Lazily builds one Signal through the subclass hook computeSignal and answers step, origin,
 * length, clones and per-index real or imaginary values from that cached object. Each accessor
 * checks the cache under the instance lock, computes outside the lock when it is empty, then locks
 * again and keeps whichever result was stored first, dropping any later one. getMaxSigValue and
 * getMinSigValue are left to subclasses.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.tdsalgo.Signal;

public abstract class ASignalInstance implements ISignalInstance {

	// /////////////////////////////////////////////////////////////////////////
	// Attributes
	// /////////////////////////////////////////////////////////////////////////

	private Signal sig;

	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////

	protected abstract Signal computeSignal() throws InterruptedException;

	@Override
	public double getDt() throws InterruptedException {
		synchronized(this) {
			if (sig!=null)
				return sig.getDt();
		}
		Signal tmp = computeSignal();
		synchronized(this) {
			if (sig==null)
				sig = tmp;
			return sig.getDt();
		}
	}

	@Override
	public double getT0() throws InterruptedException {
		synchronized(this) {
			if (sig!=null)
				return sig.getT0();
		}
		Signal tmp = computeSignal();
		synchronized(this) {
			if (sig==null)
				sig = tmp;
			return sig.getT0();
		}
	}

	@Override
	public int getLength() throws InterruptedException {
		synchronized(this) {
			if (sig!=null)
				return sig.getLength();
		}
		Signal tmp = computeSignal();
		synchronized(this) {
			if (sig==null)
				sig = tmp;
			return sig.getLength();
		}	
	}

	@Override
	public Signal getSignal() throws InterruptedException {
		synchronized(this) {
			if (sig!=null)
				return (Signal) sig.clone();
		}
		Signal tmp = computeSignal();
		synchronized(this) {
			if (sig==null)
				sig = tmp;
			return (Signal) sig.clone();
		}	
	}

	@Override
	public double getReValue(final int indEch) throws InterruptedException {
		synchronized(this) {
			if (sig!=null)
				return sig.getRe()[indEch];
		}
		Signal tmp = computeSignal();
		synchronized(this) {
			if (sig==null)
				sig = tmp;
			return sig.getRe()[indEch];
		}	
	}

	@Override
	public double getImValue(final int indEch) throws InterruptedException {
		synchronized(this) {
			if (sig!=null)
				return sig.getIm()[indEch];
		}
		Signal tmp = computeSignal();
		synchronized(this) {
			if (sig==null)
				sig = tmp;
			return sig.getIm()[indEch];
		}		
	}

}
