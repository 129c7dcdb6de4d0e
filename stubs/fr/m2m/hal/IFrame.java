/*
 * Stand-in for the device HAL library (fr.m2m.hal.IFrame): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

import java.nio.ByteBuffer;

/** One frame of acquired data, as bytes in native order. */
public interface IFrame {

	ByteBuffer getBufferView(long address, int size);
}
