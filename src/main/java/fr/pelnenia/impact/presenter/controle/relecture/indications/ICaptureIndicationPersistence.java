/*
 * Declares the save and load entry point for indications. load and save both take an
 * IInspectionImpactDataFile and may throw IOException. Separate providers are exposed for
 * indications and for characteristics, and the in-memory save-load state has its own getter.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.ICaptureSaveLoadCharacteristics;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.ICaptureSaveLoadIndications;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.ICaptureSaveLoadMemory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.ICaptureSaveLoadProvider;

import java.io.IOException;

/**
 * classe dédiée à la sauvegarde chargement 
 *
 */
public interface ICaptureIndicationPersistence {
	
	ICaptureSaveLoadMemory getCurrentSaveLoadindicationInMemory();
	ICaptureSaveLoadProvider<ICaptureSaveLoadIndications> getProviderSaveLoadIndications();
	ICaptureSaveLoadProvider<ICaptureSaveLoadCharacteristics> getProviderSaveLoadCharacteristics();

	/**
	 * Load and save use the same data-file type, so a single file object can serve both
	 * directions.
	 */
	void load(IInspectionImpactDataFile inspectionImpactData) throws IOException;
	void save(IInspectionImpactDataFile inspectionImpactDataFile) throws IOException;
}
