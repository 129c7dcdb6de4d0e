package fr.pelnenia.util;

import java.io.File;

/**
 * Interface qu'une classe doit implementer pour etre detentrice de ses
 * proprietes comme une classe metier
 */
public interface CSController
{

	/**
	 * Retourne l'objet modele.
	 * 
	 * @return Object
	 */
	Object getModel();

	/**
	 * Renseigne l'objet model. et un fichier, soit le fichier d'où vient le
	 * model. Si la valeur vaut null cela signifie que l'objet model n'a pas
	 * encore été sauvé.
	 */
	void setModele(Object obj, File file);

	/**
	 * Retourne l'ensemble des chemins des fichier dtd de l'objet modèle. La
	 * valeur retourné est un chemin absolue vers la dtd.
	 * 
	 * @return String[] tableau des chemins dtd si il est null il n'y a pas de
	 *         dtd.
	 */
	String[] getDTDs();

	/**
	 * Retourne le chemin relatif (relatif au projet dans lequel l'objet model
	 * vit) vers le fichier par défaut créé à la création du projet.
	 * 
	 * @return String le chemin vers le fichier de l'objet principal si il vaut
	 *         null aucun fichier par défaut n'existe pour cet objet.
	 */
	String getDefaultFilePath();

	void valider();

	void annuler();
}
