/*
 * Stores the raw hardware identifier through put, keyed by the name of the HWID_RAW enum constant.
 */
package fr.pelnenia.impact.core;

import fr.m2m.resources.ImpactProperties;

/** Propriétés de la simulation CIVA UT */
public class SimulationProperties extends ImpactProperties {

	private enum PropertyNames {
		HWID_RAW
	}

	public SimulationProperties() {
		super(false);
	}

	public void setHwIdRaw(String hwIdRaw) {
		this.put(PropertyNames.HWID_RAW.name(), hwIdRaw);
	}

}
