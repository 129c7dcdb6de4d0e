package fr.pelnenia.civa.util;

/**
 * Extension permettant de gérer l’état  d’un objet. Permet de lui attribuer un état Figé évitant ainsi touts  changements de propriété, tant que la méthode unfreeze n’a pas été appelée.
 */
public interface IFreezable<T> {

	/**
	 * Permet de figer l'objet
	 */
	T freeze();
	
	/**
	 * Permet de défiger l'objet
	 */
	T unfreeze();
	
	/**
	 * Permet de savoir si l'objet est figé
	 */
	boolean isFrozen();
}
