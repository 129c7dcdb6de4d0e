package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.civavisu.core.data.curseur.CoupeDefNode;
import fr.pelnenia.visudck.core.ui.AViewControl;

public interface ISlice1DOrientationService
{
	/**
	 * Key under which the orientable 1D slice is registered.
	 */
	String KEYBOARD1DORIENTABLE = "1DORIENTABLE";

	/**
	 * Ajout de la vue contenant la courbe à la vue grande taille
	 * @param vueGoal si différent de null, redimensionnera la vue à la hauteur de la vue gros plan
	 * @return si l'opération s'est bien passée
	 */
	boolean show(String vueGoal);

	/**
	 * masquage de la vue contenant la courbe à la vue grande taille
	 * @return si l'opération s'est bien passée
	 */
	boolean hide();

	/** @return le controle de la vue*/
	AViewControl getViewControl();

	/** @return le node regroupant la vue orientable*/
	CoupeDefNode getCoupeDefNode();
}
