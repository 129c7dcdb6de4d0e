package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.m2m.resources.IEntry;

/**
 * 
 * Tout modèle de sauvegarde / chargement doit implementer cette interface.
 *
 */
public interface ICaptureSaveLoad {

	/**
	 * @return numéro de version de ce modèle de gestion de sauvegarde
	 */
	public String version();
	
	/**
	 * @return vrai si le modèle est compatible avec le répertoire donné
	 */
	public boolean isCompatibleForDirectory(IInspectionImpactDataFile impactDataFile);

	/**
	 * @return vrai si le modèle est compatible avec le fichier donné
	 */
	public boolean isCompatibleForFile(IInspectionImpactDataFile impactDataFile);
	
	/**
	 * @return l'entrée du fichier d'indications à sauver/charger dans le fichier donné
	 */
	public IEntry getIndicationEntry(IInspectionImpactDataFile impactDataFile);
}
