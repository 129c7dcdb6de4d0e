/*
 * Chooses which versioned save/load models handle indication persistence. Load asks each provider
 * for the model compatible with the data file, loads the indications first and then installs the
 * characteristic provider read from that file. Save always uses each provider's current model,
 * indications first and characteristics second. The two providers and the in-memory save/load
 * object are built once from the indication manager in the constructor and only handed out
 * afterwards.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationPersistence;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.m2m.resources.IEntry;

import java.io.IOException;

/**
 * Implémentation de {@link ICaptureIndicationPersistence}. 
 * <p>
 * Apporte une couche logique supplémentaire pour gérer la compatibilité avec les versions précédentes du
 * modèle de données
 *
 */
public final class CaptureSaveLoadManager implements ICaptureIndicationPersistence {

	private final ICaptureSaveLoadProvider<ICaptureSaveLoadIndications> providerSaveLoadIndications;
	private final ICaptureSaveLoadProvider<ICaptureSaveLoadCharacteristics> providerSaveLoadCharacteristics;
	private final ICaptureIndicationManager indicationManager;
	private final ICaptureSaveLoadMemory captureSaveLoadMemory;
	
	public CaptureSaveLoadManager(ICaptureIndicationManager indicationManager) {
		this.indicationManager= indicationManager;
		this.providerSaveLoadIndications=CaptureSaveLoadBuilder.buildProviderSaveLoadIndications(indicationManager);
		this.providerSaveLoadCharacteristics=CaptureSaveLoadBuilder.buildProviderSaveLoadCharacteristics(indicationManager);
		// The in-memory save/load is bound to the same manager; this class only hands it out.
		this.captureSaveLoadMemory= new CaptureSaveLoadIndicationMemory(indicationManager);
	} 
	
	@Override
	public ICaptureSaveLoadMemory getCurrentSaveLoadindicationInMemory() {
		return captureSaveLoadMemory;
	}

	@Override
	public ICaptureSaveLoadProvider<ICaptureSaveLoadCharacteristics> getProviderSaveLoadCharacteristics() {
		return providerSaveLoadCharacteristics;
	}

	@Override
	public ICaptureSaveLoadProvider<ICaptureSaveLoadIndications> getProviderSaveLoadIndications() {
		return providerSaveLoadIndications;
	}

	/**
	 * Le chargement sélectionne le modèle approprié de persistence et charge les données qu'il n'est possible de charger.
	 */
	@Override
	public void load(IInspectionImpactDataFile impactDataFile)  throws IOException {
		IEntry indicationXmlEntry = impactDataFile.getCaptureIndicationXmlEntry();
		// Without the indications XML entry, neither indications nor characteristics are loaded,
		// even when a characteristics entry exists.
		if (!indicationXmlEntry.exists()) return;
		//Recuperation des indications de la sauvegarde
		ICaptureSaveLoadIndications captureSaveLoadIndications = providerSaveLoadIndications.getSaveLoadFromDirectory(impactDataFile);
		// Null means no model recognises the file; the indications are then skipped, but the
		// characteristics are still tried.
		if (captureSaveLoadIndications != null) {
			captureSaveLoadIndications.load(impactDataFile);
		}
		// Restauration des caractéristiques des indications
		ICaptureSaveLoadCharacteristics captureSaveLoadChara = providerSaveLoadCharacteristics.getSaveLoadFromDirectory(impactDataFile);
		if (captureSaveLoadChara != null) {
			IEntry indicationCharaEntry = captureSaveLoadChara.getIndicationEntry(impactDataFile);
			if (indicationCharaEntry.exists()) {
				ICaptureCharacteristicProvider provider = captureSaveLoadChara.load(indicationCharaEntry);
				// The loaded provider becomes the table's current characteristic provider.
				indicationManager.getIndicationModel().getTableCharacteristicManager().setCharacteristicProviderCurrent(provider);
			}
		}
	}

	/**
	 * La sauvegarde utilise les modèles courants de persistence.
	 */
	@Override
	public void save(IInspectionImpactDataFile impactDataFile) throws IOException {
		ICaptureSaveLoadIndications captureSaveLoadIndications = providerSaveLoadIndications.getCurrentSaveLoad();
		// Unlike load, a missing current model here is an error, not a skip.
		if (captureSaveLoadIndications == null) {
			throw new RuntimeException("captureSaveLoad not found");
		}
		captureSaveLoadIndications.save(impactDataFile);
		//la sauvegarde des caractérisiques doit se faire après la sauvegarde des indications
		ICaptureSaveLoadCharacteristics captureSaveLoadChara = providerSaveLoadCharacteristics.getCurrentSaveLoad();
		if (captureSaveLoadChara == null) {
			throw new RuntimeException("captureSaveLoad not found");
		}
		IEntry indicationCharaEntry = impactDataFile.getCaptureIndicationCharaEntry();
		// With zero indications the characteristics entry is not written at all, though the
		// indications XML above is still saved.
		if (indicationManager.getCountIndications() > 0) {
			captureSaveLoadChara.save(indicationCharaEntry, indicationManager.getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().getValue());
		}
		
	}
}
