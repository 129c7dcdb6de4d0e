/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.ITriggerAccess): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access;

import java.io.IOException;
import fr.m2m.capture.collection.list.IntList;

/** Triggers (time and coder values) of recorded frames. */
public interface ITriggerAccess {

	IntList getFrameIds();

	float getTimer(int frameId) throws IOException;

	IntList getCoders(int frameId) throws IOException;
}
