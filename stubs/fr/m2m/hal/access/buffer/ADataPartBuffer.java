/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.ADataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

/**
 * Holds one part of one recorded frame: read(frameId) loads the part's bytes from the frame access
 * and extracts them; getCurrentFrameData() gives what was extracted.
 */
public abstract class ADataPartBuffer<T> {

	protected final IFrameAccess frameAccess;
	protected final IFrameInfo frameInfo;
	protected final IFrameExtractor frameExtractor;
	private ByteBuffer buffer;
	private int currentFrameId = -1;
	private T currentFrameData;

	protected ADataPartBuffer(IFrameAccess frameAccess) {
		this.frameAccess = frameAccess;
		this.frameInfo = frameAccess.getFrameInfo();
		this.frameExtractor = frameAccess.createFrameExtractor();
	}

	protected abstract long address(int frameId);

	protected abstract int size(int frameId);

	protected abstract T extract(ByteBuffer part);

	public void read(int frameId) throws IOException {
		int size = size(frameId);
		if (buffer == null || buffer.capacity() < size)
			buffer = frameAccess.allocateBuffer(size);
		buffer.clear();
		frameAccess.readFramePart(frameId, address(frameId), size, buffer);
		ByteBuffer part = buffer.duplicate().order(buffer.order());
		part.position(0).limit(size);
		currentFrameData = extract(part.slice().order(buffer.order()));
		currentFrameId = frameId;
	}

	public int getCurrentFrameId() {
		return currentFrameId;
	}

	public T getCurrentFrameData() {
		return currentFrameData;
	}
}
