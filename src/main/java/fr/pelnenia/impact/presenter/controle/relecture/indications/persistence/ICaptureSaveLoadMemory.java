package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.uimodel.Indication;

/**
 * Service de gestion des Indiactions en mémoire du logiciel.
 *
 */
public interface ICaptureSaveLoadMemory {

	public void save();

	/**
	 * The adjustment is applied to each indication from memory before it is rebuilt, such as
	 * moving ROIs.
	 */
	public void load(ICaptureAdjustement adjustement);
	
	/**
	 * Interface d'ajustement, par exemple pour le déplacement de la titresse, des ROI...
	 *
	 */
	public static interface ICaptureAdjustement {
		/**
		 * Ajuste l'indication passée en paramètre
		 * @param adjustedIndication
		 */
		public void adjust(Indication adjustedIndication);
	}
	
}
