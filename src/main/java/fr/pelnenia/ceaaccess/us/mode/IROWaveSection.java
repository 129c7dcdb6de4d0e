package fr.pelnenia.ceaaccess.us.mode;

import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.List;

/**
 * Les sections d'ondes contenant des modes pour la vue model
 * 
 *
 */

public interface IROWaveSection {

	/**
	 * Le numéro d'incrément mécanique associé aux mode
	 */
	int getNumIncMec();

	/**
	 * Le numéro de bal mécanique associé aux mode
	 */
	int getNumBalMec();

	/**
	 * Le numéro de bal électronique associé aux mode
	 */
	int getNumBalElec();

	/**
	 * Le numéro de tir associé aux mode
	 */
	int getNumTir();
	
	

	/**
	 * 
	 * @return numChannel element receveur associé à l'onde (IBST --- 1 à n ---- WaveForm)
	 */
	int getNumChannel();


	/**
	 * Retourne l'intervalle indexé par index.
	 * 
	 * @param index
	 */
	Interval getInterval(int index);

	/**
	 * 
	 * @return Le nombre d'intervalles.
	 */
	int getNbIntervals();

	/**
	 * 
	 * @return La liste des intervalles.
	 */
	List<Interval> getIntervals();

	
}
