/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.GainDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** The gains (IFrameExtractor.IGain) of a salvo. */
public class GainDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IGain> {

	private final int salvoId;

	public GainDataPartBuffer(IFrameAccess frameAccess, int salvoId) {
		super(frameAccess);
		this.salvoId = salvoId;
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getGainAddress(frameId, salvoId);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getGainSize(frameId, salvoId);
	}

	@Override
	protected IFrameExtractor.IGain extract(ByteBuffer part) {
		return frameExtractor.extractGain(part, salvoId);
	}
}
