package fr.pelnenia.visudck.core.ui.serv;

/**
 * Service gerant le type de donnees affichees sur les images.
 */
public interface IDisplayedDataService
{
	/**
	 * Differents types de donnees affichees sur les images.
	 */
	public static enum DisplayedData
	{
		/** Amplitude. */
		AMPLITUDE,
		/** Temps de vol. */
		TEMPS_VOL,
		/** Profondeur. */
		PROFONDEUR
	}

	/**
	 * @return le type de donnees actuellement utilise pour l'affichage des images.
	 */
	DisplayedData getDataType();

	/**
	 * Change le type de donnees pour l'affichage des images.
	 * @param dataType Le nouveau type de donnees a afficher.
	 */
	void setDataType(DisplayedData dataType);
}
