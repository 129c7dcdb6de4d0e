/*
 * Describes the scan grid as four nested index levels: line, burst within a line, sequence and
 * shot. getIncrement, getBalayage and getAngle turn an index into a position, and getNumLigne,
 * getNumRafale and getNumTir turn a position into an index. Each level has a first number, a count
 * and two presence tests, a plain one and a Real one. getDisplayIndexes and getRealIndexes convert
 * index arrays between real and display numbering into a buffer from the caller, which
 * CacheRidxDidx provides per thread.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;

/**
 * Acces aux donnees de la grille de balayage (lignes, rafales, sequences, tirs).
 */
public interface IIbstGridPart {

	EUnit getUniteBalayage() throws InterruptedException;
	EUnit getUniteIncrement() throws InterruptedException;
	IDomainDefinition getRealDomaine(IDomainDefinition domaine) throws InterruptedException;
	IDomainDefinition getTransferDomaine(IDomainDefinition domaine) throws InterruptedException;
	boolean hasAngle() throws InterruptedException;
	boolean hasLignes() throws InterruptedException;
	boolean hasRafales() throws InterruptedException;
	boolean hasRealLignes() throws InterruptedException;
	boolean hasRealRafales() throws InterruptedException;
	boolean hasRealSequences() throws InterruptedException;
	boolean hasRealTirs() throws InterruptedException;
	boolean hasSequences() throws InterruptedException;
	boolean hasTirs() throws InterruptedException;
	/**
	 * Only isConcatenation, the four step getters and getRealIndexes declare no
	 * InterruptedException.
	 */
	boolean isConcatenation();
	double getAngle(int numTir) throws InterruptedException;
	double getAngleMax() throws InterruptedException;
	double getAngleMin() throws InterruptedException;
	double getBalayage(int numLig, int numRaf) throws InterruptedException;
	double getBalayageMax() throws InterruptedException;
	double getBalayageMin() throws InterruptedException;
	double getIncrement(int numLig) throws InterruptedException;
	double getIncrementMax() throws InterruptedException;
	double getIncrementMin() throws InterruptedException;
	double getMaxMecIncrementStep() throws InterruptedException;
	double getMaxMecScanningStep() throws InterruptedException;
	double getPasBalayageElectronique();
	double getPasBalayageMecanique();
	double getPasIncrementElectronique();
	double getPasIncrementMecanique();
	double[] getPositionCapteur(int numLig, int numRaf) throws InterruptedException;
	int getFirstLigneNum() throws InterruptedException;
	/**
	 * The first burst number, like the burst count, takes a line number, so both are given line by
	 * line.
	 */
	int getFirstRafaleNum(int numLigne) throws InterruptedException;
	int getFirstSequenceNum() throws InterruptedException;
	int getFirstTirNum() throws InterruptedException;
	int getNbLigne() throws InterruptedException;
	int getNbRafale(int numLig) throws InterruptedException;
	int getNbRafaleMax() throws InterruptedException;
	int getNbSequence() throws InterruptedException;
	int getNbTir() throws InterruptedException;
	int getNumLigne(double incr) throws InterruptedException;
	int getNumRafale(int numLig, double bal) throws InterruptedException;
	int getNumTir(double ang) throws InterruptedException;
	int[] getCorrespondingCursors(int[] cur) throws InterruptedException;
	int[] getCorrespondingCursorsInv(int[] cur) throws InterruptedException;
	/**
	 * The second argument is the buffer for the result; the converse getRealIndexes below takes
	 * one the same way.
	 */
	int[] getDisplayIndexes(int[] ridx, int[] cacheDidx) throws InterruptedException;
	int[] getRealIndexes(int[] didx, int[] cacheRidx);
}
