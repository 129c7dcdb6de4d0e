package fr.pelnenia.impact.core;

import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Cette classe permet d'affecter à un document JAXB les différents adaptateurs.
 */
public class AdaptatorFactory {
	/**
	 * The list order is the order in which each broadcast below reaches the adapters.
	 */
	private final List<AdapterElement<?>> adapters;

	/**
	 * The list is held as given, so later changes to it by the caller change what gets broadcast.
	 */
	public AdaptatorFactory(List<AdapterElement<?>> adapters) {
		super();
		this.adapters = adapters;
	}

	/** Met à jour le Unmarshaller avec les adapters */
	public void update(Unmarshaller unmarshaller) {
		for (AdapterElement<?> entry : adapters) {
			entry.affectToUnmarshaller(unmarshaller);
		}
	}

	/** Met à jour le Marshaller avec les adapters */
	public void update(Marshaller marshaller) {
		for (AdapterElement<?> entry : adapters) {
			entry.affectToMarshaller(marshaller);
		}
	}

	/** indique l'impactModelEntry en cours de lecture à chaque adapteur */
	public void updateImpactModelEntry(IImpactModelEntry impactModelEntry) {
		for (AdapterElement<?> adapter : adapters) {
			adapter.updateImpactModelEntry(impactModelEntry);
		}
	}

	/** indique si on charge les fichiers binaires */
	public void loadBinaries(boolean loadBinaries) {
		for (AdapterElement<?> adapter : adapters) {
			adapter.loadBinaries(loadBinaries);
		}
	}

	/**
	 * Each adapter that implements IBinaryFileNumbered restarts its own numbering, and the others
	 * are skipped.
	 */
	public void resetBinaryFileNumber() {
		for (AdapterElement<?> adapter : adapters) {
			adapter.resetBinaryFileNumber();
		}
	}


	/** finalise la sauvegarde auprès de chaque adapteur */
	public void finalizeSave() throws IOException {
		for (AdapterElement<?> adapter : adapters) {
			adapter.finalizeSave();
		}
	}

}
