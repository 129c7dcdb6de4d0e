package fr.pelnenia.util;

/**
 * The result path getters that take an int are indexed by the calculation iteration or by the
 * display iteration.
 */
public interface INoyauCouplageUS
{
	/**
	 * valeur attendue dans les signals
	 * 
	 * @return
	 */
	Object getChampSons();

	/**
	 * zonne de calcul attendue pour l'export des signals
	 * 
	 * @return
	 */
	Object getZoneCalculEF();

	int getNbIterationsCalcul();

	int[] getFacteursVisu();

	/**
	 * pour le fichier materiau
	 * 
	 * @return
	 */
	String getMatFilePath();

	/**
	 * valeur attendu en entrée (sans les see et c00)
	 * 
	 * @return
	 */
	String getSigFilePath();

	String getZoneFilePath();

	String getRepFilePath();

	/**
	 * fichier de resultat contenant les maximas a linstant t=0
	 * 
	 * @return
	 */
	String getResultInitialisationFilePath();

	/**
	 * fichier de resultat contenant les maximas de calcul
	 * 
	 * @return
	 */
	String getResultCalculFilePath();

	String getResultCalculSignalFilePath(int iterCalcul);

	String getResultCalculSnapshotFilePath(int iterVisu);

	String getResultCalculSnapshotMaxFilePath(int iterVisu);

	/**
	 * Each of these boolean methods reports whether its step succeeded.
	 */
	boolean cleanIntermediateResultFiles();

	boolean startInitialisation();

	boolean startCalcul();

}
