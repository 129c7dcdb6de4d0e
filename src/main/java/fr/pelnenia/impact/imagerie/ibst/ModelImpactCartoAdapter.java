package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Pour les cartographies, seul le premier tir, de la premiere séquence, sur le premier rafale est affiché. <br>
 * lorsque l'axe est actif, cela change l'affichage mais pas les informations à afficher. <br>
 * Par exemple l'axe est actif pour les tir, donc tir 1, 2, 3 correspondent aux rafales 1, 2, 3
 * mais les informations restent celles du premier tir de la premier sequence dans la premiere rafale.
 */
public class ModelImpactCartoAdapter extends ModelImpactAdapter {

	/**
	 * Constructeur.
	 * 
	 * @param model
	 *            modèle source.
	 */
	public ModelImpactCartoAdapter(IImmutableModelImpact model) {
		super(model);
	}

	/**
	 * l'appel avec le premier paramètre != 0 est ignoré.
	 */
	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) throws InterruptedException {
		// Every index is ignored. The map always shows a single shot, so the count is 1 whatever
		// salvo or sequence is asked for.
		return this.getNbTir();
	}

	/**
	 * l'appel avec le premier paramètre != 0 est ignoré.
	 */
	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) throws InterruptedException {
		return this.getNbTir();
	}

	/**
	 * l'appel avec le premier paramètre != 0 est ignoré.
	 */
	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		return this.getNbTir();
	}

	/**
	 * l'appel avec le premier paramètre != 0 est ignoré.
	 */
	@Override
	public int getNbTirsR(int seq_index, int tirE) throws InterruptedException {
		return this.getNbTir();
	}

	/**
	 * l'appel avec le premier paramètre != 0 est ignoré.
	 */
	@Override
	public int getNbSequences(int ind_raf) throws InterruptedException {
		// The same applies to sequences: there is one per salvo, whatever index is passed.
		return this.getNbSequence();
	}

	@Override
	public int getNbSequences() throws InterruptedException {

		return this.getNbSequence();
	}

	/**
	 * This is fixed at 1 so the map only ever reads the first shot of the first sequence of the
	 * first salvo, even when the axis is active.
	 */
	private int getNbTir() throws InterruptedException {
		return 1;
	}

	/**
	 * This is fixed at 1 for the same reason: only the first sequence is displayed.
	 */
	private int getNbSequence() throws InterruptedException {
		return 1;
	}

}
