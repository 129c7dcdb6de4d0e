package fr.pelnenia.civa.srv;

/**
 * Interface générique définissant un paramètre de service.
 * Les différents paramètres de services\de modes sont attendus vérifier cette interface générique
 */
public interface IServiceParameter {

	/**
	 * Name of the parameter or mode.
	 */
	String getName();
	
}
