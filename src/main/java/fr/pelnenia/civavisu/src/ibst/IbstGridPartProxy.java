/*
 * Forwards every IIbstGridPart query unchanged to an IIBSTSrc, so a source can be passed around as
 * a grid part without exposing its other methods. The proxy keeps no state apart from the source
 * reference and does no caching, conversion or checking of its own. Results, index buffers and
 * InterruptedException all pass straight through, so its behaviour is exactly that of the source
 * at the moment of each call.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;

public class IbstGridPartProxy implements IIbstGridPart{
	/**
	 * The only state; nothing is copied from the source, so each query sees the source's current
	 * values.
	 */
	private final IIBSTSrc src;

	/**
	 * No null check is made here, so a null source fails only on the first forwarded call.
	 */
	public  IbstGridPartProxy(IIBSTSrc  src)
		{
			this.src=src;
		}

	@Override
	public  boolean hasAngle()
			throws InterruptedException
		{
			return src.hasAngle();
		}

	@Override
	public double getAngle(int numTir)
			throws InterruptedException
		{
			return src.getAngle(numTir);
		}

	@Override
	public double getAngleMax()
			throws InterruptedException
		{
			return src.getAngleMax();
		}

	@Override
	public double getAngleMin()
			throws InterruptedException
		{
			return src.getAngleMin();
		}

	@Override
	public double getBalayage(int numLig, int numRaf)
			throws InterruptedException
		{
			return src.getBalayage(numLig, numRaf);
		}

	@Override
	public EUnit getUniteBalayage()
			throws InterruptedException
		{
			return src.getUniteBalayage();
		}

	@Override
	public double getBalayageMax()
			throws InterruptedException
		{
			return src.getBalayageMax();
		}

	@Override
	public double getBalayageMin()
			throws InterruptedException
		{
			return src.getBalayageMin();
		}

	@Override
	public double getIncrement(int numLig)
			throws InterruptedException
		{
			return src.getIncrement(numLig);
		}

	@Override
	public EUnit getUniteIncrement()
			throws InterruptedException
		{
			return src.getUniteIncrement();
		}

	@Override
	public double getIncrementMax()
			throws InterruptedException
		{
			return src.getIncrementMax();
		}

	@Override
	public double getIncrementMin()
			throws InterruptedException
		{
			return src.getIncrementMin();
		}

	@Override
	public int getNbLigne()
			throws InterruptedException
		{
			return src.getNbLigne();
		}

	@Override
	public int getNbRafale(int numLig)
			throws InterruptedException
		{
			return src.getNbRafale(numLig);
		}

	@Override
	public int getNbSequence()
			throws InterruptedException
		{
			return src.getNbSequence();
		}

	@Override
	public int getNbTir()
			throws InterruptedException
		{
			return src.getNbTir();
		}

	@Override
	public int getNumLigne(double incr)
			throws InterruptedException
		{
			return src.getNumLigne(incr);
		}

	@Override
	public int getNumRafale(int numLig, double bal)
			throws InterruptedException
		{
			return src.getNumRafale(numLig, bal);
		}

	@Override
	public int getNumTir(double ang)
			throws InterruptedException
		{
			return src.getNumTir(ang);
		}

	@Override
	public int getNbRafaleMax() throws InterruptedException {
		return src.getNbRafaleMax();
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same source; if the class is not
	 * Cloneable, the CloneNotSupportedException becomes an InternalError.
	 */
	@Override
	public Object clone() {
		try {
			IbstGridPartProxy cl=(IbstGridPartProxy) super.clone();
			return cl;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	@Override
	public int getFirstLigneNum() throws InterruptedException {
		return src.getFirstLigneNum();
	}

	@Override
	public int getFirstRafaleNum(int numLig) throws InterruptedException {
		return src.getFirstRafaleNum(numLig);
	}

	@Override
	public int getFirstSequenceNum() throws InterruptedException {
		return src.getFirstSequenceNum();
	}

	@Override
	public int getFirstTirNum() throws InterruptedException {
		return src.getFirstTirNum();
	}

	@Override
	public boolean hasLignes() throws InterruptedException {
		return src.hasLignes();
	}

	@Override
	public boolean hasRafales() throws InterruptedException {
		return src.hasRafales();
	}

	@Override
	public boolean hasSequences() throws InterruptedException {
		return src.hasSequences();
	}

	@Override
	public boolean hasTirs() throws InterruptedException {
		return src.hasTirs();
	}

	@Override
	public int[] getCorrespondingCursors(int[] cur)
			throws InterruptedException {
		return src.getCorrespondingCursors(cur);
	}

	@Override
	public int[] getCorrespondingCursorsInv(int[] cur)
			throws InterruptedException {
		return src.getCorrespondingCursorsInv(cur);
	}

	/**
	 * Forwarded like everything else, so a proxy over a concatenated source reports true.
	 */
	@Override
	public boolean isConcatenation() {
		return src.isConcatenation();
	}

	@Override
	public boolean hasRealLignes() throws InterruptedException {
		return src.hasRealLignes();
	}

	@Override
	public boolean hasRealRafales() throws InterruptedException {
		return src.hasRealRafales();
	}

	@Override
	public boolean hasRealSequences() throws InterruptedException {
		return src.hasRealSequences();
	}

	@Override
	public boolean hasRealTirs() throws InterruptedException {
		return src.hasRealTirs();
	}

	/**
	 * Whether cacheRidx is filled, and which array is returned, depends entirely on the source's
	 * getRealIndexes.
	 */
	@Override
	public int[] getRealIndexes(int[] didx, int[] cacheRidx) {
		return src.getRealIndexes(didx, cacheRidx);
	}

	/**
	 * Unlike getRealIndexes, this forward declares InterruptedException.
	 */
	@Override
	public int[] getDisplayIndexes(int[] ridx, int[] cacheDidx) throws InterruptedException {
		return src.getDisplayIndexes(ridx, cacheDidx);
	}

	/**
	 * The four step getters pass through unchanged, so any values the source derives, or defaults
	 * of 0, reach the caller directly.
	 */
	@Override
	public double getPasBalayageElectronique() {
		return src.getPasBalayageElectronique();
	}

	@Override
	public double getPasBalayageMecanique() {
		return src.getPasBalayageMecanique();
	}

	@Override
	public double getMaxMecScanningStep() throws InterruptedException {
		return src.getMaxMecScanningStep();
	}

	@Override
	public double getMaxMecIncrementStep() throws InterruptedException {
		return src.getMaxMecIncrementStep();
	}

	@Override
	public double getPasIncrementElectronique() {
		return src.getPasIncrementElectronique();
	}

	@Override
	public double getPasIncrementMecanique() {
		return src.getPasIncrementMecanique();
	}

	/**
	 * Domains are passed through, so any conversion between real and transfer domains is left to
	 * the source.
	 */
	@Override
	public IDomainDefinition getRealDomaine(IDomainDefinition domaine) throws InterruptedException {
		return src.getRealDomaine(domaine);
	}
	@Override
	public IDomainDefinition getTransferDomaine(IDomainDefinition domaine) throws InterruptedException {
		return src.getTransferDomaine(domaine);
	}

	@Override
	public double[] getPositionCapteur(int numLig, int numRaf) throws InterruptedException {
		return src.getPositionCapteur(numLig, numRaf);
	}
}
