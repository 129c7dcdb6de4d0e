/*
 * Serves a pseudo-sequence series for one fixed ligCtrNum and rafCtrNum pair. Most queries are
 * delegated directly to the ctr source. The sequence and shot counts are read once at construction
 * and used to size a per-series signal cache. Each series has an array of nbTirs slots held
 * through a SoftReference, so the garbage collector may drop whole arrays; getSignalCache
 * recreates them empty on demand. Signals come from the subclass's buildSignal and are stored on
 * first request. Every caller receives a clone.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.ceaaccess.model.us.AModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ATirSeqPSSerie implements IPseudoSequenceSerie {

  private IIBSTSrc ctr;

  private int ligCtrNum;

  private int rafCtrNum;

  /**
   * One entry per series, indexed from zero. Each holds a soft reference to an array with one slot
   * per shot.
   */
  private List<SoftReference<Signal[]>> lsSigCacheRef;

  /**
   * nbSeries and nbTirs are captured at construction. Later changes in ctr are not seen by
   * getNbSeries, getNbTir or the cache sizes.
   */
  private int nbSeries;

  private int nbTirs;

  public ATirSeqPSSerie(IIBSTSrc ctr, int ligCtrNum, int rafCtrNum)
      throws UnavailableInstanceException {
    this.ctr = ctr;
    this.ligCtrNum = ligCtrNum;
    this.rafCtrNum = rafCtrNum;

    // The counts and the cache must be built together: the cache size comes from both counts. An
    // interruption is rethrown as UnavailableInstanceException, so construction fails rather than
    // leaving an unsized cache.
    try {
      nbSeries = ctr.getNbSequence();
      nbTirs = ctr.getNbTir();

      lsSigCacheRef = new ArrayList<SoftReference<Signal[]>>(nbSeries);
      for (int i = 0; i < nbSeries; i++) {
          lsSigCacheRef.add(new SoftReference<Signal[]>(new Signal[nbTirs]));
      }

    } catch (InterruptedException e) {
      throw new UnavailableInstanceException(e);
    }
  }

  @Override
  public double getTps(int value) throws InterruptedException {
    return ctr.getTps(value);
  }

  @Override
  public int getNbSeries() throws InterruptedException {
    return nbSeries;
  }

  @Override
  public int getFirstSerieNum() throws InterruptedException {
    return ctr.getFirstSequenceNum();
  }

  @Override
  public int getNbTir() throws InterruptedException {
    return nbTirs;
  }

  @Override
  public int getFirstTirNum() throws InterruptedException {
    return ctr.getFirstTirNum();
  }

  @Override
  public double getTpsMin() throws InterruptedException {
    return ctr.getTpsMin();
  }

  @Override
  public double getTpsMax() throws InterruptedException {
    return ctr.getTpsMax();
  }

  /**
   * The fixed ligCtrNum and rafCtrNum are combined with the caller's series and shot numbers. The
   * same pattern is used by getMaxTir.
   */
  @Override
  public RayPath3D getRayDesc3D(int numSerie, int numTir)
      throws InterruptedException {
    return ctr.getRayPath3D(ligCtrNum, rafCtrNum, numSerie, numTir);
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
  public Signal getSignal(int numSerie, int numTir) throws InterruptedException {
    // Example: with first shot number 1, shot 3 goes into slot 2. The list index is numSerie
    // minus the first sequence number.
    int indTir = numTir - ctr.getFirstTirNum();
    int indSerie = numSerie - ctr.getFirstSequenceNum();

    // Fast path: a cached signal is returned as a clone without calling buildSignal.
    synchronized(this) {
      if (getSignalCache(indSerie)[indTir] != null) {
          return (Signal) getSignalCache(indSerie)[indTir].clone();
      }
    }

    // Built outside the lock; a concurrently cached signal wins
    Signal sig = this.buildSignal(ligCtrNum, rafCtrNum,
        numSerie, numTir);

    // A second check is needed because another thread may have built and stored the same signal
    // while this one was building. The stored one is kept and this thread's result is discarded.
    synchronized (this) {
      if (getSignalCache(indSerie)[indTir] != null) {
        return (Signal) getSignalCache(indSerie)[indTir].clone();
      }

      getSignalCache(indSerie)[indTir] = sig;
      return (Signal) getSignalCache(indSerie)[indTir].clone();
    }
  }

  @Override
  public double getMaxTir(int numSerie, int numTir) throws InterruptedException {
    return ctr.getAbsMaxTir(ligCtrNum, rafCtrNum, numSerie, numTir);
  }

  @Override
  public double getDt() throws InterruptedException {
    return ctr.getDt();
  }

  /**
   * Reflection mode is decided from ctr's wave mask by AModelUS rather than stored here.
   */
  @Override
  public boolean isModeReflexion() {
    return AModelUS.isModeReflexion(ctr.getMaskOnde());
  }

  protected final IIBSTSrc getCtr() {
    return ctr;
  }

  /**
   * Subclasses compute one signal. It is called outside the lock and may run more than once for
   * the same slot under contention.
   */
  protected abstract Signal buildSignal(int ligCtrNum, int rafCtrNum,
                                        int numSerie, int numTir)
      throws InterruptedException;

  /**
   * If the soft reference was cleared, a fresh empty array of nbTirs slots replaces it. Every
   * signal of that series is then rebuilt on demand.
   */
  private synchronized Signal[] getSignalCache(int numSerie) {
    Signal[] sig = lsSigCacheRef.get(numSerie).get();

    if (sig == null) {
      sig = new Signal[nbTirs];
      lsSigCacheRef.set(numSerie, new SoftReference<Signal[]>(sig));
    }

    return sig;
  }
}
