/*
 * Pseudo-sequence for one shot line. Most getters forward to the source, while the line count and
 * first line number are read once and used to map line numbers to array indices. Each line has its
 * own salvo number in rafCtrNum, which is combined with the fixed sequence and shot numbers to
 * fetch signals, ray paths and maxima. Signals are cached per line in an array held by a soft
 * reference, so the collector may drop the whole cache, and callers get clones.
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
 * Instance d'une pseudo-sequence courante d'une ligne de tir.
 * @see LignePSNode
 */
class LignePS implements IPseudoSequence {
	
	private IIBSTSrc ctr;
	/**
	 * Indexed by line number minus firstTir, with one entry per line.
	 */
	private int[] rafCtrNum;
	private int seqCtrNum;
	private int tirCtrNum;
	
	private SoftReference<Signal[]> sigCacheRef;
	
	// les données de la source sont supposée non modifiable pour une instance de cette classe.
	// aussi on peut charger des maintenant
	private int nbTirs;
	private int firstTir;

	public LignePS(IIBSTSrc ctr, int[] rafCtrNum, int seqCtrNum, int tirCtrNum) throws UnavailableInstanceException{
		super();
		this.ctr = ctr;
		this.rafCtrNum = rafCtrNum;
		this.seqCtrNum = seqCtrNum;
		this.tirCtrNum = tirCtrNum;
		try {
			nbTirs = ctr.getNbLigne();
			firstTir = ctr.getFirstLigneNum();
			// The cache has one slot per line, and every slot starts empty.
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
		return nbTirs;
	}

	@Override
	public int getFirstTirNum() throws InterruptedException {
		return firstTir;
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
		return ctr.getRayPath3D(i, rafCtrNum[i - firstTir], seqCtrNum, tirCtrNum);
	}

	@Override
	public int getNumEch(double tps) throws InterruptedException {
		return ctr.getNumEch(tps);
	}

	@Override
	public int getFirstEchNum() throws InterruptedException {
		return ctr.getFirstEchNum();
	}

	public double getAngle(int numCol) throws InterruptedException {
		return ctr.getIncrement(numCol);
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
		int indTir = numTir - firstTir;
		// The cache is checked under the lock, but the load below runs outside it, so a slow read
		// does not block other lines.
		synchronized (this) {
			if (getSignalCache()[indTir] != null) {
				return (Signal) getSignalCache()[indTir].clone();
			}
		}
		Signal sig = ctr.getSignal(numTir, rafCtrNum[indTir], seqCtrNum, tirCtrNum);
		synchronized (this) {
			// Another thread may have filled the slot during the load, and the value stored first
			// is kept; if the cache was collected meanwhile, getSignalCache returns a fresh array.
			if (getSignalCache()[indTir] != null) {
				return (Signal) getSignalCache()[indTir].clone();
			}
			getSignalCache()[indTir] = sig;
			// Returns a clone rather than the cached object itself.
			return (Signal) getSignalCache()[indTir].clone();
		}
	}
	
	@Override
	public double getMaxTir(int numTir) throws InterruptedException {
		int indTir = numTir - firstTir;
		return ctr.getAbsMaxTir(numTir, rafCtrNum[indTir], seqCtrNum, tirCtrNum);
	}

	@Override
	public double getDt() throws InterruptedException {
		return ctr.getDt();
	}
	
	@Override
	public boolean isModeReflexion() {
		return AModelUS.isModeReflexion(ctr.getMaskOnde());
	}

	/**
	 * Uses the same lock as getSignal and rebuilds an empty array when the soft reference has been
	 * cleared.
	 */
	private synchronized Signal[] getSignalCache() {
		Signal[] sig = sigCacheRef.get();
		if (sig == null) {
			sig = new Signal[nbTirs];
			sigCacheRef = new SoftReference<Signal[]>(sig);
		}
		return sig;
	}
	
}
