package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.visudck.core.ui.EChampSonsImageType;

/**
 * Service gerant le type de donnees affichees sur les images.
 */
public interface ITypeImageService
{

	/**
	 * Change le type de donnees pour l'affichage des images.
	 * @param value Le nouveau type de donnees a afficher.
	 */
	void setTypeImage(EChampSonsImageType value);

	/**
	 * @return le type de donnees actuellement utilise pour l'affichage des images.
	 */
	EChampSonsImageType getImageType();
	
	/**
	 * Retourne les EChampSonsImageType possible.
	 * @return Les types d'images possibles.
	 */
	EChampSonsImageType[] getImagePossible();
}
