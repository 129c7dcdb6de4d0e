/*
 * Reads settings data held by an ImpAPIReglageUS through index selections. Each query first checks
 * getIsInternDataCreated, and if no data exists it returns null, or -1 for counts. Otherwise it
 * takes a fresh array from createNewSelection, writes the given indices into slots 2, 4, 6 and 9,
 * and passes the array to the matching getter. Counts follow the same nesting: getNbRafales needs
 * no index and getNbTirsR needs three, so a caller walks slot 2, then 4, 6 and 9 in that order.
 */
package fr.pelnenia.apiCivaUT;

import fr.pelnenia.reglageus.ImpAPIReglageUS;

public class Reglages {
	public Reglages(ImpAPIReglageUS apiReglage) {
		this.apiReglage = apiReglage;
	}

	public ImpAPIReglageUS getReglageUs() {
		return this.apiReglage;
	}

	/**
	 * save and load are final and forward the file name unchanged to the wrapped object.
	 */
	public final void save(String fileName) {
		this.apiReglage.save(fileName);
	}

	public final void load(String fileName) {

		this.apiReglage.load(fileName);
	}

	// Selection slots 2, 4, 6 and 9 hold the burst, sequence, emission shot and reception shot indices.
	public double[] getParamsLR(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;
			sel[6] = ind_tirE;
			sel[9] = ind_tirR;
			return getReglageUs().getParamsLr(sel);
		}
		return null;
	}

	/**
	 * Emission data needs only three indices, so slot 9 keeps the value createNewSelection gave
	 * it.
	 */
	public float[] getListAmplitudesEmission(int ind_raf, int ind_seq, int ind_tirE) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;
			sel[6] = ind_tirE;
			return getReglageUs().getAmplitudesEmission(sel);
		}
		return null;
	}

	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;
			sel[6] = ind_tirE;
			sel[9] = ind_tirR;
			return getReglageUs().getAmplitudesReception(sel);
		}
		return null;
	}

	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;
			sel[6] = ind_tirE;
			sel[9] = ind_tirR;
			return getReglageUs().getRetardsReception(sel);
		}
		return null;
	}

	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;
			sel[6] = ind_tirE;

			return getReglageUs().getRetardsEmission(sel);
		}
		return null;
	}

	/**
	 * The Voies lists depend only on slots 2 and 4; slots 6 and 9 are left as created.
	 */
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;

			return getReglageUs().getVoieEmission(sel);
		}
		return null;
	}

	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;

			return getReglageUs().getVoieReception(sel);
		}
		return null;
	}

	/**
	 * The -1 sentinel lets callers tell missing data apart from a real count of zero.
	 */
	public int getNbRafales() {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();

			return getReglageUs().getDimension(sel, 2);
		}
		return -1;
	}

	public int getNbSequences(int ind_raf) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;

			return getReglageUs().getDimension(sel, 4);
		}
		return -1;
	}

	public int getNbTirsE(int ind_raf, int ind_seq) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;

			return getReglageUs().getDimension(sel, 6);
		}
		return -1;
	}

	/**
	 * Asks getDimension for the extent of slot 9 with slots 2, 4 and 6 fixed, which gives the
	 * range of ind_tirR to pass to the reception getters.
	 */
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
		if (getReglageUs().getIsInternDataCreated()) {
			int[] sel = getReglageUs().createNewSelection();
			sel[2] = ind_raf;
			sel[4] = ind_seq;
			sel[6] = ind_tirE;

			return getReglageUs().getDimension(sel, 9);
		}
		return -1;
	}

	private final ImpAPIReglageUS apiReglage;
}
