/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.VerticalEchoDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** The row peaks (IFrameExtractor.IEchoData) of an image. */
public class VerticalEchoDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IEchoData> {

	private final int salvoId;
	private final int imageId;

	public VerticalEchoDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId) {
		super(frameAccess);
		this.salvoId = salvoId;
		this.imageId = imageId;
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getVEchoDataAddress(frameId, salvoId, imageId);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getVEchoDataSize(frameId, salvoId, imageId);
	}

	@Override
	protected IFrameExtractor.IEchoData extract(ByteBuffer part) {
		return frameExtractor.extractVEchoData(part, salvoId, imageId);
	}
}
