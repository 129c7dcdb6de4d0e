/*
 * Exposes acquisition parameters through getters only: four int counts and three double values,
 * with no setters.
 */
package fr.pelnenia.impact.core;

public interface IModelDataAcqui {

	public int getNbEchs();

	public double getDt();

	public double getT0();

	public double getGain();

	public int getNbVoiesElems();

	public int getNbTirs();

	/**
	 * Nombre de sequences in [0: getNbVoiesElems()-1].
	 */
	public int getNbSeqs();

}
