package fr.pelnenia.impact.presenter.controle.relecture.indications;

import java.util.List;
import java.util.Optional;

/**
 * API de consultation de la selection des indications
 *
 */
public interface ICaptureContextSelection {
	/**
	 * Verifier si aucune indication est selectionnee ou non visible
	 */
	boolean hasNoSelection();

    /**
     * verifier si une et une seul indications selectionne ou non visible
     */
	boolean hasOneSelection();


	/**
	 * verifier si plusieurs indications de selectionnees ou non visible
	 */
	boolean hasMultiSelection();


	/**
	 * Verifier si il y a une indications precedent
	 */
	boolean hasPreviousIndication();


	/**
	 * Verifier si il y a une indications Suivant
	 */
	boolean hasNextIndication();


	/**
	 * 
	 * @return Indications selectionnee precedent, vide si aucune
	 */
	Optional<ICaptureIndication> getPreviousIndication();
	
	/**
	 * 
	 * @return Indications selectionnee suivante, vide si aucune
	 */
	Optional<ICaptureIndication> getNextIndication();
	
	/**
	 * 
	 * @return Indications selectionnee ,vide si aucune ou plusieurs
	 */
	Optional<ICaptureIndication> getSelectedIndication();


	/**
	 * 
	 * @return La liste des indications selectionnees
 	 */
	List<ICaptureIndication> getAllSelectedIndications();
}
