package fr.pelnenia.impact.core.utils;

/**
 * Interface to define an activable component
 * Un composant actuellement apparait grisé 
 * mais peut être cliquable
 * ( cf PushButton  )
 *
 */
public interface IActivable {

	/**
	 * 
	 * @return true -> is active
	 */
	boolean isActive();	
	
	/**
	 * change state activity
	 * @param active
	 */
	void setActive( boolean active );	
}
