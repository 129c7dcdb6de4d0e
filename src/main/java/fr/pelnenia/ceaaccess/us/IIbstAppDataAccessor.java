package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;

/**
 * Accesseur de données IBST, donné par l'application. Uniquement accesseur en
 * lecture.
 * 
 *
 */
public interface IIbstAppDataAccessor {
	/**
	 * @return le signal sur le tir courant, qui sera l'ensemble des signaux pour
	 *         toutes les voies. Si sig==null ou sig de mauvaise taille,
	 *         nouveau tableau.
	 */
	double[] getSumSigValuesForTir(double[] sig) throws InterruptedException;

	/**
	 * @return true s'il y a un signal mutable disponible pour la courbe somme du
	 *         tir courant.
	 */
	boolean isMutableSignalAvailable();

	/**
	 * @return Les données numériques brutes sous forme d'un ISignal.
	 * @throws InterruptedException
	 */
	ISignal getSumSigMutableSignalForTir() throws InterruptedException;

	/**
	 * @param sig
	 *            résultat à stocker (possibilité d'en fournir un déjà alloué, ou
	 *            null si on doit allouer).
	 * @return le signal sur le tir courant, qui sera l'ensemble des signaux pour
	 *         toutes les voies .
	 */
	double[] getElemSigValuesForTir(double[] sig) throws InterruptedException;

	/**
	 * @param sig
	 *            résultat à stocker (possibilité d'en fournir un déjà alloué, ou
	 *            null si on doit allouer).
	 * @param aNumCannel
	 *            Le canal dont on veut les valeurs.
	 * @return le signal sur le tir courant, qui sera l'ensemble des signaux pour
	 *         toutes les voies .
	 */
	double[] getElemSigValuesForTir(double[] sig, int aNumCannel) throws InterruptedException;

	/**
	 * Maximum amplitude for the current shot, at the position given by the getNum* methods below.
	 */
	double getMaxForTir() throws InterruptedException;

	/**
	 * Time of that maximum, for the same shot.
	 */
	double getTpsMaxForTir() throws InterruptedException;

	/**
	 * Fills the caller's data object in place rather than returning a new one.
	 */
	void getAmpMaxTofForTir(MutableAmpMaxTofData data) throws InterruptedException;

	/**
	 * Position getters of the current step. In the shown implementation, Lig, Raf, Seq and Tir map
	 * to the mechanical increment, mechanical scan, electronic scan and shot indices. Per the
	 * iterator contract, these values may change on the next call to next().
	 */
	int getNumLig();

	int getNumRaf();

	int getNumSeq();

	int getNumTir();

	public int getNumChannel();

	/**
	 * @param typeOnde
	 * @param result
	 *            résultat à stocker (possibilité d'en fournir un déjà alloué, ou
	 *            null si on doit allouer).
	 * @return le tableau suivant result s'il est différent de null (et de bonne
	 *         taille), un nouveau tableau ou null, selon la valeur d'initialisation
	 *         du trajet.
	 * @throws InterruptedException
	 */
	double[] getRayPath3D(int typeOnde, double[] result) throws InterruptedException;
}
