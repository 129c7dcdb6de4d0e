/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.PeakDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** The peak (IFrameExtractor.IPeakData) of a gate for one shot. */
public class PeakDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IPeakData> {

	private final int salvoId;
	private final int gateId;
	private final int shotIdx;

	public PeakDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId, int shotIdx) {
		super(frameAccess);
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.shotIdx = shotIdx;
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getPeakDataAddress(frameId, salvoId, gateId, shotIdx);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getPeakDataSize(frameId, salvoId, gateId, shotIdx);
	}

	@Override
	protected IFrameExtractor.IPeakData extract(ByteBuffer part) {
		return frameExtractor.extractPeakData(part, salvoId, gateId, shotIdx);
	}
}
