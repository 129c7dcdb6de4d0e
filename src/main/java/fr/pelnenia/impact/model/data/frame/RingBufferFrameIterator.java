package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.impact.core.LogSettings;

import java.nio.ByteBuffer;

/**
 *
 * Optimized iterator.<br>
 * Iterator which is able to iterate over all frames contained in a ring buffer, including frames
 * which wrap around the end of the ring buffer.<br>
 * Such wrapped frames are reassembled by {@link RingBufferUncutFrameIterator}.
 *
 */
public class RingBufferFrameIterator extends OptimizedInterruptedIterator<ByteBuffer> implements IRingBufferDataIterator<ByteBuffer> {

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    private final ByteBuffer frame;
    /**
     * Absolute offset in the backing buffer of the next frame header; always kept below capacity
     * by the modulo in nextIntern.
     */
    private int currentPos;
    /**
     * Bytes still unread in the ring buffer; each returned frame subtracts its declared size.
     */
    private int nbBytes;

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * Constructor
     * @param ringBufferInfo ring buffer, read position and number of bytes to read
     */
    public RingBufferFrameIterator(RingBufferInfo ringBufferInfo) {
        currentPos = ringBufferInfo.getReadBegin();
        nbBytes = ringBufferInfo.getNbBytes();
        // Read-only view shares content with the producer's buffer but has its own position, so
        // iteration never moves the producer's position. The view does not inherit byte order,
        // hence the next line.
        frame = ringBufferInfo.getFrame().asReadOnlyBuffer();
        frame.order(ringBufferInfo.getFrame().order());
        frame.position(currentPos);
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // INTERNAL METHODS
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    @Override
    public int getRemainingBytes() {
        return nbBytes;
    }

    /**
     * Returns null when fewer than 8 bytes remain, the header is wrong or the declared size
     * exceeds what remains. On a wrong header nothing is consumed, so a retry reads the same spot
     * again.
     */
    @Override
    protected ByteBuffer nextIntern() {
        ByteBuffer res = null;

        // a frame starts with a header marker followed by the frame size
        if (nbBytes >= 8) {
            frame.position(currentPos);
            int header = frame.getInt();
            // The 8-byte prefix check assumes the header and size ints do not themselves wrap past
            // capacity.
            if (header == -3232534) {
                int frameSize = frame.getInt();
                if ((frameSize >= 8) && (frameSize <= nbBytes))  {
                    // Rewinds to the frame start so the caller sees the header and size too. The
                    // returned buffer is shared and is moved again by the next call.
                    frame.position(currentPos);
                    nbBytes -= frameSize;
                    // Example: capacity 100, currentPos 90, frameSize 20 gives next position 10.
                    // The frame is wrapped and RingBufferUncutFrameIterator reassembles it.
                    currentPos = (currentPos + frameSize) % frame.capacity();
                    res = frame;
                }
            }
            else {
                LogSettings.printLn("Found wrong header in streaming frame.position = " + currentPos);
            }
        }

        return res;
    }

    protected int getCurrentPos() { return currentPos; }
    protected int getNbBytes() { return nbBytes; }
    protected ByteBuffer getFrame() { return frame; }

}
