package fr.pelnenia.impact.model.data.frame;

import static org.junit.Assert.assertFalse;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * A frame whose header is right but whose declared size is zero can't be read, so the iteration
 * ends there instead of handing back the same frame again and again.
 */
public class RingBufferFrameIteratorTest {

	/**
	 * The timeout turns an endless hasNext into a failure instead of a hung build.
	 */
	@Test(timeout = 5000)
	public void frameOfSizeZeroEndsTheIteration() throws Exception {
		ByteBuffer ring = ByteBuffer.allocate(16);
		ring.putInt(0, -3232534);
		// A valid header word at 0 followed by a declared size of 0.
		ring.putInt(4, 0);
		RingBufferFrameIterator frames = new RingBufferFrameIterator(new RingBufferInfo(ring, 0, 16));

		assertFalse(frames.hasNext());
	}
}
