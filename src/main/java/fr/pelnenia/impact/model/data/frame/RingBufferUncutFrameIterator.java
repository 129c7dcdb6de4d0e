package fr.pelnenia.impact.model.data.frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.NoSuchElementException;

public class RingBufferUncutFrameIterator extends RingBufferFrameIterator {

    /**
     * Constructor
     *
     * @param ringBufferInfo
     */
    public RingBufferUncutFrameIterator(RingBufferInfo ringBufferInfo) {
        super(ringBufferInfo);
    }

    @Override
    public ByteBuffer next() throws InterruptedException, NoSuchElementException {
        ByteBuffer frame = super.next();
        // Reads the size int just after the 4-byte header using absolute access, so the frame
        // position stays at the header.
        int frameSize = frame.getInt(frame.position() + 4);
        return getUncutFrame(frame, frameSize);
    }

    private ByteBuffer getUncutFrame(ByteBuffer frame, int frameSize) {
        // The frame fits before the end of the buffer and is returned without copying.
        if (frameSize <= frame.remaining()) {
            return frame;
        }

        // the frame wraps around the end of the ring buffer: copy both parts into a new buffer
        ByteBuffer newBuffer = ByteBuffer.allocate(frameSize);
        // The copy keeps the byte order of the ring buffer.
        newBuffer.order(frame.order());

        // Example: frameSize 20, 10 bytes left before the end; 10 bytes come from the start of the
        // buffer.
        int nbBytesToCopy = frameSize - frame.remaining();
        newBuffer.put(frame);

        // The continuation of a wrapped frame begins at offset 0 of the ring buffer.
        frame.position(0);
        while (nbBytesToCopy > 0) {
            newBuffer.put(frame.get());
            nbBytesToCopy--;
        }
        newBuffer.rewind();
        return newBuffer;
    }

}
