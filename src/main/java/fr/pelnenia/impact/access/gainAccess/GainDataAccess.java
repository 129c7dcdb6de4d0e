/*
 * Serves gain values read from the frame data. Each thread keeps its own GainDataPartBuffer, so
 * threads reading different frames do not reload each other's buffer. getGainData reloads the
 * calling thread's buffer only when the requested frame differs from the frame it holds. It then
 * wraps the buffer's current gain in an IGainData view.
 */
package fr.pelnenia.impact.access.gainAccess;

import fr.m2m.capture.review.data.gain.IGainData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.GainDataPartBuffer;

import java.io.IOException;

public class GainDataAccess implements IGainAccess {

	private final IFrameAccess frameAccess;

	/**
	 * Each thread's buffer is created on its first get(), from the frame access and the salvo
	 * index given to the constructor.
	 */
	private final ThreadLocal<GainDataPartBuffer> gainPartBufferLocal;

	public GainDataAccess(final IFrameAccess frameAccess, final int salvoIndex) {
		this.frameAccess = frameAccess;
		gainPartBufferLocal = new ThreadLocal<GainDataPartBuffer>() {

			@Override
			protected GainDataPartBuffer initialValue() {
				return new GainDataPartBuffer(GainDataAccess.this.frameAccess, salvoIndex);
			}

		};
	}

	@Override
	public IGainData getGainData(final int frameId, final int shotIndex) throws IOException {
		GainDataPartBuffer gainPartBuffer = gainPartBufferLocal.get();
		// shotIndex plays no part in the lookup. Asking for the same frame twice in a row on one
		// thread reads it only once.
		if (gainPartBuffer.getCurrentFrameId() != frameId)
			gainPartBuffer.read(frameId);
		// An interrupted thread gets null in place of gain data, so callers must handle null.
		if (Thread.currentThread().isInterrupted())
			return null;
		final IFrameExtractor.IGain gain = gainPartBuffer.getCurrentFrameData();
		// The view maps analogue gain to getGainAna and the two digital gains to getGainNum1 and
		// getGainNum2.
		return new IGainData() {

			@Override
			public float getAnalogicalGain() {
				return gain.getGainAna();
			}

			@Override
			public float getDigitalGain() {
				return gain.getGainNum1();
			}

			@Override
			public float getAdjustmentGain() {
				return gain.getGainNum2();
			}
		};
	}

}
