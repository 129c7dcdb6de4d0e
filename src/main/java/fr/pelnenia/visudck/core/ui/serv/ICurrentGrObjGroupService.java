package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.civavisu.core.ui.CvViewGroup;

/**
 * Service gerant l'objet graphique actuellement selectionne par l'utilisateur.
 */
public interface ICurrentGrObjGroupService
{
	/**
	 * @param selectedVObj L'objet graphique actuellement selectionne par l'utilisateur.
	 */
	void setCurrentGroup(CvViewGroup selectedVObj);

	/**
	 * @return L'objet graphique actuellement selectionne par l'utilisateur.
	 */
	CvViewGroup getCurrentGroup();
	/**
	 *  Notifie le service qu'aucun groupe d'objets graphiques n'est selectionné.
	 */
	void setNoCurrentGroup();
}
