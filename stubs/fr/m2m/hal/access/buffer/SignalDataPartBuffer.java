/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.SignalDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** The signal (IFrameExtractor.ICurveData) of a gate for one shot and compression factor. */
public class SignalDataPartBuffer extends ADataPartBuffer<IFrameExtractor.ICurveData> {

	private final int salvoId;
	private final int gateId;
	private final int compressionFactor;
	private final int shotIdx;

	public SignalDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId, int compressionFactor, int shotIdx) {
		super(frameAccess);
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.compressionFactor = compressionFactor;
		this.shotIdx = shotIdx;
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getSignalDataAddress(frameId, salvoId, gateId, compressionFactor, shotIdx);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getSignalDataSize(frameId, salvoId, gateId, compressionFactor, shotIdx);
	}

	@Override
	protected IFrameExtractor.ICurveData extract(ByteBuffer part) {
		return frameExtractor.extractSignalData(part, salvoId, gateId, compressionFactor, shotIdx);
	}
}
