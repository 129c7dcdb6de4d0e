/*
 * Enumerates selectable sample frequencies, each pairing a localized resource key with an integer
 * period; getFromPeriod maps a stored period back to its constant. Every constant also carries a
 * mutable active flag, while license availability is reported as always true.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;

public enum EnumSampleFrequency implements IActivable, ILicenseInfo, IResourcePropertyKey {
	
	/**
	 * Declaration order is not sorted by period: periods run 10 to 100 here, then 8, 16, 32 and 64
	 * below.
	 */
	F_100	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F100,	10),
	F_50	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F50,	20),
	F_33	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F33,	30),
	F_25	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F25,	40),
	F_20	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F20,	50),
	F_16	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F16,	60),
	F_14	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F14,	70),
	F_12	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F12,	80),
	F_10	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F10,	100),
	F_125	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F125,	8),
	F_62	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F62,	16),
	F_31	(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F31,	32),
	F_16_125(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F16_125,64);

	/**
	 * Starts true for every constant; enum constants are single shared instances, so setActive
	 * changes the flag for every caller.
	 */
	private boolean active = true;
	private final IResourcePropertyKey key;
	private final int period;
	
	EnumSampleFrequency(IResourcePropertyKey key, int period){
		this.key = key;
		this.period = period;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Unconditionally true, so no constant is ever withheld on license grounds.
	 */
	public boolean isLicenseAvailable() {
		return true;
	}

	@Override
	public String getResourceKey() {
		// Delegates to the wrapped key given at construction.
		return this.key.getResourceKey();
	}
	
	public int getPeriod() {
		return this.period;
	}
	
	// Returns null when no frequency has the given period
	public static EnumSampleFrequency getFromPeriod(int period) {
		// Linear scan in declaration order; all periods are distinct, so the first match is the
		// only one, e.g. 64 returns F_16_125.
		for (EnumSampleFrequency enumSampleFrequency : EnumSampleFrequency.values()) {
			if (enumSampleFrequency.getPeriod() == period) {
				return enumSampleFrequency;
			}
		}
		return null;
	}
}
