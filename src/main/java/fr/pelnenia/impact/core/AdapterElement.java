package fr.pelnenia.impact.core;

import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * cette classe permet de paramétrer un Adapter
 *
 */
public class AdapterElement<T extends XmlAdapter<?,?>> {
	/**
	 * JAXB uses this type as the key for the adapter, so registering the same type again replaces
	 * the adapter set earlier.
	 */
	private final Class<T> type;
	private final T adapter;

	public AdapterElement(Class<T> type, T adapter) {
		super();
		this.type = type;
		this.adapter = adapter;
	}

	/** Met à jour le Unmarshaller avec l'adapteur */
	public void affectToUnmarshaller(Unmarshaller unmarshaller) {
		unmarshaller.setAdapter(type, adapter);
	}

	/** Met à jour le Marshaller avec l'adapteur */
	public void affectToMarshaller(Marshaller marshaller) {
		marshaller.setAdapter(type, adapter);
	}

	/** indique l'impactModelEntry en cours de lecture ou sauvegarde à chaque adapteur */
	public void updateImpactModelEntry(IImpactModelEntry impactModelEntry) {
		// Adapters that do not implement IImpactModelEntrySettable ignore this call and the
		// binary-loading and finalize calls below.
		if (IImpactModelEntrySettable.class.isAssignableFrom(adapter.getClass()))
			((IImpactModelEntrySettable) adapter).setImpactModelEntry(impactModelEntry);

	}

	/** indique si on charge les fichiers binaires */
	public void loadBinaries(boolean loadBinaries) {
		if (IImpactModelEntrySettable.class.isAssignableFrom(adapter.getClass())) {
			((IImpactModelEntrySettable) adapter).loadBinaries(loadBinaries);
		}

	}

	public void resetBinaryFileNumber() {
		// Only adapters that implement IBinaryFileNumbered are reset.
		if (IBinaryFileNumbered.class.isAssignableFrom(adapter.getClass())) {
			((IBinaryFileNumbered) adapter).resetBinaryFileNumber();
		}
	}


	/** finalise la sauvegarde auprès de l'adapteur */
	public void finalizeSave() throws IOException {
		if (IImpactModelEntrySettable.class.isAssignableFrom(adapter.getClass())) {
			((IImpactModelEntrySettable) adapter).finalizeSave();
		}
	}

}
