/*
 * Describes an acquisition grid of sequences, tirs, lignes and rafales read from an
 * IIBSTServiceAdapter, with increment and balayage positions, tir angles and mechanical and
 * electronic steps. The constructor reads the sequence and tir counts and the units once. It
 * derives the mechanical steps from the first and last ligne and rafale positions, the electronic
 * steps from the first and last entries of a TradMapping built on the same adapter, and the angle
 * range from the first and last tir. Those cached values are returned unchanged afterwards, while
 * counts, positions and index lookups ask the adapter or its model on every call.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class IbstGridPart implements IIbstGridPart, IIbstCachePart {
	/**
	 * Shared by every query; close and isClosed act directly on it.
	 */
	private final IIBSTServiceAdapter serviceAdapter;
	/**
	 * Read once in the constructor and never refreshed, unlike getNbLigne and getNbRafale, which
	 * query the adapter each time.
	 */
	private int nbSequence, nbTir;
	/**
	 * angMin is never above angMax, while angStep keeps the sign of the change from the first tir
	 * to the last.
	 */
	private double angMin, angMax, angStep;
	private boolean hasAngle;
	private final EUnit balMecUnit, incMecUnit;
	/**
	 * Each step keeps its default 0.0 when its guarding condition in the constructor is false, for
	 * example pasIncMeca with a single ligne.
	 */
	private double pasBalElec, pasBalMeca, pasIncElec, pasIncMeca;


	/**
	 * Any InterruptedException raised by an adapter call during construction is turned into
	 * UnavailableInstanceException.
	 */
	public IbstGridPart(IIBSTServiceAdapter serviceAdapter)
			throws UnavailableInstanceException {
		this.serviceAdapter = serviceAdapter;

		try {
			// Traitement sur la grille
			nbSequence = serviceAdapter.getNbSequence();
			nbTir = serviceAdapter.getNbTir();

			incMecUnit = serviceAdapter.getIncrementUnite();
			balMecUnit = serviceAdapter.getBalayageUnite();

			//pas avec les méthodes de la partie
			if (hasLignes()) {
				// Average spacing between the first and last ligne; for example, 5 lignes at
				// increments 0 and 10 give |10 - 0| / 4 = 2.5, and Math.abs keeps it positive when
				// increments decrease.
				pasIncMeca =Math.abs(( getIncrement(getFirstLigneNum()
						+ serviceAdapter.getNbLigne() - 1)
						- getIncrement(getFirstLigneNum()))
						/ (serviceAdapter.getNbLigne() - 1));
			}
			if (hasRafales()) {
				// Measured on ligne 0 only: balayage values 0 and 20 at its first and last of 5
				// rafales give 5.
				pasBalMeca =Math.abs(( getBalayage(0, getFirstRafaleNum(0)
						+ getNbRafale(0) - 1)
						- getBalayage(0, getFirstRafaleNum(0)))
						/ (getNbRafale(0) - 1));
			}

			//Traitement sur la conversion grille/signal
			TradMapping tradMapping = new TradMapping(serviceAdapter);

			// Electronic steps are computed only with more than one sequence, and each inner count
			// check keeps its division away from zero.
			if (hasSequences()) {
				if (tradMapping.getNbIncElecs() > 1) {
					// For example, 3 entries with deltaInc -1 and 1 give |1 - (-1)| / 2 = 1.
					pasIncElec = Math.abs((tradMapping
							.getTradIncElec(tradMapping.getNbIncElecs() - 1)
							.getDeltaInc() -
							tradMapping.getTradIncElec(0).getDeltaInc())
							/ (tradMapping.getNbIncElecs() - 1));
				}

				TradMapping.TradIncElec tradLine = tradMapping.getTradIncElec(0);
				// Exploration pour la seule ligne 0 (supposée homogene)
				if (tradLine.getNbBalElecs() > 1) {
					pasBalElec = Math.abs((tradLine
							.getTradBalElec(tradLine.getNbBalElecs() - 1)
							.getDeltaBal() -
							tradLine
									.getTradBalElec(0).getDeltaBal())
							/ (tradLine.getNbBalElecs() - 1));
				}
			}

			// Traitement sur angles
			hasAngle = serviceAdapter.hasAngle();
			if (hasAngle) {
				// With angle0 = 30, angle1 = 10 and nbTir = 5, this gives angMin 10, angMax 30 and
				// angStep (10 - 30) / 4 = -5.
				double angle0=serviceAdapter.getModel().getAngle(0);
				double angle1=serviceAdapter.getModel().getAngle(nbTir-1);
				angMin = angle0 < angle1 ? angle0 : angle1;
				angMax = angle0 < angle1 ? angle1 : angle0;
				angStep = (angle1 - angle0) / (nbTir - 1);
			}

		} catch (InterruptedException e) {
			throw new UnavailableInstanceException(e);
		}

	}

	/**
	 * isClosed reports the adapter's own state, so it turns true once the adapter is closed by any
	 * means.
	 */
	@Override
	public synchronized void close() {
		serviceAdapter.close();

	}

	@Override
	public synchronized boolean isClosed() {
		return serviceAdapter.isClosed();
	}



	@Override
	public final int getNbLigne() {
		// Interruption is rethrown as an unchecked RuntimeException, so callers do not see
		// InterruptedException here.
		try {
			return serviceAdapter.getNbLigne();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}


	@Override
	public final int getNbRafale(int numLigne) {
		try {
			return serviceAdapter.getNbRafale(numLigne);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Scans every ligne for the largest rafale count; counts 3, 5, 4 give 5.
	 */
	@Override
		public final int getNbRafaleMax() {
		int nbLigne = getNbLigne();
		int nbRaf = getNbRafale(0);
		int result = nbRaf;
		for (int i = 1; i < nbLigne; i++) {
			nbRaf = getNbRafale(i);
			if (nbRaf > result) {
				result = nbRaf;
			}
		}
		return result;
	}

	@Override
	public final int getNbSequence() {
		return nbSequence;
	}

	@Override
	public final int getNbTir() {
		return nbTir;
	}

	@Override
	public double getIncrement(int numLig) throws InterruptedException {
		return serviceAdapter.getModel().getIncrement(numLig);
	}

	@Override
	public final EUnit getUniteIncrement() throws InterruptedException {
		return incMecUnit;
	}

	/**
	 * Reads the last ligne, so this is the largest increment only when increments grow with the
	 * ligne index; getIncrementMin likewise reads ligne 0.
	 */
	@Override
	public final double getIncrementMax() throws InterruptedException {
		return serviceAdapter.getModel().getIncrement(
				serviceAdapter.getNbLigne() - 1);

	}

	@Override
	public final double getIncrementMin() throws InterruptedException {
		return serviceAdapter.getModel().getIncrement(0);
	}

	/**
	 * Uses the model's own step rather than pasIncMeca: with a first increment of 0 and a step of
	 * 2.5, incr 6 gives round(2.4) = 2.
	 */
	@Override
	public final int getNumLigne(double incr) throws InterruptedException {
		IModelUS model = serviceAdapter.getModel();
		return (int) Math.round((incr - model.getIncrement(0))
				/ model.getPasIncrement());
	}


	@Override
	public final double getBalayage(int numLig, int numRaf)
			throws InterruptedException {
		return serviceAdapter.getModel().getBalayage(numLig, numRaf);
	}

	@Override
	public final EUnit getUniteBalayage() throws InterruptedException {
		return balMecUnit;
	}

	/**
	 * Both balayage bounds come from ligne 0, its last rafale for the maximum and its rafale 0 for
	 * the minimum.
	 */
	@Override
	public final double getBalayageMax() throws InterruptedException {
		return serviceAdapter.getModel().getBalayage(
				0,
				serviceAdapter.getModel().getNbBalayages(0) - 1);
	}
	@Override
	public final double getBalayageMin() throws InterruptedException {
		return serviceAdapter.getModel().getBalayage(0, 0);
	}


	/**
	 * Measured from rafale 0 of the given ligne: start 10, step 5 and bal 22 give round(2.4) = 2.
	 */
	@Override
	public final int getNumRafale(int numLig, double bal)
			throws InterruptedException {
		IModelUS model = serviceAdapter.getModel();
		return (int) Math.round((bal - model.getBalayage(numLig, 0))
				/ model.getPasBalayage());
	}

	@Override
	public final boolean hasAngle() throws InterruptedException {
		return hasAngle;
	}

	@Override
	public final double getAngle(int numTir) throws InterruptedException {
		return serviceAdapter.getModel().getAngle(numTir);
	}

	@Override
	public final double getAngleMax() throws InterruptedException {
		return angMax;
	}

	@Override
	public final double getAngleMin() throws InterruptedException {
		return angMin;
	}

	/**
	 * With angMin 10, angMax 30 and angStep -5, ang 20 gives (20 - 30) / -5 = 2.
	 */
	@Override
	public final int getNumTir(double ang) throws InterruptedException {
		// Measured from the first shot's angle, which is angMax when angStep is negative.
		return (int) Math.round((ang - (angStep < 0 ? angMax : angMin)) / angStep);
	}

	@Override
	public final int getFirstLigneNum() throws InterruptedException {
		return 0;
	}

	@Override
	public final int getFirstRafaleNum(int numLigne)
			throws InterruptedException {
		return 0;
	}

	@Override
	public final int getFirstSequenceNum() throws InterruptedException {
		return 0;
	}

	@Override
	public final int getFirstTirNum() throws InterruptedException {
		return 0;
	}

	/**
	 * True only for two or more lignes; a single ligne counts as none, which is what guards the
	 * divisions in the constructor.
	 */
	@Override
	public final boolean hasLignes() throws InterruptedException {
		return getNbLigne() > 1;
	}

	@Override
	public final boolean hasRafales() throws InterruptedException {
		return getNbRafaleMax() > 1;
	}


	@Override
	public final boolean hasSequences() throws InterruptedException {
		return getNbSequence() > 1;
	}

	@Override
	public final boolean hasTirs() throws InterruptedException {
		return getNbTir() > 1;
	}


	@Override
	public final int[] getCorrespondingCursors(int[] cur)
			throws InterruptedException {
		return serviceAdapter.getCorrespondingCursors(cur);
	}

	@Override
	public final int[] getCorrespondingCursorsInv(int[] cur)
			throws InterruptedException {
		return serviceAdapter.getCorrespondingCursorsInv(cur);
	}

	@Override
	public final boolean isConcatenation() {
		return false;
	}

	/**
	 * The four hasReal methods match their plain counterparts, as display and real indexes
	 * coincide here.
	 */
	@Override
	public final boolean hasRealLignes() throws InterruptedException {
		return hasLignes();
	}

	@Override
	public final boolean hasRealRafales() throws InterruptedException {
		return hasRafales();
	}

	@Override
	public final boolean hasRealSequences() throws InterruptedException {
		return hasSequences();
	}

	@Override
	public final boolean hasRealTirs() throws InterruptedException {
		return hasTirs();
	}

	/**
	 * When a separate ridx buffer is given, didx is copied into it, yet didx itself is what is
	 * returned.
	 */
	@Override
	public int[] getRealIndexes(int[] didx, int[] ridx) {
		if (ridx != null && ridx != didx) {
			System.arraycopy(didx, 0, ridx, 0, didx.length);
		}
		return didx;
	}

	/**
	 * ridx is returned as-is and the didx buffer is left untouched.
	 */
	@Override
	public int[] getDisplayIndexes(int[] ridx, int[] didx) {
		return ridx;
	}

	@Override
	public final double getPasBalayageElectronique() {
		return pasBalElec;
	}

	@Override
	public final double getPasBalayageMecanique() {
		return pasBalMeca;
	}

	/**
	 * These are the model's nominal steps, while getPasBalayageMecanique and
	 * getPasIncrementMecanique return the spans averaged in the constructor.
	 */
	@Override
	public final double getMaxMecScanningStep() throws InterruptedException {
		return serviceAdapter.getModel().getPasBalayage();
	}

	@Override
	public final double getMaxMecIncrementStep() throws InterruptedException {
		return serviceAdapter.getModel().getPasIncrement();
	}

	@Override
	public final double getPasIncrementElectronique() {
		return pasIncElec;
	}

	@Override
	public final double getPasIncrementMecanique() {
		return pasIncMeca;
	}

	@Override
	public final IDomainDefinition getTransferDomaine(IDomainDefinition domaine)
			throws InterruptedException {
		return domaine;
	}

	@Override
	public final IDomainDefinition getRealDomaine(IDomainDefinition domaine)
			throws InterruptedException {
		return domaine;
	}

	/**
	 * Returns { increment of the ligne, balayage of the ligne and rafale }.
	 */
	@Override
	public final double[] getPositionCapteur(int numLig, int numRaf) throws InterruptedException {
		return new double[] { getIncrement(numLig), getBalayage(numLig, numRaf) };
	}

}
