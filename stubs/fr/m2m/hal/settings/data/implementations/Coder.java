/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.Coder): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.EnumMap;
import java.util.Map;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;

public class Coder implements java.io.Serializable {

	public final Map<ECoderInput, ACoderInput> coderInputs = new EnumMap<>(ECoderInput.class);
}
