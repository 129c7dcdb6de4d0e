/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.properties.IHALFirmwareProperties): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.properties;

import java.util.List;

/** Properties of a firmware; as*Properties give the view of the firmware's type. */
public interface IHALFirmwareProperties {

	EHALFwPropertiesType type();

	/** Sampling periods the firmware offers, in ns. */
	List<Integer> getSamplingPeriodList();

	int getCountOfTimeSlotMax();

	int getCountOfSalvoMax();

	int getDigitWindowMinCapacity();

	int getDigitWindowMaxCapacity();

	default IGekkoGenericFwGenericProperties asFwGenericProperties() {
		return this instanceof IGekkoGenericFwGenericProperties ? (IGekkoGenericFwGenericProperties) this : null;
	}

	default IGekkoGenericFwStandardProperties asFwStandardProperties() {
		return this instanceof IGekkoGenericFwStandardProperties ? (IGekkoGenericFwStandardProperties) this : null;
	}

	default IGekkoFwTFMProperties asFwTFMProperties() {
		return this instanceof IGekkoFwTFMProperties ? (IGekkoFwTFMProperties) this : null;
	}

	default IGenericFwATFMProperties asFwATFMProperties() {
		return this instanceof IGenericFwATFMProperties ? (IGenericFwATFMProperties) this : null;
	}
}
