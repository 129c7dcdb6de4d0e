/*
 * Exposes one line, rafale and tir of an IIBSTSrc source as a pseudo-sequence whose shots are the
 * source's sequences. The shot number is passed in the sequence position for ray paths and maxima.
 * Shot count and first number come from the source's sequence queries, and most other getters are
 * passed straight through. Signals from the subclass's buildSignal are cached per shot behind a
 * SoftReference, and callers receive clones.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.ceaaccess.model.us.AModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.lang.ref.SoftReference;

/**
 * Abstract sequence pseudo-sequence
 */
public abstract class ASequencePS implements IPseudoSequence{
	private IIBSTSrc ctr; 
	private int ligCtrNum;
	private int rafCtrNum;
	private int tirCtrNum;
	/**
	 * One cached slot per sequence, indexed from the first sequence number; the array is rebuilt
	 * empty if the garbage collector clears it.
	 */
	private SoftReference<Signal[]> sigCacheRef;
	private int nbTirs;
	
	/**
	 * An interruption while reading the sequence count is rethrown as
	 * UnavailableInstanceException.
	 */
	public ASequencePS(IIBSTSrc ibst,int ligCtrNum,int rafCtrNum,int tirCtrNum) throws UnavailableInstanceException {
		ctr = ibst;
		this.ligCtrNum = ligCtrNum;
		this.rafCtrNum = rafCtrNum;
		this.tirCtrNum = tirCtrNum;		
		try {
			nbTirs = ibst.getNbSequence();
			sigCacheRef = new SoftReference<Signal[]>(new Signal[nbTirs]);
		} catch (InterruptedException e) {
			throw new UnavailableInstanceException(e);
		}
	}

	@Override
	public double getTps(int value) throws InterruptedException {
		return ctr.getTps(value);
	}

	@Override
	public int getNbTir() throws InterruptedException {
		// Fixed when the object is built; later source changes do not alter it.
		return nbTirs;
	}

	@Override
	public int getFirstTirNum() throws InterruptedException {
		return ctr.getFirstSequenceNum();
	}

	@Override
	public double getTpsMin() throws InterruptedException {
		return ctr.getTpsMin();		
	}

	@Override
	public double getTpsMax() throws InterruptedException {
		return ctr.getTpsMax();
	}

	@Override
	public RayPath3D getRayDesc3D(int i) throws InterruptedException {
		return ctr.getRayPath3D(ligCtrNum,rafCtrNum,i,tirCtrNum);
	}

	@Override
	public int getNumEch(double tps) throws InterruptedException {
		return ctr.getNumEch(tps);
	}

	@Override
	public int getFirstEchNum() throws InterruptedException {
		return ctr.getFirstEchNum();
	}

	@Override
	public double getMaxSigValue() throws InterruptedException {
		return ctr.getMaxSigValue();
	}

	@Override
	public double getMinSigValue() throws InterruptedException {
		return ctr.getMinSigValue();
	}

	@Override
	public int getNbEch() throws InterruptedException {
		return ctr.getNbEch();
	}
	
	@Override
	public Signal getSignal(int numTir) throws InterruptedException {
		// For example, first sequence 1 and numTir 4 give slot 3; values outside the range throw
		// ArrayIndexOutOfBoundsException.
		int indTir= numTir-ctr.getFirstSequenceNum();
		
		// test dans le cache
		synchronized(this){
			if(getSignalCache()[indTir]!=null) return (Signal) getSignalCache()[indTir].clone();
		}
		
		// decodage du signal
		Signal sig = buildSignal(this.ligCtrNum, this.rafCtrNum, numTir, this.tirCtrNum);
		
		// rentre dans le cache
		synchronized(this){
			// If another thread filled the slot during decoding, its signal wins and this result
			// is discarded.
			if(getSignalCache()[indTir]!=null) return (Signal) getSignalCache()[indTir].clone();
			else{
				getSignalCache()[indTir] = sig;
				// Hands out a clone, never the cached instance.
				return (Signal) getSignalCache()[indTir].clone();
			}
		}
	}

	@Override
	public double getMaxTir(int numCol) throws InterruptedException {
		return ctr.getAbsMaxTir(this.ligCtrNum, this.rafCtrNum, numCol, this.tirCtrNum);
	}

	@Override
	public double getDt() throws InterruptedException {
		return ctr.getDt();
	}
	
	@Override
	public boolean isModeReflexion(){
		return AModelUS.isModeReflexion(ctr.getMaskOnde());
	}
	
	// Getters
	protected IIBSTSrc getCtr() {
		return ctr;
	}

	// Methodes abstraites
	protected abstract Signal buildSignal(int ligCtr, int rafCtr, int numTir, int tirCtr) throws InterruptedException;
	
	
	// Privees

	/*
	 * Retourne le tableau de cache
	 */
	private synchronized Signal[] getSignalCache(){
		Signal[] sig = sigCacheRef.get();
		if(sig==null){
			// Recreated at the same size when cleared, so every shot must be decoded again.
			sig = new Signal[nbTirs];
			sigCacheRef = new SoftReference<Signal[]>(sig);
		}
		return sig;		
	}
}
