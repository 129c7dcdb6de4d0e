/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.IFrameAccess): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Recorded frames, read by frame id. */
public interface IFrameAccess extends Closeable {

	IFrameInfo getFrameInfo();

	IFrameExtractor createFrameExtractor();

	int getAvailableFrameCount();

	int getAvailableFrameId(int frameIndex);

	boolean isFrameAvailable(int frameId);

	ByteBuffer allocateBuffer(int size);

	void readFrame(int frameId, ByteBuffer buffer) throws IOException;

	void readFramePart(int frameId, long address, int size, ByteBuffer buffer) throws IOException;

	@Override
	void close();
}
