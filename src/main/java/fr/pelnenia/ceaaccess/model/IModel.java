package fr.pelnenia.ceaaccess.model;

/**
 * Base of every model held by an application.
 */
public interface IModel
{

	/**
	 * Demande au modèle de libérer les ressources (OpenGL, SWIG, ...).
	 * 
	 * Cette méthode doit être implémentée par la classe dérivée pour les applications
	 * gérées par l'interface graphique.
	 * 
	 */
	void releaseResources();

}
