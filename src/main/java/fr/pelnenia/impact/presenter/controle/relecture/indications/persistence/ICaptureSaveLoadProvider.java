package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;

/**
 * Fournit les modèles de sauvegarde/chargement disponibles.
 *
 * @param <T> type des modèles de sauvegarde/chargement
 */
public interface ICaptureSaveLoadProvider<T extends ICaptureSaveLoad> {

	/**
	 * Returns the first model able to read the given data file, or null if none can.
	 */
	public T getSaveLoadFromDirectory(IInspectionImpactDataFile impactDataFile);
	
	/**
	 * Exact match on version(); null when no model declares that version.
	 */
	public T getSaveLoad(String version);
	
	/**
	 * 
	 * @return l'implémentation de la stratégie de sauvegarde/chargement courante
	 */
	public T getCurrentSaveLoad();

}
