package fr.pelnenia.ceaaccess.us;

import java.util.NoSuchElementException;

/**
 * 
 * Accesseur d'itérateur de données {@link IIbstAppDataAccessor} donné par
 * l'application.
 * 
 *
 */
public interface IIbstAppDataAccessorIter {
	/**
	 * @return true s'il y a un autre element.
	 * @throws InterruptedException
	 */
	boolean hasNext() throws InterruptedException;

	/**
	 * Notez que les différents champs (numTir, numRaf, etc ...) ne restent pas
	 * synchronisés entre les appels successifs (même si dans les faits, ils le
	 * seront pour les implémentations courantes de cet itérateur)
	 * 
	 * @return l'accesseur de données (courant) dont les informations sont mises à
	 *         jour pour le pas de l'itérateur, sauf peut-etre les propriétés de
	 *         l'uniformisateur ou de filtre.
	 * @throws InterruptedException
	 * @throws NoSuchElementException
	 *             si pas de suivant.
	 */
	IIbstAppDataAccessor next() throws InterruptedException, NoSuchElementException;
}
