/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.buffer.ImageDataPartBuffer): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access.buffer;

import java.nio.ByteBuffer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/** An image (IFrameExtractor.IImageData) of a salvo. */
public class ImageDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IImageData> {

	private final int salvoId;
	private final int imageId;

	public ImageDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId) {
		super(frameAccess);
		this.salvoId = salvoId;
		this.imageId = imageId;
	}

	@Override
	protected long address(int frameId) {
		return frameInfo.getImageDataAddress(frameId, salvoId, imageId);
	}

	@Override
	protected int size(int frameId) {
		return frameInfo.getImageDataSize(frameId, salvoId, imageId);
	}

	@Override
	protected IFrameExtractor.IImageData extract(ByteBuffer part) {
		return frameExtractor.extractImageData(part, salvoId, imageId);
	}
}
