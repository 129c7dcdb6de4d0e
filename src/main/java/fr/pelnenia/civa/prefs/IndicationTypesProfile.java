package fr.pelnenia.civa.prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named list of indication types the user can pick from when stating an indication.
 */
public class IndicationTypesProfile {

	private final String name;
	private final List<IIndicationType> indicationTypes;

	/**
	 * The list is copied, so later changes to the caller's list leave the profile as it was.
	 */
	public IndicationTypesProfile(String name, List<IIndicationType> indicationTypes) {
		this.name = name;
		// A null list throws NullPointerException.
		this.indicationTypes = new ArrayList<>(indicationTypes);
	}

	public String getName() {
		return name;
	}

	public List<IIndicationType> getIndicationTypes() {
		// A read-only view; the types cannot be changed through it.
		return Collections.unmodifiableList(indicationTypes);
	}
}
