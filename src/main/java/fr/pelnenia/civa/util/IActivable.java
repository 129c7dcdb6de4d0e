package fr.pelnenia.civa.util;

/**
 * Item pouvant indiquer si il actif (dbleded) ou non
 */
public interface IActivable {

	/**
	 * Whether the item is currently active.
	 */
	boolean isActive();
	
	void addActivableListener(IActivableListener activableListener);
}
