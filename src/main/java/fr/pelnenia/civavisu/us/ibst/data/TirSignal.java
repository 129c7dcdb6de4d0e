/*
 * Presents the signal of one tir, located by its ligne, rafale, sequence and tir numbers, as a
 * signal instance. Step, start time, length and value bounds are read from the source on every
 * call. The signal is fetched once, on first need, and cached in sig.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.tdsalgo.Signal;

public class TirSignal implements ISignalInstance {
	private final IIBSTSrc src;
	private final int numLig;
	private final int numRaf;
	private final int numSeq;
	private final int numTir;
	/**
	 * Null until getSignal, getReValue or getImValue first fetches it.
	 */
	private Signal sig = null;
	
	public TirSignal(IIBSTSrc src, int numLig, int numRaf, int numSeq, 
			int numTir) {
		this.src = src;
		this.numLig = numLig;
		this.numRaf = numRaf;
		this.numSeq = numSeq;
		this.numTir = numTir;
	}
	
	@Override
	public double getDt() throws InterruptedException {
		return src.getDt();
	}

	@Override
	public double getT0() throws InterruptedException {
		return src.getTpsMin();
	}

	@Override
	public int getLength() throws InterruptedException {
		return src.getNbEch();
	}

	@Override
	public Signal getSignal() throws InterruptedException {
		if (sig == null) {
			sig = src.getSignal(numLig, numRaf, numSeq, numTir);
		}
		// Hands out a clone, not the cached object itself.
		return (Signal) sig.clone();
	}

	@Override
	public double getMaxSigValue() throws InterruptedException {
		return src.getMaxSigValue();
	}

	@Override
	public double getMinSigValue() throws InterruptedException {
		return src.getMinSigValue();
	}

	@Override
	public double getReValue(int indEch) throws InterruptedException {
		if (sig == null) {
			sig = src.getSignal(numLig, numRaf, numSeq, numTir);
		}
		double[] sigRe = sig.getRe();
		// An index outside 0 to length minus one gives 0 instead of an error; with 100 samples,
		// index 100 returns 0.
		if (indEch >= 0 && indEch <= sigRe.length - 1) {
			return sig.getRe()[indEch];
		}
		return 0;
	}

	@Override
	public double getImValue(int indEch) throws InterruptedException {
		if (sig == null) {
			sig = src.getSignal(numLig, numRaf, numSeq, numTir);
		}
		double[] sigRe = sig.getRe();
		if (indEch >= 0 && indEch <= sigRe.length - 1) {
			return sig.getIm()[indEch];
		}
		return 0;
	}
}
