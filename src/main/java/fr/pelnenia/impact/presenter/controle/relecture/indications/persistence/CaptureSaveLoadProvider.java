/*
 * Holds a list of save/load models and one current model. Lookup by data file returns the first
 * model in list order whose isCompatibleForDirectory accepts the file, so list order sets the
 * priority when several match. Lookup by version uses exact string equality. Both lookups return
 * null when nothing matches.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;

import java.util.List;

/**
 * Représentation des différents modèles de sauvegarde/chargement utilisable dans l'outil
 *
 * @param <T> Type des modèles de sauvegarde/chargement
 */
public class CaptureSaveLoadProvider<T extends ICaptureSaveLoad> implements ICaptureSaveLoadProvider<T> {

	private final List<T> saveLoads;
	private final T currentSaveLoad;
	
	public CaptureSaveLoadProvider(List<T> saveLoads, T current) {
		this.saveLoads=saveLoads;
		this.currentSaveLoad=current;
	}
	
	@Override
	public T getSaveLoadFromDirectory(IInspectionImpactDataFile impactDataFile) {
		for(T saveLoadIndication: saveLoads) {
			if(saveLoadIndication.isCompatibleForDirectory(impactDataFile)) {
				return saveLoadIndication;
			}
		}
		return null;
	}

	@Override
	public T getSaveLoad(String version) {
		for(T saveLoadIndication: saveLoads) {
			if(saveLoadIndication.version().equals(version)) {
				return saveLoadIndication;
			}
		}
		return null;
	}

	@Override
	public T getCurrentSaveLoad() {
		return currentSaveLoad;
	}

	

}
