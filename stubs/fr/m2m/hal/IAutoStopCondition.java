/*
 * Stand-in for the device HAL library (fr.m2m.hal.IAutoStopCondition): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameExtractor;

/** Tells the acquisition engine, for each trigger, whether the recording has to stop. */
public interface IAutoStopCondition {

	boolean isAutoStopConditionReached(IFrameExtractor.ITrigger trigger);
}
