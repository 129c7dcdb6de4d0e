/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.ProfileDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** The profile (IFrameExtractor.ICurveData) of an ATFM salvo. */
public class ProfileDataPartBuffer extends ADataPartBuffer<IFrameExtractor.ICurveData> {

	private final int salvoId;
	private final int dataId;

	public ProfileDataPartBuffer(IFrameAccess frameAccess, int salvoId, int dataId) {
		super(frameAccess);
		this.salvoId = salvoId;
		this.dataId = dataId;
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getProfileDataAddress(frameId, salvoId, dataId);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getProfileDataSize(frameId, salvoId, dataId);
	}

	@Override
	protected IFrameExtractor.ICurveData extract(ByteBuffer part) {
		return frameExtractor.extractProfileData(part, salvoId, dataId);
	}
}
