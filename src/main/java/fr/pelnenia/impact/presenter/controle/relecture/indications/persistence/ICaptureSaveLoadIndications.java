package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;

import java.io.IOException;

/**
 * Interface des stratégies de lecture/écritures des indications du dossier
 * d'inspection.
 *
 */
public interface ICaptureSaveLoadIndications extends ICaptureSaveLoad {

	/**
	 * Chargement les indications depuis le fichier de données donné
	 * @param impactDataFile
	 * @throws IOException
	 */
	public void load(IInspectionImpactDataFile impactDataFile) throws IOException;
	
	/**
	 * Sauvegarde les indications dans le fichier de données donné
	 * @param impactDataFile
	 * @throws IOException
	 */
	public void save(IInspectionImpactDataFile impactDataFile) throws IOException;

}
