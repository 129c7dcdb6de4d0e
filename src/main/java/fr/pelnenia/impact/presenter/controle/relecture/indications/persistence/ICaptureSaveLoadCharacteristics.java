package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;

/**
 * Interface des stratégies de lecture/écritures des caractéristiques des indications du dossier
 * d'inspection.
 *
 */
public interface ICaptureSaveLoadCharacteristics extends ICaptureSaveLoad {

	/**
	 * Charge les caractéristiques depuis l'entrée donnée
	 * @param indicationEntry
	 * @return le fournisseur de caractéristiques chargé
	 * @throws IOException
	 */
	public ICaptureCharacteristicProvider load(IEntry indicationEntry) throws IOException;
	
	/**
	 * Sauvegarde les caractéristiques dans le fichier donné
	 * @param file
	 * @param captureCharacteristicProvider
	 * @throws IOException
	 */
	public void save(File file, ICaptureCharacteristicProvider captureCharacteristicProvider) throws IOException;

	/**
	 * Sauvegarde les caractéristiques dans l'entrée donnée
	 * @param indicationEntry
	 * @param captureCharacteristicProvider
	 * @throws IOException
	 */
	public void save(IEntry indicationEntry, ICaptureCharacteristicProvider captureCharacteristicProvider) throws IOException;
	
}
