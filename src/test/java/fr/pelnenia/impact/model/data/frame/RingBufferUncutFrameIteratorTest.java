package fr.pelnenia.impact.model.data.frame;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * A frame that wraps past the end of a big-endian ring buffer is put back together in the ring
 * buffer's own byte order, so its fields read the same as those of an unwrapped frame.
 */
public class RingBufferUncutFrameIteratorTest {

	@Test
	public void wrappedFrameKeepsTheRingBufferByteOrder() throws Exception {
		// 20 bytes: the 12-byte frame from 12 has 8 bytes before the end, then its last 4 at 0.
		ByteBuffer ring = ByteBuffer.allocate(20).order(ByteOrder.BIG_ENDIAN);
		// a 12-byte frame starting at 12: header, size and payload 7, the payload at 0 to 3
		ring.putInt(12, -3232534);
		ring.putInt(16, 12);
		ring.putInt(0, 7);

		ByteBuffer frame = new RingBufferUncutFrameIterator(new RingBufferInfo(ring, 12, 12)).next();

		// Fields are read from the returned buffer's position, where the frame starts.
		assertEquals(12, frame.getInt(frame.position() + 4));
		assertEquals(7, frame.getInt(frame.position() + 8));
	}
}
