/*
 * Adapts an IModelUS simulation model to the IIBSTServiceAdapter interface, so the IBST parts can
 * read simulated data through the same calls they use for other sources. Most methods forward
 * straight to the model, sometimes under another name, such as rafales answered by the model's
 * balayages. The array getters build whole tables by looping over the model's per-index calls,
 * sized from this adapter's own count methods. Cursor mapping is the identity.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;

public final class ModelUSServiceAdapter implements IIBSTServiceAdapter {
	private final IModelUS modelUS;
	private final double tmin;
	private final double tmax;

	public ModelUSServiceAdapter(IModelUS modelUS, double tmin, double tmax) {
		this.modelUS = modelUS;
		this.tmin= tmin;
		this.tmax= tmax;
	}

	@Override
	public double[][] getProfilPiece2D(double[] profil_param) throws InterruptedException {
		return modelUS.getProfilPiece2D(profil_param);
	}

	@Override
	public double[][] getProfilDefauts2D(double[] profil_param) throws InterruptedException {
		return modelUS.getProfilDefauts2D(profil_param);
	}

	/**
	 * close leaves the wrapped model untouched and isClosed always answers false, so callers see
	 * this adapter as permanently open.
	 */
	@Override
	public void close() {

	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public boolean hasTrajets() throws InterruptedException {
		return modelUS.hasTrajets();
	}


	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		return modelUS.getNumeroSegmentDansPiece();
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		return modelUS.isNumeroSegmentDansPieceOK();
	}

	@Override
	public int getOrientationPlanReconstruction() {
		return modelUS.getOrientationPlanReconstruction();
	}

	@Override
	public IModelUS getModel() {
		return modelUS;
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int s, int tir, int mode, double [] impactInfo )throws InterruptedException {
		return modelUS.getTrajet3D(inc_index, bal_index, s, tir, mode, impactInfo);
	}

	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf)throws InterruptedException {
		return modelUS.getRepereControleCapteur( numLig,  numRaf);
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq)throws InterruptedException {
		return modelUS.getRepereControlePseudoCapteur(numLig, numRaf, numSeq);
	}
	
	/**
	 * Model data needs no cursor remapping, so both directions hand back the same array instance
	 * they receive.
	 */
	@Override
	public int[] getCorrespondingCursors(int[] cur) {
		return cur;
	}

	@Override
	public int[] getCorrespondingCursorsInv(int[] cur) {
		return cur;
	}

	@Override
	public int getNbLigne() {
		return modelUS.getNbLignes();
	}

	/**
	 * The rafale count is asked line by line, which is why getBalayages builds a table whose rows
	 * can have different lengths.
	 */
	@Override
	public int getNbRafale(int numLigne) {
		return modelUS.getNbBalayages(numLigne);
	}

	@Override
	public int getNbSequence() throws InterruptedException {
		return modelUS.getNbSequences();
	}

	/**
	 * The shot count is read for index 0 only and is used as the shot count everywhere, including
	 * the length of getAngles.
	 */
	@Override
	public int getNbTir() throws InterruptedException {
		return modelUS.getNbTirsE(0);
	}

	@Override
	public EUnit getBalayageUnite() throws InterruptedException {
		return modelUS.getBalayageUnite();
	}

	@Override
	public EUnit getIncrementUnite() throws InterruptedException {
		return modelUS.getIncrementUnite();
	}

	@Override
	public boolean hasAngle() {
		return modelUS.hasAngle();
	}

	/**
	 * Builds one angle per shot, indexed 0 to getNbTir()-1; with zero shots it returns an empty
	 * array.
	 */
	@Override
	public double[] getAngles() throws InterruptedException {
		int nbTirs= getNbTir();
		double[] angTab= new double[nbTirs];
		for (int i= 0; i<nbTirs; i++)
			angTab[i]= modelUS.getAngle(i);
		return angTab;
	}

	@Override
	public double[] getDecalage(int numSeq) throws InterruptedException {
		return modelUS.getDecalagePseudoTrad(numSeq);
	}

	/**
	 * One increment per line, e.g. 3 lines give incrTab[0..2] from getIncrement(0..2).
	 */
	@Override
	public double[] getIncrements() throws InterruptedException {
		int nbLigne= getNbLigne();
		double[] incrTab= new double[nbLigne];
		for (int i= 0; i<nbLigne; i++)
			incrTab[i]= modelUS.getIncrement(i);
		return incrTab;
	}

	/**
	 * Each row follows one line and takes its length from getNbRafale for that line, e.g. lines
	 * with 4 and 2 rafales give rows of length 4 and 2.
	 */
	@Override
	public double[][] getBalayages() throws InterruptedException {
		int nbLigne= getNbLigne();
		double[][] balTab= new double[nbLigne][];
		for (int i= 0; i<nbLigne; i++) {
			int nbRafale= getNbRafale(i);
			balTab[i]= new double[nbRafale];
			for (int j= 0; j<nbRafale; j++)
				balTab[i][j]= modelUS.getBalayage(i, j);
		}
		return balTab;
	}

	/**
	 * The mechanical resolutions are the model's scan and increment steps.
	 */
	@Override
	public double getBalMecResolution() throws InterruptedException {
		return modelUS.getPasBalayage();
	}

	@Override
	public double getIncMecResolution()throws InterruptedException {
		return modelUS.getPasIncrement();
	}

	@Override
	public double getGeomCylRadius() throws InterruptedException {
		return modelUS.getGeomCylRadius();
	}
}
