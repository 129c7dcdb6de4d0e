/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.ACoderInput): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.interfaces.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.ICoderInput;

public abstract class ACoderInput implements ICoderInput, java.io.Serializable, Cloneable {

	public boolean inverted;
	public ECoderTopDetectionMode topDetectionMode = ECoderTopDetectionMode.QUADRATURE;

	/** A copy of this input's settings. */
	public ACoderInput cloneSettings() {
		try {
			return (ACoderInput) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isInverted() {
		return inverted;
	}

	@Override
	public ECoderTopDetectionMode getTopDetectionMode() {
		return topDetectionMode;
	}
}
