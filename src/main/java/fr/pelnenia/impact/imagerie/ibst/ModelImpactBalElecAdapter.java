/*
 * Presents the wrapped model with its sequence and shot axes exchanged. Shot counts report the
 * model's sequence count, and sequence counts report its emission shot count for sequence 0. The
 * three trajectory calls swap the seq and tir indices before forwarding, while every other call
 * uses the parent's forwarding unchanged.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Exposes the wrapped model with sequences and shots swapped.
 */
class ModelImpactBalElecAdapter extends ModelImpactAdapter {

	ModelImpactBalElecAdapter(IImmutableModelImpact model) {
		super(model);
	}

	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) throws InterruptedException {
		return getNbTir();
	}

	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) throws InterruptedException {
		return getNbTir();
	}

	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		return getNbTir();
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) throws InterruptedException {
		return getNbTir();
	}

	@Override
	public int getNbSequences(int ind_raf) throws InterruptedException {
		return getNbSequence();
	}

	@Override
	public int getNbSequences() throws InterruptedException {
		return getNbSequence();
	}

	/**
	 * Ignores all indices, so every sequence reports the same count. For example, a model with 3
	 * sequences gives 3 emission and 3 reception shots for any input.
	 */
	private int getNbTir() throws InterruptedException {
		return model.getNbSequences();
	}

	/**
	 * Reads only sequence 0 of the wrapped model, so per-sequence differences in its shot counts
	 * are not reflected.
	 */
	private int getNbSequence() throws InterruptedException {
		return model.getNbTirsE(0);
	}

	/**
	 * Adapter indices (seq=2, tir=5) become model indices (seq=5, tir=2).
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) throws InterruptedException {
		return super.getTrajet3D(inc_index, bal_index, tir_index, seq_index, ondeMode);
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) throws InterruptedException {
		return super.getTrajet3D(inc_index, bal_index, tir_index, seq_index, ondeMode, trajCache);
	}

	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache)
			throws InterruptedException {
		return super.getTrajet3DRepereControle(inc_index, bal_index, tir_index, seq_index, ondeMode, trajCache);
	}
}
