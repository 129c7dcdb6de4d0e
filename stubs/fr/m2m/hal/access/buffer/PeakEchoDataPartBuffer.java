/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.PeakEchoDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** The peaks of all shots of a gate (IFrameExtractor.IEchoData). */
public class PeakEchoDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IEchoData> {

	private final int salvoId;
	private final int gateId;

	public PeakEchoDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId) {
		super(frameAccess);
		this.salvoId = salvoId;
		this.gateId = gateId;
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getPeakEchoDataAddress(frameId, salvoId, gateId);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getPeakEchoDataSize(frameId, salvoId, gateId);
	}

	@Override
	protected IFrameExtractor.IEchoData extract(ByteBuffer part) {
		return frameExtractor.extractPeakEchoData(part, salvoId, gateId);
	}
}
