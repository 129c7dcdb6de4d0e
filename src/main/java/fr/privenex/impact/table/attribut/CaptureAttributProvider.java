/*
 * Keeps an ordered list of attributes together with a parallel list of their identifiers, so index
 * i in one list always matches index i in the other. The constructor enforces this by throwing
 * when the sizes differ or when an id does not equal its attribute's getIdentifiant. build derives
 * the ids from the attributes themselves, so its lists always pass the check. Both lists are
 * stored and returned as passed in.
 */
package fr.privenex.impact.table.attribut;

import java.util.ArrayList;
import java.util.List;

public class CaptureAttributProvider implements ICaptureAttributProvider {

	private final List<String> attributsIds;
	private final List<ICaptureAttribut> attributs;

	public static ICaptureAttributProvider buildEmpty() {
		return new CaptureAttributProvider(new ArrayList<>(), new ArrayList<>());
	}

	public static ICaptureAttributProvider build(final List<ICaptureAttribut> attributs) {
		final List<String> attributsIds = new ArrayList<>(attributs.size());
		for (int i = 0; i < attributs.size(); i++) {
			attributsIds.add(attributs.get(i).getIdentifiant());
		}
		return new CaptureAttributProvider(attributsIds, attributs);
	}

	public CaptureAttributProvider(final List<String> attributsIds, final List<ICaptureAttribut> attributs) {
		this.attributsIds = attributsIds;
		this.attributs = attributs;
		// The fields are assigned first, but a failing check throws, so no half-checked instance
		// is returned; e.g. ids ["a","b"] with attributes "b","a" fails with "order".
		if (attributsIds.size() != attributs.size()) {
			throw new RuntimeException("CaptureAttributProvider size");
		}
		for (int i = 0; i < attributsIds.size(); i++) {
			final String id = attributsIds.get(i);
			if (!attributs.get(i).getIdentifiant().equals(id)) {
				throw new RuntimeException("CaptureAttributProvider order");
			}
		}
	}

	@Override
	public List<String> getAttributsIds() {
		return this.attributsIds;
	}

	@Override
	public List<ICaptureAttribut> getAttributs() {
		return this.attributs;
	}

	@Override
	public int getIndexAttribut(final String identifiant) {
		// indexOf uses equals and gives the first match, or -1 when no attribute has that
		// identifier.
		return this.attributsIds.indexOf(identifiant);
	}
}
