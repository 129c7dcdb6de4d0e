/*
 * Declares how source parts read a US model: units and mechanical resolutions of the scan axes,
 * counts of lines, bursts, sequences and shots, increment and scan positions, angles, control
 * frames, 3D paths, specimen and flaw profiles, and cursor mapping. Every method except isClosed
 * and close throws InterruptedException, so callers must pass on or handle interruption.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;

/**
 * Service d'acces aux donnees d'un modele US (grille, trajets, profils) utilise par les parties
 * d'une source IBST.
 */
public interface IIBSTServiceAdapter {

	EUnit getBalayageUnite() throws InterruptedException;
	EUnit getIncrementUnite() throws InterruptedException;
	IModelUS getModel() throws InterruptedException;
	boolean hasAngle() throws InterruptedException;
	boolean hasTrajets() throws InterruptedException;
	boolean isClosed();
	boolean isNumeroSegmentDansPieceOK() throws InterruptedException;
	double getBalMecResolution() throws InterruptedException;
	double getGeomCylRadius() throws InterruptedException;
	double getIncMecResolution()throws InterruptedException;
	double[] getAngles() throws InterruptedException;
	double[] getDecalage(int numSeq) throws InterruptedException;
	double[] getIncrements() throws InterruptedException;
	/**
	 * Control frames are addressed by line and burst, and for the pseudo-probe by sequence as
	 * well.
	 */
	double[] getRepereControleCapteur(int numLig, int numRaf)throws InterruptedException;
	double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq)throws InterruptedException;
	double[] getTrajet3D(int inc_index, int bal_index, int s, int tir, int mode, double [] impactInfo )throws InterruptedException;
	double[][] getBalayages() throws InterruptedException;
	double[][] getProfilDefauts2D(double[] profil_param) throws InterruptedException;
	double[][] getProfilPiece2D(double[] profil_param) throws InterruptedException;
	int getNbLigne() throws InterruptedException;
	/**
	 * The burst count takes a line number, so it is asked line by line.
	 */
	int getNbRafale(int numLigne) throws InterruptedException;
	int getNbSequence() throws InterruptedException;
	int getNbTir() throws InterruptedException;
	int getNumeroSegmentDansPiece() throws InterruptedException;
	int getOrientationPlanReconstruction() throws InterruptedException;
	int[] getCorrespondingCursors(int[] cur) throws InterruptedException;
	int[] getCorrespondingCursorsInv(int[] cur) throws InterruptedException;
	void close();
}
