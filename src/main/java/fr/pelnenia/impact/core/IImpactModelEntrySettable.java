package fr.pelnenia.impact.core;

import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;

/** Cette interface permet à un adaptateur de définir un IImpactModelEntry */
public interface IImpactModelEntrySettable {
	/**
	 * This receives the entry that is being read or saved before the adapters run.
	 */
	void setImpactModelEntry(IImpactModelEntry impactModelEntry);

	/** indique si on charge les fichiers binaires */
	void loadBinaries(boolean loadBinaries);

	/** finalise la sauvegarde */
	void finalizeSave() throws IOException ;
}
