/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.TriggerDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** The trigger (IFrameExtractor.ITrigger) of a frame. */
public class TriggerDataPartBuffer extends ADataPartBuffer<IFrameExtractor.ITrigger> {


	public TriggerDataPartBuffer(IFrameAccess frameAccess) {
		super(frameAccess);
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getTriggerAddress(frameId);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getTriggerSize(frameId);
	}

	@Override
	protected IFrameExtractor.ITrigger extract(ByteBuffer part) {
		return frameExtractor.extractTrigger(part);
	}
}
