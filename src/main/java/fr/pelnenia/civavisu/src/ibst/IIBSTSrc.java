/*
 * Joins the five part interfaces into one source and adds per-shot signal, time and maximum
 * queries, addressed by line, burst, sequence and shot numbers, with channel variants that take a
 * channel number too. Every added abstract method except getIndexationTool throws
 * InterruptedException. The one default method tests the radius given by the ray path part.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.tdsalgo.Signal;

/**
 * Source de donnees IBST: aggregation de la grille, du chemin de propagation, de la piece, du signal et du re-cadrage.
 */
public interface IIBSTSrc extends IIbstGridPart, IIbstRayPathPart, IIbstProfilPart, IIbstFramePart, IIbstSignalDataPart {

	/**
	 * The tool's getIndicesFromIndex maps a sample's numeric id to its IBSTIndices, as the x dB
	 * limits algorithm uses it.
	 */
	IBSTIndexationTool getIndexationTool();

	/** True for a cylindrical specimen, whose radius is then finite. */
	default boolean isCylindricGeometry() {
		// Double.isFinite is false for both infinities and for NaN: a radius of 50.0 gives true,
		// while POSITIVE_INFINITY or NaN gives false.
		return Double.isFinite(getGeomCylRadius());
	}

	IDataAccessorIterator getDataAccessorIterator(IDomainDefinition domaine, Flags flags, int typeOnde) throws InterruptedException;
	Signal getSignal(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	Signal getSignalVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException;
	double getAbsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	double getAbsTimeOfSyncEvt(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	double getAbsoluteTps(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException;
	double getAbsoluteTpsMax(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	double getAbsoluteTpsMin(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	double getMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) throws InterruptedException;
	double getRefTimeOfNumEch(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException;
	double getResoSpatialeSignal() throws InterruptedException;
	double getTimeDifference(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	double getTimeOfSyncEvt(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
	double getTpsMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) throws InterruptedException;
	int getNbVoies(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;
}
