package fr.pelnenia.util.comparison;

/**
 * Selects whether two elements are compared with equals or with ==.
 */
public enum EnumEqualityMode 
{
	/**
	 * Mode d'equalite basee sur la fonction equals
	 */
	EQUALITY,
	
	/**
	 * Mode d'equalite basee sur l'operateur ==
	 */
	IDENTITY

}
